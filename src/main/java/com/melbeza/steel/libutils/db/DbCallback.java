/*
 * Create and upgrade hooks; CipherDbHelper passes itself as the DbOperations argument.
 */
package com.melbeza.steel.libutils.db;

public interface DbCallback {
    void onCreate(DbOperations database);

    void onUpgrade(DbOperations database, int from, int to);
}
