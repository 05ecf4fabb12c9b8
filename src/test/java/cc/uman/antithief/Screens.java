/*
 * Lets tests follow the app between screens and read what it shows. Started activities are taken
 * from the application shadow's queue, input is fed to real views, and every helper that acts ends
 * by idling the paused main looper, so posted work has run before the caller asserts. shown turns
 * a view tree into indented text for printing and comparison.
 */
package cc.uman.antithief;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the screen the app opens next, the latest toast, and what a screen shows.
 */
public final class Screens {

    /** The next activity the app started, waiting up to 5 s for one started off the main thread. */
    public static Intent nextActivity() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedActivity removes what it returns, so each intent is seen by one caller
        // only.
        Intent intent = app.getNextStartedActivity();
        // 50 tries of 100 ms make the 5 s limit; null is returned when nothing was started.
        for (int i = 0; intent == null && i < 50; i++) {
            Thread.sleep(100);
            intent = app.getNextStartedActivity();
        }
        return intent;
    }

    /** Opens the activity that the intent names, as Android would. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // Only the component's class name is used, and it must name an Activity subclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and runs what the click posted, as a dialog's buttons do. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down at (x, y), moved to (toX, toY) and lifted there, quickly enough to fling. */
    public static void drag(View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // Move and up follow at 10 ms steps, so a 280 px drag such as 300 to 20 is covered in 20
        // ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The views shown, one a line: class, id name and text. */
    public static String shown(View view, String indent) {
        // isShown is also false under a hidden ancestor, so a hidden subtree prints nothing.
        if (!view.isShown()) {
            return "";
        }
        StringBuilder out = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Ids of 0 or less, such as NO_ID, carry no resource name.
        if (view.getId() > 0 && view.getResources().getResourcePackageName(view.getId()) != null) {
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        // Children indent two more spaces, for example "FrameLayout\n  TextView #title
        // \"About\"\n".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shown(((ViewGroup) view).getChildAt(i), indent + "  "));
        }
        return out.toString();
    }
}
