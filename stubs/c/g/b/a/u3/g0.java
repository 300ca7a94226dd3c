// Stand-in for ExoPlayer 2.17.1's Util: the SDK level, a device description and a user agent.
package c.g.b.a.u3;

import android.content.Context;
import android.os.Build;

public final class g0 {
    public static final int a = Build.VERSION.SDK_INT;
    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + a;

    private g0() {
    }

    /**
     * The app's version name and the library tag, which the library's user agent carries, are left
     * out.
     */
    public static String D(Context context, String applicationName) {
        return applicationName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
