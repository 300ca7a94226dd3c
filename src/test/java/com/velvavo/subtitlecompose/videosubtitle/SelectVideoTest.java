/*
 * Covers how SelectVideo finds videos and hands one to EditorActivity. storeVideo and pathOf build
 * MediaStore rows backed by real video files. openSelectVideo reaches the screen from MainActivity
 * with all permissions already granted. The tests then read the grid, switch the folder spinner,
 * and feed picked Uris back as the chooser's result. installProviders makes document, downloads,
 * docs storage and app media Uris resolvable, so each kind of Uri in the cases table maps to an
 * expected file path. Every successful pick is checked through openedPath, which expects
 * EditorActivity and returns its videoPath extra.
 */
package com.velvavo.subtitlecompose.videosubtitle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.MainActivity;
import com.velvavo.subtitlecompose.videosubtitle.Activities.SelectVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SelectVideo's grid, folder filter, tap, and the gallery picker's Uris. */
public class SelectVideoTest extends AppTestCase {

    /** A video made with ffmpeg at the path the MediaStore gives a new row in {@code folder}; returns the row. */
    static Uri storeVideo(ContentResolver resolver, String folder, String name, int seconds, long modified) throws Exception {
        // The row gives the display name, the folder path with a trailing slash, a bucket id taken
        // from the folder string's hashCode, and the modification time that later orders the grid.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.RELATIVE_PATH, folder + "/");
        row.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(folder.hashCode()));
        row.put(MediaStore.Video.Media.DATE_MODIFIED, modified);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // The store chooses the DATA path on insert. The video is written at that path, made
        // relative to STORAGE first, so the row and the file agree.
        File file = makeVideo(STORAGE.toPath().relativize(new File(pathOf(resolver, uri)).toPath()).toString(), seconds);
        // What the device's scanner reads: the duration, and the folder's own name (the fake names the top folder).
        ContentValues scanned = new ContentValues();
        // For the folder Movies/Trips, the display name becomes Trips, the name of the file's
        // parent directory.
        scanned.put(MediaStore.Video.Media.DURATION, durationOf(file));
        scanned.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        resolver.update(uri, scanned, null, null);
        return uri;
    }

    static String pathOf(ContentResolver resolver, Uri row) {
        // Reads the row's DATA column, the absolute path the editor is expected to receive.
        try (Cursor c = resolver.query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** startApp, storage permissions granted, "Pick video": SelectVideo opens. */
    static SelectVideo openSelectVideo(AppTestCase test) {
        test.consentGiven();
        MainActivity main = test.startApp();
        // All three permissions are granted before the click, so no permission request comes up
        // and SelectVideo opens straight away.
        shadowOf(test.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.pick_video).performClick();
        SelectVideo select = test.next(main, SelectVideo.class);
        // Gives the screen time to load its grid before callers read it.
        idle(500);
        return select;
    }

    /**
     * Collects each row's duration label in grid order, so both the order and the formatting can
     * be asserted.
     */
    private static List<String> durationsShown(RecyclerView grid) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(grid)) {
            shown.add(((TextView) row.findViewById(R.id.duration)).getText().toString());
        }
        return shown;
    }

    private static String openedPath(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A pick must open EditorActivity; the path passed to it is returned for comparison.
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("videoPath");
    }

    @Test
    public void gridListsStoredVideosNewestFirstFiltersByFolderAndOpensTheEditor() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        // beach is 2 s long and older, while cat is 61 s long and 900 newer. Newest first
        // therefore lists cat first, and 61 s shows as 01:01.
        String beach = pathOf(resolver, storeVideo(resolver, "Movies/Trips", "beach.mp4", 2, 1_700_000_000L));
        Uri catRow = storeVideo(resolver, "DCIM/Camera", "cat.mp4", 61, 1_700_000_900L);
        String cat = pathOf(resolver, catRow);

        SelectVideo select = openSelectVideo(this);
        RecyclerView grid = select.findViewById(R.id.gallery_item_video_image);
        assertEquals(Arrays.asList("01:01", "00:02"), durationsShown(grid));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(cat, openedPath(select));

        List<String> folders = new ArrayList<>();
        // The spinner holds All followed by each folder's display name, here Camera and then
        // Trips.
        for (int i = 0; i < select.directorySpinner.getCount(); i++) {
            folders.add((String) select.directorySpinner.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("All", "Camera", "Trips"), folders);
        // Position 2 is Trips, which leaves only beach's 00:02 row; tapping that row opens beach's
        // path.
        select.directorySpinner.setSelection(2);
        idle(500);
        assertEquals(Arrays.asList("00:02"), durationsShown(grid));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(beach, openedPath(select));

        // The gallery button: a chooser for videos; the picked MediaStore Uri opens the editor on its file.
        select.findViewById(R.id.gallery_image).performClick();
        Intent chooser = shadowOf(select).getNextStartedActivity();
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("video/*", getContent.getType());
        // The same chooser intent is reused for each result; a MediaStore row Uri resolves to that
        // row's file.
        shadowOf(select).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(catRow));
        assertEquals(cat, openedPath(select));

        // An empty Uri has no path, so nothing opens and a toast reports it.
        shadowOf(select).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals("we can't find the path of this file!", ShadowToast.getTextOfLatestToast());
    }

    /** The phone's documents providers; the downloads one, Drive and an app's media provider answer names and sizes. */
    private void installProviders() {
        // Each authority is registered as an exported provider with the documents-provider intent
        // filter, which the platform's document Uri check looks for.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String authority : new String[]{"com.android.externalstorage.documents",
                "com.android.providers.downloads.documents", "com.android.providers.media.documents"}) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            info.packageName = authority;
            info.name = authority + ".Provider";
            info.exported = true;
            pm.addOrUpdateProvider(info);
            pm.addIntentFilterForProvider(new ComponentName(authority, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
        // One provider answers every name query. It returns a row named talk.mp4 with size 0 for
        // the last segments 7 and doc=5, and an empty cursor for anything else.
        ContentProvider names = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
                if (uri.getLastPathSegment().matches("7|doc=5")) {
                    cursor.addRow(new Object[]{"talk.mp4", 0});
                }
                return cursor;
            }
            @Override public String getType(Uri uri) { return "video/mp4"; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        // The same provider serves the three authorities whose name lookups the cases below depend
        // on.
        for (String authority : new String[]{"com.android.providers.downloads.documents", "com.google.android.apps.docs.storage", "media.app"}) {
            ShadowContentResolver.registerProviderInternal(authority, names);
        }
    }

    @Test
    public void pickedUrisOfEachKindResolveToTheVideosPath() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        installProviders();
        File movie = makeVideo("Movies/a.mp4", 1);
        // A file under a volume id instead of the primary storage, to check that a non-primary
        // document id maps to the /storage directory of that volume.
        File card = new File("/storage/1234-5678/Movies/b.mp4"); // a removable card, mounted by its id
        card.getParentFile().mkdirs();
        card.createNewFile();
        Uri row = storeVideo(resolver, "DCIM/Camera", "cam.mp4", 1, 1_700_000_000L);
        Uri drive = Uri.parse("content://com.google.android.apps.docs.storage/document/doc=5");
        // This Uri has no file path of its own; its bytes come from movie, so the copy made from
        // it can be compared afterwards.
        shadowOf(resolver).registerInputStream(drive, new FileInputStream(movie));

        SelectVideo select = openSelectVideo(this);
        select.findViewById(R.id.gallery_image).performClick();
        Intent chooser = shadowOf(select).getNextStartedActivity();
        // Each pair is a picked Uri and the path the editor must get. Primary and volume ids map
        // under their storage roots. Downloads id 7 is named by the provider and placed in
        // Download. A raw: id is the path after the prefix. A media document id is looked up as a
        // MediaStore row. The photos content Uri carries the encoded path. The docs storage Uri is
        // copied to the cache under its display name. A file Uri is its own path.
        String[][] cases = {
                {DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/a.mp4").toString(), movie.getPath()},
                {DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1234-5678:Movies/b.mp4").toString(), card.getPath()},
                {DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "7").toString(), STORAGE + "/Download/talk.mp4"},
                {DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:/storage/emulated/0/Movies/a.mp4").toString(), movie.getPath()},
                {DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:" + row.getLastPathSegment()).toString(), pathOf(resolver, row)},
                {"content://com.google.android.apps.photos.content/0/" + Uri.encode(movie.getPath()), movie.getPath()},
                {drive.toString(), new File(app.getCacheDir(), "talk.mp4").getPath()},
                {Uri.fromFile(movie).toString(), movie.getPath()},
        };
        for (String[] c : cases) {
            shadowOf(select).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(c[0])));
            // The Uri is used as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], openedPath(select));
        }
        // The cache copy made for the docs storage Uri holds exactly the movie's bytes.
        assertArrayEquals(Files.readAllBytes(movie.toPath()), Files.readAllBytes(new File(app.getCacheDir(), "talk.mp4").toPath()));
        // Removes the card folder this test created under /storage.
        run("rm", "-r", "/storage/1234-5678");
    }

    /** API 24 copies a picked content video into the app's files; this stream, like a pipe's, reports no bytes available. */
    @Test
    public void api24CopiesPickedStreamReportingNoBytesAvailable() throws Exception {
        installProviders();
        File movie = makeVideo("Movies/a.mp4", 1);
        Uri picked = Uri.parse("content://media.app/7");
        // available() always returns 0 here, so a copy that relied on available() would read
        // nothing or never finish; read() still returns the file's bytes.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FilterInputStream(new FileInputStream(movie)) {
            @Override public int available() { return 0; }
        });
        SelectVideo select = openSelectVideo(this);
        int sdk = Build.VERSION.SDK_INT;
        // Forces the API 24 branch. The real value is restored before any assertion, so a failure
        // cannot leave other tests running as API 24.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        // On a thread of its own, so that a copy that never ends fails the test instead of hanging it.
        Thread pick = new Thread(() -> select.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked)));
        pick.setDaemon(true);
        pick.start();
        // Waits at most 30 seconds; as a daemon, the thread cannot keep the JVM alive if the copy
        // hangs.
        pick.join(30_000);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertFalse("the copy never ends", pick.isAlive());
        // The copy is named talk.mp4, the display name the provider gives for segment 7, and is
        // written to the files directory; its bytes must match the source in full.
        File copy = new File(app.getFilesDir(), "talk.mp4");
        assertEquals(copy.getPath(), openedPath(select));
        assertArrayEquals(Files.readAllBytes(movie.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
