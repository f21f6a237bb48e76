/*
 * Single-row view of the conversation table: same name and URI, an item MIME type, and a
 * createTable that does nothing.
 */
package com.melbeza.steel.libutils.db;

public class ConversationItemTable extends ConversationTable {
    @Override
    public void createTable(DbOperations operations) {
    }

    @Override
    public boolean isSingleItem() {
        return true;
    }

    @Override
    public String getType() {
        return "vnd.android.cursor.item/conversation";
    }
}
