// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.ReturnCode, which no registry serves: the exit
// code of Debian's ffmpeg program.
package com.arthenica.ffmpegkit;

public class ReturnCode {

    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    /** ffmpeg's exit code: 0 on success; -1 when it could not be run. */
    public int getValue() {
        return value;
    }

    /** True when ffmpeg ended successfully. */
    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode.getValue() == 0;
    }
}
