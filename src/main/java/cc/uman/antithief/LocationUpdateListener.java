/*
 * Turns each location fix into a safe-zone decision. It stores the coordinates on the service and
 * measures the distance to the safe point saved in settings. It sets inSafeZone when that distance
 * is within distanceThreshold meters, then posts message 15 so ServiceHandler applies its rules
 * again.
 */
package cc.uman.antithief;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;

final class LocationUpdateListener implements LocationListener {

	private AntiThiefService service;

	LocationUpdateListener(AntiThiefService service) {
		this.service = service;
	}

	@Override
	public final void onLocationChanged(Location location) {
		service.longitude = location.getLongitude();
		service.latitude = location.getLatitude();

		// result[0] stays 0 when no safe point is saved, so the fix then counts as inside the
		// zone.
		float result[] = new float[1];
		if (service.prefs.getString("latitude", null) != null) {
			double safe_latitude = Double.valueOf(service.prefs.getString(
					"latitude", null));
			double safe_longitude = Double.valueOf(service.prefs.getString(
					"longitude", null));
			if (location != null) {
				Location.distanceBetween(safe_latitude, safe_longitude,
						service.latitude, service.longitude, result);
			}
		}

		// Both branches post 15 and differ only in inSafeZone; for example, 300 m away with a 500
		// m threshold counts as inside.
		if (result[0] <= service.distanceThreshold) {
			service.inSafeZone = true;
			Message m = new Message();
			m.what = 15;
			service.handler.sendMessage(m);
		} else {
			service.inSafeZone = false;
			Message m = new Message();
			m.what = 15;
			service.handler.sendMessage(m);
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
