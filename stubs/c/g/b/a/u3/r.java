// Stand-in for ExoPlayer 2.17.1's Log.
package c.g.b.a.u3;

import android.util.Log;

public final class r {

    private r() {
    }

    public static void c(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
