/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): location updates from the enabled providers
 * (1 network, 0 GPS), handed on to Android's LocationManager.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MKLocationManager {

    private final LocationManager locationManager;

    private final Set<String> providers = new LinkedHashSet<>();

    private final Map<LocationListener, android.location.LocationListener> forwards = new HashMap<>();

    MKLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean enableProvider(int provider) {
        return providers.add(name(provider));
    }

    public boolean disableProvider(int provider) {
        return providers.remove(name(provider));
    }

    public void requestLocationUpdates(LocationListener listener) {
        android.location.LocationListener forward = listener::onLocationChanged;
        forwards.put(listener, forward);
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, 0, 0, forward, Looper.getMainLooper());
        }
    }

    public void removeUpdates(LocationListener listener) {
        android.location.LocationListener forward = forwards.remove(listener);
        if (forward != null) {
            locationManager.removeUpdates(forward);
        }
    }

    private static String name(int provider) {
        return provider == 0 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }
}
