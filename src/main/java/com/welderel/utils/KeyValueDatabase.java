/*
 * Stores byte arrays under string keys in one SQLite table with an expiry time, as a single
 * process-wide instance built on the application context. put writes the value with update_time
 * set to now and valid_until set to now plus the given interval, updating an existing row or
 * inserting a new one. getBytes, containsKey, countMatching and, on request, getKeys see only rows
 * whose valid_until is later than now, taken from SettingsManager's time source. Expired rows stay
 * in the table until put overwrites them, remove deletes them or clear empties the table. Any
 * schema version change drops the table and all its data.
 */
package com.welderel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DataStreams;

import java.util.ArrayList;
import java.util.List;

public class KeyValueDatabase extends AbstractDatabaseHelper implements BaseColumns {
    /**
     * volatile lets the unlocked first read in getInstance see a fully built instance.
     */
    private static volatile KeyValueDatabase instance;
    private Context context;

    private SettingsManager session;

    private KeyValueDatabase(Context context) {
        super(context, 1, "keyvalue", null);
        this.context = context;
        this.session = SettingsManager.getInstance(context);
    }

    private void createTable(final SQLiteDatabase db) {
        final StringBuilder sqlBuilder = new StringBuilder();
        // The key column has no unique constraint, so one row per key is kept only by put updating
        // before it inserts.
        sqlBuilder.append("CREATE TABLE ").append("keyValue").append(" (").append(_ID).append(" INTEGER PRIMAERY KEY, ")
                .append("key").append(" VARCHAR(255), ").append("value").append(" BLOB, ")
                .append("update_time").append(" INTEGER, ").append("valid_until")
                .append(" INTEGER ").append(" ); ");
        final String sql = sqlBuilder.toString();
        db.execSQL(sql);
    }

    private void dropAndRecreate(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS keyValue");
        onCreate(db);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists. The instance is
     * bound to the application context, and the method throws IllegalStateException if that
     * context is null.
     */
    public static KeyValueDatabase getInstance(final Context context) {
        KeyValueDatabase db = instance;
        if (db == null) {
            final Context appContext = context.getApplicationContext();
            if (appContext == null) {
                throw new IllegalStateException("Application context is null");
            }
            synchronized (KeyValueDatabase.class) {
                db = instance;
                if (db == null) {
                    instance = db = new KeyValueDatabase(appContext);
                }
            }
        }
        return db;
    }

    /**
     * Deletes every row, expired or not, and VACUUM then shrinks the database file.
     */
    public void clear() {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete("keyValue", null, null);
        db.execSQL("VACUUM");
    }

    /**
     * An expired key reports false even though its row is still stored.
     */
    public boolean containsKey(final String key) {
        final int count = countMatching(key);
        return (count > 0);
    }

    /**
     * Returns null for a missing or expired key. If several rows match, the first one returned is
     * used.
     */
    public byte[] getBytes(final String key) {
        final SQLiteDatabase db = getReadableDatabase();
        final String nowVal = String.valueOf(this.session.getTimeSource().getTimeMillis());
        byte[] value = null;
        Cursor cursor = null;
        try {
            cursor = db.query("keyValue", new String[] { "value" }, "key = ? AND valid_until > ?",
                    new String[] { key, nowVal }, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getBlob(cursor.getColumnIndexOrThrow("value"));
            }
        } finally {
            DataStreams.closeCursor(cursor);
        }
        return value;
    }

    /**
     * Table creation runs in its own transaction and is committed only if createTable completes.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        try {
            db.beginTransaction();
            createTable(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Downgrade and upgrade both drop and recreate the table, so every stored value is lost on
        // any version change.
        dropAndRecreate(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        dropAndRecreate(db, oldVersion, newVersion);
    }

    /**
     * With includeExpired, the empty selection and null arguments select every row; otherwise only
     * unexpired keys are listed. An empty table gives an empty list.
     */
    public List getKeys(final boolean includeExpired) {
        final List list = new ArrayList();
        final SQLiteDatabase db = getReadableDatabase();
        final String nowVal = String.valueOf(this.session.getTimeSource().getTimeMillis());
        Cursor cursor = null;
        try {
            cursor = db.query("keyValue", new String[] { "key" },
                    includeExpired ? "" : "valid_until > ?",
                    includeExpired ? null : new String[] { nowVal }, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    list.add(cursor.getString(cursor.getColumnIndex("key")));
                } while (cursor.moveToNext());
            }
        } finally {
            DataStreams.closeCursor(cursor);
        }
        return list;
    }

    public int countMatching(final String key) {
        final SQLiteDatabase db = getReadableDatabase();
        final String nowVal = String.valueOf(this.session.getTimeSource().getTimeMillis());
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = db.query("keyValue", new String[] { "value" }, "key = ? AND valid_until > ?",
                    new String[] { key, nowVal }, null, null, null);
            count = cursor.getCount();
        } finally {
            DataStreams.closeCursor(cursor);
        }
        return count;
    }

    /**
     * Example: with now at 1000 and expiryInterval 500, valid_until is stored as 1500, and the
     * value is readable while now is below 1500. An interval of zero or less stores a row that
     * already reads as expired. So does an interval large enough that the sum overflows to a
     * negative number.
     */
    public void put(final String key, final byte[] value, final long expiryInterval) {
        final SQLiteDatabase db = getWritableDatabase();
        final long timestamp = this.session.getTimeSource().getTimeMillis();
        final ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        cv.put("update_time", Long.valueOf(timestamp));
        cv.put("valid_until", Long.valueOf(timestamp + expiryInterval));
        // The update runs first to keep one row per key. The insert runs only when no row with
        // this key exists, expired or not.
        final int updated = db.update("keyValue", cv, "key = ?", new String[] { key });
        if (updated == 0) {
            db.insert("keyValue", "key", cv);
        }
    }

    /**
     * Deletes matching rows regardless of expiry and returns how many were removed, or 0 if none.
     */
    public int remove(final String key) {
        final SQLiteDatabase db = getWritableDatabase();
        return db.delete("keyValue", "key = ?", new String[] { key });
    }
}
