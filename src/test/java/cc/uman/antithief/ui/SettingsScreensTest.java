/*
 * Robolectric tests drive the app's GPS, time, settings and ringtone screens through clicks, drags
 * and simulated location fixes. Each test then checks the toasts, dialogs, drawn pixels and
 * started intents, and the values left in the "settings" shared preferences. A fix is sent through
 * Android's LocationManager, and the stub MKLocationManager hands it on to the map's listeners. A
 * tap or drag reaches the screens through the touch handling of the stub MapView and WheelView, so
 * several expected numbers follow from those stubs' arithmetic. The helpers at the top build
 * screens, feed fixes and answer the save-point dialog, and every test builds its own screens.
 */
package cc.uman.antithief.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.uman.antithief.R;
import cc.uman.antithief.Screens;
import cc.uman.antithief.model.RingtoneItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Robolectric sets up a fresh application for each test, so this preference file starts empty
     * every time, and any key found in it was written by a screen during that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The screens are expected to write under this same file name; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("settings", 0);

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views are attached and laid out before a test touches them.
     */
    private static GPSActivity gps() {
        return Robolectric.buildActivity(GPSActivity.class).setup().get();
    }

    /**
     * Sends a network fix at the given latitude and longitude 116.4. The stub MKLocationManager
     * forwards it to the map's listeners, and the stub MyLocationOverlay later reads it back as
     * the last known network location.
     */
    private void fix(double latitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // MKLocationManager registers its forwards on the main looper, so the queue must be run
        // before the caller checks what the screen did with the fix.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the map, then answers the dialog that asks to save the point. */
    private static AlertDialog tapMap(GPSActivity gps, int button) {
        // A drag that starts and ends at (50, 50) is a plain tap. The stub MapView acts only on
        // ACTION_UP: it turns that pixel into a GeoPoint with Projection.fromPixels and hands it
        // to every overlay's onTap, which is expected to open the save dialog.
        Screens.drag(gps.findViewById(R.id.gps_mapview), 50, 50, 50, 50);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save safe point", shadowOf(dialog).getTitle().toString());
        // BUTTON_POSITIVE saves the point and BUTTON_NEUTRAL deletes it, as the map test below
        // shows.
        Screens.click(dialog.getButton(button));
        return dialog;
    }

    @Test
    public void locationFixCentresTheMap() {
        ActivityController<GPSActivity> screen = Robolectric.buildActivity(GPSActivity.class).setup();
        GPSActivity gps = screen.get();
        // Asking for coordinates before any fix must still switch the isgpson flag on, and it must
        // answer with a toast instead of moving the map.
        gps.findViewById(R.id.getcoordinate).performClick();
        assertEquals("No location fix yet", Screens.toast());
        assertTrue(prefs.getBoolean("isgpson", false));
        fix(39.9);
        screen.pause().resume(); // another tab, then back
        // Only a fix sent after resume can make lastLocation read 40 rather than 39.9, so this
        // checks that the screen still receives updates after the pause.
        fix(40);
        assertEquals(40, gps.lastLocation.getLatitude(), 0);
        View map = gps.findViewById(R.id.gps_mapview);
        // The stub Projection puts a point at width / 2 + (its longitude minus the centre's) ×
        // scale, and likewise for y, so landing on the centre pixel means the map was moved onto
        // targetPoint. At the stub's default zoom of 12 the scale is 256 × 4096 / 360e6 ≈ 0.0029
        // pixels a microdegree, so points up to about 171 microdegrees apart still round to the
        // same pixel.
        assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2),
                gps.projection.toPixels(gps.targetPoint, null));
    }

    @Test
    public void mapTapSavesDrawsAndDeletesTheSafePoint() {
        GPSActivity gps = gps();
        // With no fix yet, the positive answer saves nothing, so latitude must still be absent.
        tapMap(gps, DialogInterface.BUTTON_POSITIVE);
        assertEquals("No location found, nothing saved", Screens.toast());
        assertFalse(prefs.contains("latitude"));
        fix(39.9);
        // After a fix, saving stores the fix's coordinates as the strings a double prints, 39.9
        // and 116.4, and sets gpsstate.
        tapMap(gps, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Safe point saved", Screens.toast());
        assertEquals("39.9", prefs.getString("latitude", null));
        assertEquals("116.4", prefs.getString("longitude", null));
        assertTrue(prefs.getBoolean("gpsstate", false));

        // A new screen must pick the saved point up from the preferences. The repeated fix centres
        // the map and gives MyLocationOverlay a last known location.
        GPSActivity again = gps();
        fix(39.9);
        View map = again.findViewById(R.id.gps_mapview);
        // createBitmap throws IllegalArgumentException for a zero width or height, so this relies
        // on setup() having laid the map out.
        Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(drawn));
        // The fix and the saved point are the same place, so both the stub MyLocationOverlay's dot
        // (0xFF2F6FD0, radius 8) and the safe-point marker fall on the centre. The stub MapView
        // draws overlays in list order, so finding 0xFFD03030 there means the marker is drawn
        // after any location dot.
        assertEquals(0xFFD03030, drawn.getPixel(map.getWidth() / 2, map.getHeight() / 2));
        tapMap(again, DialogInterface.BUTTON_NEUTRAL);
        // The neutral answer deletes the point. Reading gpsstate with a default of true proves the
        // flag was written as false rather than merely removed.
        assertNull(prefs.getString("latitude", null));
        assertFalse(prefs.getBoolean("gpsstate", true));
    }

    @Test
    public void whatsThisShowsAndHidesTheIntro() {
        Activity[] screens = { gps(), Robolectric.buildActivity(TimeActivity.class).setup().get() };
        int[] intros = { R.id.gps_intro, R.id.time_intro };
        for (int i = 0; i < 2; i++) {
            ImageView button = screens[i].findViewById(R.id.whatsthis);
            button.performClick();
            assertEquals(View.VISIBLE, screens[i].findViewById(intros[i]).getVisibility());
            // Robolectric's drawable shadow records the resource a drawable was made from, so this
            // checks which image the button shows after the first click.
            assertEquals(R.drawable.whatsthis_pressed, shadowOf(button.getDrawable()).getCreatedFromResId());
            button.performClick();
            assertEquals(View.GONE, screens[i].findViewById(intros[i]).getVisibility());
        }
    }

    @Test
    public void wheelReleaseSavesTheProtectionTime() {
        TimeActivity time = Robolectric.buildActivity(TimeActivity.class).setup().get();
        WheelView[] wheels = { time.findViewById(R.id.hoursbegin), time.findViewById(R.id.minsbegin),
                time.findViewById(R.id.hoursend), time.findViewById(R.id.minsend) };
        // One wheel item in pixels. The stub WheelView's itemHeight is also 40 dp, so a drag of n
        // × item moves exactly n items.
        float item = 40 * app.getResources().getDisplayMetrics().density;
        // The stub moves the item forward by round((downY − y) / itemHeight), wrapping modulo the
        // count on a cyclic wheel, and (65 − c) % 60 is the forward distance from c to 5. For
        // example, c = 30 gives 35 steps, and 65 wraps to 5; c = 5 gives 0 steps, a tap that still
        // ends the scroll. A wheel that is not cyclic would clamp 65 to its last item, so the
        // minute wheels must be cyclic with 60 items.
        Screens.drag(wheels[1], 10, 100, 10, 100 - item * ((65 - wheels[1].getCurrentItem()) % 60)); // up to 5
        // Likewise, (105 − c) % 60 steps reach 45: c = 50 gives 55 steps, and 105 wraps to 45,
        // while c = 0 gives 45 steps directly.
        Screens.drag(wheels[3], 10, 100, 10, 100 - item * ((105 - wheels[3].getCurrentItem()) % 60)); // up to 45
        // Minutes are saved zero-padded to two digits as soon as a drag ends, without pressing
        // save.
        assertEquals("05", prefs.getString("startmins", null));
        assertEquals("45", prefs.getString("endmins", null));
        // The untouched hour wheels are saved too, unpadded, as their item index.
        assertEquals(String.valueOf(wheels[0].getCurrentItem()), prefs.getString("starthour", null));
        assertEquals(String.valueOf(wheels[2].getCurrentItem()), prefs.getString("endhour", null));
        time.findViewById(R.id.savetime).performClick();
        // After save, the label joins unpadded hours with padded minutes; for example, hours at
        // items 8 and 22 give 8:05~22:45.
        assertEquals(wheels[0].getCurrentItem() + ":05~" + wheels[2].getCurrentItem() + ":45", text(time, R.id.safetimezone));
    }

    @Test
    public void switchesAndSuspendBarSaveTheirSettings() {
        settingActivity settings = Robolectric.buildActivity(settingActivity.class).setup().get();
        // Sliding a switch from x 5 to x 90 turns it on, and its preference is written at once.
        Screens.drag(settings.findViewById(R.id.reboot_slip), 5, 5, 90, 5);
        Screens.drag(settings.findViewById(R.id.maxvolume_slip), 5, 5, 90, 5);
        assertTrue(prefs.getBoolean("isrebooton", false));
        assertTrue(prefs.getBoolean("ismaxvolumn", false));
        ((SeekBar) settings.findViewById(R.id.suspendbar)).setProgress(4);
        // Progress 4 is expected to store 7 seconds and to show it in brackets; only this one pair
        // is checked.
        assertEquals(7, prefs.getInt("suspendtime", 0));
        assertEquals("(7s)", text(settings, R.id.suspend_time));

        settingActivity again = Robolectric.buildActivity(settingActivity.class).setup().get();
        Screens.drag(again.findViewById(R.id.reboot_slip), 5, 5, 5, 5); // opens on, so sliding off is a change
        // The default of true proves the switch wrote false instead of removing the key.
        assertFalse(prefs.getBoolean("isrebooton", true));
    }

    @Test
    public void infoIconsAndCustomButtonShowToasts() {
        settingActivity settings = Robolectric.buildActivity(settingActivity.class).setup().get();
        // The view at index i must show the string at index i of toasts, so the two arrays must
        // keep the same length and order.
        int[] ids = { R.id.info_icon1, R.id.info_icon2, R.id.info_icon3, R.id.custom_setting_btn };
        int[] toasts = { R.string.autostart_toast, R.string.maxvolume_toast, R.string.suspend_toast,
                R.string.proversion_toast };
        for (int i = 0; i < ids.length; i++) {
            settings.findViewById(ids[i]).performClick();
            assertEquals(app.getString(toasts[i]), Screens.toast());
        }
    }

    @Test
    public void settingsLinksOpenTheirScreens() throws Exception {
        ActivityController<settingActivity> controller = Robolectric.buildActivity(settingActivity.class).setup();
        settingActivity settings = controller.get();
        settings.findViewById(R.id.feedback).performClick();
        // The started intent carries the mail under EXTRA_INTENT, the way Intent.createChooser
        // wraps its target, so the mail's fields are read from the inner intent.
        Intent mail = Screens.nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Anti-Thief_official_Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Model:"));
        settings.findViewById(R.id.shareapp).performClick();
        Intent share = Screens.nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.sharetext), share.getStringExtra(Intent.EXTRA_TEXT));
        // Buttons and screen classes pair by index, and each started screen is checked before the
        // next click.
        int[] buttons = { R.id.aboutapp, R.id.newbie, R.id.choosemusic };
        Class<?>[] screens = { aboutActivity.class, GuideActivity.class, MusicList.class };
        for (int i = 0; i < buttons.length; i++) {
            settings.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Screens.nextActivity().getComponent().getClassName());
        }
        assertEquals("Choose ringtone", text(settings, R.id.choosemusic));
        // commit() writes synchronously, so the value is in place before the resume.
        prefs.edit().putString("ringtonename", "Alarm 2").commit();
        // Only a pause and resume happen between the write and the check, so the label must be
        // refreshed on resume, not only on create.
        controller.pause().resume();
        assertEquals("Ringtone: Alarm 2", text(settings, R.id.choosemusic));
    }

    /** The device's audio, as the media store lists it. */
    public static class DeviceAudio extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The uri, selection, arguments and order are ignored, and every query gets the same three
         * rows in this order. MatrixCursor.addRow throws IllegalArgumentException when the value
         * count differs from the column count, so the screen must ask for exactly two columns,
         * name first and path second. The last row has a null path.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] { "Song", "/mnt/sdcard/song.mp3" });
            cursor.addRow(new Object[] { "Tune", "/storage/tune.mp3" });
            cursor.addRow(new Object[] { "None", null });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update change no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void ringtoneListPlaysAndSavesTheChoice() throws Exception {
        // Registers DeviceAudio under the media store's authority, so the list's media store query
        // reaches it.
        Robolectric.setupContentProvider(DeviceAudio.class, MediaStore.AUTHORITY);
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer in creation order, so players.get(0) is the first player the
        // list made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DataSource builtIn = DataSource.toDataSource(app, Uri.parse("android.resource://cc.uman.antithief/2131034113"));
        // ShadowMediaPlayer only plays data sources registered with media info, here 60000 ms long
        // with no preparation delay. An unregistered source makes setDataSource throw.
        ShadowMediaPlayer.addMediaInfo(builtIn, new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The provider lists /mnt/sdcard/song.mp3, but the info is registered for
        // /sdcard/song.mp3. The list is therefore expected to drop the leading /mnt, and the saved
        // path checked below has the same form.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setDataSource on this path throws the IOException, standing for a file that cannot be
        // read.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/storage/tune.mp3"), new IOException("unreadable"));
        MusicList list = Robolectric.buildActivity(MusicList.class).setup().get();
        ListView rows = list.getListView();
        // Three rows come before the provider's rows, which keep the provider's order: Song at 3
        // and the tune at 4.
        assertEquals(6, rows.getCount());
        assertEquals("Song", ((RingtoneItem) rows.getItemAtPosition(3)).name);
        assertEquals("/storage/tune.mp3", ((RingtoneItem) rows.getItemAtPosition(4)).path);

        shadowOf(rows).performItemClick(1);
        assertEquals(builtIn, shadowOf(players.get(0)).getDataSource());
        // Clicking row 1 creates the first player on the built-in resource and starts it.
        assertTrue(players.get(0).isPlaying());
        shadowOf(rows).performItemClick(4);
        // Clicking the unreadable tune must still stop the playing player, even though the tune
        // itself fails to load.
        assertFalse(players.get(0).isPlaying());
        shadowOf(rows).performItemClick(3);
        // Running the main looper lets the list redraw its rows with the new selection.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts visible children, so child 3 is row 3 only while the list sits at its
        // top.
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.selected).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.selected).getVisibility());
        // Clicking the marker saves the row's name and its /sdcard path, then starts START.
        rows.getChildAt(3).findViewById(R.id.selected).performClick();
        assertEquals("Song", prefs.getString("ringtonename", null));
        assertEquals("/sdcard/song.mp3", prefs.getString("ringtonepath", null));
        assertEquals(START.class.getName(), Screens.nextActivity().getComponent().getClassName());
        list.findViewById(R.id.common_back).performClick();
        assertEquals(START.class.getName(), Screens.nextActivity().getComponent().getClassName());
    }
}
