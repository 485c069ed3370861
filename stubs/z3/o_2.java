// Stand-in for FFmpegKit's ReturnCode (named z3.o_2 by its callers), which no registry serves:
// reads the exit code of Debian's ffmpeg program.
package z3;

public class o_2 {

    /** True when ffmpeg ended successfully. */
    public static boolean b(int returnCode) {
        return returnCode == 0;
    }
}
