/*
 * Checks the preferences ContentProvider behind PREFS, which stores values in the app_preferences
 * SharedPreferences file. AppPreferences reads and writes through it. The tests also call update
 * and query directly, using ContentValues, typed key queries, a search_all listing, and byte
 * values that mark keys for removal. Change notifications name the removed keys, so an observer
 * learns which values went without reading the file.
 */
package com.melbeza.steel.libutils.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.steel.libutils.data.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MelbezaSPProviderTest extends AppTestCase {
    private static final Uri PREFS = Uri.parse("content://com.melbeza.roadtrain.spprovider/app_preferences");

    @Test
    public void valuesGoThroughTheProviderByTypeAndComeBackFromAnyProcess() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.fromContext(app);
        prefs.putString("login_user_name", "13800000000");
        prefs.putInt("account_version", 1);
        prefs.putBoolean("is_agree_agreement", true);
        ContentValues values = new ContentValues();
        values.put("loginkey_time", 1700000000000L);
        ContentResolver resolver = app.getContentResolver();
        // update returns 1 per call, not per key: the removal test below also gets 1 for two keys.
        // The long written here is then read back with its type kept.
        assertEquals(1, resolver.update(PREFS, values, null, null));

        assertEquals("13800000000", prefs.getString("login_user_name", null));
        assertEquals(1, prefs.getInt("account_version", -1));
        assertTrue(prefs.getBoolean("is_agree_agreement", false));
        assertEquals(1700000000000L, prefs.getLong("loginkey_time", 0));
        // Keys never written come back as the caller's default: 7 for the int, null for the
        // string.
        assertEquals(7, prefs.getInt("area_version", 7));
        assertNull(prefs.getString("release_type", null));
        // Reading the SharedPreferences file directly shows the same value, so the provider stores
        // its data there.
        assertEquals(1, app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getInt("account_version", -1));

        Map<String, String> all = new HashMap<>();
        // search_all returns one row per stored key, with the key in column 0 and the value as
        // text in column 1. Here that is four keys, with the boolean as "true".
        try (Cursor cursor = resolver.query(PREFS.buildUpon().appendQueryParameter("search_all", "1").build(), null, null, null, null)) {
            while (cursor.moveToNext()) {
                all.put(cursor.getString(0), cursor.getString(1));
            }
        }
        assertEquals(4, all.size());
        assertEquals("true", all.get("is_agree_agreement"));
    }

    @Test
    public void aNumberQueriedWithoutADefaultComesBackStored() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("account_version", 3);
        values.put("loginkey_time", 1700000000000L);
        values.put("scale", 1.5f);
        resolver.update(PREFS, values, null, null);
        // Each row holds a datatype code, a key and the expected text. With no default parameter
        // the stored value comes back, so 1.5f reads as "1.5".
        String[][] queries = {{"i", "account_version", "3"}, {"l", "loginkey_time", "1700000000000"}, {"f", "scale", "1.5"}};
        for (String[] query : queries) {
            Uri uri = PREFS.buildUpon().appendQueryParameter("datatype", query[0]).appendQueryParameter("key", query[1]).build();
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                assertEquals(query[2], cursor.getString(1));
            }
        }
    }

    @Test
    public void aByteValueRemovesTheKeyAndTheChangeNamesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("im_id", "u1");
        values.put("app_loginkey", "k1");
        resolver.update(PREFS, values, null, null);
        ContentValues removal = new ContentValues();
        // A byte value is a removal marker, not a value to store, and both keys are removed in one
        // update.
        removal.put("im_id", (byte) 0);
        removal.put("app_loginkey", (byte) 0);
        assertEquals(1, resolver.update(PREFS, removal, null, null));

        // The removed key now reads as the caller's default.
        assertEquals("", AppPreferences.fromContext(app).getString("im_id", ""));
        List<ShadowContentResolver.NotifiedUri> changes = shadowOf(resolver).getNotifiedUris();
        // The first notification is the plain URI from the first update. The second carries
        // #remove#, listing each removed key followed by a comma. The keys follow the
        // ContentValues order, which is not fixed, so both orders are accepted.
        assertEquals(PREFS, changes.get(0).uri);
        String removed = changes.get(1).uri.getQueryParameter("#remove#");
        assertTrue(removed.equals("im_id,app_loginkey,") || removed.equals("app_loginkey,im_id,"));
    }
}
