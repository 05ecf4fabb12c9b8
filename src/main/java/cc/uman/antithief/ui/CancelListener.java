/*
 * Serves as the "no" button handler of the save-location dialog built by GpsOverlay. Its onClick
 * performs no action, so saved coordinates stay as they were.
 */
package cc.uman.antithief.ui;

import android.content.DialogInterface;

/**
 * GPS点击事件监听器
 * 
 * 
 */
final class CancelListener implements DialogInterface.OnClickListener {

	private GpsOverlay gpsOverlay;

	CancelListener(GpsOverlay gpsOverlay) {
		this.gpsOverlay = gpsOverlay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
