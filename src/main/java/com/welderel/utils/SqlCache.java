/*
 * Caches byte arrays in a single SQLite table named cache. Each row is found by key plus
 * secondary_key and is returned only while its valid_until time is still in the future. Writes go
 * through writeValue, which updates an existing row or inserts a new one; reads go through
 * readValue, which filters out expired rows. One shared instance is created lazily from an
 * application context. Every 200th counted read or write asks BitmapCache to purge, and cleanup
 * removes stale rows and caps the table size.
 */
package com.welderel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.galletix.utils.AppContext;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.log.AppLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton SQLite cache of byte values keyed by (key, secondary_key) with an expiry time. The
 * database is named "com.welderel" at schema version 2.
 */
public class SqlCache extends SQLiteOpenHelper implements StoreContract, BaseColumns {
    /**
     * Volatile so the double-checked locking in getInstance and getDefaultInstance publishes a
     * fully constructed helper; whichever is called first decides which context backs the
     * instance.
     */
    private static volatile SqlCache instance;
    /**
     * Counts reads and writes across all threads; only readBytesBySecondaryKey and the two
     * put...WithKey methods increment it.
     */
    private final AtomicInteger opCounter;
    
    private SqlCache(Context context) {
        super(context, "com.welderel", null, 2);
        this.opCounter = new AtomicInteger();
    }

