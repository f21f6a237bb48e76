/*
 * Holds the demandorder URI, cached by DemandOrderTable.getContentUri on first use.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

public final class DemandOrderUris implements DemandOrderMarker {
    public static Uri contentUri;
}
