// Stand-in for ExoPlayer 2.17.1's ExoPlayer.Builder: keeps the context; the renderers, media
// source and load-control suppliers are taken but unused (nothing decodes).
package c.g.b.a;

import android.content.Context;

import java.util.function.Supplier;

public class p1 {
    final Context context;
    /** The load-control supplier. */
    public Supplier<?> f;
    /** Set once the player is built. */
    public boolean r;

    /**
     * Both factories are dropped, and f stays null until set, whereas the library keeps them and
     * starts with a default load-control supplier.
     */
    public p1(Context context, Supplier<?> renderersFactory, Object mediaSourceFactory) {
        this.context = context;
    }
}
