// Stand-in for ExoPlayer 2.17.1's PlayerView: a plain frame that holds its player and shows nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.g.b.a.z2;

public class PlayerView extends FrameLayout {
    private z2 player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only stores the player, so nothing is drawn and no controls appear, unlike the
     * library's view.
     */
    public void setPlayer(z2 player) {
        this.player = player;
    }
}
