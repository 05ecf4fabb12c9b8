/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a layer that MapView draws and hands taps to.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
