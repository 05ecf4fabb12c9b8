/*
 * Saves the GPS activity's most recent fix as string longitude and latitude, together with a true
 * gpsstate flag. When no fix has arrived yet, it shows a not-found toast instead.
 */
package cc.uman.antithief.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import cc.uman.antithief.R;

/**
 * 保存GPS点击事件监听器
 * 
 * 
 */
final class SaveLocationListener implements DialogInterface.OnClickListener {

	private GpsOverlay gpsOverlay;

	SaveLocationListener(GpsOverlay gpsOverlay) {
		this.gpsOverlay = gpsOverlay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (gpsOverlay.activity.lastLocation == null) {
			Toast.makeText(gpsOverlay.activity, R.string.findnocorrd, 1000)
					.show();
		} else {
			gpsOverlay.activity.prefsEditor = gpsOverlay.activity.prefs.edit();
			// Coordinates are stored as String.valueOf of the doubles, so a longitude of 116.4 is
			// saved as "116.4". The overlay's point is left unchanged here.
			gpsOverlay.activity.prefsEditor.putString("longitude", String
					.valueOf(gpsOverlay.activity.lastLocation.getLongitude()));
			gpsOverlay.activity.prefsEditor.putString("latitude", String
					.valueOf(gpsOverlay.activity.lastLocation.getLatitude()));
			gpsOverlay.activity.prefsEditor.putBoolean("gpsstate", true);
			gpsOverlay.activity.prefsEditor.commit();
			
			Toast.makeText(gpsOverlay.activity, R.string.savesuccessful, 1000)
			.show();
		}
	}
}
