// Stand-in for ExoPlayer 2.17.1's supplier of a given load control.
package c.g.b.a;

import java.util.function.Supplier;

public class i_2 implements Supplier<i1> {
    private final i1 loadControl;

    public i_2(i1 loadControl) {
        this.loadControl = loadControl;
    }

    @Override
    public i1 get() {
        return loadControl;
    }
}
