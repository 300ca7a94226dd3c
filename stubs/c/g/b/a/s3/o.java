// Stand-in for ExoPlayer 2.17.1's Assertions.
package c.g.b.a.s3;

public final class o {

    private o() {
    }

    /** Throws IllegalStateException when the expression is false. */
    public static void e(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
