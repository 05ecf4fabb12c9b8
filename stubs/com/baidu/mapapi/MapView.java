/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): no map is rendered, only a plain background with
 * the overlays drawn on it; a tap goes to each overlay's onTap with the point tapped.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    GeoPoint centre = new GeoPoint(0, 0);

    int zoom = 12;

    private final MapController controller = new MapController(this);

    private final Projection projection = new Projection(this);

    private final List<Overlay> overlays = new ArrayList<>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void setSatellite(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint point = projection.fromPixels(event.getX(), event.getY());
            for (Overlay overlay : new ArrayList<>(overlays)) {
                overlay.onTap(point, this);
            }
        }
        return true;
    }
}
