// Stand-in for ExoPlayer 2.17.1's Player: only its listener, told of play/pause and state changes
// (1 idle, 3 ready, 4 ended).
package c.g.b.a;

public interface n2 {

    interface d_2 {

        void J(boolean playWhenReady, int playbackState);
    }
}
