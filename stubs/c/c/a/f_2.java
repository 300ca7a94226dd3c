// Stand-in for mobile-ffmpeg's LogCallback.
package c.c.a;

public interface f_2 {

    void a(g_2 message);
}
