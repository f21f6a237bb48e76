/*
 * Implements Cursor by delegating its calls to a wrapped cursor, and keeps a URI alongside it. The
 * constructor rejects a null cursor or URI with a RuntimeException, so every delegated call has a
 * target. Position, observers, extras and closing all live in the wrapped cursor; the wrapper
 * holds no state of its own beyond its two fields.
 */
package com.melbeza.steel.libutils.db;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class UriCursorWrapper implements Cursor {
    private android.database.Cursor cursor;
    /**
     * Stored at construction and never null.
     */
    private Uri notifyUri;

    public UriCursorWrapper(android.database.Cursor cursor, Uri uri) {
        if (cursor == null) {
            throw new RuntimeException("cursor is null");
        }
        if (uri == null) {
            throw new RuntimeException("uri is null");
        }
        this.cursor = cursor;
        this.notifyUri = uri;
    }

    @Override
    public void close() {
        // Closes the wrapped cursor, so one close on the wrapper releases it.
        cursor.close();
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        cursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Override
    public void deactivate() {
        cursor.deactivate();
    }

    @Override
    public byte[] getBlob(int index) {
        return cursor.getBlob(index);
    }

    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Returns -1 for an unknown column, whereas getColumnIndexOrThrow throws
        // IllegalArgumentException.
        return cursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        return cursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return cursor.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public double getDouble(int columnIndex) {
        return cursor.getDouble(columnIndex);
    }

    @Override
    public Bundle getExtras() {
        return cursor.getExtras();
    }

    @Override
    public float getFloat(int columnIndex) {
        return cursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return cursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        return cursor.getLong(columnIndex);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Uri getNotificationUri() {
        // Cursor.getNotificationUri was added in API 19, which the TargetApi annotation declares
        // for lint.
        return cursor.getNotificationUri();
    }

    @Override
    public int getPosition() {
        return cursor.getPosition();
    }

    @Override
    public short getShort(int columnIndex) {
        return cursor.getShort(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public int getType(int columnIndex) {
        // Reports a column's storage class as one of Cursor's FIELD_TYPE constants; available from
        // API 11.
        return cursor.getType(columnIndex);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return cursor.isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        return cursor.isClosed();
    }

    @Override
    public boolean isFirst() {
        return cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return cursor.isLast();
    }

    @Override
    public boolean isNull(int columnIndex) {
        return cursor.isNull(columnIndex);
    }

    @Override
    public boolean move(int offset) {
        // Moves relative to the current position, e.g. move(-1) from position 3 lands on 2;
        // returns false once past either end.
        return cursor.move(offset);
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public boolean moveToPosition(int position) {
        // Accepted positions run from -1 to getCount(); the result is true only for 0 to
        // getCount()-1.
        return cursor.moveToPosition(position);
    }

    @Override
    public boolean moveToPrevious() {
        return cursor.moveToPrevious();
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        // Observers are registered on the wrapped cursor, so they fire on its content changes.
        cursor.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        cursor.registerDataSetObserver(observer);
    }

    @Override
    public boolean requery() {
        // requery and deactivate are deprecated Cursor calls and are passed through unchanged.
        return cursor.requery();
    }

    @Override
    public Bundle respond(Bundle extras) {
        return cursor.respond(extras);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void setExtras(Bundle extras) {
        // Cursor.setExtras exists from API 23; on older devices the extras are dropped without
        // error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cursor.setExtras(extras);
        }
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        // Forwards the caller's resolver and URI to the wrapped cursor.
        cursor.setNotificationUri(cr, uri);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        cursor.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        cursor.unregisterDataSetObserver(observer);
    }
}
