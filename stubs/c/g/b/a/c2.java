// Stand-in for ExoPlayer 2.17.1's MediaMetadata: only the empty one is used.
package c.g.b.a;

public final class c2 {
    public static final c2 d = new c2();

    private c2() {
    }
}
