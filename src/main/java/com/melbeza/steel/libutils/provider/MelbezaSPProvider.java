/*
 * Exposes the app's SharedPreferences to other components through ContentProvider query and update
 * calls, with the last uri path segment naming the preferences file. query reads either one typed
 * value or every entry, always as a two-column key/value cursor. update writes a typed batch and
 * then notifies observers of the uri, tagging any removed keys in it. insert, delete and getType
 * are inert and return null or 0.
 */
package com.melbeza.steel.libutils.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melbeza.steel.libutils.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class MelbezaSPProvider extends ContentProvider {
    public MelbezaSPProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Both the single-value and the search_all results use these two columns, so callers can read
     * either shape the same way.
     */
    private MatrixCursor createEmptyCursor() {
        String[] columns = new String[]{"key", "value"};
        return new MatrixCursor(columns);
    }

    /**
     * 以Uri的最后一段路径作为SharedPreferences文件名
     */
    private String getPreferenceName(Uri uri) {
        // Only hierarchical uris have path segments; opaque ones give null.
        if (uri.isHierarchical()) {
            return uri.getLastPathSegment();
        } else {
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (!UrlUtils.isHierarchicalUri(uri)) {
            return null;
        }
        String searchAll = uri.getQueryParameter("search_all");
        String datatype = uri.getQueryParameter("datatype");
        String key = uri.getQueryParameter("key");
        String defValue = uri.getQueryParameter("defValue");

        SharedPreferences preferences = getContext().getSharedPreferences(getPreferenceName(uri), Context.MODE_PRIVATE);

        // Any non-empty search_all value takes precedence over datatype and key and returns every
        // stored entry, one row each, with values in their stored types.
        if (!TextUtils.isEmpty(searchAll)) {
            MatrixCursor cursor = createEmptyCursor();
            Map<String, ?> content = preferences.getAll();
            Set<? extends Map.Entry<String, ?>> set = content.entrySet();
            for (Map.Entry<String, ?> entry : set) {
                cursor.addRow(new Object[]{entry.getKey(), entry.getValue()});
            }
            return cursor;
        }

        Object value;
        // A single read needs both datatype and key; missing either yields null rather than an
        // empty cursor.
        if (TextUtils.isEmpty(datatype) || TextUtils.isEmpty(key)) {
            return null;
        }
        // The datatype letter is matched case-insensitively: b, i, l and f select boolean, int,
        // long and float, and anything else reads a string. The default comes from defValue: for
        // example datatype=i&key=count with no defValue returns 0 when count is unset, while a
        // non-numeric defValue such as abc throws NumberFormatException from Integer.valueOf.
        // Boolean.valueOf gives false for a missing defValue.
        if ("b".equalsIgnoreCase(datatype)) {
            value = preferences.getBoolean(key, Boolean.valueOf(defValue));
        } else if ("i".equalsIgnoreCase(datatype)) {
            value = preferences.getInt(key, TextUtils.isEmpty(defValue) ? 0 : Integer.valueOf(defValue));
        } else if ("l".equalsIgnoreCase(datatype)) {
            value = preferences.getLong(key, TextUtils.isEmpty(defValue) ? 0L : Long.valueOf(defValue));
        } else if ("f".equalsIgnoreCase(datatype)) {
            value = preferences.getFloat(key, TextUtils.isEmpty(defValue) ? 0f : Float.valueOf(defValue));
        } else {
            // Both a missing defValue and the literal text null give a null default; any other
            // text is returned as is.
            value = preferences.getString(key, "null".equals(defValue) ? null : defValue);
        }
        MatrixCursor cursor = createEmptyCursor();
        cursor.addRow(new Object[]{key, value});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        if (!UrlUtils.isHierarchicalUri(uri)) {
            return 0;
        }
        SharedPreferences.Editor editor = getContext().getSharedPreferences(getPreferenceName(uri),
                Context.MODE_PRIVATE).edit();

        // Each ContentValues entry is stored by its boxed type. A Byte value of any content is the
        // signal to delete that key. Unrecognised types, including null, are stored as their
        // string form, so null becomes the text null.
        ArrayList<String> removedKey = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                editor.putInt(entry.getKey(), ((Integer) value).intValue());
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), ((Long) value).longValue());
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), ((Float) value).floatValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), ((Boolean) value).booleanValue());
            } else if (value instanceof Byte) {
                removedKey.add(entry.getKey());
                editor.remove(entry.getKey());
            } else {
                editor.putString(entry.getKey(), "" + value);
            }
        }

        // Nothing is notified and 0 is returned when commit fails; the 1 returned on success is
        // not a row count.
        if (editor.commit()) {
            StringBuilder removed = new StringBuilder();
            for (String s : removedKey) {
                removed.append(s).append(",");
            }
            // When keys were removed, observers get a copy of the uri whose query drops parameters
            // named like removed keys and gains a #remove# parameter listing them, each followed
            // by a comma; removing a and b appends a,b, to it.
            if (removed.toString().length() > 0) {
                //note that the uri what was changed is returned with the build method!
                Uri.Builder builder = uri.buildUpon();
                builder.clearQuery();
                for (String query : uri.getQueryParameterNames()) {
                    if (!removedKey.contains(query)){
                        builder.appendQueryParameter(query,uri.getQueryParameter(query));
                    }
                }
                builder.appendQueryParameter("#remove#", removed.toString());
                uri = builder.build();
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return 1;
        }

        return 0;
    }
}
