/*
 * Declares the message table, one row per message with client and server ids and its
 * conversation_id, plus its provider URI and MIME type. createTable runs the create statement and
 * then each non-empty entry of extraSql, and MessageItemTable inherits both. No column is unique,
 * so inserting the same message twice yields two rows.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;
import android.text.TextUtils;

public class MessageTable implements DbTable {
    public MessageTable() {
    }

    /**
     * client_message_id, message_id and conversation_id are not null and have no default, so each
     * insert must supply them.
     */
    private static final String createTableSql = new StringBuilder(256)
            .append("create table if not exists ")
            .append("message")
            .append(" (")
            .append("_id")
            .append(" integer primary key autoincrement,")
            .append("client_message_id").append(" long not null,")
            .append("message_id").append(" long not null,")
            .append("conversation_id").append(" text not null,")
            .append("content").append(" text,")
            .append("summary").append(" text,")
            .append("read_status").append(" integer,")
            .append("send_status").append(" integer,")
            .append("time").append(" long,")
            .append("degrade_text").append(" text,")
            .append("del_flag").append(" integer,")
            .append("iscloud").append(" integer,")
            .append("subtype").append(" integer,")
            .append("from_id").append(" text,")
            .append("to_id").append(" text,")
            .append("stringData1").append(" text,")
            .append("stringData2").append(" text,")
            .append("stringData3").append(" text,")
            .append("is_read").append(" integer,")
            .append("intData1").append(" integer")
            .append(");")
            .toString();

    /**
     * These statements run after the create statement; the array is empty, so createTable now
     * issues only the create.
     */
    private final String[] extraSql = {};

    private void executeExtraSql(DbOperations operations) {
        for (String sql : extraSql) {
            // Empty entries are skipped rather than sent to execSQL.
            if (!TextUtils.isEmpty(sql)) {
                operations.execSQL(sql);
            }
        }
    }

    @Override
    public Uri getContentUri() {
        // Cached in MessageUris.contentUri on the first call and shared with MessageItemTable.
        if (MessageUris.contentUri == null) {
            MessageUris.contentUri = Uri.withAppendedPath(DataProvider.contentUri, getTableName());
        }
        return MessageUris.contentUri;
    }

    @Override
    public void createTable(DbOperations operations) {
        operations.execSQL(getCreateSql());
        executeExtraSql(operations);
    }

    @Override
    public String getTableName() {
        return "message";
    }

    @Override
    public String getCreateSql() {
        return createTableSql;
    }

    @Override
    public boolean isSingleItem() {
        return false;
    }

    @Override
    public String getType() {
        return "vnd.android.cursor.dir/message";
    }
}
