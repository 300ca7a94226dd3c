// Stand-in for ExoPlayer 2.17.1's ProgressiveMediaSource: holds its media item; nothing is loaded.
package c.g.b.a.p3;

import c.g.b.a.b2;
import c.g.b.a.t3.x;
import c.g.b.a.t3.z;

public class s0 implements m0 {
    private final b2 mediaItem;

    /**
     * Only the media item is kept; the data source, extractors, DRM manager and error policy are
     * dropped.
     */
    public s0(b2 mediaItem, x dataSourceFactory, p extractorsFactory, Object drmSessionManager,
              z loadErrorHandlingPolicy, int continueLoadingCheckIntervalBytes, Object format) {
        this.mediaItem = mediaItem;
    }

    @Override
    public b2 getMediaItem() {
        return mediaItem;
    }
}
