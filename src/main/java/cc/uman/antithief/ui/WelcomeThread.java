/*
 * Waits 1.5 seconds off the UI thread, then opens the guide on first run and START otherwise. It
 * then finishes the welcome screen, so back does not return to it.
 */
package cc.uman.antithief.ui;

import android.content.Intent;

/**
 * 欢迎界面处理线程
 * 
 * 
 */
final class WelcomeThread extends Thread {

	private welcomeActivity welcome;

	WelcomeThread(welcomeActivity welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void run() {

		try {
			// If the sleep is interrupted, the stack trace is printed and navigation happens at
			// once.
			sleep(1500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();

		// 初次使用的时候
		if (welcome.startupState.isFirstRun()) {
			intent.setClass(welcome, GuideActivity.class);

		} else {
			intent.setClass(welcome, START.class);
		}
		welcome.startActivity(intent);
		welcome.finish();
	}
}
