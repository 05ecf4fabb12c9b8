/*
 * Starts UpdateService from the main activity with an explicit intent when its dialog button is
 * clicked. The which argument is not checked.
 */
package cc.uman.antithief.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cc.uman.antithief.UpdateService;

/**
 * 更新下载服务
 * 
 * 
 */
final class UpdateServiceListener implements DialogInterface.OnClickListener {

	private MAIN activity;

	UpdateServiceListener(MAIN activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, UpdateService.class);
		activity.startService(intent);
	}
}
