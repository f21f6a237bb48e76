/*
 * Stand-in for SQLCipher (net.zetetic:android-database-sqlcipher). Its native library is built
 * for Android devices only and cannot load on the JVM, so these classes hand on to Android's own
 * SQLite, without encryption. Called members only.
 */
package net.sqlcipher.database;

public class SQLiteException extends RuntimeException {
    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
