/*
 * Plain holder of a folder name, its paths, a duration and a video flag.
 */
package app.subtitle.video.core.model;

import java.util.ArrayList;

public class VideoFolder {
    public String name;
    public ArrayList<String> paths;
    // Length in milliseconds
    public long duration;
    public boolean isVideo;
}
