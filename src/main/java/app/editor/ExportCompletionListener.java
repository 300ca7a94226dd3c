package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.subtitle.video.core.data.ApiService;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;
import com.velvavo.subtitlecompose.videosubtitle.Activities.SelectVideo;

import f.v;
import f.z;

import i.n;
import i.r;
import i.w;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Handles the end of an export: returnCode 0 is success, and any other value saves the collected
 * log and uploads it two seconds later.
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
            Toast.makeText(this.activity, "Video saved successfully", 0).show();
            this.activity.progressDialog.dismiss();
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
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
            intent.setFlags(67108864);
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
            c.g.b.b.a.a0.a_2 interstitialAd = editorActivity3.interstitialAd;
            if (interstitialAd != null) {
                // The listener is attached before d is called. Its c handler clears
                // interstitialAd, so a stored ad is used once.
                interstitialAd.b(new EditorAdListener(editorActivity3));
                editorActivity3.interstitialAd.d(editorActivity3);
            }
            Log.d("--CheckLogHelloo--", "Successfully");
            return;
        }
        // On failure, save the FFmpeg log and send it to the server.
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

                final z httpClient = new z();
                r platform2 = r.a;
                final ArrayList arrayList = new ArrayList();
                final ArrayList arrayList2 = new ArrayList();
                final v.a_2 builder = new v.a_2();
                builder.c(null, "https://subtitles.example/api/");
                final v baseUrl = builder.a();
                final List<String> pathSegments = baseUrl.g_3;
                // The base URL must end in '/'. ".../api/" ends with an empty path segment, so
                // this check passes.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                }
                final c.g.d.i_2 gson = new c.g.d.i_2();
                arrayList.add(new i.b0.a.a_2(gson));
                final Executor callbackExecutor = platform2.a();
                final ArrayList<i.e_2.a_2> list = new ArrayList<i.e_2.a_2>(arrayList2);
                final i.i_2 callAdapterFactory = new i.i_2(callbackExecutor);
                // With platform2.b, i.g_2.a comes before callAdapterFactory. Otherwise
                // callAdapterFactory is the only entry.
                list.addAll(platform2.b ? Arrays.asList(new i.e_2.a_2[]{i.g_2.a, callAdapterFactory}) : Collections.singletonList(callAdapterFactory));
                // The capacity counts i.c_2, the gson entry and n.a when platform2.b: 3 entries,
                // else 2. i.c_2 always comes first.
                final ArrayList arrayList3 = new ArrayList(arrayList.size() + 1 + (platform2.b ? 1 : 0));
                arrayList3.add(new i.c_2());
                arrayList3.addAll(arrayList);
                arrayList3.addAll(platform2.b ? Collections.singletonList(n.a) : Collections.emptyList());
                final w retrofit = new w(httpClient, baseUrl, Collections.unmodifiableList(arrayList3), Collections.unmodifiableList(list), callbackExecutor, false);

                // ApiService and every interface it extends, walked breadth-first, must have no
                // type parameters.
                if (!ApiService.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                final ArrayDeque<Class<?>> arrayDeque = new ArrayDeque<Class<?>>(1);
                arrayDeque.add(ApiService.class);
                while (!arrayDeque.isEmpty()) {
                    final Class<?> cls = arrayDeque.removeFirst();
                    if (cls.getTypeParameters().length != 0) {
                        final StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                        sb.append(cls.getName());
                        if (cls != ApiService.class) {
                            sb.append(" which is an interface of ");
                            sb.append(ApiService.class.getName());
                        }
                        throw new IllegalArgumentException(sb.toString());
                    }
                    Collections.addAll(arrayDeque, cls.getInterfaces());
                }
                // When retrofit.g is set, each method is passed to retrofit.b up front, except
                // static ones and default ones when platform3.b.
                if (retrofit.g) {
                    final r platform3 = r.a;
                    for (final Method method : ApiService.class.getDeclaredMethods()) {
                        if (!((platform3.b && method.isDefault()) || Modifier.isStatic(method.getModifiers()))) {
                            retrofit.b(method);
                        }
                    }
                }
                final ApiService apiServiceObject = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new i.v(retrofit, ApiService.class));

                i.d_2<String> call;
                // Sends the device file name, SDK and app versions and the whole log. ApiCallback
                // ignores the result.
                call = apiServiceObject.submitSubtitle("YOUR_API_KEY", activity.deviceFileName, activity.sdkVersion, activity.appVersionName, logBuilder.toString());
                call.H(new ApiCallback(activity));
            }
        }, 2000);

    }

}
