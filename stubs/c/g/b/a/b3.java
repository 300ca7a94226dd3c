// Stand-in for ExoPlayer 2.17.1's StreamVolumeManager: no volume receiver is registered here.
package c.g.b.a;

import android.content.BroadcastReceiver;
import android.content.Context;

public class b3 {
    public final Context a;
    public c_2 e;

    /**
     * The constructor only keeps the context, leaving e null.
     */
    b3(Context context) {
        this.a = context;
    }

    public abstract static class c_2 extends BroadcastReceiver {
    }
}
