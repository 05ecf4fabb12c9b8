/*
 * Tells whether the app is running for the first time, using a "first_run" flag in the "settings"
 * preferences.
 */
package cc.uman.antithief.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 判断应用是否是第一次运行
 *
 */
public final class FirstRunPrefs {

    private Context context;

    private SharedPreferences prefs;

    private FirstRunPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("settings", 0);
    }

    public static FirstRunPrefs getInstance(Context context) {
        return new FirstRunPrefs(context);
    }

    /**
     * Only the first call ever returns true. A missing flag defaults to true and is then committed
     * as false, so every later call, on any instance, reads false.
     */
    public final boolean isFirstRun() {
        boolean isFirstRun = prefs.getBoolean("first_run", true); // 首次运行标示
        if (isFirstRun) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_run", false);
            editor.commit();
        }
        return isFirstRun;
    }

}
