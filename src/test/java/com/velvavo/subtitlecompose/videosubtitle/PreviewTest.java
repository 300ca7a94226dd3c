/*
 * Exercises Preview_Video as reached from a creation in MyCreation: playback and seeking, the
 * share and open-with choosers, the delete panel, back handling, and when the rate dialog appears.
 * Each test makes an export with the inherited makeCreation, opens MyCreation and taps the first
 * item through open. reopen goes back and opens the item again, so the rate dialog's once-a-day
 * rule can be checked across visits. Playback time is advanced with idle, and the clock texts are
 * checked in mm:ss form.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;
import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The preview of an export, opened from My Creation. */
public class PreviewTest extends CreationTestCase {

    /**
     * Taps the first row's video item and returns the preview it starts, for the test to drive.
     */
    private Preview_Video open(MyCreation creations) {
        item(creations, 0, R.id.videoitem).performClick();
        return next(creations, Preview_Video.class);
    }

    private static String text(Preview_Video preview, int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    /**
     * Share and open-with both start a chooser, so the intent under test is the chooser's
     * EXTRA_INTENT.
     */
    private static Intent chosen(Preview_Video preview) {
        return shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void previewPlaysSeeksSharesOpensWithAndDeletes() throws Exception {
        // A 4-second export, so the total duration reads 00:04.
        File clip = makeCreation("clip", 4, System.currentTimeMillis());
        Preview_Video preview = open(openMyCreation());
        // The first preview raises the rate dialog; it is dismissed with Not now before the player
        // controls are used.
        Dialog rate = ShadowDialog.getLatestDialog(); // asked on the first preview
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.not_now).performClick();

        // The subtitle Uri points into the SrtFiles folder at a file named after the export,
        // shared through the same FileProvider authority.
        File srt = new File(app.getFilesDir(), "SrtFiles/clip.srt"); // the export's track goes to the player
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, srt), preview.subtitleUri);
        SeekBar bar = preview.findViewById(R.id.seekbar_seekVideo);
        assertEquals("00:04", text(preview, R.id.totalDuration));
        // The bar's maximum equals the measured duration, so a progress of 3000 below is a
        // position on that same scale.
        assertEquals(durationOf(clip), bar.getMax());
        preview.findViewById(R.id.play_pause_prev).performClick();
        // 1.5 seconds of playback shows 00:01, because the clock drops the fraction of a second.
        idle(1500);
        assertEquals("00:01", text(preview, R.id.currentTime));
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Start, change and stop are sent in that order, as a real drag would send them, with
        // fromUser set to true.
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 3000, true);
        drag.onStopTrackingTouch(bar);
        idle(500);
        // Half a second after the seek to 3000, the clock reads 00:03 and the bar still holds
        // 3000.
        assertEquals("00:03", text(preview, R.id.currentTime));
        assertEquals(3000, bar.getProgress());

        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, clip);
        preview.findViewById(R.id.share_video).performClick();
        // Share sends the export file itself through the FileProvider as EXTRA_STREAM.
        assertEquals(uri, chosen(preview).getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.open_with_video).performClick();
        Intent view = chosen(preview);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        // Open with sets the read grant on the content Uri, so the receiving app can open it.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        preview.findViewById(R.id.delete_video).performClick();
        // Deleting needs a second tap on the panel's OK. The file is then gone, and the preview
        // returns to MyCreation, which shows its empty state because the only export was removed.
        preview.findViewById(R.id.ok_delete).performClick();
        assertFalse(clip.exists());
        MyCreation creations = next(preview, MyCreation.class);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.EmptyState).getVisibility());
    }

    @Test
    public void backClosesDeletePanelFirstThenReturnsToMyCreation() throws Exception {
        File clip = makeCreation("clip", 2, System.currentTimeMillis());
        Preview_Video preview = open(openMyCreation());
        View panel = preview.findViewById(R.id.remove_video);
        // Cancel hides the panel again without deleting anything.
        preview.findViewById(R.id.delete_video).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        preview.findViewById(R.id.cancel_delete).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        preview.findViewById(R.id.delete_video).performClick();
        // While the panel is open, back only closes it and starts no screen.
        preview.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(shadowOf(preview).getNextStartedActivity());

        // A second back finishes the preview and returns to MyCreation, with the export still
        // listed and its 2-second length shown.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        MyCreation creations = next(preview, MyCreation.class);
        assertTrue(clip.exists());
        assertEquals("00:02", ((TextView) item(creations, 0, R.id.recycleview_text)).getText().toString());
    }

    @Test
    public void playingToTheEndRewinds() throws Exception {
        makeCreation("clip", 2, System.currentTimeMillis());
        Preview_Video preview = open(openMyCreation());
        ImageView play = preview.findViewById(R.id.play_pause_prev);
        // Starting playback switches the button to the pause icon.
        play.performClick();
        assertEquals(R.drawable.exo_icon_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // 3 seconds runs past the end of the 2-second clip, so the clock and the bar return to
        // zero and the icon goes back to play.
        idle(3000);
        assertEquals("00:00", text(preview, R.id.currentTime));
        assertEquals(0, ((SeekBar) preview.findViewById(R.id.seekbar_seekVideo)).getProgress());
        assertEquals(R.drawable.exo_icon_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateDialogFollowsItsCounters() throws Exception {
        makeCreation("clip", 2, System.currentTimeMillis());
        Preview_Video preview = open(openMyCreation());
        ShadowDialog.getLatestDialog().findViewById(R.id.not_now).performClick();
        // Baseline count of the dialogs shown so far, so later checks count only new ones.
        int shown = ShadowDialog.getShownDialogs().size();
        preview = reopen(preview);
        assertEquals("not again the same day", shown, ShadowDialog.getShownDialogs().size());

        // Once the stored time is a day old, the dialog shows one more time; answering Never stops
        // it even after another day.
        dayPassed();
        preview = reopen(preview);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.never).performClick();
        dayPassed();
        reopen(preview);
        assertEquals("never again", shown + 1, ShadowDialog.getShownDialogs().size());
    }

    private Preview_Video reopen(Preview_Video preview) {
        // Back from the preview returns to MyCreation, whose first item is then opened again.
        preview.findViewById(R.id.back).performClick();
        return open(next(preview, MyCreation.class));
    }

    /** The stored answer time is a day old, as on the next day. */
    private void dayPassed() {
        // Moves launch_date_time back by 86,400,000 ms (24 × 60 × 60 × 1000). commit writes the
        // change at once, so the next preview reads the shifted time.
        SharedPreferences rater = app.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        rater.edit().putLong("launch_date_time", rater.getLong("launch_date_time", 0) - 86_400_000L).commit();
    }
}
