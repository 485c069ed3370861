package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the screen the app started from, without keeping it alive.
 */
public class ActivityUtils {
    public static WeakReference<Activity> startActivity;

    public static void init(Activity activity) {
        startActivity = new WeakReference<>(activity);
    }
}
