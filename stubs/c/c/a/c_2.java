// Stand-in for mobile-ffmpeg's FFmpeg: the execution-id counter.
package c.c.a;

import java.util.concurrent.atomic.AtomicLong;

public class c_2 {
    public static final AtomicLong a = new AtomicLong();
}
