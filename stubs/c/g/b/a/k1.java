// Stand-in for ExoPlayer 2.17.1's DefaultRenderersFactory: nothing renders here.
package c.g.b.a;

import android.content.Context;

public class k1 {

    public k1(Context context) {
    }
}
