/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): turns points into the MapView's pixels and back,
 * around the map's centre at 256 pixels for the whole world at zoom 0.
 */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        double scale = scale();
        out.x = (int) Math.round(mapView.getWidth() / 2.0
                + (point.longitudeE6 - mapView.centre.longitudeE6) * scale);
        out.y = (int) Math.round(mapView.getHeight() / 2.0
                - (point.latitudeE6 - mapView.centre.latitudeE6) * scale);
        return out;
    }

    GeoPoint fromPixels(float x, float y) {
        double scale = scale();
        return new GeoPoint(
                (int) Math.round(mapView.centre.latitudeE6 - (y - mapView.getHeight() / 2.0) / scale),
                (int) Math.round(mapView.centre.longitudeE6 + (x - mapView.getWidth() / 2.0) / scale));
    }

    /** Pixels a microdegree. */
    private double scale() {
        return 256 * Math.pow(2, mapView.zoom) / 360e6;
    }
}
