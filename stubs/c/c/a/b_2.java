// Stand-in for mobile-ffmpeg's ExecuteCallback.
package c.c.a;

public interface b_2 {

    void a(long executionId, int returnCode);
}