    /**
     * Creates the table and a composite index on (key, secondary_key), the two columns that every
     * lookup and update filters on; runs inside onCreate's transaction.
     */
    private void createTable(SQLiteDatabase database) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ").append("cache");
        stringBuilder.append(" (").append(_ID);
        stringBuilder.append(" INTEGER PRIMAERY KEY, ").append("key");
        stringBuilder.append(" VARCHAR(255), ").append("secondary_key");
        stringBuilder.append(" VARCHAR(255), ").append("value");
        stringBuilder.append(" BLOB, ").append("update_time");
        stringBuilder.append(" INTEGER, ").append("valid_until");
        stringBuilder.append(" INTEGER ");
        stringBuilder.append(" ); ");
        database.execSQL(stringBuilder.toString());
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("CREATE INDEX ").append("cache_secondary_idx");
        stringBuilder.append(" ON ").append("cache");
        stringBuilder.append(" (").append("key");
        stringBuilder.append(", ").append("secondary_key");
        stringBuilder.append(");");
        database.execSQL(stringBuilder.toString());
    }

    private byte[] readValue(String key, String secondaryKey, SQLiteDatabase database) {
        byte[] value = null;
        // Null secondary keys are stored as empty strings, so the match here must use the same
        // mapping; SQL NULL never equals a bound value.
        String nonNullSecondaryKey = nonNullKey(secondaryKey);
        String now = String.valueOf(System.currentTimeMillis());
        Cursor cursor = null;
        try {
            // valid_until > now drops expired rows, including one whose valid_until equals the
            // current millisecond; if several rows match, only the first is read.
            cursor = database.query("cache", new String[]{"value"}, "key = ? AND secondary_key = ? AND valid_until > ?", new String[]{key, nonNullSecondaryKey, now}, null, null, null);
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
     * Any version change, up or down, drops the table and index and recreates them, discarding all
     * cached data; the version arguments are not used.
     */
    private void upgradeSchema(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS cache");
        database.execSQL("DROP INDEX IF EXISTS cache_secondary_idx");
        onCreate(database);
    }

    /**
     * Uses the application context so the singleton does not hold on to the caller's context; the
     * instance is created once under the class lock, and later calls skip the lock.
     */
    public static SqlCache getInstance(Context context) {
        SqlCache sqlCache = instance;
        if (sqlCache == null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                throw new IllegalStateException("Application context is null");
            }
            synchronized (SqlCache.class) {
                sqlCache = instance;
                if (sqlCache == null) {
                    sqlCache = new SqlCache(applicationContext);
                    instance = sqlCache;
                }
            }
        }
        return sqlCache;
    }

    // drops expired entries and entries dated too far ahead, then trims the table to 650 rows
    private int deleteExpired() {
        int deleted;
        SQLiteDatabase writableDatabase = getWritableDatabase();
        long currentTimeMillis = System.currentTimeMillis();
        // 18000000 ms is five hours. Besides expired rows, rows whose update_time is more than
        // five hours after now are removed, for example rows written while the clock was set
        // ahead.
        int expired = writableDatabase.delete("cache", "valid_until < ? OR update_time > ?", new String[]{String.valueOf(currentTimeMillis), String.valueOf(currentTimeMillis + 18000000)});
        SQLiteStatement countStatement = writableDatabase.compileStatement("SELECT COUNT(*) FROM 'cache'");
        long rowCount;
        try {
            rowCount = countStatement.simpleQueryForLong();
        } finally {
            countStatement.close();
        }
        // Over the cap, for example with 700 rows, the subquery picks the 50 keys with the
        // earliest valid_until. Every row carrying one of those keys is deleted, whatever its
        // secondary_key, so more than 50 rows can go. The sum is widened to long before the cast
        // back to int.
        if (rowCount > 650) {
            deleted = (int)(((long)expired) + ((long)writableDatabase.delete("cache", "key IN (SELECT key FROM cache ORDER BY valid_until ASC LIMIT ?)", new String[]{Long.toString(rowCount - 650)})));
        } else {
            deleted = expired;
        }
        // VACUUM rebuilds the database file to give freed pages back; SQLite refuses it inside an
        // open transaction, so this must not run within one.
        writableDatabase.execSQL("VACUUM");
        return deleted;
    }

    private String nonNullKey(String key) {
        return key == null ? "" : key;
    }

    /**
     * Upsert: tries an update on (key, secondary_key) and inserts only when no row changed, so a
     * pair normally keeps one row. valid_until is now plus validForMillis, so 60000 gives one
     * minute. A zero or negative validity means readValue never returns the value.
     */
    private void writeValue(String key, String secondaryKey, byte[] value, long validForMillis, SQLiteDatabase database) {
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        String[] whereArgs = new String[2];
        whereArgs[0] = key;
        String nonNullSecondaryKey = nonNullKey(secondaryKey);
        whereArgs[1] = nonNullSecondaryKey;
        contentValues.put("key", key);
        contentValues.put("secondary_key", nonNullSecondaryKey);
        contentValues.put("value", value);
        contentValues.put("update_time", Long.valueOf(currentTimeMillis));
        contentValues.put("valid_until", Long.valueOf(currentTimeMillis + validForMillis));
        if (database.update("cache", contentValues, "key = ? AND secondary_key = ?", whereArgs) == 0) {
            database.insert("cache", "key", contentValues);
        }
    }

    /**
     * Same lazy creation as getInstance, but with the context from AppContext, failing fast when
     * it has not been set.
     */
    public static SqlCache getDefaultInstance() {
        SqlCache sqlCache = instance;
        if (sqlCache == null) {
            Context context = AppContext.getContext();
            if (context == null) {
                throw new IllegalStateException("Application context has not been initalized yet.");
            }
            synchronized (SqlCache.class) {
                sqlCache = instance;
                if (sqlCache == null) {
                    sqlCache = new SqlCache(context);
                    instance = sqlCache;
                }
            }
        }
        return sqlCache;
    }

    public byte[] getBytes(String key) {
        return getBytesBySecondaryKey(key, null);
    }

    public byte[] getBytesBySecondaryKey(String key, String secondaryKey) {
        return readBytesBySecondaryKey(key, secondaryKey);
    }

    /**
     * StoreContract entry point; the key must be a String, and the read uses no secondary key.
     */
    @Override
    public Object load(Object key) {
        return getBytes((String) key);
    }

    /**
     * Returns null when the entry is missing or expired and also when deserializing into type
     * fails, so callers cannot tell these cases apart.
     */
    public Persistable readPersistable(String key, Class type) {
        try {
            byte[] bytes = readBytes(key);
            if (bytes != null) {
                return (Persistable) DataStreams.readInternalizableFrom(bytes, type);
            }
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable("Cache", "Failed on getPersistable", e);
            }
        }

        return null;
    }

    /**
     * The key must be a String and the value a byte array, or the cast throws ClassCastException;
     * the write runs in its own transaction.
     */
    @Override
    public void store(Object key, Object value, long validForMillis) {
        putBytesInTransaction((String) key, (byte[]) value, validForMillis);
    }

    /**
     * Package-private hook returning how many rows deleteExpired removed.
     */
    int cleanup() {
        return deleteExpired();
    }

    /**
     * The BitmapCache purge sits in finally, so it happens on every 200th counted call even when
     * the write throws.
     */
    public void putBytesWithKey(String key, String secondaryKey, byte[] value, long validForMillis) {
        int count = this.opCounter.incrementAndGet();
        try {
            writeValue(key, secondaryKey, value, validForMillis, getWritableDatabase());
        } finally {
            if (count % 200 == 0) {
                BitmapCache.getInstance().purge();
            }
        }
    }

    /**
     * Removes every row and compacts the file; the operation counter is left as it is.
     */
    public void clearAll() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("cache", null, null);
        writableDatabase.execSQL("VACUUM");
    }

    public void putBytes(String key, byte[] value, long validForMillis) {
        putBytesWithKey(key, null, value, validForMillis);
    }

    /**
     * Table and index are created in one transaction, so a failure leaves neither behind.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            database.beginTransaction();
            createTable(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        upgradeSchema(database, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        upgradeSchema(database, oldVersion, newVersion);
    }

    public void putBytesInTransaction(String key, byte[] value, long validForMillis) {
        putBytesInTransactionWithKey(key, null, value, validForMillis);
    }

    /**
     * Wrapping writeValue in a transaction makes its update and possible insert commit or roll
     * back together.
     */
    public void putBytesInTransactionWithKey(String key, String secondaryKey, byte[] value, long validForMillis) {
        int count = this.opCounter.incrementAndGet();
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            try {
                writableDatabase.beginTransaction();
                writeValue(key, secondaryKey, value, validForMillis, writableDatabase);
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } finally {
            if (count % 200 == 0) {
                BitmapCache.getInstance().purge();
            }
        }
    }

    /**
     * A null persistable, or one that serializes to null, removes every row stored under the key
     * instead of writing; serialization and database errors are logged, not thrown.
     */
    public void putPersistable(String key, Persistable persistable, long validForMillis) {
        try {
            byte[] bytes = persistable != null ? DataStreams.toByteArray(persistable) : null;
            if (bytes == null) {
                removeBytes(key);
                return;
            }
            putBytes(key, bytes, validForMillis);
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable("Cache", "Failed on putPersistable", e);
            }
        }
    }

    /**
     * Matches on key alone, so rows for every secondary key are removed; returns the number
     * deleted.
     */
    public int removeBytes(String key) {
        return getWritableDatabase().delete("cache", "key = ?", new String[]{key});
    }

    public byte[] readBytes(String key) {
        return readBytesBySecondaryKey(key, null);
    }

    /**
     * Reads through the readable database and returns null for a missing or expired entry.
     */
    public byte[] readBytesBySecondaryKey(String key, String secondaryKey) {
        int count = this.opCounter.incrementAndGet();
        try {
            byte[] value = readValue(key, secondaryKey, getReadableDatabase());
            return value;
        } finally {
            if (count % 200 == 0) {
                BitmapCache.getInstance().purge();
            }
        }
    }
}
