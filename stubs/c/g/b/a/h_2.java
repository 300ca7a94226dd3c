// Stand-in for ExoPlayer 2.17.1's supplier of a given renderers factory.
package c.g.b.a;

import java.util.function.Supplier;

public class h_2 implements Supplier<k1> {
    private final k1 factory;

    public h_2(k1 factory) {
        this.factory = factory;
    }

    @Override
    public k1 get() {
        return factory;
    }
}
