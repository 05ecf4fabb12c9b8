/*
 * Saves the four time wheels to the time activity's preferences whenever scrolling stops, and
 * flags on that activity while scrolling is in progress. Hours are stored as plain numbers and
 * minutes are padded to two digits, so wheel items 7 and 5 are saved as "7" and "05". All four
 * keys are written and committed in one editor, even if only one wheel moved.
 */
package cc.uman.antithief.ui;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 时间滚轮状态改变事件监听器
 * 
 * 
 */
final class WheelChangeListener implements OnWheelScrollListener {

	private final WheelView hoursBegin;

	private final WheelView minsBegin;

	private final WheelView hoursEnd;

	private final WheelView minsEnd;

	private TimeActivity timeActivity;

	WheelChangeListener(TimeActivity context, WheelView hoursBegin,
			WheelView minsBegin, WheelView hoursEnd, WheelView minsEnd) {
		this.timeActivity = context;
		this.hoursBegin = hoursBegin;
		this.minsBegin = minsBegin;
		this.hoursEnd = hoursEnd;
		this.minsEnd = minsEnd;
	}

	@Override
	public final void onScrollingStarted() {
		timeActivity.scrolling = true;
	}

	@Override
	public final void onScrollingFinished() {

		timeActivity.scrolling = false;
		timeActivity.saving = true;

		timeActivity.editor = timeActivity.prefs.edit();
		timeActivity.editor.putString("starthour",
				String.valueOf(hoursBegin.getCurrentItem()));
		// Items 0 to 9 get a leading zero; 10 and above are stored as they are.
		if (minsBegin.getCurrentItem() <= 9) {
			timeActivity.editor
					.putString("startmins", "0" + minsBegin.getCurrentItem() + "");
		} else {
			timeActivity.editor.putString("startmins",
					String.valueOf(minsBegin.getCurrentItem()));
		}
		timeActivity.editor
				.putString("endhour", String.valueOf(hoursEnd.getCurrentItem()));
		if (minsEnd.getCurrentItem() <= 9) {
			timeActivity.editor.putString("endmins", "0" + minsEnd.getCurrentItem() + "");
		} else
			timeActivity.editor.putString("endmins",
					String.valueOf(minsEnd.getCurrentItem()));

		timeActivity.saving = false;

		timeActivity.editor.commit();
	}

}
