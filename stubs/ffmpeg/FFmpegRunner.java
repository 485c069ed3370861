// Stand-in for FFmpegKit's synchronous execute (ffmpeg.FFmpegRunner as its caller names it),
// which no registry serves: runs Debian's ffmpeg program with the same arguments.
package ffmpeg;

import z3.d_2;
import z3.e_2;

public class FFmpegRunner {

    /** Runs ffmpeg with args and waits for it to end. */
    public static e_2 execute(String[] args) {
        return d_2.a(args);
    }
}
