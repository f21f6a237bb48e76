/*
 * Declares the conversation table, keyed by a unique conversation_id, with its provider URI and
 * MIME type. DbSchemaMigrator creates or extends the table from getCreateSql, and
 * ConversationItemTable reuses its name and URI for single rows.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

public class ConversationTable implements DbTable, ConversationMarker {
    public ConversationTable() {
    }

    /**
     * member_id and unreadcount are not null and have no defaults, so every insert must supply
     * them, while top and del_flag default to 0. Because long is not an SQLite type name, SQLite's
     * affinity rules give those columns NUMERIC affinity, which still stores whole numbers as
     * integers. Columns added here later should be nullable or have a default, because SQLite
     * refuses ALTER TABLE ADD of a NOT NULL column without one.
     */
    private static final String createTableSql = new StringBuilder(256)
            .append("create table if not exists ")
            .append("conversation")
            .append(" (")
            .append("_id")
            .append(" integer primary key autoincrement,")
            .append("conversation_id").append(" text not null unique,")
            .append("content").append(" text,")
            .append("displayname").append(" text,")
            .append("avatar").append(" text,")
            .append("latest_author_id").append(" text,")
            .append("member_id").append(" text not null,")
            .append("message_time").append(" long,")
            .append("readtimestamp").append(" long,")
            .append("unreadcount").append(" integer not null,")
            .append("type").append(" integer,")
            .append("top").append(" long default 0,")
            .append("top_time").append(" long,")
            .append("draft").append(" text,")
            .append("draft_time").append(" long,")
            .append("del_flag").append(" integer default 0,")
            .append("active_time").append(" long,")
            .append("string_data1").append(" text,")
            .append("string_data2").append(" text,")
            .append("string_data3").append(" text,")
            .append("userSourceType").append(" integer,")
            .append("user_group").append(" integer,")
            .append("int_data1").append(" integer")
            .append(");")
            .toString();

    @Override
    public Uri getContentUri() {
        // Built once from DataProvider.contentUri plus /conversation and cached in
        // ConversationUris.contentUri.
        if (ConversationUris.contentUri == null) {
            ConversationUris.contentUri = Uri.withAppendedPath(DataProvider.contentUri, getTableName());
        }
        return ConversationUris.contentUri;
    }

    @Override
    public void createTable(DbOperations operations) {
        operations.execSQL(getCreateSql());
    }

    @Override
    public String getTableName() {
        return "conversation";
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
        return "vnd.android.cursor.dir/conversation";
    }
}
