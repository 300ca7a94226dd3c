/*
 * Plain mutable record of one subtitle: its text and timing, bold, italic and underline flags,
 * colour and placement, plus the two rectangles the timeline fills in when it draws it.
 */
package app.color;

import android.graphics.Color;
import android.graphics.Rect;

/**
 * One subtitle of the open video: its text, its time range in milliseconds and its style.
 */
public class ColorSelection {
    public String text;
    public long startTime;
    public long endTime;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    /**
     * Starts white, and the three style flags start false.
     */
    public int color = Color.WHITE;
    // 1 is the top placement, any other value the bottom one
    public int position;
    // Where the timeline last drew this subtitle's popup and bar. They start empty because the
    // timeline hit-tests them before its first draw.
    public Rect popupBounds = new Rect();
    public Rect trackBounds = new Rect();
}
