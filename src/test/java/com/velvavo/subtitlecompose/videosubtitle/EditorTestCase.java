/*
 * Helpers that reach and drive EditorActivity the way a person does: open it on a video path, type
 * a subtitle, drag or scrub its static timeline, set the network's capabilities and feed results
 * to its speech recogniser. The touch helpers dispatch straight to EditorActivity.timeline, so an
 * editor must already be set up. scrubTo builds on drag, and drag builds on touch.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;

import app.color.ColorSelection;
import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.StickerTimeline.Subtitle_TimeLine;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The editor as a person reaches and uses it: the screen, its timeline under a finger, the network, the mic. */
public abstract class EditorTestCase extends AppTestCase {

    /** The editor on {@code video}, opened with the intent a tap in SelectVideo's grid sends. */
    protected EditorActivity openEditor(File video) throws Exception {
        registerVideo(video);
        // The permissions are granted before setup, because the editor is created, started and
        // resumed within this call.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, EditorActivity.class).putExtra("videoPath", video.getPath());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Lets work posted during setup run before the caller checks the screen.
        idle(100);
        return editor;
    }

    /** Add button, the text typed, done. */
    protected static void typeSubtitle(EditorActivity editor, String text) {
        // The click stores a subtitle only if the text is non-empty and the playhead position
        // allows one; otherwise a toast shows and nothing is added.
        editor.findViewById(R.id.addSubtitle).performClick();
        editor.subtitleEditText.setText(text);
        editor.findViewById(R.id.doneBtn).performClick();
    }

    /** The screen draws the timeline (Robolectric lays it out but does not draw it). */
    protected static Subtitle_TimeLine drawTimeline() {
        Subtitle_TimeLine timeline = EditorActivity.timeline;
        // The bitmap matches the view's size and is discarded afterwards; only the draw's effect
        // on the timeline matters.
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        return timeline;
    }

    /** A finger put down at (x, y), moved by dx and lifted 300 ms later (no fling). */
    protected static void drag(float x, float y, float dx) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The move already carries the whole displacement, and the lift repeats that point, so the
        // lift adds no further movement.
        touch(MotionEvent.ACTION_MOVE, x + dx, y);
        idle(300);
        touch(MotionEvent.ACTION_UP, x + dx, y);
    }

    protected static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, so each event stands on its own; recycle returns
        // the pooled event after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        EditorActivity.timeline.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the timeline's strip (between the labels and the handles) until the playhead is at {@code ms}. */
    protected static void scrubTo(long ms) {
        Subtitle_TimeLine timeline = EditorActivity.timeline;
        // The strip shows 10 s across its width; at 320 px that is 31.25 ms per px, so going from
        // 0 to 4000 ms drags -128 px, since dragging left moves later.
        float msPerPx = 10000f / timeline.getWidth();
        drag(timeline.getWidth() / 2f, 35, (timeline.currentTime - ms) / msPerPx);
    }

    /** The active network offers internet; {@code validated} as the system checked it. */
    protected void network(boolean validated) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Internet and not-suspended are always set; only VALIDATED varies, and it is what
        // separates the editor's mic accepting from its toast.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        if (validated) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // The capabilities are attached to the currently active network, replacing any set
        // earlier.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The recogniser the editor listens to hears {@code words}. */
    protected static void hear(EditorActivity editor, String words) {
        Bundle results = new Bundle();
        // A single-element RESULTS_RECOGNITION list, as one recognised phrase.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        // The shadow calls the listener the editor registered, as if recognition had finished.
        shadowOf(editor.speechRecognizer).triggerOnResults(results);
    }

    /** The subtitle's text and its times in ms. */
    protected static void assertSubtitle(ColorSelection subtitle, long start, long end, String text) {
        // The text is compared exactly, leading spaces included, and the times as long
        // milliseconds.
        assertEquals(text, subtitle.text);
        assertEquals(start, subtitle.startTime);
        assertEquals(end, subtitle.endTime);
    }
}
