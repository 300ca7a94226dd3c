/*
 * Mutable holder for one picker video's path, numeric duration and label flag.
 */
package app.core.model;

/**
 * One video in the picker grid.
 */
public class VideoItem {
    public String path;
    // Length in milliseconds
    public long duration;
    // Whether the duration label is shown
    public boolean showDetail;
}
