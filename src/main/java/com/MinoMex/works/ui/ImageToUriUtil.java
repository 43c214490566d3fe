/*
 * Looks the path up in MediaStore by its DATA column and adds a row when there is none. Photos and
 * videos go to separate tables, so the type must match the file or a second row is made in the
 * other table.
 */
package com.MinoMex.works.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Content URIs of the app's photos and videos, for sharing them on systems before scoped storage.
 */
public class ImageToUriUtil {

    /**
     * The MediaStore URI of the file at path: from the video table when type is "video", else
     * from the image table. A file not yet in the table is inserted; a missing file gives null.
     */
    public static Uri getImageContentUri(Context context, String path, String type) {
        Uri table = "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Asks only for the id column; DATA holds absolute file paths, so path must be absolute to
        // match.
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        try {
            // A null cursor or no match falls through to the insert.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                // The row id appended to the table URI forms the item's content URI.
                return Uri.withAppendedPath(table, String.valueOf(id));
            }
        } finally {
            if (cursor != null) {
                // Closed in finally so the cursor is released even if the id column lookup throws.
                cursor.close();
            }
        }
        // Checked only before inserting, so no row is added for a path that does not exist.
        if (!new File(path).exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        // insert returns null when the provider adds no row; that null is passed on to the caller.
        return context.getContentResolver().insert(table, values);
    }
}
