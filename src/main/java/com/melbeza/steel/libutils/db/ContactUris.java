/*
 * Holds the contact URI, cached by ContactTable.getContentUri on first use.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

public final class ContactUris implements UriColumns, ContactMarker {
    public static Uri contentUri;
}
