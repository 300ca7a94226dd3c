/*
 * Handles each FFmpeg callback during a save. It shows a percentage on the activity's saving text,
 * logs the value, and appends it to the StringBuilder given to the constructor, so that builder
 * collects the values across the run.
 */
package app.editor;

import android.util.Log;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

public class FfmpegProgressListener implements c.c.a.f_2 {

    public final EditorActivity activity;
    public final StringBuilder output;

    public FfmpegProgressListener(EditorActivity editorActivity, StringBuilder stringBuilder) {
        this.activity = editorActivity;
        this.output = stringBuilder;
    }

    @Override
    public void a(c.c.a.g_2 statistics) {
        // The percentage comes from the activity's parseProgress, using the statistics value and
        // videoDuration; the next line computes it a second time for the log.
        this.activity.savingText.setText("Hold on...(" + this.activity.parseProgress(statistics.c_4, this.activity.videoDuration) + "%)");
        Log.d("CheckLogHelloo", "" + this.activity.parseProgress(statistics.c_4, this.activity.videoDuration));
        Log.d("--CheckLogHelloo--", "log_ffmpeg_" + statistics.c_4);
        // Nothing is added between appended values, so successive entries run together in the
        // builder.
        this.output.append(statistics.c_4);
    }

}
