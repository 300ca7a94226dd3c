/*
 * An activity that lists the device's videos from MediaStore in a three-column grid and lets the
 * user narrow the list by folder through a spinner, or pick a video through the system chooser.
 * Choosing a spinner entry calls loadVideos, which refills the shared lists in place and notifies
 * both adapters. A chooser result comes back in onActivityResult, which turns the returned Uri
 * into a file path by its authority and scheme, then opens EditorActivity with that path as the
 * "videoPath" extra. onCreate only wires the views; videos load when the spinner reports a
 * selection.
 */
package com.velvavo.subtitlecompose.videosubtitle.Activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.VideoSelectAdapter;
import app.subtitle.video.core.model.FolderInfo;
import app.subtitle.video.core.model.VideoFolder;
import app.core.model.VideoItem;
import app.file.ui.FileUtils;

import com.velvavo.subtitlecompose.videosubtitle.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectVideo extends AppCompatActivity {
    /**
     * Set to the running activity in onCreate; being public and static, it stays reachable outside
     * this class.
     */
    public static SelectVideo instance = null;
    public RecyclerView recyclerView;
    public ImageView backButton, pickButton;
    public ArrayAdapter<String> spinnerAdapter;
    public VideoSelectAdapter adapter;
    /**
     * Backing list of the spinner: index 0 is "All" and index i + 1 is the name of buckets[i],
     * which is the mapping onItemSelected relies on.
     */
    public List<String> folderNames = new ArrayList();
    /**
     * Folder entries found by loadVideos, sorted by name; loadVideos never clears them, so folders
     * found in earlier loads stay listed.
     */
    public List<FolderInfo> buckets = new ArrayList();
    /**
     * Created in the constructor so it already exists when onCreate hands it to the grid adapter;
     * loadVideos clears and refills this same object.
     */
    public ArrayList<VideoItem> videoItems;
    /**
     * Static, so it outlives a single activity; cleared in onCreate and at the start of every
     * loadVideos call.
     */
    public static ArrayList<VideoFolder> folders = new ArrayList();
    /**
     * bucket_id values already turned into buckets entries, used so each MediaStore bucket is
     * added once per activity instance.
     */
    public ArrayList<String> bucketIds;
    public AppCompatSpinner directorySpinner;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the chooser in onCreate uses, so
        // results from any other request are ignored.
        if (resultCode == RESULT_OK) {
            String selectedMediaPath = null;
            if (requestCode != 1) {
                return;
            }
            Uri uri = data.getData();
            // Only a non-empty Uri is resolved; an empty one falls through to the "can't find the
            // path" toast.
            if (!Uri.EMPTY.equals(uri)) {
                Intent intent = new Intent(this, EditorActivity.class);
                int version = Build.VERSION.SDK_INT;
                // Resolve a filesystem path for the picked video
                if (DocumentsContract.isDocumentUri(this, uri)) {
                    Uri contentUri = null;
                    String documentId;
                    String[] paths;
                    String str;
                    // Document ids here have the form volume:relative path, e.g.
                    // "primary:Movies/a.mp4" gives type "primary" and relativePath
                    // "/Movies/a.mp4".
                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        documentId = DocumentsContract.getDocumentId(uri);
                        paths = documentId.split(":");
                        String type = paths[0];
                        String relativePath = "/" + paths[1];
                        String fullPath;
                        // Short-circuit matters: fullPath is built from the primary external
                        // directory only when the volume is "primary". Otherwise it is built from
                        // the volume's mount under /storage (a card's is named by its id, e.g.
                        // "/storage/1234-5678"), then the SECONDARY_STORAGE and then the
                        // EXTERNAL_STORAGE environment values.
                        if (!"primary".equalsIgnoreCase(type)
                                || !FileUtils.fileExists(fullPath = Environment.getExternalStorageDirectory() + relativePath)) {
                            fullPath = "/storage/" + type + relativePath;
                            if (!FileUtils.fileExists(fullPath)
                                    && !FileUtils.fileExists(fullPath = System.getenv("SECONDARY_STORAGE") + relativePath)) {
                                fullPath = System.getenv("EXTERNAL_STORAGE") + relativePath;
                                FileUtils.fileExists(fullPath);
                            }
                        }
                        if (fullPath != "") {
                            selectedMediaPath = fullPath;
                        }
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        // On M and later the row's display name is looked up first, and the file
                        // is assumed to be in the public Download folder, e.g. "clip.mp4" becomes
                        // the external storage root plus "/Download/clip.mp4".
                        if (version >= Build.VERSION_CODES.M) {
                            Cursor cursor = null;
                            String path = null;
                            // On failure the cursor is closed before the exception is rethrown; on
                            // success it is closed just after the try.
                            try {
                                String[] projection = new String[]{"_display_name"};
                                cursor = getContentResolver().query(uri, projection, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    String fileName = cursor.getString(0);
                                    path = Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName;
                                }
                            } catch (Throwable th) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                throw th;
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (!TextUtils.isEmpty(path)) {
                                selectedMediaPath = path;
                            } else {
                                // Fallback when no display name came back: an id starting with
                                // "raw:" already carries the path, e.g. "raw:/x/a.mp4" gives
                                // "/x/a.mp4".
                                String id = DocumentsContract.getDocumentId(uri);
                                if (!TextUtils.isEmpty(id)) {
                                    if (id.startsWith("raw:")) {
                                        selectedMediaPath = id.replaceFirst("raw:", "");
                                    } else {
                                        // Only the first prefix in this array is used, with the
                                        // numeric document id appended as the row id.
                                        String[] contentUriPrefixesToTry = new String[]{"content://downloads/public_downloads", "content://downloads/my_downloads"};
                                        try {
                                            selectedMediaPath = FileUtils.getDataColumn(this, ContentUris.withAppendedId(Uri.parse(contentUriPrefixesToTry[0]), Long.valueOf(id).longValue()), null, null);
                                        } catch (NumberFormatException ignore) {
                                            // A non-numeric id lands here; the path is then taken
                                            // from the Uri path with a leading "/document/raw:" or
                                            // "raw:" removed.
                                            selectedMediaPath = uri.getPath().replaceFirst("^/document/raw:", "").replaceFirst("^raw:", "");
                                        }
                                    }
                                }
                            }
                        } else {
                            // Before M, the same "raw:" rule applies; otherwise the id is appended
                            // to the public downloads Uri and stored in the shared
                            // FileUtils.lastUri.
                            String id2 = DocumentsContract.getDocumentId(uri);
                            if (id2.startsWith("raw:")) {
                                selectedMediaPath = id2.replaceFirst("raw:", "");
                            } else {
                                try {
                                    FileUtils.lastUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id2).longValue());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // The lookup runs only when lastUri holds a Uri.
                                if (FileUtils.lastUri != null) {
                                    selectedMediaPath = FileUtils.getDataColumn(this, FileUtils.lastUri, null, null);
                                }
                            }
                        }
                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // Media document ids have the form type:row id, e.g. "video:42" selects
                        // the Video external table and queries it with "_id=?" and argument "42".
                        documentId = DocumentsContract.getDocumentId(uri);
                        paths = documentId.split(":");
                        str = paths[0];
                        if ("image".equals(str)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(str)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(str)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        String[] selectionArgs = new String[]{paths[1]};
                        selectedMediaPath = FileUtils.getDataColumn(this, contentUri, "_id=?", selectionArgs);
                    } else if (FileUtils.isGoogleDriveUri(uri)) {
                        selectedMediaPath = FileUtils.copyToCache(uri, this);
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                        selectedMediaPath = uri.getLastPathSegment();
                    } else if (FileUtils.isGoogleDriveUri(uri)) {
                        selectedMediaPath = FileUtils.copyToCache(uri, this);
                    } else if (version == Build.VERSION_CODES.N) {
                        // A null projection returns every column, so the display name and size are
                        // located by column name.
                        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                        int nameIndex = returnCursor.getColumnIndex("_display_name");
                        int sizeIndex = returnCursor.getColumnIndex("_size");
                        returnCursor.moveToFirst();
                        // File.getName keeps only the last name segment, e.g. "dir/clip.mp4"
                        // becomes "clip.mp4", so the copy lands directly in getFilesDir().
                        String fileName = new File(returnCursor.getString(nameIndex)).getName();
                        Long.toString(returnCursor.getLong(sizeIndex));
                        returnCursor.close();
                        File file = new File(getFilesDir(), fileName);
                        try (InputStream inputStream = getContentResolver().openInputStream(uri);
                             FileOutputStream outputStream = new FileOutputStream(file)) {
                            // The read buffer is capped at 1 MiB (1048576 = 1024 * 1024 bytes), or
                            // smaller when fewer bytes are reported as available, but holds at
                            // least 8 KiB, since a stream may report none.
                            int maxBufferSize = Math.max(Math.min(inputStream.available(), 1048576), 8192);
                            byte[] buffers = new byte[maxBufferSize];
                            // Copies until read reports end of stream with -1; only the bytes
                            // actually read are written, since the last chunk can be shorter than
                            // the buffer.
                            while (true) {
                                int read = inputStream.read(buffers);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(buffers, 0, read);
                            }
                            Log.e("File Size", "Size " + file.length());
                            Log.e("File Path", "Path " + file.getPath());
                            Log.e("File Size", "Size " + file.length());
                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e));
                            Toast.makeText(this, "we can't find the path of this file!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // This path is used only when the copy above succeeded.
                        selectedMediaPath = file.getPath();
                    } else {
                        selectedMediaPath = FileUtils.getDataColumn(this, uri, null, null);
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    // File Uris already hold the path.
                    selectedMediaPath = uri.getPath();
                }
                intent.putExtra("videoPath", selectedMediaPath);
                startActivity(intent);
                return;
            }
            Toast.makeText(this, "we can't find the path of this file!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glitchy_photo_video__select_media);
        instance = this;
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // The spinner's selection listener, set at the end of onCreate, is what first fills the
        // grid.
        directorySpinner = (AppCompatSpinner) findViewById(R.id.directory_list_spinner);
        recyclerView = (RecyclerView) findViewById(R.id.gallery_item_video_image);
        // Added before the adapter is built so the spinner has an entry at index 0, the
        // whole-storage choice.
        folderNames.add("All");
        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_view, folderNames);
        backButton = (ImageView) findViewById(R.id.back);
        pickButton = (ImageView) findViewById(R.id.gallery_image);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectVideo.this.finish();
            }
        });
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                SelectVideo.this.startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);
            }
        });
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        directorySpinner.setAdapter(spinnerAdapter);
        // Clearing the static list drops entries left by an earlier instance of this activity.
        folders.clear();
        adapter = new VideoSelectAdapter(this, videoItems);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        directorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 searches the whole external storage root; position p uses the parent
                // folder of buckets[p - 1], e.g. with names ["All", "Camera", "Movies"], position
                // 2 selects buckets[1].
                String path = position == 0 ? Environment.getExternalStorageDirectory().getAbsolutePath() : buckets.get(position - 1).parentPath;
                SelectVideo.this.loadVideos(path);
                // loadVideos refilled videoItems in place, so the grid only needs to be told the
                // data changed.
                SelectVideo.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds the lists that onCreate and loadVideos depend on before any lifecycle call.
     */
    public SelectVideo() {
        this.videoItems = new ArrayList();
        this.bucketIds = new ArrayList();
    }

    /**
     * Queries MediaStore video rows whose _data contains path and collects new folders into
     * buckets. Each accepted video goes into the static folders list and then into videoItems, and
     * the spinner names are rebuilt. Returns the static folders list.
     */
    public ArrayList<VideoFolder> loadVideos(String path) {
        folders.clear();
        this.videoItems.clear();
        // The LIKE pattern with "%" on both sides matches path anywhere in _data, e.g.
        // "/sdcard/Movies" matches "/sdcard/Movies/a.mp4"; "date_modified DESC" puts the newest
        // videos first.
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_id", "_display_name", "bucket_display_name", "duration"}, "_data like ? ", new String[]{"%" + path + "%"}, "date_modified DESC");
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
        // missing column stops the whole load.
        int pathColumn = cursor.getColumnIndexOrThrow("_data");
        int idColumn = cursor.getColumnIndexOrThrow("bucket_id");
        int displayNameColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
        int durationColumn = cursor.getColumnIndexOrThrow("duration");
        cursor.getColumnIndexOrThrow("_display_name");
        while (cursor.moveToNext()) {
            String videoPath = cursor.getString(pathColumn);
            try {
                // A bucket is recorded once per bucket_id, skipping a display name of "0"; its
                // parentPath is the video's directory, e.g. "/sdcard/Movies/a.mp4" gives
                // "/sdcard/Movies".
                if (!this.bucketIds.contains(cursor.getString(idColumn)) && !cursor.getString(displayNameColumn).equals("0")) {
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.name = cursor.getString(displayNameColumn);
                    folderInfo.parentPath = new File(cursor.getString(pathColumn)).getParent();
                    this.buckets.add(folderInfo);
                    this.bucketIds.add(cursor.getString(idColumn));
                }
                // The type is guessed from the file extension only, e.g. "a.mp4" maps to
                // "video/mp4"; names that map to no type or a non-video type are skipped.
                String type = URLConnection.guessContentTypeFromName(videoPath);
                boolean exists = false;
                if (type != null && type.startsWith("video")) {
                    exists = true;
                }
                // Rows with a zero duration are dropped too; each accepted row becomes its own
                // VideoFolder holding a single path.
                if (exists && cursor.getLong(durationColumn) != 0) {
                    ArrayList<String> paths = new ArrayList();
                    paths.add(videoPath);
                    VideoFolder videoFolder = new VideoFolder();
                    videoFolder.name = cursor.getString(displayNameColumn);
                    videoFolder.paths = paths;
                    videoFolder.duration = cursor.getLong(durationColumn);
                    cursor.getString(idColumn);
                    videoFolder.isVideo = true;
                    folders.add(videoFolder);
                }
            } catch (Exception ignore) {
            }
        }
        cursor.close();
        // Sorting happens before folderNames is rebuilt, so spinner position p still matches
        // buckets[p - 1] in onItemSelected.
        Collections.sort(this.buckets, new Comparator<FolderInfo>() {
            @Override
            public int compare(FolderInfo obj, FolderInfo other) {
                return obj.name.compareToIgnoreCase(other.name);
            }
        });
        // Rebuilt in place so the list the spinner adapter holds stays the same object.
        this.folderNames.clear();
        this.folderNames.add("All");
        for (int i = 0; i < this.buckets.size(); i++) {
            this.folderNames.add(this.buckets.get(i).name);
        }
        // Flattens folders into grid items, one per stored path; every entry added above has
        // isVideo true, so each item gets its duration and shows details.
        for (int m = 0; m < folders.size(); m++) {
            Log.e("FOLDER", folders.get(m).name);
            for (int n = 0; n < folders.get(m).paths.size(); n++) {
                Log.e("FILE", folders.get(m).paths.get(n));
                VideoItem videoItem = new VideoItem();
                videoItem.path = folders.get(m).paths.get(n);
                if (folders.get(m).isVideo) {
                    videoItem.duration = folders.get(m).duration;
                } else {
                    videoItem.duration = 0;
                }
                videoItem.showDetail = folders.get(m).isVideo;
                this.videoItems.add(videoItem);
            }
        }
        // folderNames changed in place, so the spinner adapter is told to redraw its entries.
        this.spinnerAdapter.notifyDataSetChanged();
        return folders;
    }
}
