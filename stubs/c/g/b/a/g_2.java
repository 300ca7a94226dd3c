// Stand-in for ExoPlayer 2.17.1's media-source-factory supplier: nothing is loaded here.
package c.g.b.a;

import android.content.Context;

public class g_2 {

    public g_2(Context context) {
    }
}
