// Stand-in for ExoPlayer 2.17.1's ExoPlayerImpl: a clock-driven player that decodes nothing. While
// playing, the position runs with SystemClock.uptimeMillis; it stops at the media's duration when
// the platform's metadata reader gives one (state 4, ended). Listeners hear each change of
// (playWhenReady, state). The public fields are the parts the app's release code touches.
package c.g.b.a;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class q1 {
    public final Part A = new Part(), B = new Part(), D = new Part(), E = new Part(), s = new Part(), u = new Part();
    public final b3 C;
    public final s1 l = new s1();
    public final Listeners m = new Listeners();
    public final Poster j = new Poster();
    public l2 k0 = new l2(1);
    public AudioTrack Q;
    public Surface S;
    public List<c.g.b.a.q3.b_2> e0 = new ArrayList<>();

    private final Context context;
    private b2 item;
    private long durationMs = -1, positionMs, since;
    private boolean playWhenReady, heardPlayWhenReady;
    private int heardState = 1;

    q1(Context context) {
        this.context = context;
        this.C = new b3(context);
    }

    /** Adds a listener. */
    public void m(n2.d_2 listener) {
        m.listeners.add(listener);
    }

    /** Prepares: ready once there is media. */
    public void d() {
        // This goes straight from idle to ready and stays idle without media, unlike the library,
        // which passes through buffering (2) and ends at once on an empty playlist.
        if (k0.state == 1 && item != null) {
            setState(3);
        }
    }

    /** Stops the clock (the first step of a release). */
    public void B0() {
        positionMs = position();
        playWhenReady = false;
        j.h(null);
    }

    /** Detaches from surfaces: there are none. */
    public void r0() {
    }

    long position() {
        long p = positionMs + (isPlaying() ? l.t_2.a() - since : 0);
        return durationMs > 0 ? Math.min(p, durationMs) : p;
    }

    boolean isPlaying() {
        return playWhenReady && k0.state == 3;
    }

    void seek(long ms) {
        positionMs = Math.max(0, durationMs > 0 ? Math.min(ms, durationMs) : ms);
        since = l.t_2.a();
        if (k0.state == 4) {
            // A seek out of ended returns straight to ready here, where the library buffers first.
            k0 = k0.f(3);
        }
        changed();
    }

    void setPlayWhenReady(boolean play) {
        positionMs = position();
        since = l.t_2.a();
        playWhenReady = play;
        changed();
    }

    void setMedia(b2 mediaItem, boolean resetPosition) {
        item = mediaItem;
        durationMs = -1;
        if (mediaItem != null && mediaItem.g != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, mediaItem.g.a);
                // The duration comes from the platform's metadata reader, not from the loaded
                // media; on any failure it stays -1, so the position is never capped and the media
                // never ends.
                durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();
            } catch (Exception unknown) {
                // no duration: the position is not capped
            }
        }
        seek(resetPosition ? 0 : positionMs);
    }

    private void setState(int state) {
        positionMs = position();
        since = l.t_2.a();
        k0 = k0.f(state);
        changed();
    }

    /** Re-arms the end-of-media check and tells listeners of a new (playWhenReady, state). */
    private void changed() {
        j.h(null);
        if (isPlaying() && durationMs > 0) {
            j.handler.postDelayed(() -> setState(position() >= durationMs ? 4 : 3), durationMs - position());
        }
        if (heardPlayWhenReady != playWhenReady || heardState != k0.state) {
            heardPlayWhenReady = playWhenReady;
            heardState = k0.state;
            for (n2.d_2 listener : m.listeners) {
                listener.J(playWhenReady, k0.state);
            }
        }
    }

    /** Audio focus, noisy-audio receiver, locks, analytics, bandwidth meter: none acts here. */
    public static final class Part {
        public boolean d;
        public Object c_4;

        public void a() {
        }

        public void a(boolean enabled) {
        }

        public void b(Object listener) {
        }
    }

    public static final class Listeners {
        final List<n2.d_2> listeners = new CopyOnWriteArrayList<>();

        /** Other events (b queues, a sends): these listeners hear only state changes. */
        public void b(int eventFlag, Object event) {
        }

        public void a() {
        }

        /** Releases: no listener hears anything more. */
        public void c() {
            listeners.clear();
        }
    }

    public static final class Poster {
        final Handler handler = new Handler(Looper.getMainLooper());

        /** Drops the pending posts with the token (all of them for null). */
        public void h(Object token) {
            handler.removeCallbacksAndMessages(token);
        }
    }
}
