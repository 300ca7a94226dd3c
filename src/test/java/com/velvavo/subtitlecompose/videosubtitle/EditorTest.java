package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import org.robolectric.shadows.ShadowContentResolver;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.file.ui.FileRegistry;
import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.SelectVideo;

import org.junit.Test;

import java.io.File;

public class EditorTest extends AppTestCase {

    @Test
    public void explore() throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        row.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        row.put(MediaStore.Video.Media.BUCKET_ID, "1");
        row.put(MediaStore.Video.Media.DURATION, 4000L);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        String path;
        try (Cursor c = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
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
        idle(100);
        RecyclerView grid = select.findViewById(R.id.gallery_item_video_image);
        System.out.println("grid children " + grid.getChildCount());
        grid.getChildAt(0).performClick();
        EditorActivity editor = next(select, EditorActivity.class);
        idle(100);
        System.out.println("finishing " + editor.isFinishing() + " dur=" + editor.durationText.getText()
            + " vw=" + EditorActivity.videoWidth + " tw=" + EditorActivity.timeline.getWidth() + "x" + EditorActivity.timeline.getHeight()
            + " loc " + EditorActivity.timeline.getTop());
        waitFor(() -> editor.videoTask.frames.size() > 0);
        System.out.println("frames " + editor.videoTask.frames.size() + " streams " + editor.subtitleStreamCount);
        editor.findViewById(R.id.addSubtitle).performClick();
        editor.subtitleEditText.setText("Hello");
        editor.doneButton.performClick();
        idle(100);
        System.out.println("files " + FileRegistry.files.size() + " pop " + FileRegistry.files.get(0).popupBounds + " " + FileRegistry.files.get(0).trackBounds);
        print(editor.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID || view.getId() < 0x7f000000 ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight() + " vis=" + view.getVisibility());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
