// Stand-in for ExoPlayer 2.17.1's DefaultLoadControl: nothing is buffered here.
package c.g.b.a;

import c.g.b.a.t3.u;

public class i1 {

    /**
     * All arguments are ignored and none is checked, unlike the library, which rejects values such
     * as a minBufferMs below bufferForPlaybackMs.
     */
    public i1(u allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
              int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
              boolean prioritizeTimeOverSizeThresholds, int backBufferDurationMs,
              boolean retainBackBufferFromKeyframe) {
    }
}
