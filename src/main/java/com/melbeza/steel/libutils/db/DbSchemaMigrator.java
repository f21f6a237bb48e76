/*
 * Keeps the schema in step with the DbTable list from DataProvider.getTables(), and onCreate runs
 * each table's createTable. onUpgrade from version 27 or lower drops and recreates every table.
 * From later versions it creates list tables absent from sqlite_master, and adds columns present
 * in a table's create SQL but not in the database. It ends by calling onCreate, whose
 * if-not-exists statements only fill gaps.
 */
package com.melbeza.steel.libutils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.melbeza.steel.libutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DbSchemaMigrator implements DbCallback {
    private List<DbTable> getTables() {
        return DataProvider.getTables();
    }

    private List<String> getMissingColumns(DbOperations db, String tableName, String createSql) {
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(createSql)) {
            return null;
        }

        // Ids assigned by autoincrement start at 1, so the probe yields column names without
        // reading rows; if the query throws the caught SQLiteException, cursor stays null and null
        // is returned.
        String sql = "select * from " + tableName + " where _id=0";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
        } catch (SQLiteException ex) {
        }

        if (cursor == null) {
            return null;
        }

        String[] existColumns = cursor.getColumnNames();
        // For contact, the first piece ends in contact (_id integer primary key autoincrement and
        // the last is int_data1 integer); the trims below cut them to _id integer primary key
        // autoincrement and int_data1 integer.
        String[] createColumns = createSql.split(",");

        // create table problem.xxx(这里第一个"("或者最后一个")"用substring去掉),
        String firstColumn = createColumns[0];
        if (!TextUtils.isEmpty(firstColumn)) {
            int pos = firstColumn.indexOf("(");
            if (pos != -1 && pos + 1 < firstColumn.length()) {
                createColumns[0] = firstColumn.substring(pos + 1);
            }
        }

        String endColumn = createColumns[createColumns.length - 1];
        if (!TextUtils.isEmpty(endColumn)) {
            int pos = endColumn.indexOf(")");
            if (pos != -1) {
                createColumns[createColumns.length - 1] = endColumn.substring(0, pos);
            }
        }

        List<String> addingColumns = new ArrayList<String>();
        for (String temp : createColumns) {
            String createColumn = temp.trim();
            // A table-level CONSTRAINT clause is not a column, so the scan stops there.
            if (temp.contains("CONSTRAINT ")) {
                break;
            }

            // The first word is the column name, e.g. big_buyer from big_buyer text.
            int pos = createColumn.indexOf(" ");
            if (pos != -1) {
                createColumn = createColumn.substring(0, pos);
            }

            boolean hasColumn = false;
            for (String exist : existColumns) {
                if (createColumn.equals(exist.trim())) {
                    hasColumn = true;
                    break;
                }
            }

            if (hasColumn == false) {
                // The whole definition is kept, so addColumns can issue ALTER TABLE contact ADD
                // big_buyer text.
                addingColumns.add(temp);
            }
        }

        cursor.close();
        return addingColumns;
    }

    private void addColumns(DbOperations db, String tableName, List<String> columns) {
        if (db == null || TextUtils.isEmpty(tableName) || columns == null || columns.size() <= 0) {
            return;
        }

        for (String column : columns) {
            // SQLite refuses ADD of a UNIQUE column, or of a NOT NULL one without a default.
            db.execSQL("ALTER TABLE " + tableName + " ADD " + column);
        }
    }

    private List<String> getTableNames(DbOperations db) {
        List<String> tables = new ArrayList<String>();
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table'", null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Logger.d("cong", " column name " + cursor.getString(0));
                tables.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return tables;
    }

    @Override
    public void onCreate(DbOperations db) {
        for (DbTable table : getTables()) {
            Logger.d("cong", " create " + table.getTableName());
            table.createTable(db);
        }
    }

    @Override
    public void onUpgrade(DbOperations db, int oldVersion, int newVersion) {
        Logger.d("cong", " onUpgrade ");
        List<String> tableNames = getTableNames(db);
        if (db == null) {
            return;
        }

        for (DbTable table : getTables()) {
            // From version 27 or lower all rows are lost, because each table is dropped and
            // rebuilt from its current SQL.
            if (oldVersion <= 27) {
                db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
                Logger.d("cong", " <=27 " + table.getTableName());
                table.createTable(db);
            } else if (!table.isSingleItem()) {
                if (tableNames.contains(table.getTableName())) {
                    List<String> missingColumns = getMissingColumns(db, table.getTableName(), table.getCreateSql());
                    if (missingColumns != null && missingColumns.size() > 0) {
                        Logger.d("cong", " >27 alert " + table.getTableName());
                        addColumns(db, table.getTableName(), missingColumns);
                    }
                } else {
                    Logger.d("cong", " >27 " + table.getTableName());
                    table.createTable(db);
                }
            }
        }

        // Recreates any table dropped by a single-row entry whose createTable does nothing,
        // whatever the list order.
        onCreate(db);
    }
}
