/*
 * Helpers for turning picker Uris into something readable as a file: an existence check, a _data
 * lookup through the content resolver, a test for two document-provider authorities, and a copy of
 * a Uri's bytes into the cache directory. getDataColumn returns null on any failure; copyToCache
 * returns null when reading or writing the copy fails.
 */
package app.file.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uris a picker hands back into file paths.
 */
public class FileUtils {
    // The last downloads Uri built from a document id
    public static Uri lastUri;

    /**
     * Also true for directories.
     */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * The _data column (the file path) of the first row the query returns, or null when there is
     * none.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no _data column, and the
                // catch below turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isGoogleDriveUri(Uri uri) {
        // Calling equals on the literals makes a null authority give false instead of throwing.
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority())
                || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    /**
     * Copies the Uri's content into the cache directory under its display name and returns the
     * copy's path, or null when it cannot be read.
     */
    public static String copyToCache(Uri uri, Context context) {
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // getName() keeps only the last path part, so a display name such as "a/b.mp4" is saved as
        // "b.mp4" inside the cache directory; a later Uri with the same name overwrites the
        // earlier copy.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KiB chunks, writing only as many bytes as each read returned.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
}
