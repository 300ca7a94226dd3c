/*
 * Lists the user's saved .mp4 creations in a two-column grid and lets them select and delete them.
 * onCreate finds the storage folder for this Android version, scans it recursively with
 * findVideos, sorts the files newest first, reads each duration and fills videos before the
 * adapter is attached. Selection state lives in static flags on CreationAdapter, so the back
 * button, select-all and delete handlers all read and reset the same selectionMode and allSelected
 * values. Back presses unwind in order: first the selection, then the delete confirmation, then
 * the activity, showing a loaded interstitial on the way out.
 */
package com.velvavo.subtitlecompose.videosubtitle.Activities;

import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvavo.subtitlecompose.videosubtitle.R;
import app.ui.list.CreationAdapter;
import app.editor.MyCreationAdListener;
import app.editor.MyCreationInterstitialCallback;
import app.core.callback.CreationCallback;
import app.core.model.CreationItem;
import app.file.ui.SpaceItemDecoration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class MyCreation extends AppCompatActivity {

    public RecyclerView recyclerView;
    public CreationAdapter adapter;
    public static ImageView selectAll;

    /**
     * Filled by findVideos as a side effect, and read after the scan to build the items.
     */
    public ArrayList<File> videoFiles = new ArrayList<>();
    public ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * The list passed to the adapter's constructor; onCreate appends to it after the adapter is
     * created, and the delete handler removes from it.
     */
    public ArrayList<CreationItem> videos;
    /**
     * Set to the path of the last .mp4 that findVideos meets; onCreate only checks that it is
     * non-empty, as a sign that at least one video was found.
     */
    public String lastVideoPath;
    public ImageView emptyImage;
    public LinearLayout emptyState;
    public TextView longPressHint;
    public ImageView backButton;
    public ImageView deleteVideo;
    public TextView okDelete;
    public ImageView deleteGif;
    public TextView cancelDelete;
    public LinearLayout deleteConfirmPanel;
    public InterstitialAd interstitialAd;
    public TextView confirmMessage;

    public MyCreation() {
    }

    /**
     * Each press undoes one layer: an active selection is cleared first, then an open delete panel
     * is hidden, and only then does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (CreationAdapter.selectionMode) {
            if (adapter != null) {
                adapter.clearSelection();
                if (selectAll != null) {
                    selectAll.setSelected(false);
                }
            }
        } else {
            if (deleteConfirmPanel.getVisibility() == View.VISIBLE) {
                deleteConfirmPanel.setVisibility(View.GONE);
            } else {
                // Show the interstitial, if one has loaded, before leaving
                if (interstitialAd != null) {
                    // The listener is attached just before show so that it receives this ad's
                    // full-screen events.
                    interstitialAd.setFullScreenContentCallback(new MyCreationAdListener(this));
                    interstitialAd.show(MyCreation.this);
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // No interstitial is requested when the activity is opened with the fromPreview extra set
        // to true. In that case interstitialAd is not set here, and onBackPressed skips the ad.
        if (!getIntent().getBooleanExtra("fromPreview", false)){
            AdRequest adRequest = new AdRequest.Builder().build();
            // The load result goes to MyCreationInterstitialCallback. onBackPressed shows an ad
            // only if interstitialAd is non-null by the time back is pressed.
            InterstitialAd.load(MyCreation.this, getString(R.string.admob_full_screen), adRequest, new MyCreationInterstitialCallback(this));
        }

        selectAll = findViewById(R.id.select_all);
        recyclerView = findViewById(R.id.recyclerView);
        emptyImage = findViewById(R.id.empty_image);
        emptyState = findViewById(R.id.EmptyState);
        longPressHint = findViewById(R.id.long_to_select);
        backButton = findViewById(R.id.back);
        deleteVideo = findViewById(R.id.delete_video);
        okDelete = findViewById(R.id.ok_delete);
        deleteGif = findViewById(R.id.delete_gif);
        cancelDelete = findViewById(R.id.cancel_delete);
        confirmMessage = findViewById(R.id.message);
        deleteConfirmPanel = findViewById(R.id.remove_video);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Glide.with(getApplicationContext()).asGif().load(R.raw.delete).into(deleteGif);
        Glide.with(getApplicationContext()).asGif().load(R.raw.empty_creation).into(emptyImage);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);


        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getApplicationContext(), R.dimen.rec_dimen);
        recyclerView.addItemDecoration(itemDecoration);


        backButton.setOnClickListener(v -> {
            // Same rule as onBackPressed: while selecting, the back arrow only leaves selection
            // mode.
            if (CreationAdapter.selectionMode) {
                if (adapter != null) {
                    adapter.clearSelection();
                    if (selectAll != null) {
                        selectAll.setSelected(false);
                    }
                }
            } else {
                onBackPressed();
            }
        });
        selectAll.setOnClickListener(v -> {
            boolean isSelectAll = false;
            if (adapter != null) {
                // The static allSelected flag decides the toggle. When it is unset, every item is
                // marked and added to selectedItems, and selection mode turns on. When it is set,
                // clearSelection undoes all of it.
                if (!CreationAdapter.allSelected) {
                    CreationAdapter.selectionMode = true;
                    isSelectAll = true;
                    for (int i = 0; i < adapter.items.size(); i++) {
                        adapter.items.get(i).selected = true;
                        adapter.selectedItems.add(adapter.items.get(i));
                    }
                    CreationAdapter.allSelected = true;
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clearSelection();
                }
            }
            // The button's selected state follows whether this click selected everything, so it
            // reads false after a clear or when there is no adapter.
            if (isSelectAll) {
                selectAll.setSelected(true);
            } else {
                selectAll.setSelected(false);
            }
        });

        deleteVideo.setOnClickListener(v -> {
            ArrayList<CreationItem> selected = new ArrayList<>();
            if (adapter != null) {
                selected = adapter.selectedItems;
            }
            // With nothing selected, only a toast is shown and the panel stays hidden, although
            // the OK and cancel listeners below are still installed.
            if (selected.size() == 0) {
                Toast.makeText(MyCreation.this, "please select video ", Toast.LENGTH_SHORT).show();
            } else {
                deleteConfirmPanel.setVisibility(View.VISIBLE);
                confirmMessage.setText("Are you sure you want to delete videos?");

            }

            // This runs after the if/else, so this text is the one shown whichever branch ran.
            confirmMessage.setText("Do you want to delete selected video(s)?");


            // The OK listener is replaced on every delete click. It captures the selection list as
            // it is at this click.
            ArrayList<CreationItem> finalSelected = selected;
            okDelete.setOnClickListener(v1 -> {

                for (int i = 0; i < finalSelected.size(); i++) {
                    File selectedFile = new File(finalSelected.get(i).path);
                    // Each file is removed from disk and then rescanned, so the media index drops
                    // the deleted path.
                    selectedFile.delete();
                    MediaScannerConnection.scanFile(MyCreation.this, new String[]{finalSelected.get(i).path}, null, null);
                }
                if (adapter != null) {
                    // Removing the selected items from videos before clearing the selection keeps
                    // the grid and the list in step. An empty result switches the screen to the
                    // empty state.
                    videos.removeAll(adapter.selectedItems);
                    adapter.clearSelection();
                    if (videos.isEmpty()) {
                        emptyState.setVisibility(View.VISIBLE);
                        deleteVideo.setVisibility(View.GONE);
                        selectAll.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        longPressHint.setVisibility(View.GONE);
                    } else {
                        emptyState.setVisibility(View.GONE);
                        longPressHint.setVisibility(View.VISIBLE);
                        deleteVideo.setVisibility(View.VISIBLE);
                        selectAll.setVisibility(View.VISIBLE);

                    }
                }
                deleteConfirmPanel.setVisibility(View.GONE);
            });

            cancelDelete.setOnClickListener(v12 -> deleteConfirmPanel.setVisibility(View.GONE));

        });

        // The adapter is built over an empty list. Items are appended after the scan, and the
        // adapter is attached to the RecyclerView only if at least one item was added.
        videos = new ArrayList<>();
        videos.clear();
        adapter = new CreationAdapter(this, videos, new CreationCallback() {
        });
        adapter.notifyDataSetChanged();


        File creationsDir = null;
        // Up to Android 9 (API 28), creations live in a folder named after the app at the external
        // storage root. Newer versions use the app's media directory instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            creationsDir = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name), "MyCreation");
        } else {

            // Newer versions keep creations in the app's media directory on primary storage
            try {
                int i = 0;
                // The loop looks for the media directory on primary emulated storage. If none
                // matches, i ends equal to the array length and creationsDir stays null. The same
                // happens if anything throws, so no scan runs and the empty state is shown.
                while (i < getExternalMediaDirs().length) {
                    if (getExternalMediaDirs()[i].getAbsolutePath().startsWith("/storage/emulated/0/Android/media/")) {
                        break;
                    }
                    i++;
                }
                if (i != getExternalMediaDirs().length) {
                    creationsDir = new File(getExternalMediaDirs()[i], "MyCreation");
                    if (!creationsDir.exists()) {
                        creationsDir.mkdirs();
                    }
                }
            } catch (Exception ignored) {
            }

        }


        // The folder is created if it is missing, and it is scanned only if it exists afterwards.
        if (creationsDir != null && !creationsDir.exists()) {
            creationsDir.mkdirs();
        }
        if (creationsDir != null && creationsDir.exists()) {
            findVideos(creationsDir);
        }


        if (lastVideoPath != null && !lastVideoPath.isEmpty()) {
            // Newest files first
            Collections.sort(videoFiles, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    // A negative difference means o is older, and returning 1 puts it after o2.
                    // The result is descending lastModified order, newest first.
                    long result = ((File) o).lastModified() - ((File) o2).lastModified();
                    if (result < 0) {
                        return 1;
                    } else if (result == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            Collections.reverse(videoPaths);
            for (int i = 0; i < videoFiles.size(); i++) {
                CreationItem creationItem = new CreationItem();
                creationItem.path = videoFiles.get(i).getAbsolutePath();

                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(getApplicationContext(), Uri.parse(videoFiles.get(i).getAbsolutePath()));
                    String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    mediaMetadataRetriever.release();
                    // Duration is in milliseconds. For example, 125000 ms gives 2 minutes and 125
                    // − 120 = 5 seconds, shown as "02:05". Minutes are not wrapped into hours, so
                    // long videos show more than two minute digits.
                    long duration = Long.parseLong(durationText);
                    creationItem.duration = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
                    // The item is added only after its duration parses. A file whose metadata
                    // cannot be read or parsed is left out of the grid.
                    videos.add(creationItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }


        // The initial layout depends only on whether any item survived the metadata step, not on
        // how many files were found.
        if (videos.size() > 0) {
            emptyState.setVisibility(View.GONE);
            longPressHint.setVisibility(View.VISIBLE);
            deleteVideo.setVisibility(View.VISIBLE);
            selectAll.setVisibility(View.VISIBLE);
            longPressHint.setText("Long press to select");
            recyclerView.setAdapter(adapter);
        } else {
            emptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            deleteVideo.setVisibility(View.GONE);
            selectAll.setVisibility(View.GONE);
            longPressHint.setText("");
            longPressHint.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the folder tree depth first. Subfolders are searched recursively, and files whose
     * names end in .mp4 (case-sensitive) are collected. Each match is appended to the videoFiles
     * and videoPaths fields once, at the level where it is found, and lastVideoPath is updated.
     * The returned list gathers the same files from the whole subtree.
     */
    public final ArrayList<File> findVideos(File file) {
        File[] files;
        ArrayList<File> videoFiles = new ArrayList<>();
        File[] listFiles = file.listFiles();
        // listFiles returns null for a folder that is unreadable or not a directory. Both null and
        // empty results return an empty list without touching the fields.
        if (listFiles != null && listFiles.length > 0) {
            files = listFiles;
            for (File singleFile : files) {
                if (singleFile.isDirectory()) {
                    videoFiles.addAll(findVideos(singleFile));
                } else if (singleFile.getName().endsWith(".mp4")) {
                    videoFiles.add(singleFile);
                    this.videoFiles.add(singleFile);
                    this.videoPaths.add(singleFile.getAbsolutePath());
                    lastVideoPath = singleFile.getAbsolutePath();
                }
            }

        }
        return videoFiles;
    }

}
