/*
 * Declares the contact table: its create statement, provider URI and MIME type. DbSchemaMigrator
 * uses it to create or extend the table, and ContactItemTable reuses it for single rows.
 * getContentUri builds the URI once from DataProvider.contentUri and caches it in
 * ContactUris.contentUri, so the list and item tables share one value.
 */
package com.melbeza.steel.libutils.db;

import android.net.Uri;

public class ContactTable implements DbTable {
    public ContactTable() {
    }

    /**
     * user_id is unique, so a second row for the same user fails to insert, and replace
     * overwrites the row instead. DbSchemaMigrator splits this string on commas, so no column
     * definition may contain a comma, and each must begin with its column name.
     */
    private static final String createTableSql = new StringBuilder(256)
            .append("create table if not exists ")
            .append("contact")
            .append(" (")
            .append("_id")
            .append(" integer primary key autoincrement,")
            .append("user_id").append(" text not null unique,")
            .append("nickname").append(" text,")
            .append("displayname").append(" text,")
            .append("headpath").append(" text,")
            .append("melbezaBusiness").append(" integer,")
            .append("self_desc").append(" text,")
            .append("sex").append(" integer,")
            .append("region").append(" text,")
            .append("type").append(" integer,")
            .append("identify_status").append(" text,")
            .append("identity_type").append(" text,")
            .append("main_member_id").append(" text,")
            .append("company_name").append(" text,")
            .append("company_type").append(" text,")
            .append("company_prod").append(" text,")
            .append("company_desc").append(" text,")
            .append("company_industry").append(" text,")
            .append("phone").append(" text,")
            .append("friendship_type").append(" integer,")
            .append("is_temp").append(" integer,")
            .append("is_service").append(" integer,")
            .append("member_type").append(" integer,")
            .append("string_data1").append(" text,")
            .append("string_data2").append(" text,")
            .append("string_data3").append(" text,")
            .append("remarks_name").append(" text,")
            .append("company_is_partner").append(" integer,")
            .append("company_is_pinpai_partner").append(" integer,")
            .append("company_is_steel_partner").append(" integer,")
            .append("company_seller_partner_year").append(" integer,")
            .append("company_is_quality_partner").append(" integer,")
            .append("company_seller_partner_level").append(" integer,")
            .append("company_tp_year").append(" integer,")
            .append("company_buyer_protection").append(" integer,")
            .append("big_buyer").append(" text,")
            .append("int_data1").append(" integer").append(");")
            .toString();

    @Override
    public Uri getContentUri() {
        // The first call fixes the URI as the provider base plus /contact; DataProvider.contentUri
        // must already be set by then, and later changes to it are not seen.
        if (ContactUris.contentUri == null) {
            ContactUris.contentUri = Uri.withAppendedPath(DataProvider.contentUri, getTableName());
        }
        return ContactUris.contentUri;
    }

    @Override
    public void createTable(DbOperations operations) {
        // The statement uses if not exists, so repeating it, as the closing onCreate pass of
        // onUpgrade does, leaves existing rows untouched.
        operations.execSQL(getCreateSql());
    }

    @Override
    public String getTableName() {
        // Used as the URI segment and in DROP, ALTER and probe queries, so it must match the name
        // in the create statement.
        return "contact";
    }

    @Override
    public String getCreateSql() {
        return createTableSql;
    }

    /**
     * False marks this as the real table, so DbSchemaMigrator checks it for missing columns on
     * upgrade.
     */
    @Override
    public boolean isSingleItem() {
        return false;
    }

    /**
     * Android's vnd.android.cursor.dir prefix denotes a set of rows; ContactItemTable returns the
     * item form for one row.
     */
    @Override
    public String getType() {
        return "vnd.android.cursor.dir/user";
    }
}
