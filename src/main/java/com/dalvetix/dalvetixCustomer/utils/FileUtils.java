package com.dalvetix.dalvetixCustomer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * File name helpers for picked documents and stored images.
 */
public class FileUtils {

    /**
     * Display name of a picked file. A content URI is asked for its OpenableColumns.DISPLAY_NAME;
     * any other URI, or a provider that has no name, gives the last path segment.
     */
    public static String getFileName(Context context, Uri uri) {
        String fileName = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        fileName = cursor.getString(index);
                    }
                }
            }
        }
        if (fileName == null || fileName.isEmpty()) {
            fileName = uri.getPath() != null ? getName(uri.getPath()) : uri.toString();
        }
        return fileName;
    }

    /**
     * The part of a path after its last "/", e.g. "/a/b/IMG_1.jpg" gives "IMG_1.jpg".
     */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }
}
