package app.util;

import java.util.Locale;

public class TimeFormatter {

    /** A time in milliseconds as minutes:seconds, e.g. 83000 gives "01:23". */
    public static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
