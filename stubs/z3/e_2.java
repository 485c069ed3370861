// Stand-in for FFmpegKit's FFmpegSession (named z3.e_2 by its callers), which no registry serves:
// the result of one run of Debian's ffmpeg program.
package z3;

public class e_2 {

    private final int returnCode;
    private final String output;

    e_2(int returnCode, String output) {
        this.returnCode = returnCode;
        this.output = output;
    }

    /** ffmpeg's exit code: 0 on success; -1 when it could not be run. */
    public int l() {
        return returnCode;
    }

    /** Everything ffmpeg printed, one line per progress update or message. */
    public String getOutput() {
        return output;
    }
}
