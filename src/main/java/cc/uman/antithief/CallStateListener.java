/*
 * Copies the phone's call state into the service. Ringing or off-hook stops light monitoring and
 * sets inCall, which blocks light alarms. Idle only clears inCall and does not register the sensor
 * again.
 */
package cc.uman.antithief;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {

	private AntiThiefService service;

	CallStateListener(AntiThiefService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			service.inCall = false;
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			service.stopMonitoring();
			service.inCall = true;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			service.stopMonitoring();
			service.inCall = true;
			break;
		}
	}
}
