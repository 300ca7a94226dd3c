/*
 * One static list for the whole process; every user reads and changes the same instance.
 */
package app.file.ui;

import app.color.ColorSelection;

import java.util.ArrayList;

/**
 * The subtitles of the video open in the editor, shared by the editor, the timeline and the SRT
 * import.
 */
public class FileRegistry {
    public static ArrayList<ColorSelection> files = new ArrayList<>();
}
