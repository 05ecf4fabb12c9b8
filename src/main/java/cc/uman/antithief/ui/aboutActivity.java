/*
 * Shows the about screen with a title and a visible back button, whose AboutBackListener opens
 * START. It also reports pause and resume to the Umeng analytics agent.
 */
package cc.uman.antithief.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cc.uman.antithief.R;

import com.umeng.analytics.MobclickAgent;

/**
 * @desc:关于
 * 
 */
public class aboutActivity extends Activity {

	private Button backButton;

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		titleView = (TextView) findViewById(R.id.global_title);
		titleView.setText(getString(R.string.about_title));

		backButton = (Button) findViewById(R.id.common_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new AboutBackListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
