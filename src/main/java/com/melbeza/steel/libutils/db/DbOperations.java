/*
 * The database calls that tables and callbacks use, mirroring the SQLiteDatabase methods of the
 * same names; CipherDbHelper implements them over SQLCipher.
 */
package com.melbeza.steel.libutils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

public interface DbOperations {

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String selection, String[] selectionArgs);

    /**
     * May throw SQLException, e.g. on a unique-constraint clash, instead of returning -1.
     */
    long insert(String table, String nullColumnHack, ContentValues initialValues) throws SQLException;

    Cursor rawQuery(String sql, String[] selectionArgs);

    Cursor query(String table, String[] columns, String selection,
                  String[] selectionArgs, String orderBy);

    void beginTransaction();

    void execSQL(String sql) throws SQLException ;

    long replace(String table, String nullColumnHack, ContentValues initialValues);

    void setTransactionSuccessful();

    void endTransaction();
}
