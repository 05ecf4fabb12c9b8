/*
 * Splash screen that shows the welcome layout, loads the first-run state and starts a
 * WelcomeThread. That thread later reads startupState to choose the next screen and finishes this
 * activity.
 */
package cc.uman.antithief.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cc.uman.antithief.R;
import cc.uman.antithief.download.FirstRunPrefs;

/**
 * 主界面之前的欢迎界面
 * 
 * 
 */
public class welcomeActivity extends Activity {

	FirstRunPrefs startupState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The feature is requested before setContentView, as the platform requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.welcome);

		startupState = FirstRunPrefs.getInstance(this);
		WelcomeThread thread = new WelcomeThread(this);
		thread.start();

	}

}
