// Stand-in for ExoPlayer 2.17.1's DefaultDataSource.Factory: nothing is read here.
package c.g.b.a.t3;

import android.content.Context;

public class x {

    public x(Context context, String userAgent) {
    }
}
