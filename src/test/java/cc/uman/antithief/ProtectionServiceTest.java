/*
 * Exercises AntiThiefService in Robolectric: each test saves settings under "settings", starts the
 * service through a controller and drives it with broadcasts, sensor events, call state and
 * locations. It then judges the service by whether it is registered on the light sensor, what its
 * media player plays, and by the notification, volume and wake lock. The main looper is paused, so
 * every step that posts work is followed by idling it before asserting.
 */
package cc.uman.antithief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cc.uman.antithief.ui.START;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ProtectionServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final SharedPreferences prefs = app.getSharedPreferences("settings", 0);

    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    /**
     * setUp adds this to the shadow SensorManager so the service has a light sensor to listen to.
     */
    private final Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);

    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    private ServiceController<AntiThiefService> controller;

    @Before
    public void setUp() {
        shadowOf(sensors).addSensor(light);
        // Registers 60 s of media info for three raw resource URIs, since ShadowMediaPlayer
        // rejects a data source it has no info for.
        for (int id = 0x7f050000; id <= 0x7f050002; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    Uri.parse("android.resource://cc.uman.antithief/" + id)),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    private AntiThiefService start() {
        // Create plus one start command, as startService would; the controller is kept for later
        // commands and destroy.
        controller = Robolectric.buildService(AntiThiefService.class).create().startCommand(0, 1);
        return controller.get();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run only when the looper idles, together with the messages they send.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean watching() {
        // The service itself is the listener, so this tells whether sensing is on.
        return shadowOf(sensors).hasListener(controller.get(), light);
    }

    /** A light rise from dark, then the suspend time passes. */
    private void lightRise() {
        // One reading of 30 is the whole rise; idleFor then moves the looper clock 2 s, past the
        // suspend time of 1 that the tests save.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(light).setValues(new float[] { 30 }).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void protectionOnPostsNotificationUntilStopped() {
        start();
        controller.startCommand(0, 2); // a second start while protection runs
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 must carry the ticker, be non-clearable and open START.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Anti-Thief protection is on", notification.tickerText.toString());
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertEquals(START.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Destroy must cancel the notification and unregister the receiver, so a later screen-off
        // starts no sensing.
        controller.destroy();
        assertNull(shadowOf(manager).getNotification(0));
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(watching());
    }

    @Test
    public void lightRiseRingsUntilUserPresent() throws Exception {
        // Suspend time 1 and max volume on; volume 3 is what must come back after the alarm.
        prefs.edit().putInt("suspendtime", 1).putBoolean("ismaxvolumn", true).commit();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // Restricted input mode reports the phone as locked; the unlocked test below leaves it
        // off.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        AntiThiefService service = start();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(watching());
        Thread.sleep(5100); // light changes in the first 5 s of watching are ignored
        lightRise();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(service.mediaPlayer.isPlaying());
        // With no ringtone saved, the first bundled sound is used; chosenRingtonePlays expects the
        // same id as its fallback.
        assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://cc.uman.antithief/2131034112")),
                shadowOf(service.mediaPlayer).getDataSource());
        // ismaxvolumn must raise the music stream to its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Unlocking must stop the sound, restore volume 3, stop sensing and clear alarmRunning.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(watching());
        assertFalse(service.alarmRunning);
    }

    @Test
    public void unlockedWithinSuspendTimeRingsNothing() throws Exception {
        // The keyguard is not in restricted mode here, so the same rise must ring nothing.
        prefs.edit().putInt("suspendtime", 1).commit();
        AntiThiefService service = start();
        broadcast(Intent.ACTION_SCREEN_OFF);
        Thread.sleep(5100);
        lightRise();
        assertFalse(service.mediaPlayer.isPlaying());
    }

    @Test
    public void chosenRingtonePlays() throws Exception {
        // song.mp3 prepares normally; gone.mp3 throws IOException from setDataSource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.mp3"), new IOException("gone"));
        // Pins the id behind the "Alarm 2" case, so a resource reorder fails here rather than as a
        // data-source mismatch.
        assertEquals("ringdefault2", app.getResources().getResourceEntryName(2131034113));
        String[][] cases = { { "Alarm 2", "android.resource://cc.uman.antithief/2131034113" },
                { "Alarm 3", "android.resource://cc.uman.antithief/2131034114" },
                { "song", "/sdcard/song.mp3" },
                { "gone", "android.resource://cc.uman.antithief/2131034112" } }; // unreadable: the first sound rings
        for (String[] ring : cases) {
            // The path is built from the name, so "Alarm 2" and "Alarm 3" must select bundled
            // sounds despite their paths, "song" must play its file, and "gone" must fall back.
            prefs.edit().putString("ringtonename", ring[0]).putString("ringtonepath", "/sdcard/" + ring[0] + ".mp3").commit();
            AntiThiefService service = start();
            // ringTask is run directly, leaving out the light trigger, so only the choice of sound
            // is tested.
            service.ringTask.run();
            DataSource expected = ring[1].startsWith("/") ? DataSource.toDataSource(ring[1])
                    : DataSource.toDataSource(app, Uri.parse(ring[1]));
            assertEquals(ring[0], expected, shadowOf(service.mediaPlayer).getDataSource());
            // Destroyed each round so the next start is a fresh service.
            controller.destroy();
        }
    }

    @Test
    public void protectionTimeDecidesWhetherScreenOffArms() throws Exception {
        // Picks a window that excludes the current hour: 22:00–23:00 before noon, otherwise
        // 00:00–01:00; at 15:00, for example, the window is 00:00–01:00.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        prefs.edit().putString("starthour", hour < 12 ? "22" : "0").putString("startmins", "00")
                .putString("endhour", hour < 12 ? "23" : "1").putString("endmins", "00").commit();
        AntiThiefService service = start();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING); // a call before the first time check
        // Waits up to 10 s in 100 ms steps for safeTime to turn true; after that, a screen-off
        // must not arm.
        for (int i = 0; i < 100 && !service.safeTime; i++) {
            Thread.sleep(100); // the time check runs on its timer a second after the start
        }
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(watching());

        prefs.edit().putString("starthour", "0").putString("startmins", "00")
                .putString("endhour", "23").putString("endmins", "59").commit();
        // A whole-day window plus a direct run of TimeWindowTask, without waiting for its timer,
        // must make screen-off arm again.
        new TimeWindowTask(service).run();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(watching());
    }

    @Test
    public void safePlaceKeepsProtectionOff() {
        // GPS on, with a saved place at 39.9, 116.4.
        prefs.edit().putBoolean("gpsstate", true).putString("latitude", "39.9")
                .putString("longitude", "116.4").commit();
        start();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location near = new Location(LocationManager.NETWORK_PROVIDER);
        // 0.001° of latitude is about 111 m from the saved place, close enough that screen-off
        // must not arm.
        near.setLatitude(39.901);
        near.setLongitude(116.4);
        shadowOf(locations).simulateLocation(near);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(watching());

        Location far = new Location(near);
        // 0.01° is about 1.1 km; this fix alone, with no new screen-off, must turn sensing on.
        far.setLatitude(39.91);
        far.setElapsedRealtimeNanos(Duration.ofMinutes(5).toNanos()); // the update interval
        shadowOf(locations).simulateLocation(far);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(watching());
        controller.destroy();
        // Destroy must remove the location listener.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void callStopsWatching() {
        start();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(watching());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(watching());
        assertTrue(controller.get().inCall);
    }

    @Test
    public void bootStartsProtectionOnlyWhenChosen() {
        // With isrebooton unset, boot must start nothing; once it is set, boot must start
        // AntiThiefService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("isrebooton", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AntiThiefService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
