/*
 * Stores the seek bar position as suspendtime, offset by three so that position 0 means 3 seconds,
 * and shows the value in the activity's label. For example, position 7 stores 10 and shows
 * "(10s)".
 */
package cc.uman.antithief.ui;

import android.widget.SeekBar;

/**
 * 挂起滚动条状态改变监听器
 * 
 * 
 */
final class SuspendSeekListener implements SeekBar.OnSeekBarChangeListener {

	private settingActivity settings;

	SuspendSeekListener(settingActivity settings) {
		this.settings = settings;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		progress += 3;
		settings.editor = settings.prefs.edit();
		settings.editor.putInt("suspendtime", progress);
		settings.editor.commit();
		settings.suspendTimeView.setText("(" + progress + "s)");

	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
