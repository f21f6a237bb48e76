/*
 * Exercises DataProvider through the ContentResolver. Each URI carries a uid query parameter that
 * selects a per-user database, tables are created on first open, and an appended id addresses a
 * single row. The second test writes databases at old schema versions by hand, then checks how
 * opening them through the provider upgrades each one.
 */
package com.melbeza.steel.libutils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melbeza.roadtrain.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataProviderTest extends AppTestCase {

    /**
     * Every provider URI here needs this uid. DataProvider.databaseName(uid) names the file, so
     * different uids see separate data.
     */
    private static Uri forUser(Uri uri, String uid) {
        return uri.buildUpon().appendQueryParameter("uid", uid).build();
    }

    private static int count(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void tablesAreCreatedOnFirstOpenAndServedByUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri conversations = forUser(ConversationUris.contentUri, "u1");
        ContentValues values = new ContentValues();
        values.put("conversation_id", "c1");
        values.put("member_id", "u1");
        values.put("unreadcount", 3);
        // Inserting the same conversation_id and member_id twice still leaves one row, so the
        // second insert does not add a row. Its returned id then addresses that single row, since
        // the update below reports exactly 1.
        resolver.insert(conversations, values);
        values.put("unreadcount", 5);
        long id = ContentUris.parseId(resolver.insert(conversations, values));
        assertEquals(1, count(resolver, conversations));

        Uri item = forUser(ContentUris.withAppendedId(ConversationUris.contentUri, id), "u1");
        ContentValues read = new ContentValues();
        read.put("unreadcount", 0);
        assertEquals(1, resolver.update(item, read, null, null));
        try (Cursor cursor = resolver.query(item, new String[]{"unreadcount"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(0, cursor.getInt(0));
        }
        // The u2 database holds nothing, and the message table for u1 is empty, so the insert went
        // only to the table its URI named.
        assertEquals(0, count(resolver, forUser(ConversationUris.contentUri, "u2")));
        assertEquals(0, count(resolver, forUser(MessageUris.contentUri, "u1")));
        assertEquals(1, resolver.delete(item, null, null));
        assertEquals(0, count(resolver, conversations));
    }

    /**
     * Writes a database file holding only a contact table with one row and stamps it with the
     * given user version, so the provider's upgrade path runs when it opens that file.
     */
    private static void oldDatabase(Context context, String uid, int version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(DataProvider.databaseName(uid)), null);
        db.execSQL("create table contact (_id integer primary key autoincrement, user_id text not null unique, nickname text)");
        db.execSQL("insert into contact (user_id, nickname) values (?, ?)", new Object[]{uid, "old"});
        db.setVersion(version);
        db.close();
    }

    @Test
    public void upgradeRebuildsUpTo27AndAddsMissingColumnsAfter() {
        Context context = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase needs the databases directory, which may not exist before the
        // provider has opened anything.
        context.getDatabasePath("x").getParentFile().mkdirs();
        oldDatabase(context, "v27", 27);
        oldDatabase(context, "v28", 28);
        // The version 28 database keeps its old row and gains the big_buyer column, so upgrades
        // from 28 alter the tables in place.
        try (Cursor cursor = context.getContentResolver().query(forUser(ContactUris.contentUri, "v28"),
                null, "user_id=?", new String[]{"v28"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("old", cursor.getString(cursor.getColumnIndex("nickname")));
            assertNotEquals(-1, cursor.getColumnIndex("big_buyer"));
        }
        // The version 27 database loses its row, so at 27 the tables are rebuilt. The v28 upgrade
        // also creates the company info table, which starts empty.
        assertEquals(0, count(context.getContentResolver(), forUser(ContactUris.contentUri, "v27")));
        assertEquals(0, count(context.getContentResolver(), forUser(QccCompanyInfoUris.contentUri, "v28")));
    }
}
