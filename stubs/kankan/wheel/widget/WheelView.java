/*
 * Stand-in for the wheel widget (kankan.wheel.widget): shows the current value between its
 * neighbours; a vertical drag moves the current item, an item a step, wrapping when cyclic; each
 * scrolling listener hears when the drag starts and when it ends.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private final List<OnWheelScrollListener> listeners = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float itemHeight;

    private NumericWheelAdapter adapter;

    private int current;

    private boolean cyclic;

    private float downY;

    private int downItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextSize(24 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /**
     * The index is stored as given, with no adapter or range check. The wheel widget's
     * setCurrentItem, by contrast, ignores an out-of-range index on a wheel that is not cyclic and
     * wraps it on a cyclic one.
     */
    public void setCurrentItem(int index) {
        current = index;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter.count();
        float x = getWidth() / 2f;
        float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int step = -1; step <= 1; step++) {
            int index = current + step;
            if (cyclic) {
                index = (index + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setAlpha(step == 0 ? 255 : 96);
            canvas.drawText(adapter.text(index), x, y + step * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            downItem = current;
            for (OnWheelScrollListener listener : listeners) {
                listener.onScrollingStarted();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            moveTo(event.getY());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            moveTo(event.getY());
            for (OnWheelScrollListener listener : listeners) {
                listener.onScrollingFinished();
            }
            break;
        }
        return true;
    }

    /** Moves the current item by the steps dragged since the finger went down; up is forward. */
    private void moveTo(float y) {
        int count = adapter.count();
        int index = downItem + Math.round((downY - y) / itemHeight);
        current = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        invalidate();
    }
}
