/*
 * Builds the timeline's thumbnail strip in the background. The source fields must be set before
 * prepare(), which derives trimStart, trimEnd and maxEnd and then starts a pool worker. The worker
 * reads frames from trimStart up to trimEnd, and onProgressUpdate appends each one to frames on
 * the main thread. The running flag is shared by both threads: clearing it ends the loop and drops
 * frames still in flight.
 */
package app.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The video layer of the timeline. The editor fills in the source and its length, prepare() turns
 * them into the bounds the timeline draws and starts a worker that makes the thumbnail strip.
 * Times are in milliseconds.
 */
public class VideoTask {
    private final Context context;
    public Uri videoUri;
    public long startTime;
    public long endTime;
    public long totalDuration;
    public long trimDuration;

    // Read by the timeline: where the layer sits, the shown part of the video and its full length
    public long offset;
    public long trimStart;
    public long trimEnd;
    public long maxEnd;
    // Thumbnails in time order, drawn side by side from trimStart
    public final List<Bitmap> frames = new ArrayList<>();

    public volatile boolean running;
    public AsyncTask<Void, Bitmap, Void> worker;

    public VideoTask(Context context, String id) {
        this.context = context;
    }

    public void prepare() {
        trimStart = startTime;
        // The shown part spans trimDuration from startTime, so startTime 2000 and trimDuration
        // 5000 give trimStart 2000 and trimEnd 7000.
        trimEnd = startTime + trimDuration;
        maxEnd = totalDuration;
        running = true;
        worker = new AsyncTask<Void, Bitmap, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The timeline shows 10 s across its width and draws one thumbnail every 200 px,
                // so one frame is taken for every 200 px of video at the screen's width.
                long step = 200L * 10000L / Math.max(1, context.getResources().getDisplayMetrics().widthPixels);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, videoUri);
                    for (long time = trimStart; time < trimEnd && running && !isCancelled(); time += step) {
                        // Times are in milliseconds but getFrameAtTime takes microseconds, hence
                        // the factor of 1000; CLOSEST_SYNC returns the nearest sync frame, so a
                        // thumbnail can come from near the requested time rather than exactly at
                        // it.
                        Bitmap frame = retriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            publishProgress(frame);
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                return null;
            }

            // Runs on the main thread, where the timeline reads the list
            @Override
            protected void onProgressUpdate(Bitmap... values) {
                // Frames published before running was cleared still arrive here afterwards, so the
                // flag is checked again.
                if (running) {
                    frames.add(values[0]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
