/*
 * Listener the timeline calls while it is dragged; an implementer may act on only some of the
 * events.
 */
package app.timeline;

/**
 * What the subtitle timeline reports while it is dragged. Times are in milliseconds.
 */
public interface TimelineCallback {

    void onRangeChanged(long startTime, long endTime);

    void onDragStart(long time);

    // The playhead moved to time
    void onSeek(long time);
}
