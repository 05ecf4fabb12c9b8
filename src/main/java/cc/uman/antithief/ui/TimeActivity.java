/*
 * Lets the user pick the start and end of a daily safe time zone on four wheels and shows the
 * saved range. onCreate sets each wheel to the current hour and minute and attaches one
 * WheelChangeListener to all four. That listener writes the selected values to the settings
 * preferences whenever a wheel stops scrolling. The summary line is built from those preferences
 * and falls back to 00:00~23:59 when nothing is saved.
 */
package cc.uman.antithief.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.uman.antithief.R;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimeActivity extends Activity implements View.OnClickListener {

	// 选时间
	private TextView startTimeView;
	// 选时间
	private TextView endTimeView;
	private TextView titleView;
	private TextView safeZoneView;
	private Button saveButton;
	private ImageView whatsthisView;
	private ImageView introView;
	/**
	 * Tracks whether the help image is showing: 0 means hidden and 1 means shown.
	 */
	private int introState = 0;

	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	/**
	 * saving and scrolling are set by WheelChangeListener around its scroll and save steps.
	 */
	boolean saving = false;

	// 滚轮是否滚动
	boolean scrolling = false;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.whatsthis:
			// Each press flips between the two states. bringToFront raises the image above its
			// sibling views while it is shown.
			if (introState % 2 == 0) {
				introView.bringToFront();
				introView.setVisibility(View.VISIBLE);
				whatsthisView.setImageResource(R.drawable.whatsthis_pressed);
				introState = 1;
			} else {
				introView.setVisibility(View.GONE);
				whatsthisView.setImageResource(R.drawable.whatsthis);
				introState = 0;
			}
			break;
		case R.id.savetime:
			// The save button writes nothing itself, because the wheel listener already committed
			// on scroll end. It only rebuilds the summary from stored values: for example, 8, 05,
			// 17 and 30 show as 8:05~17:30.
			safeZoneView.setText(new StringBuilder()
					.append(prefs.getString("starthour", "00")).append(":")
					.append(prefs.getString("startmins", "00")).append("~")
					.append(prefs.getString("endhour", "23")).append(":")
					.append(prefs.getString("endmins", "59")).toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time);

		// 获取配置信息
		prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);

		startTimeView = (TextView) findViewById(R.id.starttime);
		endTimeView = (TextView) findViewById(R.id.endtime);
		titleView = (TextView) findViewById(R.id.global_title);
		safeZoneView = (TextView) findViewById(R.id.safetimezone);
		saveButton = (Button) findViewById(R.id.savetime);
		saveButton.setOnClickListener(this);
		whatsthisView = (ImageView) findViewById(R.id.whatsthis);
		whatsthisView.setVisibility(View.VISIBLE);
		whatsthisView.setOnClickListener(this);
		introView = (ImageView) findViewById(R.id.time_intro);

		titleView.setText(getString(R.string.time_title));
		startTimeView.setText(getString(R.string.choosetimestart));
		endTimeView.setText(getString(R.string.choosetimeend));
		saveButton.setText(getString(R.string.save));

		WheelView hoursBegin = (WheelView) findViewById(R.id.hoursbegin);
		hoursBegin.setViewAdapter(new NumericWheelAdapter(this));

		WheelView minsBegin = (WheelView) findViewById(R.id.minsbegin);
		minsBegin.setViewAdapter(new NumericWheelAdapter(this, 59, "%02d"));
		// The minute wheels wrap around, so scrolling past the last minute returns to the first.
		minsBegin.setCyclic(true);

		Calendar calendar = Calendar.getInstance();
		int curHours = calendar.get(Calendar.HOUR_OF_DAY);
		int curMins = calendar.get(Calendar.MINUTE);

		// The wheels start at the current time, but the preferences change only after a wheel is
		// scrolled, so the summary can show an older saved range.
		hoursBegin.setCurrentItem(curHours);
		minsBegin.setCurrentItem(curMins);

		WheelView hoursEnd = (WheelView) findViewById(R.id.hoursend);
		hoursEnd.setViewAdapter(new NumericWheelAdapter(this));

		WheelView minsEnd = (WheelView) findViewById(R.id.minsend);
		minsEnd.setViewAdapter(new NumericWheelAdapter(this, 59, "%02d"));
		minsEnd.setCyclic(true);
		hoursEnd.setCurrentItem(curHours);
		minsEnd.setCurrentItem(curMins);

		// One listener serves all four wheels and saves all four values whenever any one of them
		// stops.
		WheelChangeListener wheelListener = new WheelChangeListener(this,
				hoursBegin, minsBegin, hoursEnd, minsEnd);

		hoursBegin.addScrollingListener(wheelListener);
		minsBegin.addScrollingListener(wheelListener);
		hoursEnd.addScrollingListener(wheelListener);
		minsEnd.addScrollingListener(wheelListener);

		safeZoneView.setText(new StringBuilder()
				.append(prefs.getString("starthour", "00")).append(":")
				.append(prefs.getString("startmins", "00")).append("~")
				.append(prefs.getString("endhour", "23")).append(":")
				.append(prefs.getString("endmins", "59")).toString());
	}
}
