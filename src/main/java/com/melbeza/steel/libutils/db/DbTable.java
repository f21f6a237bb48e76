/*
 * Describes one provider table: URI, name, create SQL, MIME type, creation, and whether it is a
 * single-row view.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

public interface DbTable {

    Uri getContentUri();

    void createTable(DbOperations database);

    String getTableName();

    String getCreateSql();

    boolean isSingleItem();

    String getType();
}
