/*
 * Receives location updates from the map library. Each non-null fix is recorded as the GPS
 * activity's last location and then passed to its updateLocation method.
 */
package cc.uman.antithief.ui;

import android.location.Location;

import com.baidu.mapapi.LocationListener;

/**
 * 用户GPS定位监听事件
 * 
 * 
 */
final class GpsLocationListener implements LocationListener {

	private GPSActivity gpsActivity;

	GpsLocationListener(GPSActivity gpsActivity) {
		this.gpsActivity = gpsActivity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (location != null) {
			// SaveLocationListener reads lastLocation, so each fix is stored here before the
			// display update runs.
			gpsActivity.lastLocation = location;
			gpsActivity.updateLocation(location);
		}
	}
}
