// Stand-in for FFmpegKit's FFmpegSessionCompleteCallback (named z3.f_2 by its callers), which no
// registry serves: called when a background run of Debian's ffmpeg program has ended.
package z3;

public interface f_2 {

    void a(e_2 session);
}
