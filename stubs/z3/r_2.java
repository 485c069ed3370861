// Stand-in for FFmpegKit's Statistics (named z3.r_2 by its callers), which no registry serves:
// one progress report of Debian's ffmpeg program.
package z3;

public class r_2 {

    private final long time;

    r_2(long time) {
        this.time = time;
    }

    /** Media time processed so far, in milliseconds (from the "time=" of a progress line). */
    public long a() {
        return time;
    }
}
