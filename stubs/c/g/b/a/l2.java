// Stand-in for ExoPlayer 2.17.1's PlaybackInfo: the playback state (1 idle, 3 ready, 4 ended)
// with the position fields the release path resets.
package c.g.b.a;

public class l2 {
    final int state;
    public Object c_4;
    public long r;
    public long s;
    public long t;

    l2(int state) {
        this.state = state;
    }

    /** A copy in the given state. */
    public l2 f(int playbackState) {
        // Only these four fields and the state are copied, while the library's copy carries every
        // field.
        l2 copy = new l2(playbackState);
        copy.c_4 = c_4;
        copy.r = r;
        copy.s = s;
        copy.t = t;
        return copy;
    }

    /** A copy loading the given period. */
    public l2 a(Object periodId) {
        l2 copy = f(state);
        copy.c_4 = periodId;
        return copy;
    }
}
