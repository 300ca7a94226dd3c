// Stand-in for mobile-ffmpeg's Config: the callbacks that hear the running ffmpeg's output.
package com.arthenica.mobileffmpeg;

public class Config {
    /** Hears each line ffmpeg prints. */
    public static volatile c.c.a.f_2 a;
    /** Hears each progress line ffmpeg prints. */
    public static volatile c.c.a.j c_4;
}
