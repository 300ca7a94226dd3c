/*
 * Immutable time pair set by the parser; nothing here checks that the end follows the start.
 */
package app.list.set;

/**
 * When a cue shows, in milliseconds from the start of the video.
 */
public class SubtitleStyle {
    public final long startTime;
    public final long endTime;

    public SubtitleStyle(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
