/*
 * Tests the editor's subtitle timeline: twoSubtitles types two cues into a 10 s video, and tap,
 * dragLabel and dragHandle send touches at the centres of label or handle rectangles. Each helper
 * calls drawTimeline before reading those rectangles, so the positions match the cues' current
 * times. SECOND converts time to pixels, so a drag of SECOND moves a time by 1000 ms. The checks
 * read the ColorSelection objects held in FileRegistry.files and the static EditorActivity fields,
 * which the touches change in place.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.color.ColorSelection;
import app.file.ui.FileRegistry;
import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.StickerTimeline.Subtitle_TimeLine;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A subtitle picked on the timeline, moved and resized by its handles, edited, styled, deleted. */
public class TimelineTest extends EditorTestCase {
    // The timeline is 320 px wide and shows 10 s: 32 px is 1 s.
    private static final int SECOND = 32;

    /**
     * Set by twoSubtitles; first and second are the very objects in FileRegistry.files, so checks
     * on them see every change the timeline makes.
     */
    private EditorActivity editor;
    private ColorSelection first, second;

    /** A 10 s video with "First" at 0-3 s and "Second" at 5-8 s, as typed by a person. */
    private void twoSubtitles() throws Exception {
        // Each typed subtitle starts at the current play time, as the 5000 ms scrub before Second
        // shows, and the checks later expect both to last 3000 ms.
        editor = openEditor(makeVideo("Movies/clip.mp4", 10));
        typeSubtitle(editor, "First");
        scrubTo(5000);
        typeSubtitle(editor, "Second");
        first = FileRegistry.files.get(0);
        second = FileRegistry.files.get(1);
    }

    @Test
    public void aSubtitlePickedOnTheTimelineMovesAndResizes() throws Exception {
        twoSubtitles();
        tap(first);
        assertSame(first, EditorActivity.currentSubtitle);
        assertEquals(10, EditorActivity.player.Z());
        assertEquals("First", EditorActivity.subtitlePreview.getText().toString());
        assertEquals(View.VISIBLE, EditorActivity.subtitlePreview.getVisibility());
        assertTrue(editor.findViewById(R.id.edit_text_ll).isClickable());
        assertEquals(View.GONE, editor.findViewById(R.id.addSubtitle).getVisibility());

        // Dragged by its label 1 s later it keeps its length; then its right edge, then its left one 0.5 s.
        dragLabel(first, SECOND);
        assertSubtitle(first, 1000, 4000, "First");
        // Half a second is 16 px. The right handle moves only the end, from 4000 to 4500 ms, and
        // the left handle then moves only the start, from 1000 to 1500 ms.
        dragHandle(false, SECOND / 2f);
        assertSubtitle(first, 1000, 4500, "First");
        dragHandle(true, SECOND / 2f);
        assertSubtitle(first, 1500, 4500, "First");
        // Second is unchanged by every edit made to First.
        assertSubtitle(second, 5000, 8000, "Second");

        // A quick flick of its right edge (a press of 80 to 200 ms) resizes it and does not fling the timeline on.
        Rect handle = drawTimeline().rightHandleRect;
        // The value before the flick; getting the same value afterwards shows the timeline did not
        // fling.
        long at = EditorActivity.player.Z();
        touch(MotionEvent.ACTION_DOWN, handle.exactCenterX(), handle.exactCenterY());
        // Two 45 ms sleeps make the press last about 90 ms, which falls inside the quick-flick
        // window.
        Thread.sleep(45);
        // 32 px to the left moves the end 1000 ms earlier, from 4500 to 3500.
        touch(MotionEvent.ACTION_MOVE, handle.exactCenterX() - SECOND, handle.exactCenterY());
        Thread.sleep(45);
        touch(MotionEvent.ACTION_UP, handle.exactCenterX() - SECOND, handle.exactCenterY() - 5);
        // Gives any fling time to run before the value is compared.
        idle(500);
        assertEquals(at, EditorActivity.player.Z());
        assertSubtitle(first, 1500, 3500, "First");
    }

    /**
     * A drag that would overlap another subtitle is undone, a subtitle is never made shorter than
     * 1 s, and a moved subtitle is clamped to 0..videoDuration while keeping its length.
     */
    @Test
    public void dragsKeepASubtitleApartFromTheOthersAtLeastOneSecondLongAndInsideTheVideo() throws Exception {
        twoSubtitles();
        tap(first);
        // Its right edge or the whole of it dragged onto "Second" stays where it was.
        dragHandle(false, 3 * SECOND);
        assertSubtitle(first, 0, 3000, "First");
        dragLabel(first, 3 * SECOND);
        assertSubtitle(first, 0, 3000, "First");
        // Its left edge pulled past the right one stops 1 s before it.
        dragHandle(true, 3 * SECOND);
        assertSubtitle(first, 2000, 3000, "First");
        // Dragged before the video's start it stops there with its length; after the end likewise.
        dragLabel(first, -4 * SECOND);
        assertSubtitle(first, 0, 1000, "First");
        tap(second);
        // 5 s to the right would end at 13000, past the video, so the cue ends at videoDuration
        // and keeps its 3 s length.
        dragLabel(second, 5 * SECOND);
        assertSubtitle(second, editor.videoDuration - 3000, editor.videoDuration, "Second");
    }

