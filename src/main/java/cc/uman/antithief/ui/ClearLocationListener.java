/*
 * Clears the saved location when the dialog's delete button is chosen. It removes the stored
 * coordinates, turns the GPS state flag off and drops the overlay's point.
 */
package cc.uman.antithief.ui;

import android.content.DialogInterface;

/**
 * 删除保存的GPS坐标点击事件监听器
 * 
 * 
 */
final class ClearLocationListener implements DialogInterface.OnClickListener {

	private GpsOverlay gpsOverlay;

	ClearLocationListener(GpsOverlay gpsOverlay) {
		this.gpsOverlay = gpsOverlay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gpsOverlay.activity.prefsEditor = gpsOverlay.activity.prefs.edit();
		gpsOverlay.activity.prefsEditor.putString("longitude", null);
		gpsOverlay.activity.prefsEditor.putString("latitude", null);
		gpsOverlay.activity.prefsEditor.putBoolean("gpsstate", false);
		gpsOverlay.activity.prefsEditor.commit();
		// With point null, GpsOverlay.draw skips the marker on the next redraw.
		gpsOverlay.point = null;
	}
}
