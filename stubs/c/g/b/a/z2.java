// Stand-in for ExoPlayer 2.17.1's SimpleExoPlayer: hands on to its implementation b (q1), which
// decodes nothing.
package c.g.b.a;

import c.g.b.a.p3.m0;

import java.util.List;

public class z2 {
    public final q1 b;
    public final Gate c_4 = new Gate();

    public z2(p1 builder) {
        b = new q1(builder.context);
    }

    /** The position in ms. */
    public long Z() {
        return b.position();
    }

    /** Seeks to a position in ms. */
    public void e(long positionMs) {
        b.seek(positionMs);
    }

    /** Plays (true) or pauses. */
    public void i(boolean playWhenReady) {
        b.setPlayWhenReady(playWhenReady);
    }

    /** Playing: asked to, ready and not ended. */
    public boolean w() {
        return b.isPlaying();
    }

    /** Prepares the source, from its start. */
    public void d0(m0 mediaSource) {
        b.setMedia(mediaSource.getMediaItem(), true);
        b.d();
    }

    /** Sets the media items (the first one plays). */
    public void e0(List<b2> mediaItems, boolean resetPosition) {
        // Only the first item is kept, where the library queues the whole list; an empty list
        // clears the media.
        b.setMedia(mediaItems.isEmpty() ? null : mediaItems.get(0), resetPosition);
    }

    public static final class Gate {
        /** Would wait for the playback thread: there is none. */
        public void a() {
        }
    }
}
