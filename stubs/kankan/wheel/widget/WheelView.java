/*
 * Stand-in for the wheel widget (kankan.wheel.widget), under the short names its callers use: shows
 * the current value between its neighbours; a vertical drag moves the current item, an item a step,
 * wrapping when cyclic; each listener hears a() when the drag starts and b() when it ends.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private final List<c> listeners = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float itemHeight;

    private kankan.wheel.widget.a.c adapter;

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

    /** Sets the adapter. */
    public void a(kankan.wheel.widget.a.c adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /** Sets the current item. */
    public void a(int index) {
        current = index;
        invalidate();
    }

    /** Adds a scrolling listener. */
    public void a(c listener) {
        listeners.add(listener);
    }

    /** The current item. */
    public int d() {
        return current;
    }

    /** Makes the wheel cyclic. */
    public void f() {
        cyclic = true;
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
            for (c listener : listeners) {
                listener.a();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            moveTo(event.getY());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            moveTo(event.getY());
            for (c listener : listeners) {
                listener.b();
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
