/*
 * Loads SQLCipher's native libraries, which its encrypted opens need, then returns a new
 * CipherDbHelper on each call.
 */
package com.melbeza.steel.libutils.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class CipherDbFactory implements DbFactory{
    @Override
    public DbOperations openDatabase(Context context, String name, String password, int version, DbCallback callback) {
        SQLiteDatabase.loadLibs(context);
        return new CipherDbHelper(context, name, password, version, callback);
    }

}
