package app.util;

import java.util.Locale;

/**
 * Play times as the play bars show them.
 */
public class TimeFormatter {

    /** ms as mm:ss, e.g. 65000 → "01:05". */
    public static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
