// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFmpegSession, which no registry serves: the
// result of one run of Debian's ffmpeg program.
package com.arthenica.ffmpegkit;

public class FFmpegSession {

    private final ReturnCode returnCode;
    private final String output;

    FFmpegSession(ReturnCode returnCode, String output) {
        this.returnCode = returnCode;
        this.output = output;
    }

    /** ffmpeg's exit code, whose value is 0 on success and -1 when ffmpeg could not be run. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Everything ffmpeg printed, one line per progress update or message. */
    public String getOutput() {
        return output;
    }
}
