package app.util;

import java.util.Locale;

/**
 * Formats play times for display.
 */
public class TimeFormatter {

    /** ms as m:ss, e.g. 75000 gives 1:15. */
    public static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
