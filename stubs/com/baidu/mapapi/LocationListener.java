/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): receives the fixes that MKLocationManager hands
 * on from Android's location service.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
