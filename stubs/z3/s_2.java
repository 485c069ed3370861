// Stand-in for FFmpegKit's StatisticsCallback (named z3.s_2 by its callers), which no registry
// serves: called for each progress line of Debian's ffmpeg program.
package z3;

public interface s_2 {

    void a(r_2 statistics);
}
