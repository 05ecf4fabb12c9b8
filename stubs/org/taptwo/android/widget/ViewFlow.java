/*
 * Stand-in for the flow widget (org.taptwo.android.widget), which no registry serves: shows the
 * adapter's pages one at a time, through the framework's AdapterViewFlipper; a horizontal fling
 * moves to the next or previous page, and the flow indicator follows.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterViewFlipper;

/**
 * Pages through its adapter via AdapterViewFlipper; a mostly horizontal fling steps one page
 * within bounds, and each setDisplayedChild redraws the indicator attached by setFlowIndicator;
 * its onTouchEvent claims every touch.
 */
public class ViewFlow extends AdapterViewFlipper {

    private final GestureDetector detector;

    private CircleFlowIndicator indicator;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int page = getDisplayedChild() + (vx < 0 ? 1 : -1);
                if (Math.abs(vx) <= Math.abs(vy) || page < 0 || page >= getAdapter().getCount()) {
                    return false;
                }
                setDisplayedChild(page);
                return true;
            }
        });
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        indicator.flow = this;
        indicator.requestLayout();
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        if (indicator != null) {
            indicator.invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
