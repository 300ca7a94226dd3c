// Stand-in for ExoPlayer 2.17.1's library info: the registered modules (none besides this stand-in).
package c.g.b.a;

public final class t1 {
    public static String b = "stand-in";

    private t1() {
    }
}
