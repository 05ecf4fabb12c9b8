/*
 * Starts AntiThiefService when the device finishes booting, but only if the stored isrebooton
 * setting is true and the broadcast is ACTION_BOOT_COMPLETED.
 */
package cc.uman.antithief;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class rebootreceiver extends BroadcastReceiver {

	private SharedPreferences prefs;
	private boolean rebootOn;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// The setting defaults to false, so nothing starts until it has been saved as true.
		rebootOn = prefs.getBoolean("isrebooton", false);
		if (rebootOn) {// check user settings, by default the service is not
						// started at boot
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				Intent serviceintent = new Intent();
				serviceintent.setClass(context, AntiThiefService.class);
				context.startService(serviceintent);
			}
		}
	}
}
