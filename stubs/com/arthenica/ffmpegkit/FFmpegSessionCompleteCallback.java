// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback, which no registry
// serves: called when a background run of Debian's ffmpeg program has ended.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {

    void apply(FFmpegSession session);
}
