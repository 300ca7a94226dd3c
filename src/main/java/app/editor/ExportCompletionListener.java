package app.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.subtitle.video.core.data.ApiService;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;
import com.velvavo.subtitlecompose.videosubtitle.Activities.SelectVideo;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Handles the end of an export: returnCode 0 is success, and any other value closes the saving
 * dialog, saves the collected log and, if the user agreed to send logs, uploads it two seconds later.
 */
public class ExportCompletionListener implements c.c.a.b_2 {

    public final EditorActivity activity;
    public final StringBuilder logBuilder;

    public ExportCompletionListener(EditorActivity editorActivity, StringBuilder stringBuilder) {
        this.activity = editorActivity;
        this.logBuilder = stringBuilder;
    }

    @Override
    public void a(long executionId, int returnCode) {
        if (returnCode == 0) {
            Toast.makeText(this.activity, "Video saved successfully", Toast.LENGTH_SHORT).show();
            this.activity.dialog.dismiss();
            // Hard-coded subtitles drop the .srt, so the scan and the srtpath extra below get an
            // empty path.
            if (this.activity.hardCodedEnabled) {
                new File(this.activity.srtPath).delete();
                this.activity.srtPath = "";
            }
            EditorActivity editorActivity = this.activity;
            MediaScannerConnection.scanFile(editorActivity, new String[]{editorActivity.outputPath}, null, new MediaScanListener(editorActivity));
            EditorActivity editorActivity2 = this.activity;
            MediaScannerConnection.scanFile(editorActivity2, new String[]{editorActivity2.srtPath}, null, new MediaScanListener(editorActivity2));
            Intent intent = new Intent(this.activity, Preview_Video.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("videoPath", this.activity.outputPath);
            intent.putExtra("srtpath", this.activity.srtPath);
            intent.putExtra("hardCoded", this.activity.hardCodedEnabled);
            intent.putExtra("fromEdit", true);
            // SelectVideo.instance may be null when no picker is open.
            Activity activity2 = SelectVideo.instance;
            if (activity2 != null) {
                activity2.finish();
            }
            this.activity.startActivity(intent);
            this.activity.finish();
            EditorActivity editorActivity3 = this.activity;
            InterstitialAd interstitialAd = editorActivity3.interstitialAd;
            if (interstitialAd != null) {
                // The listener is attached before show is called. Its onAdShowedFullScreenContent handler clears
                // interstitialAd, so a stored ad is used once.
                interstitialAd.setFullScreenContentCallback(new EditorAdListener(editorActivity3));
                editorActivity3.interstitialAd.show(editorActivity3);
            }
            Log.d("--CheckLogHelloo--", "Successfully");
            return;
        }
        // On failure, close the saving dialog and say so, then save the FFmpeg log and send it to
        // the server if the user agreed.
        this.activity.savingDialog.dismiss();
        Toast.makeText(this.activity, "something went wrong!", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The file named subtitleFileName is overwritten with the log. A write error is
                // only printed and the upload still runs.
                File file2 = new File(activity.getFilesDir(), activity.subtitleFileName);
                try {
                    FileWriter fileWriter = new FileWriter(file2);
                    fileWriter.append(logBuilder);
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("--CheckLogHelloo--", "FailedToLoad_" + logBuilder.toString());
                // DataAccessPolicy stores the answer; no answer (the screen left with back) sends nothing.
                if (!activity.getSharedPreferences("FFMPEG_LOG_FLAG", Context.MODE_PRIVATE).getBoolean("agreeForLog", false)) {
                    return;
                }

                final Gson gson = new Gson();
                // A system property may point the upload at another server (a test's own).
                final Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("subtitles.api.url", "https://subtitles.example/api/"))
                        .addConverterFactory(GsonConverterFactory.create(gson)).build();
                final ApiService apiServiceObject = retrofit.create(ApiService.class);

                Call<String> call;
                // Sends the device file name, SDK and app versions and the whole log. ApiCallback
                // ignores the result.
                call = apiServiceObject.submitSubtitle("YOUR_API_KEY", activity.deviceFileName, activity.sdkVersion, activity.appVersionName, logBuilder.toString());
                call.enqueue(new ApiCallback(activity));
            }
        }, 2000);

    }

}
