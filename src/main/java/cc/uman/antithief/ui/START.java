/*
 * Tab host that forms the app's main frame. Four tabs embed MAIN, GPSActivity, TimeActivity and
 * settingActivity under the tags ONE, TWO, THREE and FIVE, and a radio group switches between
 * them. If a network is available at creation, a banner ad view is added to the ad container;
 * otherwise the container is hidden. Back must be pressed twice within three seconds to exit.
 * Analytics sessions are paused and resumed along with the activity.
 */
package cc.uman.antithief.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import cc.uman.antithief.R;

import cn.domob.android.ads.DomobAdView;

import com.umeng.analytics.MobclickAgent;

public class START extends TabActivity implements RadioGroup.OnCheckedChangeListener {

    private TabHost tabHost;

    private RadioGroup radioGroup;

    private DomobAdView adView;

    private ConnectivityManager connectivityManager;

    private NetworkInfo networkInfo;

    private RelativeLayout adContainer;

    /**
     * Holds the time of the last back press that showed the exit toast. The starting value of 0
     * ensures the first press always shows the toast.
     */
    private long lastBackPress = 0;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio buttons 0, 1, 2 and 4 map to the four tab tags; any other id leaves the current
        // tab unchanged.
        switch (checkedId) {
            case R.id.radio_button0:
                tabHost.setCurrentTabByTag("ONE");
                break;
            case R.id.radio_button1:
                tabHost.setCurrentTabByTag("TWO");
                break;
            case R.id.radio_button2:
                tabHost.setCurrentTabByTag("THREE");
                break;
            case R.id.radio_button4:
                tabHost.setCurrentTabByTag("FIVE");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, which is the point where the window's
        // features are fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tabmain);

        connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("ONE").setIndicator("ONE")
                .setContent(new Intent(this, MAIN.class)));
        tabHost.addTab(tabHost.newTabSpec("TWO").setIndicator("TWO")
                .setContent(new Intent(this, GPSActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("THREE").setIndicator("THREE")
                .setContent(new Intent(this, TimeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("FIVE").setIndicator("FIVE")
                .setContent(new Intent(this, settingActivity.class)));

        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioGroup.setOnCheckedChangeListener(this);

        adContainer = (RelativeLayout) findViewById(R.id.madView);

        // Network availability is checked only once, at creation, so a network that appears later
        // does not bring the ad back.
        if ((networkInfo != null) && networkInfo.isAvailable()) {
            adView = new DomobAdView(this, "YOUR_DOMOB_PUBLISHER_ID", "320x50");
            adContainer.addView(adView);
        } else {
            adContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Exits only when back is pressed twice within three seconds.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // A press at 10000 ms after one at 8000 ms is 2000 ms apart, within the window, so the
            // app exits. At 12000 ms the 4000 ms gap shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPress > 3000) {
                Toast.makeText(getApplicationContext(), R.string.exit,
                        Toast.LENGTH_SHORT).show();
                lastBackPress = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            }
            // The back event is consumed in both branches, so the default back handling never
            // runs.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);

        }
        return flag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(START.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(START.this);
    }

}
