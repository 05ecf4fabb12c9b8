/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the map engine is not rebuilt, so init, start,
 * stop and destroy only keep the calls working; the location manager hands on to Android's.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

    private final MKLocationManager locationManager;

    public BMapManager(Application application) {
        locationManager = new MKLocationManager(application);
    }

    public boolean init(String key, Object listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void destroy() {
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }
}
