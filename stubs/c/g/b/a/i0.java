// Stand-in for ExoPlayer 2.17.1's release-timeout event: the error listeners would hear.
package c.g.b.a;

public final class i0 {
    public static final RuntimeException a = new IllegalStateException("Player release timed out");

    private i0() {
    }
}
