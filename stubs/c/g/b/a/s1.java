// Stand-in for ExoPlayer 2.17.1's internal player: there is no playback thread here (l is never
// started), so a release has nothing to wait for.
package c.g.b.a;

import android.os.SystemClock;

public class s1 {
    /** Released. */
    public boolean C;
    public final Thread l = new Thread("playback (never started)");
    public final Messages k = new Messages();
    /** Release timeout in ms. */
    public final long y = 500;
    public final Clock t_2 = new Clock();

    /**
     * d sends nothing, whereas the library hands each message to its playback thread.
     */
    public static final class Messages {
        /** Would message the playback thread: there is none. */
        public void d(int what) {
        }
    }

    public static final class Clock {
        public long a() {
            return SystemClock.uptimeMillis();
        }

        /** Told that the caller blocks: nothing to do. */
        public void d() {
        }
    }
}
