/*
 * Handles the service's messages on the thread it was created on. Message 7 raises the light
 * alarm. Messages 9 and 15 decide from screenOn, gpsEnabled, inSafeZone and safeTime whether light
 * monitoring should run. Message 11 ends protection and the alarm. Senders include
 * onSensorChanged, TimeWindowTask and LocationUpdateListener.
 */
package cc.uman.antithief;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

final class ServiceHandler extends Handler {

	private AntiThiefService service;

	ServiceHandler(AntiThiefService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 7: {// handle light alarm
			// FULL_WAKE_LOCK together with ACQUIRE_CAUSES_WAKEUP turns the screen on, and the 8000
			// ms timeout lets the lock release itself.
			service.screenWakeLock = service.powerManager.newWakeLock(
					PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP,
					service.getString(R.string.app_name));
			service.screenWakeLock.acquire(8000);// 8s

			// delay the sound alarm. during the delayed time, user
			// maybe able to stop the whole alarm
			postDelayed(service.ringTask, service.prefs.getInt("suspendtime", 5) * 1000);

			// isKeyguardLocked sleeps on this thread for the suspend time minus 50 ms, so the ring
			// posted above cannot run before the check. If the keyguard is gone by then, the ring
			// is cancelled.
			if (!service.isKeyguardLocked()) {
				removeCallbacks(service.ringTask);
			}

			break;
		}
		case 9:
			// The rules apply only while the screen is off. Inside the safe zone or during safe
			// time, monitoring stops; otherwise the light sensor is registered. Without GPS, only
			// safeTime counts.
			if (!service.screenOn) {
				if (service.gpsEnabled) {
					if (service.inSafeZone) {
						service.stopProtection();
					} else {
						if (service.safeTime) {
							service.stopProtection();
							Log.v("AntiThief.apk", "safe_coor&safe_time,unreg");
						} else {
							service.startSensorListening();
							Log.v("AntiThief.apk", "safe_coor&unsafe_time,reg");
						}
					}
				} else {
					if (service.safeTime) {
						service.stopProtection();
						Log.v("AntiThief.apk", "no_coor&safe_time,unreg");
					} else {
						service.startSensorListening();
						Log.v("AntiThief.apk", "no_coor&unsafe_time,reg");
					}
				}
			}
			break;
		case 11:// when intent action:USER_PRESENT is broadcasted,
				// this case will take place
			service.stopProtection();
			service.releaseWakeLock();
			if (service.mediaPlayer.isPlaying()) {
				service.mediaPlayer.stop();
			}
			if (service.forceMaxVolume) {
				service.audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC, service.savedVolume,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			}
			// Clearing the flag lets the next light rise raise a new alarm.
			service.alarmRunning = false;
			break;
		case 15:
			if (!service.screenOn) {
				if (service.gpsEnabled) {
					if (service.inSafeZone) {
						service.stopProtection();
					} else {
						if (service.safeTime) {
							service.stopProtection();
							Log.v("AntiThief.apk", "safe_coor&safe_time,unreg");
						} else {
							service.startSensorListening();
							Log.v("AntiThief.apk", "safe_coor&unsafe_time,reg");
						}
					}
				} else {
					if (service.safeTime) {
						service.stopProtection();
						Log.v("AntiThief.apk", "no_coor&safe_time,unreg");
					} else {
						service.startSensorListening();
						Log.v("AntiThief.apk", "no_coor&unsafe_time,reg");
					}
				}
			}
			break;
		}
	}
}
