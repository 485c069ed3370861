// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFmpegKit, which no registry serves: runs
// Debian's ffmpeg program with the same arguments.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tools.ToolRunner;

public class FFmpegKit {

    /** The processed time in ffmpeg's progress lines, e.g. "time=00:01:02.50". */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    /** Runs ffmpeg with args and waits for it to end. */
    public static FFmpegSession executeWithArguments(String[] args) {
        return run(args, null);
    }

    /**
     * Runs ffmpeg with args on a background thread. The time of each progress line goes to
     * statistics and the ended session to complete; either may be null, and both are called on
     * that background thread. Every caller passes a null log.
     */
    public static void executeWithArgumentsAsync(String[] args, FFmpegSessionCompleteCallback complete,
            Consumer<String> log, StatisticsCallback statistics) {
        Thread thread = new Thread(() -> {
            FFmpegSession session = run(args, statistics);
            if (complete != null) {
                complete.apply(session);
            }
        }, "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    private static FFmpegSession run(String[] args, StatisticsCallback statistics) {
        List<String> command = new ArrayList<>();
        // Its input is empty (see ToolRunner.run), so it never waits for a key.
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        StringBuilder output = new StringBuilder();
        int returnCode = ToolRunner.run(command, line -> {
            output.append(line).append('\n');
            Matcher time = TIME.matcher(line);
            if (statistics != null && time.find()) {
                long ms = (Long.parseLong(time.group(1)) * 3600 + Long.parseLong(time.group(2)) * 60) * 1000
                        + Math.round(Double.parseDouble(time.group(3)) * 1000);
                statistics.apply(new Statistics(ms));
            }
        });
        return new FFmpegSession(new ReturnCode(returnCode), output.toString());
    }
}
