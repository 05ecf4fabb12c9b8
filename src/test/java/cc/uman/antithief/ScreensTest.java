/*
 * Drives the app's screens in Robolectric and checks where each action leads: welcome routing,
 * guide paging, START's tabs and banner, back-to-exit, MAIN's protection toggle and panels, and
 * About's back button. Started activities and services are read from the application shadow's
 * queues, which each read consumes. Toasts and dialogs are read from Robolectric's latest-shown
 * records, so every check sees the newest event.
 */
package cc.uman.antithief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.uman.antithief.ui.GPSActivity;
import cc.uman.antithief.ui.GuideActivity;
import cc.uman.antithief.ui.MAIN;
import cc.uman.antithief.ui.START;
import cc.uman.antithief.ui.TimeActivity;
import cc.uman.antithief.ui.aboutActivity;
import cc.uman.antithief.ui.settingActivity;
import cc.uman.antithief.ui.welcomeActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so a test can tell squareon
     * from squareoff.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void welcomeOpensGuideFirstThenStart() throws Exception {
        Activity welcome = Robolectric.buildActivity(welcomeActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), name(Screens.nextActivity()));
        for (int i = 0; !welcome.isFinishing() && i < 50; i++) {
            Thread.sleep(100); // WelcomeThread finishes it just after the start
        }
        assertTrue(welcome.isFinishing());
        // The second start in the same test must route to START instead of the guide.
        Robolectric.buildActivity(welcomeActivity.class).setup();
        assertEquals(START.class.getName(), name(Screens.nextActivity()));
    }

    @Test
    public void guidePagesEndWithStartButton() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        org.taptwo.android.widget.ViewFlow flow = guide.findViewById(R.id.viewflow);
        assertEquals(0, flow.getDisplayedChild());
        // Each right-to-left drag advances one page; two reach index 2, the last of three pages.
        Screens.drag(flow, 300, 200, 20, 200);
        Screens.drag(flow, 300, 200, 20, 200);
        assertEquals(2, flow.getDisplayedChild());
        // Back a page and forward again, so the button is found on the last page after it was left
        // and re-entered.
        Screens.drag(flow, 20, 200, 300, 200);
        Screens.drag(flow, 300, 200, 20, 200);
        ArrayList<View> start = new ArrayList<>();
        // The button is found by its text, since GuideAdapter gives it no id.
        flow.getCurrentView().findViewsWithText(start, "Start protection", View.FIND_VIEWS_WITH_TEXT);
        start.get(0).performClick();
        // One click must produce both the service start and START, each read from its own queue.
        assertEquals(AntiThiefService.class.getName(), name(shadowOf(app).getNextStartedService()));
        assertEquals(START.class.getName(), name(Screens.nextActivity()));
    }

    @Test
    public void tabsShowTheirScreens() {
        START start = Robolectric.buildActivity(START.class).setup().get();
        // MAIN is the tab shown first.
        assertTrue(start.getCurrentActivity() instanceof MAIN);
        int[] radios = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button4 };
        Class<?>[] screens = { GPSActivity.class, TimeActivity.class, settingActivity.class };
        for (int i = 0; i < radios.length; i++) {
            // Clicking a radio button must switch the tab host's current activity to that button's
            // screen.
            start.findViewById(radios[i]).performClick();
            assertEquals(screens[i], start.getCurrentActivity().getClass());
        }
        // With the default network, madView is visible with one child.
        assertEquals(View.VISIBLE, start.findViewById(R.id.madView).getVisibility());
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.madView)).getChildCount());

        // With no active network, a newly built START must hide madView.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        START offline = Robolectric.buildActivity(START.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.madView).getVisibility());
    }

    @Test
    public void secondBackWithinThreeSecondsExits() {
        START start = Robolectric.buildActivity(START.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        start.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back only toasts and leaves START open.
        assertEquals("Press back again to exit", Screens.toast());
        assertFalse(start.isFinishing());
        // The second back calls System.exit(0); this manager turns that exit into a
        // SecurityException so the JVM keeps running, while the empty checkPermission lets
        // installing it and every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            start.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed in finally so other tests run without it.
            System.setSecurityManager(null);
        }
        // START must already be finishing when exit is called.
        assertTrue(start.isFinishing());
    }

    @Test
    public void toggleStartsAndStopsProtection() {
        MAIN main = Robolectric.buildActivity(MAIN.class).setup().get();
        // squareoff shows protection stopped, squareon shows it started.
        assertEquals(R.drawable.squareoff, image(main, R.id.startservicenewbutton));
        main.findViewById(R.id.startservicenewbutton).performClick();
        assertEquals(AntiThiefService.class.getName(), name(shadowOf(app).getNextStartedService()));
        assertEquals(R.drawable.squareon, image(main, R.id.startservicenewbutton));
        assertEquals("Protection started", Screens.toast());
        main.findViewById(R.id.startservicenewbutton).performClick();
        // The second click must stop the service and revert both the image and the toast.
        assertEquals(AntiThiefService.class.getName(), name(shadowOf(app).getNextStoppedService()));
        assertEquals(R.drawable.squareoff, image(main, R.id.startservicenewbutton));
        assertEquals("Protection stopped", Screens.toast());

        // Listing AntiThiefService as running makes a fresh MAIN open in the on state, so its
        // first click stops the service.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AntiThiefService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        MAIN again = Robolectric.buildActivity(MAIN.class).setup().get();
        assertEquals(R.drawable.squareon, image(again, R.id.startservicenewbutton));
        again.findViewById(R.id.startservicenewbutton).performClick();
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void tipsHideForGoodAndWarningHidesOnceTimeIsSaved() {
        ActivityController<MAIN> controller = Robolectric.buildActivity(MAIN.class).setup();
        MAIN main = controller.get();
        // Tapping the tips panel asks for confirmation.
        main.findViewById(R.id.tips_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hide tips", shadowOf(dialog).getTitle().toString());
        // Screens.click is used because the dialog button's handler is posted to the looper.
        Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.GONE, main.findViewById(R.id.tips_layout).getVisibility());
        // A new MAIN keeps the panel hidden, so the choice is saved and not only applied to the
        // view.
        MAIN again = Robolectric.buildActivity(MAIN.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.tips_layout).getVisibility());

        assertEquals(View.VISIBLE, main.findViewById(R.id.warninglayout).getVisibility());
        // Saving a start hour and then resuming must hide the warning, so MAIN rechecks it on
        // resume.
        app.getSharedPreferences("settings", 0).edit().putString("starthour", "8").commit();
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.warninglayout).getVisibility());
    }

    @Test
    public void aboutShowsTitleAndBackOpensStart() throws Exception {
        Activity about = Robolectric.buildActivity(aboutActivity.class).setup().get();
        assertEquals("About", ((TextView) about.findViewById(R.id.global_title)).getText().toString());
        about.findViewById(R.id.common_back).performClick();
        assertEquals(START.class.getName(), name(Screens.nextActivity()));
    }
}
