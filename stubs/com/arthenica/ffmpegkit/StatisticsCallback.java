// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.StatisticsCallback, which no registry serves:
// called for each progress line of Debian's ffmpeg program.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {

    void apply(Statistics statistics);
}
