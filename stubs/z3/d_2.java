// Stand-in for FFmpegKit's FFmpegKit class (com.arthenica.ffmpegkit, named z3.d_2 by its
// callers), which no registry serves: runs Debian's ffmpeg program with the same arguments.
package z3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tools.ToolRunner;

public class d_2 {

    /** The processed time in ffmpeg's progress lines, e.g. "time=00:01:02.50". */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    /** Runs ffmpeg with args and waits for it to end. */
    public static e_2 a(String[] args) {
        return run(args, null);
    }

    /**
     * Runs ffmpeg with args on a background thread. The time of each progress line goes to
     * statistics and the ended session to complete; either may be null, and both are called on
     * that background thread. Every caller passes a null log.
     */
    public static void b(String[] args, f_2 complete, Consumer<String> log, s_2 statistics) {
        Thread thread = new Thread(() -> {
            e_2 session = run(args, statistics);
            if (complete != null) {
                complete.a(session);
            }
        }, "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    private static e_2 run(String[] args, s_2 statistics) {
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
                statistics.a(new r_2(ms));
            }
        });
        return new e_2(returnCode, output.toString());
    }
}
