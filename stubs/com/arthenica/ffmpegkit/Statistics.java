// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.Statistics, which no registry serves: one
// progress report of Debian's ffmpeg program.
package com.arthenica.ffmpegkit;

public class Statistics {

    private final long time;

    Statistics(long time) {
        this.time = time;
    }

    /** Media time processed so far, in milliseconds (from the "time=" of a progress line). */
    public long getTime() {
        return time;
    }
}
