/*
 * Handles the back button on the about screen by starting the START activity with an explicit
 * intent built against the about activity.
 */
package cc.uman.antithief.ui;

import android.content.Intent;
import android.view.View;

/**
 * 关于界面返回按钮的点击事件监听器
 * 
 * 
 */
final class AboutBackListener implements View.OnClickListener {

	private aboutActivity about;

	AboutBackListener(aboutActivity about) {
		this.about = about;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(about, START.class);
		about.startActivity(intent);
	}
}
