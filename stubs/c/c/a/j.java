// Stand-in for mobile-ffmpeg's StatisticsCallback.
package c.c.a;

public interface j {

    void a(i_2 statistics);
}
