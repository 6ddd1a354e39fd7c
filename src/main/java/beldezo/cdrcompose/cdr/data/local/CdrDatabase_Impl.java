/*
 * Implements CdrDatabase on Room with one table, saved_result, keyed by a text id with a nullable
 * text value. createOpenHelper builds the callback that creates, drops, opens and validates that
 * table. Opening stores the live connection and starts the invalidation tracker that watches
 * saved_result. getCdrDao hands out one shared SavedResultDao_Impl bound to this database, and
 * clearAllTables empties the table and then compacts the file.
 */
package beldezo.cdrcompose.cdr.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CdrDatabase_Impl extends CdrDatabase {
  /**
   * Created lazily by getCdrDao and volatile, so a DAO published by one thread is fully visible to
   * threads that read it without taking the lock.
   */
  private volatile SavedResultDao savedResultDao;

  @Override
  public SavedResultDao getCdrDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the recheck
    // inside the lock stops two threads that both saw null from building two instances.
    if (savedResultDao != null) {
      return savedResultDao;
    } else {
      synchronized(this) {
        if(savedResultDao == null) {
          savedResultDao = new SavedResultDao_Impl(this);
        }
        return savedResultDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, because the delete and the VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `saved_result`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the delete committed. A full WAL checkpoint writes logged pages back
      // into the main file before VACUUM, and the cursor is closed at once because only its side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped while an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "saved_result");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1, as CdrDatabase declares; a change to the tables below needs a new version.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the NOT NULL primary key, so a row with a null id cannot be stored; value may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `saved_result` (`id` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here equals the first hash passed to RoomOpenHelper below, so the two
        // must be changed together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb6e8eb171c609b8f872ef659ab32825')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `saved_result`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the invalidation tracker is initialised on it, and
        // builder callbacks run last, once both are ready.
        CdrDatabase_Impl.this.mDatabase = _db;
        CdrDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSavedResult = new HashMap<String, TableInfo.Column>(2);
        _columnsSavedResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSavedResult.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSavedResult = new HashSet(0);
        final HashSet _indicesSavedResult = new HashSet(0);
        final TableInfo _infoSavedResult = new TableInfo("saved_result", _columnsSavedResult, _foreignKeysSavedResult, _indicesSavedResult);
        final TableInfo _existingSavedResult = TableInfo.read(_db, "saved_result");
        // Any difference from the table on disk, such as a renamed column or a change to
        // nullability, fails validation with a message that names the SaveData entity and shows
        // both shapes.
        if (!_infoSavedResult.equals(_existingSavedResult)) {
          return new RoomOpenHelper.ValidationResult(false, "saved_result(beldezo.cdrcompose.cdr.data.entities.SaveData).\n"
                  + " Expected:\n" + _infoSavedResult + "\n"
                  + " Found:\n" + _existingSavedResult);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fb6e8eb171c609b8f872ef659ab32825", "e9abdb89a720a3e506324e4e40234a02");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // No auto-migrations are declared, so this list and the spec set below are empty.
    return new ArrayList<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SavedResultDao.class, SavedResultDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
