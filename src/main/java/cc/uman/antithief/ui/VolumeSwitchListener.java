/*
 * Stores each state change of the maximum-volume switch as the ismaxvolumn flag in the settings
 * preferences, with a new editor committed for each change.
 */
package cc.uman.antithief.ui;

/**
 * 对最大音量开关事件做响应
 * 
 * 
 */
final class VolumeSwitchListener implements SwitchListener {

	private settingActivity settingActivity;

	VolumeSwitchListener(settingActivity activity) {
		this.settingActivity = activity;
	}

	@Override
	public final void onSwitchChanged(boolean isChecked) {

		settingActivity.editor = settingActivity.prefs.edit();
		settingActivity.editor.putBoolean("ismaxvolumn", isChecked);
		settingActivity.editor.commit();
	}
}
