/*
 * Relays screen-on, screen-off and user-present broadcasts to AntiThiefService as handler messages
 * 10, 9 and 11, and keeps its screenOn flag: screen-off clears it, and only user-present, not
 * screen-on, sets it again.
 */
package cc.uman.antithief;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class PhoneStateCheck extends BroadcastReceiver {

	private AntiThiefService service;

	public PhoneStateCheck(AntiThiefService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Message m = new Message();
			m.what = 10;
			service.handler.sendMessage(m);

		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			// The flag is written before the message is queued, so the handler already sees false.
			service.screenOn = false;
			Message m = new Message();
			m.what = 9;
			service.handler.sendMessage(m);
		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

			service.screenOn = true;
			Message m = new Message();
			m.what = 11;
			service.handler.sendMessage(m);
		}
	}
}
