/*
 * Holds the conversation URI, cached by ConversationTable.getContentUri on first use.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

public final class ConversationUris implements UriColumns, ConversationMarker {
    public static Uri contentUri;
}
