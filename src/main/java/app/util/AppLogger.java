package app.util;

import android.util.Log;

public final class AppLogger {

    public static final AppLogger INSTANCE;
    public static boolean enabled;

    static {
        INSTANCE = new AppLogger();
        // Logging is on by default until setEnabled(false) is called.
        enabled = true;

    }

    /**
     * logError and logVerbose always use the fixed tag "audioedittrack".
     */
    public static final void logError(String msg) {
        if (enabled) {
            Log.e("audioedittrack", msg);
        }
    }

    public static final void logErrorWithTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static final void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static final void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    // 输出到标准输出而非 Logcat
    public static final void print(String tag, String msg) {
        if (enabled) {
            // The tag and message are separated by a full-width colon.
            System.out.println((Object) (tag + "\uff1a" + msg));
        }
    }

    public static final void logVerbose(String msg) {
        if (enabled) {
            Log.v("audioedittrack", msg);
        }
    }

}
