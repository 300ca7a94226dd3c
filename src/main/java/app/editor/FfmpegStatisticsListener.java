/*
 * Logs one field of each statistics callback under the CheckLogHelloo tag; the activity given to
 * the constructor is not kept.
 */
package app.editor;

import android.util.Log;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

public class FfmpegStatisticsListener implements c.c.a.j {

    @Override
    public void a(c.c.a.i_2 statistics) {
        Log.d("CheckLogHelloo", "" + statistics.f);
    }
    public FfmpegStatisticsListener(EditorActivity editorActivity) {
    }

}
