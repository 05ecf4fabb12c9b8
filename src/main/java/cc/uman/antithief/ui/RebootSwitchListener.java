/*
 * Stores each state change of the auto-start switch as the isrebooton flag in the settings
 * preferences, taking a new editor and committing for each change.
 */
package cc.uman.antithief.ui;

/**
 * 对开机自启事件做响应
 * 
 * 
 */
final class RebootSwitchListener implements SwitchListener {

	private settingActivity settingActivity;

	RebootSwitchListener(settingActivity activity) {
		this.settingActivity = activity;
	}

	@Override
	public final void onSwitchChanged(boolean isChecked) {
		settingActivity.editor = settingActivity.prefs.edit();
		settingActivity.editor.putBoolean("isrebooton", isChecked);
		settingActivity.editor.commit();
	}
}
