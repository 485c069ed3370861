// Helper for the stand-ins in stubs/ (FFmpegKit in com.arthenica.ffmpegkit, com.soundtouch.SoundTouch,
// com.mediajni.AudioMixJni): starts Debian's ffmpeg and sox programs in their place.
package tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class ToolRunner {

    private ToolRunner() {
    }

    /**
     * Runs the command with no input and its error output merged into its standard output, and
     * hands each output line to lineSink (null drops them). A line ends at '\n' or '\r', since
     * ffmpeg ends its progress lines with '\r'. Returns the exit code, or -1 when the program
     * cannot be started or read, or the waiting thread is interrupted (the program is stopped).
     */
    public static int run(List<String> command, Consumer<String> lineSink) {
        Process process;
        try {
            process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
        } catch (IOException e) {
            return -1;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\n' && c != '\r') {
                    line.append((char) c);
                } else if (line.length() > 0) {
                    if (lineSink != null) {
                        lineSink.accept(line.toString());
                    }
                    line.setLength(0);
                }
            }
            if (line.length() > 0 && lineSink != null) {
                lineSink.accept(line.toString());
            }
            return process.waitFor();
        } catch (IOException e) {
            process.destroy();
            return -1;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /** Runs sox with the given arguments, dropping its messages; returns its exit code (0 = ok). */
    public static int sox(List<String> args) {
        List<String> command = new ArrayList<>();
        command.add("sox");
        command.addAll(args);
        return run(command, null);
    }
}
