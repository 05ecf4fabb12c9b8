/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): moves the map's centre and zoom.
 */
package com.baidu.mapapi;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoom) {
        mapView.zoom = zoom;
        mapView.invalidate();
        return zoom;
    }

    public void animateTo(GeoPoint point) {
        mapView.centre = point;
        mapView.invalidate();
    }
}
