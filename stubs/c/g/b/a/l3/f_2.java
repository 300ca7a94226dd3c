// Stand-in for ExoPlayer 2.17.1's DefaultExtractorsFactory: nothing is extracted here.
package c.g.b.a.l3;

public class f_2 {
}
