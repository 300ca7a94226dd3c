// Stand-in for ExoPlayer 2.17.1's MediaSource: the media item a player plays.
package c.g.b.a.p3;

import c.g.b.a.b2;

public interface m0 {

    b2 getMediaItem();
}
