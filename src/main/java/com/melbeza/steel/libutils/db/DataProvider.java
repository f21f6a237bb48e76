/*
 * A content provider that keeps one database per user and selects a table from the Uri path.
 * onCreate registers each table in UriMatcher using its index in the tables list, and getTable
 * turns the match code back into that table. getDatabase picks or opens the user's database from
 * the uid query parameter and caches it. For single-item tables, where and whereArgs add an _id
 * condition taken from the last path segment before the call reaches the database.
 */
package com.melbeza.steel.libutils.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.melbeza.steel.libutils.utils.ContentProviderUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据表的 ContentProvider：每个用户一个数据库（Uri 的 uid 参数），表由 Uri 的路径选择，
 * 路径末尾带 id 时只操作该行
 */
public class DataProvider extends ContentProvider {
    public static final String AUTHORITY = "com.melbeza.roadtrain.dataprovider";
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY);
    /**
     * 27 及以下的库重建，之后的版本只补缺少的列
     */
    static final int DB_VERSION = 29;

    /**
     * Each table's position in this list is its UriMatcher code, and both onCreate and getTable
     * read the same list, so the two always agree.
     */
    private static final List<DbTable> tables = Arrays.<DbTable>asList(new ContactTable(),
            new ContactItemTable(), new ConversationTable(), new ConversationItemTable(),
            new MessageTable(), new MessageItemTable(), new DemandOrderTable(), new QccCompanyInfoTable());

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Open databases keyed by user id; they stay open for the life of the provider, and access
     * goes through the synchronized getDatabase.
     */
    private final Map<String, DbOperations> databases = new HashMap<>();

    public static List<DbTable> getTables() {
        return tables;
    }

    static String databaseName(String userId) {
        // Example: user "u1" gives roadtrain_u1.db, and an empty user id gives roadtrain_.db.
        return "roadtrain_" + userId + ".db";
    }

    @Override
    public boolean onCreate() {
        for (int i = 0; i < tables.size(); i++) {
            DbTable table = tables.get(i);
            // Single-item tables register only a path that ends in a numeric id, so a plain table
            // path does not match them; other tables match only the bare table name.
            uriMatcher.addURI(AUTHORITY, table.isSingleItem() ? table.getTableName() + "/#" : table.getTableName(), i);
        }
        return true;
    }

    private DbTable getTable(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            // Any path that does not match is rejected with IllegalArgumentException before a
            // database is opened.
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return tables.get(match);
    }

    private synchronized DbOperations getDatabase(Uri uri) {
        String userId = uri.getQueryParameter(ContentProviderUtils.PARAM_USER_ID);
        // A missing uid becomes "", so every request without a user shares one database.
        userId = userId == null ? "" : userId;
        DbOperations database = databases.get(userId);
        if (database == null) {
            // The factory has to be set in DbFactoryHolder before the first request;
            // ProcessInitializer does this in the main process.
            database = DbFactoryHolder.getInstance().getFactory().openDatabase(getContext(),
                    databaseName(userId), userId, DB_VERSION, new DbSchemaMigrator());
            databases.put(userId, database);
        }
        return database;
    }

    private static String where(DbTable table, String selection) {
        // concatenateWhere joins the clauses as "(selection) AND (_id=?)", or gives just "_id=?"
        // when the selection is empty.
        return table.isSingleItem() ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] whereArgs(DbTable table, Uri uri, String[] selectionArgs) {
        // The id is appended after the caller's arguments so it lines up with the trailing
        // placeholder. Example: table/42 with "name=?" and ["a"] gives ["a", "42"].
        return table.isSingleItem() ? DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DbTable table = getTable(uri);
        Cursor cursor = getDatabase(uri).query(table.getTableName(), projection,
                where(table, selection), whereArgs(table, uri, selectionArgs), sortOrder);
        return new UriCursorWrapper(cursor, uri);
    }

    @Override
    public String getType(Uri uri) {
        return getTable(uri).getType();
    }

    /**
     * 唯一列相同的行被替换，所以再次保存同一用户、会话等会覆盖原来的行
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DbTable table = getTable(uri);
        // replace deletes the row with the same unique columns, then inserts; it returns -1 on
        // failure, which the method turns into a null Uri.
        long id = getDatabase(uri).replace(table.getTableName(), null, values);
        // The returned Uri is built from the table's content Uri, so it carries no uid parameter.
        return id == -1 ? null : Uri.withAppendedPath(table.getContentUri(), String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DbTable table = getTable(uri);
        return getDatabase(uri).delete(table.getTableName(), where(table, selection),
                whereArgs(table, uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DbTable table = getTable(uri);
        return getDatabase(uri).update(table.getTableName(), values, where(table, selection),
                whereArgs(table, uri, selectionArgs));
    }
}
