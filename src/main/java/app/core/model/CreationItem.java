/*
 * Mutable holder for one creation's file path, its duration text and its selection flag.
 */
package app.core.model;

/**
 * One exported video on the MyCreation screen.
 */
public class CreationItem {
    public String path;
    // Length as "mm:ss", the label shown under the thumbnail
    public String duration;
    public boolean selected;
}
