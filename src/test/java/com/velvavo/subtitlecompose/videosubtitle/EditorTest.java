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
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.color.ColorSelection;
import app.file.ui.FileRegistry;
import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.SelectVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

/** Jobs 6, 7, 12, 13: the editor's load, playback and seeking, adding subtitles, the stream count, the exit. */
public class EditorTest extends EditorTestCase {

    @Test
    public void editorLoadsPlaysAndSeeks() throws Exception {
        // Reached the way a person does: Pick video, then the video in SelectVideo's grid.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        values.put(MediaStore.Video.Media.BUCKET_ID, "1");
        values.put(MediaStore.Video.Media.DURATION, 4000L);
        Uri row = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor c = app.getContentResolver().query(row, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        File video = makeVideo(path.substring(STORAGE.getPath().length() + 1), 4);
        registerVideo(video);
        consentGiven();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity main = startApp();
        main.findViewById(R.id.pick_video).performClick();
        SelectVideo select = next(main, SelectVideo.class);
        idle(500);
        ((RecyclerView) select.findViewById(R.id.gallery_item_video_image)).getChildAt(0).performClick();
        EditorActivity editor = next(select, EditorActivity.class);

        assertFalse(editor.isFinishing());
        assertEquals("00:04", editor.durationText.getText().toString());
        assertEquals(320, EditorActivity.videoWidth);
        assertEquals(240, EditorActivity.videoHeight);
        // A landscape video fills the player's width.
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, EditorActivity.playerView.getLayoutParams().width);
        waitFor(() -> !editor.videoTask.frames.isEmpty());
        assertTrue(editor.videoTask.frames.get(0).sameAs(frameOf(video, 0)));

        typeSubtitle(editor, "Hello");
        View play = editor.findViewById(R.id.play_pause_btn);
        long t1 = android.os.SystemClock.uptimeMillis();
        idle(1000);
        System.out.println("clock idle " + (android.os.SystemClock.uptimeMillis() - t1));
        t1 = android.os.SystemClock.uptimeMillis();
        play.animate().alpha(0.0f).setDuration(1500);
        idle(1000);
        System.out.println("clock anim " + (android.os.SystemClock.uptimeMillis() - t1));
        System.out.println("before play " + EditorActivity.player.Z() + " " + EditorActivity.player.w());
        play.performClick();
        System.out.println("after click " + EditorActivity.player.Z() + " " + EditorActivity.player.w());
        long t0 = android.os.SystemClock.uptimeMillis();
        idle(1000);
        System.out.println("clock " + (android.os.SystemClock.uptimeMillis() - t0));
        assertEquals(1000, EditorActivity.player.Z());
        assertEquals("00:01", editor.currentTimeText.getText().toString());
        // The subtitle under the playhead shows with its (default) style: white, plain, at the bottom.
        assertEquals(View.VISIBLE, EditorActivity.subtitlePreview.getVisibility());
        assertEquals("Hello", EditorActivity.subtitlePreview.getText().toString());
        assertEquals(Color.WHITE, EditorActivity.subtitlePreview.getCurrentTextColor());
        assertEquals(Typeface.NORMAL, EditorActivity.subtitlePreview.getTypeface().getStyle());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) EditorActivity.subtitlePreview.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        play.performClick();
        idle(1000);
        assertFalse(EditorActivity.player.w());
        assertEquals(1000, EditorActivity.player.Z());

        // Dragging the strip 64 px to the left moves the playhead 64 * 10 s / 320 px = 2 s later.
        long from = EditorActivity.timeline.currentTime;
        drag(160, 35, -64);
        System.out.println("from " + from + " to " + EditorActivity.player.Z() + " " + editor.currentTimeText.getText());
        assertEquals(from + 2000, EditorActivity.player.Z());
        assertEquals(View.GONE, EditorActivity.subtitlePreview.getVisibility());

        // A quick flick keeps the strip going after the finger lifts.
        touch(MotionEvent.ACTION_DOWN, 160, 35);
        idle(50);
        touch(MotionEvent.ACTION_MOVE, 170, 35);
        idle(50);
        touch(MotionEvent.ACTION_UP, 180, 30);
        long released = EditorActivity.player.Z();
        idle(500);
        assertTrue(released + " then " + EditorActivity.player.Z(), EditorActivity.player.Z() < released - 100);
    }
}
