// Stand-in for Guava's empty ImmutableList (as ExoPlayer 2.17.1 uses it).
package c.g.c.b;

public final class o0 {
    public static final t<Object> f = new t<>(new Object[0]);

    private o0() {
    }
}
