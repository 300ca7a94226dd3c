// Stand-in for ExoPlayer 2.17.1's DefaultAllocator: nothing is allocated here.
package c.g.b.a.t3;

public class u {

    public u(boolean trimOnReset, int individualAllocationSize) {
    }
}
