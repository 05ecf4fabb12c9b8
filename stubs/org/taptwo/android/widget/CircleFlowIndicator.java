/*
 * Stand-in for the flow widget (org.taptwo.android.widget): a dot for each of the ViewFlow's pages,
 * the current page's dot filled.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per page of the linked flow's adapter, four radii apart, filling the displayed
 * page's; with no flow or adapter, none.
 */
public class CircleFlowIndicator extends View {

    ViewFlow flow;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float radius;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(radius / 2);
    }

    private int count() {
        return flow == null || flow.getAdapter() == null ? 0 : flow.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize((int) (count() * 4 * radius) + getPaddingLeft() + getPaddingRight(),
                        widthMeasureSpec),
                resolveSize((int) (4 * radius) + getPaddingTop() + getPaddingBottom(),
                        heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int page = 0; page < count(); page++) {
            paint.setStyle(page == flow.getDisplayedChild() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(getPaddingLeft() + (4 * page + 2) * radius,
                    getPaddingTop() + 2 * radius, radius, paint);
        }
    }
}
