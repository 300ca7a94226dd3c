/*
 * Exports subtitles from the editor with real ffmpeg runs, then checks the outputs with ffprobe
 * and raw frame dumps. editorWithSubtitle goes from the launcher to an editor holding one
 * subtitle. export then clicks Next, an option, a language and save, and collects the saving
 * dialog's labels. A soft-coded export keeps an SRT under the app's files and adds a mov_text
 * track; a hard-coded one burns the text into the frames. A failed export writes an ffmpeg log
 * and, with consent stored, posts it to a MockWebServer whose URL reaches the app through a system
 * property cleared after each test.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.file.ui.FileRegistry;
import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.Preview_Video;
import com.velvavo.subtitlecompose.videosubtitle.Activities.SelectVideo;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Exporting soft-coded and hard-coded subtitles with ffmpeg, and a failed export's log upload. */
public class ExportTest extends AppTestCase {
    /**
     * The folder every export lands in; an output there is named with digits followed by .mp4.
     */
    private static final String MEDIA = "/storage/emulated/0/Android/media/com.velvavo.subtitlecompose.videosubtitle/MyCreation/";

    private MockWebServer server;

    @After
    public void stopServer() throws Exception {
        // Cleared so later tests see the app's default URL; the server exists only in the
        // failed-export test.
        System.clearProperty("subtitles.api.url");
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void softCodedExportAddsTheTaggedSubtitleStreamAndOpensThePreview() throws Exception {
        File video = makeVideo("DCIM/Camera/clip.mp4", 4);
        EditorActivity editor = editorWithSubtitle(video, "Hello world");
        List<String> labels = export(editor, R.id.softCodedOption, "fra");
        waitFor(editor::isFinishing);

        assertEquals("Video saved successfully", ShadowToast.getTextOfLatestToast());
        // The labels must reach at least 90 percent, which shows progress was read from ffmpeg
        // while it ran.
        assertTrue(labels.toString(), maxPercent(labels) >= 90);
        Intent preview = shadowOf(editor).peekNextStartedActivity();
        String out = preview.getStringExtra("videoPath");
        assertTrue(out, out.matches(Pattern.quote(MEDIA) + "\\d+\\.mp4"));
        // The output's numeric name is also the SRT's name under SrtFiles, so the expected SRT
        // path follows from the output path.
        String stamp = new File(out).getName().replace(".mp4", "");
        File srt = new File(editor.getFilesDir(), "SrtFiles/" + stamp + ".srt");
        assertEquals(srt.getPath(), preview.getStringExtra("srtpath"));
        assertFalse(preview.getBooleanExtra("hardCoded", true));
        // One cue from 0 to 3 s, the default length; {\an2} places it bottom centre, and the font
        // tag gives the default white.
        assertEquals("1\n00:00:00,000 --> 00:00:03,000\n{\\an2}<font color=#FFFFFF>Hello world</font>\n\n",
                Files.readString(srt.toPath()));
        assertEquals("mov_text,fra", run("ffprobe", "-v", "error", "-select_streams", "s",
                "-show_entries", "stream=codec_name:stream_tags=language", "-of", "csv=p=0", out).trim());
        assertEquals("Hello world", cueText(out));
        // Three streams only: the source had no subtitle track of its own.
        assertEquals("video\naudio\nsubtitle", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", out).trim());

        // Registered so Preview_Video can read the new file when it starts.
        registerVideo(new File(out));
        assertNotNull(next(editor, Preview_Video.class));
    }

    @Test
    public void hardCodedExportBurnsTheSubtitleIntoTheFramesOfItsWindow() throws Exception {
        File video = makeVideo("DCIM/Camera/clip.mp4", 4);
        // Text with a quote, a colon and a comma, shortened (as by its right handle) to end within a second.
        EditorActivity editor = editorWithSubtitle(video, "It's 1:30, ok");
        // The quote, colon and comma are special in ffmpeg filter arguments; endTime is changed on
        // the stored subtitle itself, and the frame checks below show the burn follows it.
        FileRegistry.files.get(0).endTime = 1500;
        export(editor, R.id.hardCodedOption, "");
        waitFor(editor::isFinishing);

        assertEquals("Video saved successfully", ShadowToast.getTextOfLatestToast());
        Intent preview = shadowOf(editor).peekNextStartedActivity();
        String out = preview.getStringExtra("videoPath");
        assertTrue(out, out.matches(Pattern.quote(MEDIA) + "\\d+\\.mp4"));
        assertTrue(preview.getBooleanExtra("hardCoded", false));
        // A hard-coded export passes an empty srtpath and leaves no SRT in SrtFiles.
        assertEquals("", preview.getStringExtra("srtpath"));
        String[] srts = new File(editor.getFilesDir(), "SrtFiles").list();
        assertEquals(0, srts.length);
        // An empty listing means the output has no subtitle stream.
        assertEquals("", run("ffprobe", "-v", "error", "-select_streams", "s",
                "-show_entries", "stream=index", "-of", "csv=p=0", out).trim());
        // The subtitle runs 0-1.5 s: its box darkens the frame at 1.2 s; at 2 s the frame is the source's.
        assertTrue(changedPixels(video, new File(out), "1.2") > 300);
        assertTrue(changedPixels(video, new File(out), "2") < 50);

        registerVideo(new File(out));
        Preview_Video shown = next(editor, Preview_Video.class);
        shown.findViewById(R.id.play_pause_prev).performClick();
        // 1.5 s of playback reads 00:01, because seconds are truncated.
        idle(1500);
        assertEquals("00:01", ((TextView) shown.findViewById(R.id.currentTime)).getText().toString());
    }

    @Test
    public void softCodedExportIsRefusedWithoutALanguage() throws Exception {
        File video = makeVideo("DCIM/Camera/clip.mp4", 4);
        EditorActivity editor = editorWithSubtitle(video, "Hello world");
        export(editor, R.id.softCodedOption, "");

        assertEquals("Enter Subtitle Language", ShadowToast.getTextOfLatestToast());
        // Nothing starts: the save panel stays up, and even after a further second there is no
        // SrtFiles folder, no started activity and no finish.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.save_bottom).getVisibility());
        idle(1000);
        assertFalse(new File(editor.getFilesDir(), "SrtFiles").exists());
        assertNull(shadowOf(editor).peekNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void failedExportSavesTheLogAndPostsItToTheLogServer() throws Exception {
        server = new MockWebServer();
        // A JSON string body serves the single call that is expected.
        server.enqueue(new MockResponse().setBody("\"ok\""));
        // Port 0 lets the system choose a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("subtitles.api.url", server.url("/api/").toString());
        File video = makeVideo("DCIM/Camera/clip.mp4", 4);
        EditorActivity editor = editorWithSubtitle(video, "Hello world");
        assertTrue(video.delete()); // the source is gone when ffmpeg runs
        export(editor, R.id.softCodedOption, "eng");
        // The log file is named by editor.subtitleFileName and lives in the app's files directory.
        File log = new File(editor.getFilesDir(), editor.subtitleFileName);
        waitFor(() -> {
            // Each poll also idles the main looper, so work the failing export posted there gets
            // to run.
            idle(100);
            return log.exists();
        });

        assertFalse(editor.savingDialog.isShowing());
        assertEquals("something went wrong!", ShadowToast.getTextOfLatestToast());
        String text = Files.readString(log.toPath());
        // ffmpeg's own error for the missing input must appear in the saved log.
        assertTrue(text, text.contains(video.getPath() + ": No such file or directory"));
        RecordedRequest post = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull("nothing posted", post);
        assertEquals("POST", post.getMethod());
        assertEquals("/api/submit", post.getPath());
        // The body is a URL-encoded form; each field is checked against what the device, the app
        // and the log file hold.
        Map<String, String> form = form(post.getBody().readUtf8());
        assertEquals("YOUR_API_KEY", form.get("api_key"));
        assertEquals(text, form.get("log"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), form.get("sdk_version"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                form.get("app_version_name"));
        // The log's name is device_file_name, the SDK level and a number, joined by underscores
        // and followed by .txt.
        assertTrue(log.getName().matches(Pattern.quote(form.get("device_file_name") + "_" + Build.VERSION.SDK_INT + "_") + "\\d+\\.txt"));
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).peekNextStartedActivity());

        // After Disagree on the consent screen, a failed export saves its log and posts nothing.
        app.getSharedPreferences("FFMPEG_LOG_FLAG", 0).edit().putBoolean("agreeForLog", false).commit();
        assertTrue(log.delete());
        export(editor, R.id.softCodedOption, "eng");
        waitFor(() -> {
            idle(100);
            return log.exists();
        });
        // No request within 3 s shows that nothing was posted.
        assertNull(server.takeRequest(3, TimeUnit.SECONDS));
    }

    @Test
    public void parseProgressRules() {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).get();
        String line = "frame=  50 fps=0.0 q=-1.0 size=     86kB time=%s bitrate= 338.5kbits/s speed=12x";
        // Progress is the time= value as a percentage of the duration: 30 s of 60 s gives 50, as
        // do 1 of 2 minutes and 1 of 2 hours.
        assertEquals(50, editor.parseProgress(String.format(line, "00:00:30.00"), 60000));
        assertEquals(50, editor.parseProgress(String.format(line, "00:01:00.00"), 120000));
        assertEquals(50, editor.parseProgress(String.format(line, "01:00:00.00"), 7200000));
        assertEquals(100, editor.parseProgress(String.format(line, "00:00:04.00"), 4000));
        // A line without time=, such as ffmpeg's Duration header, gives 0, and so does a duration
        // of 0.
        assertEquals(0, editor.parseProgress("  Duration: 00:00:04.01, start: 0.000000", 4000));
        assertEquals(0, editor.parseProgress(String.format(line, "00:00:02.00"), 0));
    }

    @Test
    public void formatSrtTimeRules() {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).get();
        // SRT times are HH:MM:SS,mmm with a comma; 3723004 ms is 1 h 2 min 3 s 4 ms.
        assertEquals("00:00:00,000", editor.formatSrtTime(0));
        assertEquals("00:00:03,000", editor.formatSrtTime(3000));
        assertEquals("00:00:59,999", editor.formatSrtTime(59999));
        assertEquals("01:02:03,004", editor.formatSrtTime(3723004));
    }

    /**
     * From the launcher to the editor on {@code video}, opened as SelectVideo opens it; a subtitle typed
     * at the start once the editor's own background work (its ffmpeg probe, the timeline's frames) ended.
     */
    private EditorActivity editorWithSubtitle(File video, String text) throws Exception {
        consentGiven();
        MainActivity main = startApp();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        main.findViewById(R.id.pick_video).performClick();
        SelectVideo select = next(main, SelectVideo.class);
        registerVideo(video);
        Intent intent = new Intent(select, EditorActivity.class).putExtra("videoPath", video.getPath());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Waits until the AsyncTask pool has no active task, so the editor's probe and frame work
        // have ended before the subtitle is added.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        editor.findViewById(R.id.addSubtitle).performClick();
        ((EditText) editor.findViewById(R.id.dailogSubEdittext)).setText(text);
        editor.findViewById(R.id.doneBtn).performClick();
        return editor;
    }

    /** Next, the soft / hard option, the language, save; returns the saving labels shown while ffmpeg runs. */
    private static List<String> export(EditorActivity editor, int option, String language) {
        editor.findViewById(R.id.nextbtn).performClick();
        editor.findViewById(option).performClick();
        ((EditText) editor.findViewById(R.id.languagename)).setText(language);
        editor.findViewById(R.id.save_ok).performClick();
        List<String> labels = new ArrayList<>();
        // The watcher is attached only if save_ok left a dialog showing, so a refused export
        // returns an empty list, and labels set before attaching are not recorded.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            TextView saving = ShadowDialog.getLatestDialog().findViewById(R.id.textView6);
            saving.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
                @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
                @Override public void afterTextChanged(Editable s) {
                    labels.add(s.toString());
                }
            });
        }
        return labels;
    }

    private static int maxPercent(List<String> labels) {
        int max = -1;
        for (String label : labels) {
            // Only labels of the form Hold on...(N%) count; the result is -1 when none match.
            Matcher m = Pattern.compile("Hold on\\.\\.\\.\\((\\d+)%\\)").matcher(label);
            if (m.matches()) {
                max = Math.max(max, Integer.parseInt(m.group(1)));
            }
        }
        return max;
    }

    /** The text of the exported file's subtitle track, read back by ffmpeg. */
    private static String cueText(String video) throws Exception {
        String srt = run("ffmpeg", "-v", "error", "-i", video, "-map", "0:s:0", "-f", "srt", "-");
        // ffmpeg's SRT output is an index, a timing line, then the text; splitting at the first
        // two newlines keeps the text, and the regex removes HTML tags and {} override blocks.
        return srt.trim().split("\n", 3)[2].replaceAll("<[^>]*>|\\{[^}]*\\}", "").trim();
    }

    /** How many gray pixels of the frame at {@code seconds} differ clearly between the two videos. */
    private static int changedPixels(File a, File b, String seconds) throws Exception {
        byte[] x = gray(a, seconds);
        byte[] y = gray(b, seconds);
        assertEquals(x.length, y.length);
        int changed = 0;
        for (int i = 0; i < x.length; i++) {
            // & 0xff reads each byte as 0 to 255; a difference above 48 grey levels counts as a
            // clear change.
            if (Math.abs((x[i] & 0xff) - (y[i] & 0xff)) > 48) {
                changed++;
            }
        }
        return changed;
    }

    private static byte[] gray(File video, String seconds) throws Exception {
        // Writes one frame at the given seconds to stdout as raw 8-bit grey, one byte per pixel.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", seconds, "-i", video.getPath(),
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        // All output is read before waitFor, so a full pipe cannot stall ffmpeg; the exit code
        // must be 0.
        byte[] bytes = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return bytes;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            // The limit of 2 splits only at the first =, so any later = stays in the value.
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }
}
