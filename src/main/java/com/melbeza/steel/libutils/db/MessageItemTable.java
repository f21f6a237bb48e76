/*
 * Single-row view of message; the inherited createTable's if-not-exists statement leaves an
 * existing table unchanged.
 */
package com.melbeza.steel.libutils.db;

public class MessageItemTable extends MessageTable {
    @Override
    public boolean isSingleItem() {
        return true;
    }

    @Override
    public String getType() {
        return "vnd.android.cursor.item/message";
    }
}
