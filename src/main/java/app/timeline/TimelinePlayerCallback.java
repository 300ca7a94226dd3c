/*
 * Acts only on seek events, handing the time unchanged to the player's e method; range changes and
 * drag starts are ignored.
 */
package app.timeline;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

import c.g.b.a.z2;

/**
 * Seeks the given player to wherever the timeline moves. The editor argument is ignored.
 */
public class TimelinePlayerCallback implements TimelineCallback {

    public final z2 player;

    public TimelinePlayerCallback(z2 player, EditorActivity editorActivity) {
        this.player = player;
    }

    @Override
    public void onRangeChanged(long startTime, long endTime) {
    }

    @Override
    public void onDragStart(long time) {
    }

    @Override
    public void onSeek(long time) {
        // The millisecond time is passed on without conversion.
        player.e(time);
    }
}
