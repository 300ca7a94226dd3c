// Stand-in for mobile-ffmpeg's Statistics: the progress of a run, read from ffmpeg's "time=" lines.
package c.c.a;

public class i_2 {
    /** Media time reached, in milliseconds. */
    public final long f;

    /**
     * This stub carries only the time; mobile-ffmpeg's Statistics also holds frame number, fps,
     * size, bitrate and speed.
     */
    public i_2(long timeMs) {
        this.f = timeMs;
    }
}
