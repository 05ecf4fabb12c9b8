/*
 * Follows the launch path in Robolectric: it builds welcomeActivity, waits for the activity that
 * welcome screen starts, opens it, and prints its visible views and any dialog still showing. The
 * runs property sets how many starts happen in one test (default 1), so what one start saves is
 * seen by the next.
 */
package cc.uman.antithief;

import android.app.Activity;
import android.app.Dialog;

import cc.uman.antithief.ui.welcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (see README): launches welcomeActivity as the launcher does, follows the screen it
 * opens after its delay and prints what that screen shows. -Druns=2 starts the app a second time,
 * as a later start does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        for (int run = 1; run <= Integer.getInteger("runs", 1); run++) {
            Robolectric.buildActivity(welcomeActivity.class).setup();
            Activity screen = Screens.open(Screens.nextActivity());
            System.out.println("== Start " + run + " opens " + screen.getClass().getSimpleName());
            System.out.print(Screens.shown(screen.getWindow().getDecorView(), ""));
            // The latest dialog may come from an earlier run, so only one still showing is
            // printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.print(Screens.shown(dialog.getWindow().getDecorView(), "  dialog: "));
            }
        }
    }
}
