/*
 * Drives the subtitle editor end to end through its views, using Robolectric and videos made by
 * ffmpeg through the helpers of EditorTestCase and its base. Each test opens EditorActivity on a
 * fresh clip, then clicks, types, scrubs and speaks. It checks the screen and FileRegistry.files,
 * which keeps added subtitles in the order they were added. The timeline, player and preview are
 * static fields of EditorActivity, so the checks read them from the class rather than the
 * instance. Times are in milliseconds, and the strip spans 10 s across its width.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.file.ui.FileRegistry;
import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.SelectVideo;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The editor's load, playback and seeking, adding subtitles, the stream count, the exit. */
public class EditorTest extends EditorTestCase {

    @Test
    public void editorLoadsPlaysAndSeeks() throws Exception {
        // Reached the way a person does: Pick video, then the video in SelectVideo's grid. The MediaStore row
        // gets its path from Robolectric's provider; ffmpeg makes the video there.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        values.put(MediaStore.Video.Media.BUCKET_ID, "1");
        // Matches the 4 s clip made below, which the editor's duration text later reads as 00:04.
        values.put(MediaStore.Video.Media.DURATION, 4000L);
        // The insert returns the row's Uri, and querying its _data column gives the absolute path
        // Robolectric's provider assigned to it.
        Uri row = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor c = app.getContentResolver().query(row, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // Cutting off STORAGE's path plus one character for the separator gives the relative path
        // makeVideo takes; for example, STORAGE/Movies/clip.mp4 becomes Movies/clip.mp4.
        File video = makeVideo(path.substring(STORAGE.getPath().length() + 1), 4);
        registerVideo(video);
        consentGiven();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity main = startApp();
        main.findViewById(R.id.pick_video).performClick();
        SelectVideo select = next(main, SelectVideo.class);
        // The idle gives the grid time to bind its first child, which getChildAt(0) needs before
        // it can be clicked.
        idle(500);
        ((RecyclerView) select.findViewById(R.id.gallery_item_video_image)).getChildAt(0).performClick();
        // Robolectric starts no activity by itself, so the editor is built from the intent
        // SelectVideo's click recorded.
        ActivityController<EditorActivity> screen = Robolectric.buildActivity(EditorActivity.class,
                shadowOf(select).getNextStartedActivity()).setup();
        EditorActivity editor = screen.get();

        assertFalse(editor.isFinishing());
        assertEquals("00:04", editor.durationText.getText().toString());
        // Being wider than tall, the 320×240 clip selects the MATCH_PARENT width checked below.
        assertEquals(320, EditorActivity.videoWidth);
        assertEquals(240, EditorActivity.videoHeight);
        // A landscape video fills the player's width.
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, EditorActivity.playerView.getLayoutParams().width);
        // Frames come from background work, so the wait polls until one exists; the first must
        // then equal frame 0 of the source pixel for pixel.
        waitFor(() -> !editor.videoTask.frames.isEmpty());
        assertTrue(editor.videoTask.frames.get(0).sameAs(frameOf(video, 0)));
        // The strip (y 40-140) shows each frame's middle rows, 100-140 of 240.
        List<Rect> bands = new ArrayList<>();
        // The Canvas subclass records each source rectangle instead of drawing, which shows which
        // rows of each frame the strip samples.
        EditorActivity.timeline.draw(new Canvas(Bitmap.createBitmap(320, 140, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                bands.add(src);
            }
        });
        assertEquals(new Rect(0, 100, 320, 140), bands.get(0));

        // Adds one typed subtitle at 0 s, 3 s long by default, so it lies under the playhead
        // during the first second of playback.
        typeSubtitle(editor, "Hello");
        View play = editor.findViewById(R.id.play_pause_btn);
        // start is taken just before the click, so played covers all the time playback could have
        // run.
        long start = SystemClock.uptimeMillis();
        play.performClick();
        idle(1000);
        // The position runs with the clock (which the button's fade-out carries a little past 1 s).
        long played = SystemClock.uptimeMillis() - start;
        assertTrue(EditorActivity.player.w());
        assertEquals(played, EditorActivity.player.Z());
        // About 1 s of playback formats as 00:01, because seconds are truncated.
        assertEquals("00:01", editor.currentTimeText.getText().toString());
        // The subtitle under the playhead shows with its (default) style: white, at the bottom.
        assertEquals(View.VISIBLE, EditorActivity.subtitlePreview.getVisibility());
        assertEquals("Hello", EditorActivity.subtitlePreview.getText().toString());
        assertEquals(Color.WHITE, EditorActivity.subtitlePreview.getCurrentTextColor());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) EditorActivity.subtitlePreview.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The second click pauses playback; a further second of idling must leave the checked
        // value at played.
        play.performClick();
        idle(1000);
        assertFalse(EditorActivity.player.w());
        assertEquals(played, EditorActivity.player.Z());

