/*
 * Opens an SQLCipher database with one password through SQLiteOpenHelper and serves it as
 * DbOperations: writes and transactions use the writable handle, and queries use the readable one.
 * If opening fails because the file on disk is still plain SQLite, encryptDatabase rewrites it as
 * a keyed file under the same name and the open is retried. While onCreate or onUpgrade runs, the
 * database the helper passes in is held in a field, so the DbCallback can make ordinary
 * DbOperations calls against it.
 */
package com.melbeza.steel.libutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class CipherDbHelper extends SQLiteOpenHelper implements DbOperations {
    private Context context;
    private String password;
    private String databaseName;
    /**
     * Set only while onCreate or onUpgrade runs; getDatabase returns it then, so the callback
     * works on the database being built instead of asking the helper to open it again.
     */
    private SQLiteDatabase database;
    private int version;
    DbCallback callback;

    public CipherDbHelper(Context context, String name, String password, int version, DbCallback callback) {
        super(context, name, null, version);
        this.context = context;
        this.password = password;
        this.databaseName = name;
        this.version = version;
        this.callback = callback;
    }

    private SQLiteDatabase getDatabase(boolean isRead) {
        try {
            if (database != null) {
                return database;
            }
            return isRead ? this.getReadableDatabase(password) : this.getWritableDatabase(password);
        } catch (SQLiteException e) {
            // Serializes the convert-and-retry step among threads sharing this helper.
            synchronized (this) {
                String msg = e.getMessage();
                // an unencrypted database cannot be opened with a key; convert it and retry
                if (msg.contains("encrypt") && msg.contains("sqlite_master")) {
                    try {
                        encryptDatabase(context, databaseName, password);
                        return isRead ? this.getReadableDatabase(password) : this.getWritableDatabase(password);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        return null;
                    }

                }
            }
        }

        // Reached for any other SQLiteException, which is swallowed.
        return null;
    }

    /**
     * Doubles single quotes so a value fits inside an SQL string literal, e.g. it's becomes it''s.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static void encryptDatabase(Context context, String name, String password) throws IOException {

        File originalFile = context.getDatabasePath(name);
        if (originalFile.exists()) {

            File newFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());
            // An empty key tells SQLCipher to open the file unencrypted.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(originalFile.getAbsolutePath(), "", null, 0);

            db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                    escapeSqlLiteral(newFile.getAbsolutePath()), escapeSqlLiteral(password)));
            // sqlcipher_export copies the schema and all rows into the attached keyed database.
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.rawExecSQL("DETACH DATABASE encrypted;");

            // The version is copied by hand so that, after the swap, SQLiteOpenHelper sees the
            // same version and does not rerun onCreate or onUpgrade.
            int version = db.getVersion();
            db.close();

            db = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(), password, null, 0);
            db.setVersion(version);
            db.close();

            // The temp copy from the cache dir takes the original's name, so later opens find the
            // encrypted file.
            originalFile.delete();
            newFile.renameTo(originalFile);
        }
    }


    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase(false).update(table, values, whereClause, whereArgs);
    }

    @Override
    public int delete(String table, String selection, String[] selectionArgs) {
        return getDatabase(false).delete(table, selection, selectionArgs);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) throws SQLException {
        getDatabase(false);
        // insertOrThrow raises SQLException on a constraint failure, such as a second contact row
        // with the same user_id, instead of returning -1.
        return getDatabase(false).insertOrThrow(table, nullColumnHack, values);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDatabase(true).rawQuery(sql, selectionArgs);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        return getDatabase(true).query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public void beginTransaction() {
        // Call beginTransaction, then setTransactionSuccessful, then endTransaction;
        // endTransaction commits only if the transaction was marked successful and otherwise rolls
        // back.
        getDatabase(false).beginTransaction();
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        getDatabase(false).execSQL(sql);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues values) {
        return getDatabase(false).replace(table, nullColumnHack, values);
    }

    @Override
    public void setTransactionSuccessful() {
        getDatabase(false).setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        getDatabase(false).endTransaction();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        this.database = sqLiteDatabase;
        callback.onCreate(this);
        // Cleared afterwards so later calls go back through the helper's own open.
        this.database = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        this.database = sqLiteDatabase;
        callback.onUpgrade(this, oldVersion, newVersion);
        this.database = null;
    }
}
