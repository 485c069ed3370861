/*
 * Wraps Android Log and standard output behind one static on/off switch, so logging can be
 * silenced app-wide. Every output method checks enabled at call time and writes nothing when it is
 * false. e and log only forward to errorWithTag and error, so they obey the same switch.
 */
package app.util;

import android.util.Log;

public final class AppLogger {

    public static final AppLogger INSTANCE;
    /**
     * Shared by all callers: setEnabled changes it for every later call, and the static
     * initializer starts it as true.
     */
    public static boolean enabled;

    static {
        INSTANCE = new AppLogger();
        enabled = true;

    }

    /**
     * error, log and verbose always use the fixed tag "audioedittrack".
     */
    public static final void error(String msg) {
        if (enabled) {
            Log.e("audioedittrack", msg);
        }
    }

    public static final void errorWithTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static final void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static final void e(String tag, String msg) {
        errorWithTag(tag, msg);
    }

    public static final void log(String msg) {
        error(msg);
    }

    public static final void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    // 输出到标准输出而非 Logcat
    public static final void printToStdout(String tag, String msg) {
        if (enabled) {
            System.out.println(tag + "\uff1a" + msg);
        }
    }

    public static final void verbose(String msg) {
        if (enabled) {
            Log.v("audioedittrack", msg);
        }
    }

}
