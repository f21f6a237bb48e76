package com.melbeza.steel.libutils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

/**
 * Database calls used by tables and callbacks, so they run against any engine that implements it;
 * CipherDbHelper does so with SQLCipher.
 */
public interface DbOperations {

    int update2(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete2(String table, String selection, String[] selectionArgs);

    /**
     * The only insert here that declares SQLException; CipherDbHelper uses insertOrThrow for it.
     */
    long insert(String table, String nullColumnHack, ContentValues initialValues) throws SQLException;

    Cursor rawQuery2(String sql, String[] selectionArgs);

    Cursor query2(String table, String[] columns, String selection,
                  String[] selectionArgs, String orderBy);

    void beginTransaction2();

    void execSQL2(String sql) throws SQLException ;

    long replace2(String table, String nullColumnHack, ContentValues initialValues);

    void setTransactionSuccessful2();

    void endTransaction2();
}
