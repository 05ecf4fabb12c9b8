/*
 * Closes the dialog whose button was clicked by calling dismiss on it, and changes no other state.
 */
package cc.uman.antithief.ui;

import android.content.DialogInterface;

/**
 * 对话框关闭时事件监听器
 * 
 * 
 */
final class DismissListener implements DialogInterface.OnClickListener {

	private MAIN activity;

	DismissListener(MAIN activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
