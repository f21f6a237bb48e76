/*
 * A key-value store for preferences whose reads and writes all pass through a content provider, so
 * the data lives in a single place whatever process calls. Getters send the value type, the key
 * and the default as query parameters and read the answer as text, which is then parsed back to
 * the requested type. Putters send a one-entry ContentValues through update. One instance is
 * shared, and it is bound to the application context.
 */
package com.melbeza.steel.libutils.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 应用级键值存储，经 MelbezaSPProvider 读写，各进程看到同一份数据
 */
public class AppPreferences {
    public static final String AUTHORITY = "com.melbeza.roadtrain.spprovider";
    private static final String NAME = "app_preferences";

    /**
     * Created on first use inside the synchronized fromContext and reused after that.
     */
    private static AppPreferences instance;

    private final Context context;
    private final Uri uri;

    private AppPreferences(Context context) {
        // The application context is kept, so the singleton does not hold on to whichever activity
        // happened to create it.
        this.context = context.getApplicationContext();
        this.uri = Uri.parse("content://" + AUTHORITY + "/" + NAME);
    }

    public static synchronized AppPreferences fromContext(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * Example: getInt("n", 5) sends datatype "i", key "n" and defValue "5". When the resolver
     * returns no cursor, the default comes back as its own text.
     */
    private String query(String datatype, String key, Object defValue) {
        Uri query = uri.buildUpon().appendQueryParameter("datatype", datatype)
                .appendQueryParameter("key", key)
                .appendQueryParameter("defValue", String.valueOf(defValue)).build();
        Cursor cursor = context.getContentResolver().query(query, null, null, null, null);
        if (cursor == null) {
            return defValue == null ? null : String.valueOf(defValue);
        }
        try {
            // The value is read from the second column of the first row; if the cursor is empty
            // the result is null.
            return cursor.moveToFirst() ? cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }

    private void put(ContentValues values) {
        // The ContentValues key is the preference key, and no selection is sent.
        context.getContentResolver().update(uri, values, null, null);
    }

    public String getString(String key, String defValue) {
        return query("s", key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Boolean.parseBoolean returns false for null or for any text other than "true", in any
        // case.
        return Boolean.parseBoolean(query("b", key, defValue));
    }

    public long getLong(String key, long defValue) {
        // Long.parseLong and Integer.parseInt below accept only numeric text, so the provider has
        // to answer with a number.
        return Long.parseLong(query("l", key, defValue));
    }

    public int getInt(String key, int defValue) {
        return Integer.parseInt(query("i", key, defValue));
    }

    public void putString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        put(values);
    }

    public void putBoolean(String key, boolean value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        put(values);
    }

    public void putInt(String key, int value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        put(values);
    }
}
