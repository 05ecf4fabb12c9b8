/*
 * A custom toggle that draws a background bitmap and a slider bitmap. The user drags the slider,
 * and the point where the finger lifts decides on or off. loadBitmaps must run before the view is
 * measured, drawn or touched, because onMeasure, onDraw and onTouch all read the bitmaps and rects
 * it sets. Touch events update dragging, touchX and checked, then request a redraw. A registered
 * SwitchListener hears only state changes made by touch, not setChecked calls.
 */
package cc.uman.antithief.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cc.uman.antithief.R;

/**
 * @desc:侧滑的开关组件
 * 
 */
public class SlipSwitch extends View implements View.OnTouchListener {

	private Bitmap offBitmap;
	private Bitmap onBitmap;
	private Bitmap sliderBitmap;

	private boolean dragging = false;
	private boolean checked = false;
	private float touchX;
	private float downX;

	private Rect onRect;
	private Rect offRect;

	// 开关监听器
	private SwitchListener listener;
	private boolean hasListener = false;

	public SlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOnTouchListener(this);

	}

	/**
	 * load the drawable
	 */
	protected final void loadBitmaps() {

		Resources res = this.getResources();
		offBitmap = BitmapFactory.decodeResource(res, R.drawable.state_on_off);
		onBitmap = BitmapFactory.decodeResource(res, R.drawable.state_on_off);
		sliderBitmap = BitmapFactory
				.decodeResource(res, R.drawable.circleslip);

		// onRect.left is the slider position when on, flush with the right edge. For example, a
		// 120-wide track with a 40-wide slider puts it at 80. offRect.left is 0.
		onRect = new Rect(onBitmap.getWidth() - sliderBitmap.getWidth(), 0,
				onBitmap.getWidth() - sliderBitmap.getHeight(), 0);
		offRect = new Rect(0, 0, sliderBitmap.getWidth(),
				sliderBitmap.getHeight());

	}

	/**
	 * 设置监听方法
	 * 
	 * @param l
	 */
	public final void setOnChangeListener(SwitchListener l) {
		listener = l;
		hasListener = true;
	}

	/**
	 * 设置开关的选中和非选中状态
	 * 
	 * @param state
	 */
	protected final void setChecked(boolean state) {
		// Only the field changes here: no redraw is requested and the listener is not called, so
		// restoring saved state does not write it back.
		checked = state;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		if (touchX < (offBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		float x = 0;
		// While dragging, the slider is centred on the finger and then clamped to the track. With
		// track 120 and slider 40, touchX 10 gives -10, which becomes 0. touchX 110 gives 90,
		// which becomes 80.
		if (dragging) {

			if (touchX > offBitmap.getWidth()) {
				x = offBitmap.getWidth() - sliderBitmap.getWidth();
			} else {
				x = touchX - sliderBitmap.getWidth() / 2;
			}
		} else {
			if (checked)
				x = onRect.left;
			else
				x = offRect.left;
		}

		if (x < 0) {
			x = 0;
		} else if (x > (offBitmap.getWidth() - sliderBitmap.getWidth())) {
			x = offBitmap.getWidth() - sliderBitmap.getWidth();
		}

		canvas.drawBitmap(sliderBitmap, x, 0, paint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The view always takes exactly the background bitmap's size, ignoring the parent's
		// measure specs.
		setMeasuredDimension(offBitmap.getWidth(), offBitmap.getHeight());
	}

	@Override
	public boolean onTouch(View v, MotionEvent pEvent) {

		switch (pEvent.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// Touches that start right of or below the track are refused by returning false, so
			// the rest of that gesture is not delivered to this listener.
			boolean w = pEvent.getX() > offBitmap.getWidth();
			boolean h = pEvent.getY() > offBitmap.getHeight();
			if (w || h) {
				return false;
			}

			dragging = true;

			touchX = downX = pEvent.getX();

			break;
		case MotionEvent.ACTION_MOVE:

			touchX = pEvent.getX();

			break;

		case MotionEvent.ACTION_UP:

			dragging = false;
			boolean wasChecked = checked;

			// Only the lift point decides the state, wherever the drag began. On a 120-wide track,
			// lifting at 61 checks the switch and lifting at 60 unchecks it.
			if (pEvent.getX() > offBitmap.getWidth() / 2) {
				checked = true;
			} else {
				checked = false;
			}

			// 状态变了就执行开关的监听器
			if (hasListener && wasChecked != checked) {
				listener.onSwitchChanged(checked);
			}

			break;
		}

		// Every handled event requests a redraw and returns true, so the listener keeps receiving
		// the gesture.
		invalidate();

		return true;

	}

}