    /**
     * Runs the edit panel on one subtitle of a 4 s video: text, bold/italic/underline, colour
     * swatch and wheel, top and bottom placement, then deletion. Each step is checked both on the
     * ColorSelection and on the preview TextView.
     */
    @Test
    public void theSelectedSubtitleIsEditedStyledPlacedAndDeleted() throws Exception {
        editor = openEditor(makeVideo("Movies/clip.mp4", 4));
        typeSubtitle(editor, "Hello");
        ColorSelection hello = FileRegistry.files.get(0);
        tap(hello);
        editor.findViewById(R.id.edit_text_ll).performClick();
        assertEquals(View.VISIBLE, editor.editOptions.getVisibility());
        assertEquals(View.GONE, EditorActivity.timeline.getVisibility());
        // Held in a local so that the preview can still be checked after the subtitle is deleted.
        TextView preview = EditorActivity.subtitlePreview;

        editor.findViewById(R.id.editSubTitle).performClick();
        assertEquals("Hello", editor.subtitleEditText.getText().toString());
        editor.subtitleEditText.setText("Hello there");
        // done_voice_type commits the typed text to the object and the preview together.
        editor.findViewById(R.id.done_voice_type).performClick();
        assertEquals("Hello there", hello.text);
        assertEquals("Hello there", preview.getText().toString());

        editor.findViewById(R.id.text_format).performClick();
        assertEquals(View.VISIBLE, editor.textFormatOptions.getVisibility());
        editor.boldIcon.performClick();
        editor.italicIcon.performClick();
        editor.underlineIcon.performClick();
        assertTrue(hello.bold && hello.italic && hello.underline);
        // BOLD_ITALIC shows that both flags reached the preview's typeface; underline is carried
        // in the paint flags instead.
        assertEquals(Typeface.BOLD_ITALIC, preview.getTypeface().getStyle());
        assertTrue((preview.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        // The third swatch (its index is also taken as the placement: 2, the bottom).
        editor.findViewById(R.id.color).performClick();
        // Lets the colour recycler lay out, so that the holder at position 2 exists.
        idle(100);
        editor.colorRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_color_item).performClick();
        assertEquals(0xFFCF6B23, hello.color);
        assertEquals(0xFFCF6B23, preview.getCurrentTextColor());
        editor.findViewById(R.id.color_picker).performClick();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(wheel.isShowing());
        assertEquals("Choose color", ((TextView) wheel.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // OK closes the wheel, and the colour stays the swatch's 0xFFCF6B23.
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(wheel.isShowing());
        assertEquals(0xFFCF6B23, hello.color);

        editor.findViewById(R.id.position).performClick();
        editor.topIcon.performClick();
        // Position 1 is top and 2 is bottom, and the preview's RelativeLayout rules follow each
        // change.
        assertEquals(1, hello.position);
        assertEquals(RelativeLayout.TRUE, rule(preview, RelativeLayout.ALIGN_PARENT_TOP));
        editor.bottomIcon.performClick();
        assertEquals(2, hello.position);
        assertEquals(RelativeLayout.TRUE, rule(preview, RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Delete first shows a confirm layout; only ok_delete removes the cue and hides the
        // preview.
        editor.findViewById(R.id.deleteSubtitle).performClick();
        assertEquals(View.VISIBLE, editor.removeSubtitleDialogLayout.getVisibility());
        editor.findViewById(R.id.ok_delete).performClick();
        assertTrue(FileRegistry.files.isEmpty());
        assertEquals("Subtitle Removed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.VISIBLE, EditorActivity.timeline.getVisibility());
        // With none selected, a placement tap does nothing.
        editor.topIcon.performClick();
        assertFalse(editor.topIcon.isSelected());
    }

    /**
     * Reads one rule from the view's current RelativeLayout params; RelativeLayout.TRUE means the
     * rule is set.
     */
    private static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
    }

    /** A tap on the subtitle's label above the track. */
    private static void tap(ColorSelection subtitle) {
        // drawTimeline runs first, so popupBounds is read after a draw; the press and the release
        // both land on the label's centre.
        drawTimeline();
        touch(MotionEvent.ACTION_DOWN, subtitle.popupBounds.exactCenterX(), subtitle.popupBounds.exactCenterY());
        touch(MotionEvent.ACTION_UP, subtitle.popupBounds.exactCenterX(), subtitle.popupBounds.exactCenterY());
    }

    /**
     * Drags from the label's centre by dx px horizontally, where 32 px moves the cue by 1 s.
     */
    private static void dragLabel(ColorSelection subtitle, float dx) {
        drawTimeline();
        drag(subtitle.popupBounds.exactCenterX(), subtitle.popupBounds.exactCenterY(), dx);
    }

    private static void dragHandle(boolean left, float dx) {
        // Picks the left or the right handle rectangle of the freshly drawn timeline, then drags
        // from its centre by dx px.
        Subtitle_TimeLine timeline = drawTimeline();
        Rect handle = left ? timeline.leftHandleRect : timeline.rightHandleRect;
        drag(handle.exactCenterX(), handle.exactCenterY(), dx);
    }
}
