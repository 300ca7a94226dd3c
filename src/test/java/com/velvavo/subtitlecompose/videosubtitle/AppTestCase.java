/*
 * Robolectric base for the app's end-to-end tests. Before each test it resets the FileProvider
 * roots and maps external storage onto STORAGE; after each test it deletes everything under
 * STORAGE, which is on the real file system of the machine running the tests. The helpers drive
 * the app on the paused main looper and make real videos with ffmpeg and ffprobe, which must be on
 * the PATH, then feed their duration, size and frames to ShadowMediaMetadataRetriever so the app
 * reads them as a device would.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.subtitlecompose.videosubtitle.Activities.Anim_SplashActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** A device for the tests: a phone's storage paths, videos made with ffmpeg, the app's start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * getUriForFile throws IllegalArgumentException unless a FileProvider with exactly this
     * authority is declared for the app.
     */
    public static final String AUTHORITY = "com.velvavo.subtitlecompose.videosubtitle.fileprovider";
    public static final File STORAGE = new File("/storage/emulated/0");

    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, across the tests' app instances.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, hence setAccessible; clearing it makes the next getUriForFile build
        // its roots from this test's app and storage rather than a previous test's.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Set before any Uri is built, so FileProvider's external roots resolve under STORAGE.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.addExternalDir(STORAGE.getPath());
    }

    @After
    public void cleanStorage() throws Exception {
        if (STORAGE.exists()) {
            try (Stream<java.nio.file.Path> walk = Files.walk(STORAGE.toPath())) {
                // Reverse order visits children before their directories, since File.delete cannot
                // remove a non-empty directory; STORAGE itself goes last.
                walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    /** The consent screen was answered on an earlier start. */
    protected void consentGiven() {
        // commit writes synchronously, so the values are stored before the app reads them.
        app.getSharedPreferences("FFMPEG_LOG_FLAG", Context.MODE_PRIVATE).edit()
                .putBoolean("isAsked", true).putBoolean("agreeForLog", true).commit();
    }

    /** Starts the app at its launcher and waits out the splash: MainActivity is open. */
    protected MainActivity startApp() {
        Anim_SplashActivity splash = Robolectric.buildActivity(Anim_SplashActivity.class).setup().get();
        // Four seconds of looper time run the splash's delayed work; next() then checks that it
        // started MainActivity.
        idle(4000);
        return next(splash, MainActivity.class);
    }

    /** Opens the activity that {@code from} started last, which must be of class {@code cls}. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // The intent is taken off the recorded queue, so a later call returns the activity started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets {@code ms} of the main looper's time pass. */
    protected static void idle(long ms) {
        // Advances the paused looper's clock and runs every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (and real time) until the condition holds, for up to a minute. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1200 rounds of 50 ms, about a minute; a timeout does not fail here, only the
        // caller's assertions can. Sleeping lets background workers run in real time while idle()
        // delivers what they posted.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a program of the machine (ffmpeg, ffprobe) and returns what it printed. */
    protected static String run(String... command) throws Exception {
        // Error output is merged, so ffmpeg's messages end up in the returned text and in the
        // assertion message.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading all output before waiting keeps a full pipe from stalling the child; exitValue()
        // throws IllegalThreadStateException if the process is still running after 60 s.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor(60, TimeUnit.SECONDS);
        assertEquals(out, 0, p.exitValue());
        return out;
    }

    /** A test-pattern video with a tone, made with ffmpeg, on the phone's storage. */
    protected static File makeVideo(String relativePath, int seconds) throws Exception {
        File file = new File(STORAGE, relativePath);
        file.getParentFile().mkdirs();
        // A 320x240, 25 fps test pattern and a 440 Hz tone, cut to the given seconds by -t and
        // encoded as H.264 and AAC; -y overwrites an existing file.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    /** A frame of the video at {@code ms}, decoded from what ffmpeg extracts. */
    protected static Bitmap frameOf(File video, long ms) throws Exception {
        File png = File.createTempFile("frame", ".png");
        // -ss takes seconds, so 1500 ms becomes "1.5"; one video frame goes to the temporary PNG,
        // which is deleted after decoding.
        run("ffmpeg", "-y", "-loglevel", "error", "-ss", String.valueOf(ms / 1000.0), "-i", video.getPath(),
                "-frames:v", "1", png.getPath());
        Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
        png.delete();
        return bitmap;
    }

    /** The duration in ms that ffprobe reads from the file. */
    protected static long durationOf(File video) throws Exception {
        String s = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath());
        // ffprobe prints seconds, such as "2.023000", which rounds to 2023 ms.
        return Math.round(Double.parseDouble(s.trim()) * 1000);
    }

    /**
     * Tells Robolectric's MediaMetadataRetriever what a device reads from the file through the
     * app's content Uri: its duration, size and frames (the first one and the timeline's).
     */
    protected Uri registerVideo(File video) throws Exception {
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, video);
        // Keyed by context and Uri, so it matches what the app passes to setDataSource(context,
        // uri), as VideoTask does.
        DataSource source = DataSource.toDataSource(app, uri);
        long duration = durationOf(video);
        // The first frame gives the width and height and also answers requests at times 1 and -1;
        // -1 is the time getFrameAtTime() uses when called with no time.
        Bitmap first = frameOf(video, 0);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(first.getWidth()));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(first.getHeight()));
        ShadowMediaMetadataRetriever.addFrame(source, 1, first);
        ShadowMediaMetadataRetriever.addFrame(source, -1, first);
        // The timeline's worker takes one frame every 200 px of a 10 s wide screen.
        long step = 200L * 10000L / Math.max(1, app.getResources().getDisplayMetrics().widthPixels);
        // Keys are in microseconds like VideoTask's requests: a screen 1080 px wide gives a 1851
        // ms step, so a 4000 ms video gets frames at 0, 1851 and 3702 ms, matching the worker when
        // its trimStart is 0.
        for (long t = 0; t < duration; t += step) {
            ShadowMediaMetadataRetriever.addFrame(source, t * 1000L, frameOf(video, t));
        }
        return uri;
    }

    /** The rows of a list, laid out on a phone-sized screen. */
    protected static List<View> rows(RecyclerView list) {
        // findViewHolderForAdapterPosition finds only laid-out holders, so every row must fit the
        // 720x1280 area or the loop fails on a null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }
}
