/*
 * Plays the alarm once; the service handler runs it after the suspend delay. It can raise the
 * music stream to its maximum first. It picks a built-in resource when ringtoneName matches one of
 * the three display strings, and otherwise uses ringtonePath. If preparing fails it falls back to
 * the first built-in sound.
 */
package cc.uman.antithief;

import android.media.AudioManager;

import java.io.IOException;

final class RingAlarmTask implements Runnable {

	private AntiThiefService service;

	RingAlarmTask(AntiThiefService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// set volume to max
		if (service.forceMaxVolume)
			service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					service.maxVolumeLevel,
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		// start alarm
		try {
			// reset puts the shared player back to idle, so a new data source can be set on every
			// run.
			service.mediaPlayer.reset();
			if (service.getString(R.string.ringdefault1).equals(
					service.ringtoneName)) {
				service.mediaPlayer.setDataSource(service
						.getApplicationContext(), service.defaultRingUri1);
			} else if (service.getString(R.string.ringdefault2).equals(
					service.ringtoneName)) {
				service.mediaPlayer.setDataSource(service
						.getApplicationContext(), service.defaultRingUri2);
			} else if (service.getString(R.string.ringdefault3).equals(
					service.ringtoneName)) {
				service.mediaPlayer.setDataSource(service
						.getApplicationContext(), service.defaultRingUri3);
			} else {
				service.mediaPlayer.setDataSource(service.ringtonePath);
			}
			service.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			service.mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// the chosen file can't be played: ring the first built-in sound
			try {
				service.mediaPlayer.reset();
				service.mediaPlayer.setDataSource(service
						.getApplicationContext(), service.defaultRingUri1);
				service.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				service.mediaPlayer.prepare();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// Looping is off, so the sound plays through once unless message 11 stops it earlier.
		service.mediaPlayer.setLooping(false);
		service.mediaPlayer.start();
	}
}
