/*
 * Runs the background protection that watches the light sensor. onCreate reads settings, builds
 * the media player and may subscribe to location and call-state updates. onStartCommand registers
 * a screen-state receiver, posts a persistent notification and can schedule a once-a-minute
 * time-window check. TimeWindowTask, LocationUpdateListener and CallStateListener write flags such
 * as safeTime, inSafeZone and inCall on this object and post messages to ServiceHandler, which
 * starts or stops light monitoring. A sudden rise in light sends message 7 to raise the alarm. The
 * partial wake lock is created only in onStartCommand, so startSensorListening and releaseWakeLock
 * rely on that call having happened first.
 */
package cc.uman.antithief;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cc.uman.antithief.ui.START;

import java.util.Timer;
import java.util.TimerTask;

public class AntiThiefService extends Service implements SensorEventListener {

	/**
	 * Milliseconds between location updates: the stored minute count times 60000, so the default 5
	 * gives 300000.
	 */
	private long checkInterval;

	private SensorManager sensorManager;

	private Sensor lightSensor;

	SharedPreferences prefs;

	/**
	 * Time of the last sensor registration; onSensorChanged ignores readings taken within 5
	 * seconds of it.
	 */
	private long registerTime;

	/**
	 * Created and acquired for 8 seconds by ServiceHandler when the light alarm fires.
	 */
	PowerManager.WakeLock screenWakeLock = null;
	/**
	 * Partial wake lock created in onStartCommand and acquired on each startSensorListening; it
	 * stays null until onStartCommand runs.
	 */
	private PowerManager.WakeLock cpuWakeLock = null;

	/**
	 * Set by CallStateListener; while true, a rise in light raises no alarm.
	 */
	boolean inCall = false;
	boolean screenOn = true;
	/**
	 * Set when a light alarm is sent and cleared by message 11; it keeps one alarm from being
	 * raised again and again.
	 */
	boolean alarmRunning = false;

	private Timer timer;
	private TimerTask timeCheckTask = new TimeWindowTask(this);
	private LocationListener locationListener = new LocationUpdateListener(this);
	private PhoneStateListener callListener = new CallStateListener(this);

	private LocationManager locationManager;
	private String locationProvider;
	private boolean protectEnabled;
	private boolean timeCheckEnabled;

	/**
	 * Previous light reading, used to measure the rise between two events.
	 */
	private float lastLightValue;
	private boolean lightTriggered;
	private BroadcastReceiver screenReceiver;

	// media player
	MediaPlayer mediaPlayer;
	AudioManager audioManager;
	String ringtoneName;
	String ringtonePath;
	boolean forceMaxVolume;
	Uri defaultRingUri1;
	Uri defaultRingUri2;
	Uri defaultRingUri3;
	int maxVolumeLevel;
	/**
	 * Music stream volume read at creation; message 11 restores it when forceMaxVolume is set.
	 */
	int savedVolume;

	ServiceHandler handler;

	// for gps
	boolean gpsEnabled;
	boolean safeTime;
	/**
	 * Radius in meters: the stored value times 100, so the default 5 gives 500.
	 */
	float distanceThreshold;
	boolean inSafeZone;
	private Location lastLocation;
	double longitude;
	double latitude;

	PowerManager powerManager;

	/**
	 * Posted with a delay by ServiceHandler and removed again if the keyguard is no longer locked.
	 */
	Runnable ringTask = new RingAlarmTask(this);

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		handler = new ServiceHandler(this);

		mediaPlayer = new MediaPlayer();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolumeLevel = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		timer = new Timer();
		prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		gpsEnabled = prefs.getBoolean("gpsstate", false);
		timeCheckEnabled = prefs.getBoolean("timestate", true);
		protectEnabled = prefs.getBoolean("isprotect", true);
		checkInterval = prefs.getInt("timeinterval", 5) * 60 * 1000;
		distanceThreshold = prefs.getInt("distance", 5) * 100;
		ringtonePath = prefs.getString("ringtonepath", null);
		ringtoneName = prefs.getString("ringtonename",
				getString(R.string.ringdefault1));
		forceMaxVolume = prefs.getBoolean("ismaxvolumn", false);

		// The three built-in sounds are raw resources of this package; RingAlarmTask picks one by
		// comparing ringtoneName with their display strings.
		defaultRingUri1 = Uri
				.parse("android.resource://cc.uman.antithief/" + R.raw.ringdefault1);
		defaultRingUri2 = Uri
				.parse("android.resource://cc.uman.antithief/" + R.raw.ringdefault2);
		defaultRingUri3 = Uri
				.parse("android.resource://cc.uman.antithief/" + R.raw.ringdefault3);

