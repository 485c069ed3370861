package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * The frame at the given second of a sound of durationMs whose frames last frameMs each, e.g.
     * 3.0 s with 20 ms frames gives frame 150; a time past the end gives the last frame boundary.
     */
    public static int secondsToFrames(double seconds, double durationMs, double frameMs) {
        return (int) (Math.min(seconds * 1000, durationMs) / frameMs + 0.5);
    }

    /** The date of ms as yyyy-MM-dd. */
    public static String formatDate(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }

    /** The number of the day that ms falls in, counted from 1970-01-01. */
    public static int toDayNumber(long ms) {
        return (int) (ms / DAY_MS);
    }

    /** The length in whole seconds of numSamples 16-bit samples over all channels. */
    public static int durationSeconds(int numSamples, int sampleRate, int channels) {
        return numSamples / channels / sampleRate;
    }
}
