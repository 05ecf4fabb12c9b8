/*
 * Callback that SlipSwitch invokes with the new state after a touch changes the switch.
 */
package cc.uman.antithief.ui;

public interface SwitchListener {

	public void onSwitchChanged(boolean isChecked);
}
