/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): draws the device's last known location, from
 * Android's location service, as a dot; no compass is drawn.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

public class MyLocationOverlay extends Overlay {

    private final LocationManager locationManager;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean enabled;

    public MyLocationOverlay(Context context, MapView mapView) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        paint.setColor(0xFF2F6FD0);
    }

    public void disableCompass() {
    }

    public boolean enableMyLocation() {
        enabled = true;
        return true;
    }

    public GeoPoint getMyLocation() {
        Location location = enabled
                ? locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
        return location == null ? null : new GeoPoint((int) (location.getLatitude() * 1e6),
                (int) (location.getLongitude() * 1e6));
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        GeoPoint me = getMyLocation();
        if (me != null) {
            Point p = mapView.getProjection().toPixels(me, null);
            canvas.drawCircle(p.x, p.y, 8, paint);
        }
    }
}
