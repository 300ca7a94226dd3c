/*
 * Plain holder of a folder's display name and its parent path.
 */
package app.subtitle.video.core.model;

/**
 * A media folder offered in the picker's spinner.
 */
public class FolderInfo {
    public String name;
    public String parentPath;
}
