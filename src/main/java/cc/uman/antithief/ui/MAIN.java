/*
 * Home tab that toggles AntiThiefService and shows setup hints. When a network is available,
 * onCreate first offers an update dialog if the installed version code is below the server's, and
 * then initViews wires up the views. initViews scans up to 30 running services for
 * AntiThiefService to set the toggle image and serviceState. Each tap on the toggle starts or
 * stops the service and flips that state. refreshWarning runs on resume and restart, and hides the
 * warning layout once a "starthour" setting exists.
 */
package cc.uman.antithief.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.uman.antithief.AntiThiefService;
import cc.uman.antithief.R;
import cc.uman.antithief.download.ChannelUtil;

import java.util.List;

public class MAIN extends Activity implements View.OnClickListener {

    private ImageView toggleButton;

    private TextView titleView;

    private RelativeLayout warningLayout;

    RelativeLayout tipsLayout;

    /**
     * A value of 0 means the service is off and 1 means it is on. It is set by the running-service
     * scan and flipped on each toggle tap.
     */
    private int serviceState;

    private ConnectivityManager connectivityManager;

    private NetworkInfo networkInfo;

    SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    private void initViews() {

        prefs = getSharedPreferences("settings", 0);
        toggleButton = (ImageView) findViewById(R.id.startservicenewbutton);
        titleView = (TextView) findViewById(R.id.global_title);
        titleView.setText("Anti-Thief");
        warningLayout = (RelativeLayout) findViewById(R.id.warninglayout);
        tipsLayout = (RelativeLayout) findViewById(R.id.tips_layout);

        // Once "hide_tips_repress" is true, the tips layout is hidden and gets no click listener.
        // Otherwise a tap on it opens the hide-tips dialog.
        if (prefs.getBoolean("hide_tips_repress", false)) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setOnClickListener(this);
        }

        // The toggle starts with the off image; the scan below switches it to on if the service is
        // found running.
        toggleButton.setImageResource(R.drawable.squareoff);

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> runningServices = activityManager
                .getRunningServices(30);
        for (RunningServiceInfo serviceInfo : runningServices) {
            // Matches the running service by its fully qualified class name.
            if (serviceInfo.service.getClassName().equals(
                    "cc.uman.antithief.AntiThiefService")) {
                serviceState = 1;
                toggleButton.setImageResource(R.drawable.squareon);
            }

        }

        toggleButton.setOnClickListener(this);

    }

    private void refreshWarning() {
        String setting = prefs.getString("starthour", null);
        // This method only hides the warning; nothing here makes it visible again.
        if (setting != null) {
            warningLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent_startservice = new Intent();
        switch (v.getId()) {

            case R.id.startservicenewbutton:

                intent_startservice
                        .setClass(MAIN.this, AntiThiefService.class);
                // An even state means the service is off, so this branch starts it, shows the on
                // image and toast, and sets the state to 1. An odd state does the reverse and sets
                // it to 0.
                if (serviceState % 2 == 0) {
                    toggleButton.setImageResource(R.drawable.squareon);
                    startService(intent_startservice);
                    Toast.makeText(MAIN.this, R.string.servicestart, 1000)
                            .show();
                    serviceState = 1;
                } else {
                    toggleButton.setImageResource(R.drawable.squareoff);
                    stopService(intent_startservice);
                    Toast.makeText(MAIN.this, R.string.servicestop, 1000).show();
                    serviceState = 0;
                }
                break;

            case R.id.tips_layout:
                AlertDialog.Builder builder = new AlertDialog.Builder(MAIN.this);
                builder.setTitle(R.string.tips_close);
                builder.setMessage(R.string.tips_close_info);
                // HideTipsListener receives this activity. The No button has no listener, so it
                // only dismisses the dialog.
                builder.setPositiveButton(R.string.yes, new HideTipsListener(
                        MAIN.this));
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();

        // The update check runs only when the active network is available. Any exception it throws
        // is printed, and initViews still runs.
        if ((networkInfo != null) && networkInfo.isAvailable()) {
            try {
                // The dialog is shown only when the installed code is strictly lower: 5 against 6
                // prompts, while 6 against 6 does not.
                if (ChannelUtil.getVersionCode(MAIN.this) < ChannelUtil.getServerVersionCode()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MAIN.this)
                            .setIcon(R.drawable.notice_icon);

                    builder.setTitle(R.string.newversion)
                            .setMessage(ChannelUtil.getUpdateInfo())
                            .setPositiveButton(R.string.update,
                                    new UpdateServiceListener(MAIN.this))
                            .setNegativeButton(R.string.cancel,
                                    new DismissListener(MAIN.this));
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        refreshWarning();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // refreshWarning runs in both onRestart and onResume, and onResume follows onRestart, so
        // it runs twice after a restart.
        refreshWarning();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
