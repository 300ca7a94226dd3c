/*
 * Creates exports where MyCreation looks for them and opens that screen. makeCreation makes a
 * source video and an SRT in the app's files, muxes both into MyCreation with a mov_text track,
 * sets the modification time and registers the duration for both Uri forms the app reads.
 * openMyCreation skips consent, grants storage access and follows MainActivity's button.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Exported videos in MyCreation, as the editor's export leaves them, and the way there from the start. */
public abstract class CreationTestCase extends AppTestCase {

    protected File myCreationDir() {
        // Lies under STORAGE, so cleanStorage removes it after each test.
        return new File(STORAGE, "Android/media/" + app.getPackageName() + "/MyCreation");
    }

    /** MyCreation/<name>.mp4 with its subtitle track (mov_text), and the export's files/SrtFiles/<name>.srt. */
    protected File makeCreation(String name, int seconds, long modified) throws Exception {
        File source = makeVideo("DCIM/" + name + ".mp4", seconds);
        // getFilesDir is outside STORAGE, so cleanStorage leaves these SRT files alone.
        File srt = new File(app.getFilesDir(), "SrtFiles/" + name + ".srt");
        srt.getParentFile().mkdirs();
        // One cue from 500 to 1500 ms inside italic tags; the trailing blank line closes it.
        Files.writeString(srt.toPath(), "1\n00:00:00,500 --> 00:00:01,500\n<i>Hello " + name + "</i>\n\n");
        File out = new File(myCreationDir(), name + ".mp4");
        out.getParentFile().mkdirs();
        // Every stream of both inputs is kept and copied as it is, except the subtitle, which
        // becomes mov_text because MP4 does not hold SRT text directly.
        run("ffmpeg", "-y", "-loglevel", "error", "-i", source.getPath(), "-i", srt.getPath(), "-map", "0", "-map", "1",
                "-c", "copy", "-c:s", "mov_text", out.getPath());
        // The tests order their creations through this time.
        out.setLastModified(modified);
        // MyCreation reads the duration through Uri.parse(path); the preview through the content Uri.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(out.getAbsolutePath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationOf(out)));
        registerVideo(out);
        return out;
    }

    /** From the app's start, with the storage permissions, to My Creation. */
    protected MyCreation openMyCreation() {
        consentGiven();
        // Granted up front, so the app's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        MainActivity main = startApp();
        main.findViewById(R.id.my_creation).performClick();
        MyCreation creations = next(main, MyCreation.class);
        // Lets the main looper run what MyCreation posted while starting.
        idle(100);
        return creations;
    }

    /** The view {@code id} in the grid's item at {@code position}. */
    protected static <V extends View> V item(MyCreation creations, int position, int id) {
        RecyclerView list = creations.findViewById(R.id.recyclerView);
        // A row that is not laid out gives a null holder, so the position must be on screen.
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
