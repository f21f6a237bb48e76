/*
 * Holds the message URI, cached by MessageTable.getContentUri on first use.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

/**
 * Message 表格
 */
public final class MessageUris implements UriColumns, MessageMarker {
    public static Uri contentUri;
}
