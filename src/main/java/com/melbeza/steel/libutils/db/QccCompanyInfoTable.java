/*
 * Declares the qcc_company_info table, which stores an account number, bank number and bank name
 * per company name, along with its provider URI and MIME type.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

public class QccCompanyInfoTable implements DbTable {
    @Override
    public Uri getContentUri() {
        // Cached in QccCompanyInfoUris.contentUri after the first call; DataProvider.contentUri
        // must be set before then.
        if (QccCompanyInfoUris.contentUri == null) {
            QccCompanyInfoUris.contentUri = Uri.withAppendedPath(DataProvider.contentUri, getTableName());
        }
        return QccCompanyInfoUris.contentUri;
    }

    /**
     * company_name is unique, so a second insert for the same company fails, and replace
     * overwrites the row instead.
     */
    private static final String createTableSql = new StringBuilder(256)
            .append("create table if not exists ")
            .append("qcc_company_info")
            .append(" (")
            .append("_id")
            .append(" integer primary key autoincrement,")
            .append("company_name").append(" text not null unique,")
            .append("account_no").append(" text,")
            .append("bank_no").append(" text,")
            .append("bank_name").append(" text")
            .append(");")
            .toString();

    @Override
    public void createTable(DbOperations operations) {
        // Runs the if-not-exists statement, so a repeat leaves an existing table and its rows
        // alone.
        operations.execSQL(getCreateSql());
    }

    @Override
    public String getTableName() {
        return "qcc_company_info";
    }

    @Override
    public String getCreateSql() {
        return createTableSql;
    }

    @Override
    public boolean isSingleItem() {
        // False, so upgrades check this table for missing columns.
        return false;
    }

    @Override
    public String getType() {
        return "vnd.android.cursor.dir/qcc_company_info";
    }
}
