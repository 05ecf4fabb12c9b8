/*
 * Hides the tips layout on the main activity and stores hide_tips_repress as true in its
 * preferences, committed at once through a new editor.
 */
package cc.uman.antithief.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * 隐藏提示对话框事件
 * 
 * 
 */
final class HideTipsListener implements DialogInterface.OnClickListener {

	private MAIN activity;

	HideTipsListener(MAIN activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.tipsLayout.setVisibility(View.GONE);
		activity.prefsEditor = activity.prefs.edit();
		activity.prefsEditor.putBoolean("hide_tips_repress", true);
		activity.prefsEditor.commit();
	}
}