        // Home while it plays pauses it; back on the screen it plays on.
        play.performClick();
        // The controller walks through onPause and onStop as Home would; the click just above
        // restarted playback so there is something to pause.
        screen.pause().stop();
        assertFalse(EditorActivity.player.w());
        screen.restart().resume();
        assertTrue(EditorActivity.player.w());
        // Pausing again means only the drag moves the playhead from here on.
        play.performClick();

        // Dragging the strip 64 px to the left moves the playhead 64 * 10 s / 320 px = 2 s later.
        long from = EditorActivity.timeline.currentTime;
        drag(160, 35, -64);
        assertEquals(from + 2000, EditorActivity.player.Z());
        // from was about 1 s, so 2 s later passes Hello's 3 s end and the preview hides.
        assertEquals(View.GONE, EditorActivity.subtitlePreview.getVisibility());

        // A quick flick (the timeline times the touch by the wall clock: a fling is a press of 80 to
        // 200 ms) keeps the strip going after the finger lifts.
        touch(MotionEvent.ACTION_DOWN, 160, 35);
        // Two 45 ms sleeps make a press of about 90 ms of real time, inside the fling window;
        // Thread.sleep is used because the timeline reads the real clock.
        Thread.sleep(45);
        touch(MotionEvent.ACTION_MOVE, 200, 35);
        Thread.sleep(45);
        // The finger moves 80 px to the right, which runs the strip toward earlier times, so 500
        // ms later the value must be over 100 ms below the one at release.
        touch(MotionEvent.ACTION_UP, 240, 30);
        long released = EditorActivity.player.Z();
        idle(500);
        assertTrue(released + " then " + EditorActivity.player.Z(), EditorActivity.player.Z() < released - 100);
    }

    @Test
    public void addsTypedAndSpokenSubtitlesAtThePlayhead() throws Exception {
        // A 6 s clip, so scrubbing to 4500 leaves a 1.5 s tail, shorter than the 3 s default.
        EditorActivity editor = openEditor(makeVideo("Movies/clip.mp4", 6));
        // Typed at the start: 3 s long.
        editor.findViewById(R.id.addSubtitle).performClick();
        assertEquals(View.VISIBLE, editor.editSubtitleBox.getVisibility());
        editor.subtitleEditText.setText("Typed");
        editor.findViewById(R.id.doneBtn).performClick();
        assertEquals(View.GONE, editor.editSubtitleBox.getVisibility());
        // The first entry in the registry runs from 0 to 3000 ms, the default length when nothing
        // follows.
        assertSubtitle(FileRegistry.files.get(0), 0, 3000, "Typed");

        // Spoken 1.5 s before the end: the mic overlay, two phrases heard one after the other; it runs to the end.
        scrubTo(4500);
        // A validated network lets the mic start; without one the editor only toasts, as the next
        // test shows.
        network(true);
        editor.findViewById(R.id.add_text_ll).performClick();
        assertEquals(View.VISIBLE, editor.speechOverlay.getVisibility());
        editor.findViewById(R.id.ripple_mic).performClick();
        assertEquals("Listening...", editor.speechStatusText.getText().toString());
        // The mic icon becomes an animated GIF only once listening starts, and it loads
        // asynchronously, hence the wait.
        waitFor(() -> editor.rippleMicIcon.getDrawable() instanceof GifDrawable);
        assertTrue(editor.rippleMicIcon.getDrawable() instanceof GifDrawable);
        hear(editor, "hello");
        hear(editor, "world");
        // Each heard phrase is appended after a space, so two results give " hello world" with a
        // leading space.
        assertEquals(" hello world", editor.subtitleEditText.getText().toString());
        editor.findViewById(R.id.done_voice_type).performClick();
        assertEquals(View.GONE, editor.speechOverlay.getVisibility());
        // Only 1.5 s remain, less than the 3 s default, so the subtitle ends at the video's
        // duration.
        assertSubtitle(FileRegistry.files.get(1), 4500, editor.videoDuration, " hello world");
        assertEquals(" hello world", EditorActivity.subtitlePreview.getText().toString());
        assertEquals(View.VISIBLE, EditorActivity.subtitlePreview.getVisibility());
    }

    @Test
    public void addingIsRefusedAtTheEndOverAnotherOrWithoutTextAndStopsShortOfTheNext() throws Exception {
        // An 8 s clip: "Later", added at 4000, runs to 7000, and each refusal below is checked
        // against it or against the end.
        EditorActivity editor = openEditor(makeVideo("Movies/clip.mp4", 8));
        View add = editor.findViewById(R.id.addSubtitle);
        View speak = editor.findViewById(R.id.add_text_ll);
        add.performClick();
        editor.findViewById(R.id.doneBtn).performClick();
        // Empty text is refused and nothing is stored.
        assertEquals("please enter subtitle.", ShadowToast.getTextOfLatestToast());
        assertTrue(FileRegistry.files.isEmpty());

        scrubTo(4000);
        typeSubtitle(editor, "Later");
        // 4875 falls inside "Later" (4000 to 7000), so adding there is refused.
        scrubTo(4875);
        add.performClick();
        assertEquals("you can't add multiple subtitle at same position.", ShadowToast.getTextOfLatestToast());
        // 3125 is 875 ms before "Later" starts, under the 1 s minimum gap.
        scrubTo(3125);
        speak.performClick();
        assertEquals("Minimum gap duration is 1 second.", ShadowToast.getTextOfLatestToast());
        // 7500 leaves only 500 ms of the 8 s clip; both buttons refuse with their own messages,
        // and the speech overlay stays closed.
        scrubTo(7500);
        add.performClick();
        assertEquals("you can't add subtitle at end of Video.", ShadowToast.getTextOfLatestToast());
        speak.performClick();
        assertEquals("you cant add subtitle to end of video", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.speechOverlay.getVisibility());

        scrubTo(1500);
        speak.performClick();
        editor.findViewById(R.id.done_voice_type).performClick();
        assertEquals("please enter subtitle.", ShadowToast.getTextOfLatestToast());
        // On an unvalidated network the mic refuses with a toast instead of listening.
        network(false);
        editor.findViewById(R.id.ripple_mic).performClick();
        assertEquals("check your internet connection!", ShadowToast.getTextOfLatestToast());
        network(true);
        editor.findViewById(R.id.ripple_mic).performClick();
        hear(editor, "early");
        editor.findViewById(R.id.done_voice_type).performClick();
        // "Later" starts 2.5 s on: the new one ends 100 ms before it.
        assertEquals(2, FileRegistry.files.size());
        // Registry order is insertion order, so "Later" stays first though it starts later.
        assertSubtitle(FileRegistry.files.get(0), 4000, 7000, "Later");
        assertSubtitle(FileRegistry.files.get(1), 1500, 3900, " early");
        // Typed 1 s before " early": it also ends 100 ms before it.
        scrubTo(500);
        typeSubtitle(editor, "first");
        // 500 + 3000 would overrun " early" at 1500, so the end is cut to 1400.
        assertSubtitle(FileRegistry.files.get(2), 500, 1400, "first");
    }

    @Test
    public void editorCountsTheSourcesSubtitleStreams() throws Exception {
        File srt = new File(STORAGE, "Movies/cues.srt");
        File plain = makeVideo("Movies/plain.mp4", 3);
        // One SRT cue from 0.5 to 2 s, muxed below as the source's subtitle track.
        Files.writeString(srt.toPath(), "1\n00:00:00,500 --> 00:00:02,000\nHello\n\n");
        File video = new File(STORAGE, "Movies/subbed.mp4");
        // -map 0 -map 1 keeps every stream of both inputs; -c copy keeps audio and video as they
        // are, and -c:s mov_text converts the cue to MP4's text subtitle codec.
        run("ffmpeg", "-y", "-loglevel", "error", "-i", plain.getPath(), "-i", srt.getPath(), "-map", "0", "-map", "1",
                "-c", "copy", "-c:s", "mov_text", video.getPath());
        EditorActivity editor = openEditor(video);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The count is set by background work; waiting also for the AsyncTask pool to drain keeps
        // that work from overlapping the export below.
        waitFor(() -> editor.subtitleStreamCount > 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        assertEquals(1, editor.subtitleStreamCount);

        // The soft-coded export keeps the source's track and tags the new one, which comes after it.
        typeSubtitle(editor, "Hi");
        editor.findViewById(R.id.nextbtn).performClick();
        editor.findViewById(R.id.softCodedOption).performClick();
        ((EditText) editor.findViewById(R.id.languagename)).setText("fra");
        editor.findViewById(R.id.save_ok).performClick();
        waitFor(editor::isFinishing);
        String out = shadowOf(editor).peekNextStartedActivity().getStringExtra("videoPath");
        // ffprobe prints one codec_type,language line per stream: the source track keeps und and
        // comes before the new fra track.
        assertEquals("video,und\naudio,und\nsubtitle,und\nsubtitle,fra", run("ffprobe", "-v", "error",
                "-show_entries", "stream=codec_type:stream_tags=language", "-of", "csv=p=0", out).trim());
    }

    @Test
    public void backClosesTheOpenPanelFirstThenAsksBeforeLeaving() throws Exception {
        EditorActivity editor = openEditor(makeVideo("Movies/clip.mp4", 4));
        editor.findViewById(R.id.addSubtitle).performClick();
        // With the edit box open, mic_button opens the speech overlay over it, so back has two
        // panels to close in turn.
        editor.findViewById(R.id.mic_button).performClick();
        assertEquals(View.VISIBLE, editor.speechOverlay.getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.speechOverlay.getVisibility());
        assertEquals(View.VISIBLE, editor.editSubtitleBox.getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.editSubtitleBox.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.addSubtitle).getVisibility());
        typeSubtitle(editor, "Hello");
        editor.findViewById(R.id.nextbtn).performClick();
        assertEquals(View.VISIBLE, editor.saveBottomLayout.getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.saveBottomLayout.getVisibility());
        // Closing the save panel uses up that back press, so the exit dialog does not show yet.
        assertFalse(editor.exitDialog.isShowing());

        editor.onBackPressed();
        // ShadowDialog tracks the last dialog shown, and it must be the editor's own exitDialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertSame(editor.exitDialog, ask);
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.cancel_btn).performClick();
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());
        // The same dialog shows again, and Exit finishes the editor.
        editor.onBackPressed();
        ask.findViewById(R.id.exit_btn).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void durationsReadAsMinutesAndSecondsWithHoursOnceLong() {
        // 59999 ms reads 00:59 because seconds are truncated, not rounded; 3725000 ms is 1 h 2 min
        // 5 s, so hours appear.
        assertEquals("00:59", EditorActivity.formatDuration(59999));
        assertEquals("01:05", EditorActivity.formatDuration(65000));
        assertEquals("01:02:05", EditorActivity.formatDuration(3725000));
    }
}
