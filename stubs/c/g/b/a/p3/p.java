// Stand-in for ExoPlayer 2.17.1's extractor factory of progressive media: nothing is extracted here.
package c.g.b.a.p3;

import c.g.b.a.l3.f_2;

public class p {

    public p(f_2 extractorsFactory) {
    }
}
