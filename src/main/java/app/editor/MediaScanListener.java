/*
 * Completion callback for MediaScannerConnection.scanFile. Once a path has been scanned, it logs
 * that path; the editor passed in is not stored.
 */
package app.editor;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(EditorActivity editorActivity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("TAG", "Finished scanning " + path);
    }
}
