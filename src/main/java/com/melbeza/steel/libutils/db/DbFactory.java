/*
 * Opens a named, password-keyed database and returns it as DbOperations wired to the callback.
 */
package com.melbeza.steel.libutils.db;

import android.content.Context;

public interface DbFactory {
    DbOperations openDatabase(Context context, String name, String password, int version, DbCallback callback);
}
