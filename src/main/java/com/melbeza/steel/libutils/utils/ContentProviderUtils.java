/*
 * Attaches a user id as the uid query parameter to provider Uris, so DataProvider routes each call
 * to that user's database. It wraps insert, with an optional change notification, and query.
 */
package com.melbeza.steel.libutils.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 按用户访问 DataProvider：用户 id 作为 uid 参数随 Uri 传入，由 provider 选择该用户的数据库
 */
public class ContentProviderUtils {
    public static final String PARAM_USER_ID = "uid";

    private static Uri forUser(Uri uri, String userId) {
        // A null user becomes "", which DataProvider treats the same as a missing uid.
        return uri.buildUpon().appendQueryParameter(PARAM_USER_ID, userId == null ? "" : userId).build();
    }

    public static Uri insertValues(Context context, Uri uri, String userId, ContentValues values, boolean notifyChange) {
        Uri userUri = forUser(uri, userId);
        Uri result = context.getContentResolver().insert(userUri, values);
        if (notifyChange) {
            // The notification uses the Uri without uid, so observers registered on the plain
            // table Uri hear about inserts for any user; it fires even when the insert returned
            // null.
            context.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    public static Cursor query(Context context, Uri uri, String userId, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // Queries send no notification.
        return context.getContentResolver().query(forUser(uri, userId), projection, selection, selectionArgs, sortOrder);
    }
}
