/*
 * Holds the qcc_company_info URI, cached by QccCompanyInfoTable.getContentUri on first use.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

public final class QccCompanyInfoUris implements QccMarker {
    public static Uri contentUri;
}
