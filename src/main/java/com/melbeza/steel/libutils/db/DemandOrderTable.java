/*
 * Declares the demandorder table, which holds a read status per unique demand id, along with its
 * provider URI and list MIME type.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

public class DemandOrderTable implements DbTable {
    public DemandOrderTable() {
    }

    /**
     * demandid is unique, so a second insert for the same demand fails, and replace overwrites
     * the row instead.
     */
    private static final String createTableSql = new StringBuilder(256)
            .append("create table if not exists ")
            .append("demandorder")
            .append(" (")
            .append("_id")
            .append(" integer primary key autoincrement,")
            .append("demandid").append(" text not null unique,")
            .append("readstatus").append(" integer")
            .append(");")
            .toString();

    @Override
    public Uri getContentUri() {
        // Cached in DemandOrderUris.contentUri on the first call, built from
        // DataProvider.contentUri plus /demandorder.
        if (DemandOrderUris.contentUri == null) {
            DemandOrderUris.contentUri = Uri.withAppendedPath(DataProvider.contentUri, getTableName());
        }
        return DemandOrderUris.contentUri;
    }

    @Override
    public void createTable(DbOperations operations) {
        // Because of if not exists, this can run again on each upgrade without touching rows.
        operations.execSQL(getCreateSql());
    }

    @Override
    public String getTableName() {
        return "demandorder";
    }

    @Override
    public String getCreateSql() {
        return createTableSql;
    }

    /**
     * False, so DbSchemaMigrator compares its columns on upgrade and adds any that are missing.
     */
    @Override
    public boolean isSingleItem() {
        return false;
    }

    @Override
    public String getType() {
        return "vnd.android.cursor.dir/demandorder";
    }
}
