/*
 * Resolves an image Uri from a picker to a file path: file Uris directly, document Uris by
 * authority, and anything else through a content resolver query of the DATA column.
 */
package com.tallera.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class ImageUtil {

    /** File path of a picked image: a file Uri, a document Uri (KitKat picker) or a media content Uri; null if unknown. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris exist only from KitKat on; on older versions, or for other Uris, the
        // method falls through to the plain query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        return queryData(context, uri, null, null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        // Document ids look like "type:rest", e.g. "primary:DCIM/a.jpg" or "image:42"; split[1] is
        // the part after the colon.
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // "primary:DCIM/a.jpg" becomes the external storage directory followed by
            // "/DCIM/a.jpg".
            return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // "image:42" is looked up in the media store as _ID = 42.
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // Only the DATA column is asked for, so index 0 below is that column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // No matching row gives null, and the cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