		if (gpsEnabled) {
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			boolean isAllowHighAccuracy = prefs.getBoolean("isallowhigh", false);
			// getBestProvider returns null when no enabled provider matches, and the null check
			// below skips the location updates in that case.
			if (isAllowHighAccuracy) {
				// get location provider
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setCostAllowed(true);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				locationProvider = locationManager.getBestProvider(criteria,
						true);
			} else {
				// use network location provider instead
				locationProvider = LocationManager.NETWORK_PROVIDER;
			}

			// Without a provider no updates are requested, so inSafeZone stays false.
			if (locationProvider != null) {
				// get last location
				lastLocation = locationManager
						.getLastKnownLocation(locationProvider);
				// With the default 500 m threshold the minimum distance is 250 m; with 800 m it is
				// about 266.7 m.
				locationManager.requestLocationUpdates(locationProvider,
						checkInterval,
						// distance > 500: update every distance/3, else distance/2
						distanceThreshold <= 500 ? distanceThreshold / 2
								: distanceThreshold / 3, locationListener);
			}
		}

		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state events let CallStateListener pause light monitoring while the phone rings or
		// a call is active.
		telephonyManager.listen(callListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Removes the protection notification that onStartCommand posted with id 0.
		notificationManager.cancel(0);
		// screenReceiver is set only in onStartCommand, so this call relies on that having run.
		unregisterReceiver(screenReceiver);
		stopMonitoring();
		timer.cancel();
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				callListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A rise of 20 or more between two readings, e.g. from 3 to 25, raises the alarm once,
		// provided no alarm is running and no call is active.
		float oldLightValue = lastLightValue;
		lastLightValue = event.values[0];
		long current = System.currentTimeMillis();

		// Readings in the first 5 seconds after registration only update lastLightValue, so a
		// comparison against a stale value from a previous session cannot trigger.
		if (Math.abs(current - registerTime) > 5 * 1000) {
			if (lastLightValue - oldLightValue >= 20) {
				if (!alarmRunning && !inCall) {
					lightTriggered = true;

					Message m = new Message();
					m.what = 7;
					handler.sendMessage(m);

					// Set right after sending, so further readings send no second message 7 until
					// message 11 clears the flag.
					alarmRunning = true;
				}
			} else if (lightTriggered) {
				lightTriggered = false;
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// protection already runs: keep its one receiver and time check
		if (screenReceiver != null) {
			return START_STICKY;
		}

		// add screen on/off listener
		IntentFilter screenStateFilter;

		screenReceiver = new PhoneStateCheck(this);
		screenStateFilter = new IntentFilter();
		screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);

		registerReceiver(screenReceiver, screenStateFilter);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notify = new Notification(
				R.drawable.notice_icon,
				getString(R.string.at_is_protect_now),
				System.currentTimeMillis());

		// FLAG_NO_CLEAR keeps the notification in place when the user clears all notifications.
		notify.flags |= Notification.FLAG_NO_CLEAR;

		Intent mainIntent = new Intent(this, START.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				mainIntent, 0);
		notify.setLatestEventInfo(this,
				getString(R.string.at_is_protect_now), null, pendingIntent);
		notificationManager.notify(0, notify);

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The lock is only created here; startSensorListening acquires it later.
		cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				this.getClass().getCanonicalName());

		if (timeCheckEnabled) {
			// The first check runs after 1 second and then every 60 seconds; each run posts
			// message 15.
			timer.schedule(timeCheckTask, 1 * 1000, 60 * 1000);
		}

		return START_STICKY;
	}

	/**
	 * Blocks the calling thread for the suspend time minus 50 ms (the default 5 s gives 4950 ms)
	 * and then reports whether the keyguard is still showing. ServiceHandler calls it right after
	 * posting the delayed ring, so the answer arrives just before the ring would run.
	 */
	final boolean isKeyguardLocked() {
		try {
			Thread.sleep(prefs.getInt("suspendtime", 5) * 1000 - 50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}

	/**
	 * Acquires the CPU lock and registers the light listener. sensorManager is fetched again here
	 * because stopProtection sets it to null.
	 */
	final void startSensorListening() {
		cpuWakeLock.acquire();
		if (sensorManager == null) {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		}
		sensorManager.registerListener(this, lightSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		registerTime = System.currentTimeMillis();
	}

	/**
	 * Releases the lock only while it is held, so a call made after stopProtection has already
	 * released it does no harm.
	 */
	final void releaseWakeLock() {
		if (cpuWakeLock.isHeld() && cpuWakeLock != null) {
			cpuWakeLock.release();
		}
	}

	/**
	 * Unregisters the light listener but keeps the wake lock and sensorManager; a call starting
	 * and onDestroy use it.
	 */
	final void stopMonitoring() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	/**
	 * Releases the wake lock and drops sensorManager, so the next startSensorListening begins
	 * fresh.
	 */
	final void stopProtection() {
		releaseWakeLock();
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
	}
}
