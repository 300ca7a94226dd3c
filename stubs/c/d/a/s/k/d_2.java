// Stand-in for Glide's StateVerifier as the first-commit pool helper uses it: b_2 carries the
// released flag (a).
package c.d.a.s.k;

public abstract class d_2 {

    /**
     * This stub keeps only the released flag; Glide's verifier also has the check that throws once
     * the object is released.
     */
    public static final class b_2 extends d_2 {
        public volatile boolean a;
    }
}
