/*
 * Builds and opens the Room database for rail tickets. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the rail_tickets table, a RailTicketsResponse view and an INSTEAD OF
 * trigger on it, validates the table's columns on open, and forwards create, open and
 * destructive-migration events to registered callbacks. The invalidation tracker watches
 * rail_tickets, which drives the DAO's Flow re-queries. clearAllTables empties the table and
 * compacts the file, and getRailTicketsDao lazily creates one RailTicketsDaoImpl for this
 * database.
 */
package com.welderel.rail.data.local.rail_tickets.db;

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

public final class RailTicketsDatabase_Impl extends RailTicketsDatabase {
    /**
     * volatile lets the unsynchronized first check in getRailTicketsDao see a fully constructed
     * DAO written by another thread.
     */
    private volatile RailTicketsDao railTicketsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) carries schema version 1; RoomOpenHelper calls the delegate methods below
        // during create, open and migration.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops both the table and the view before callbacks are told of the destructive
                // migration, so createAllTables can rebuild them from scratch.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `rail_tickets`");
                supportSQLiteDatabase.execSQL("DROP VIEW IF EXISTS `RailTicketsResponse`");
                // mCallbacks is null when no callbacks were registered, so each loop is guarded.
                List callbacks = RailTicketsDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                List callbacks = RailTicketsDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The DAO neither inserts nor reads pass, so NOT NULL DEFAULT 0 is what gives new
                // rows a value.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rail_tickets` (`recordLocator` TEXT NOT NULL, `bookingID` TEXT, `ready` INTEGER NOT NULL, `ticketContentList` TEXT, `pass` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`recordLocator`))");
                // The DAO's pass update names the entity: a view over rail_tickets takes it there.
                supportSQLiteDatabase.execSQL("CREATE VIEW IF NOT EXISTS `RailTicketsResponse` AS SELECT * FROM `rail_tickets`");
                // The INSTEAD OF trigger turns an UPDATE of pass on the view into an update of the
                // base row with the same recordLocator. Without it, the view would be read-only in
                // SQLite and updateByPnr would fail.
                supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS `RailTicketsResponse_pass` INSTEAD OF UPDATE OF `pass` ON `RailTicketsResponse` BEGIN UPDATE `rail_tickets` SET `pass` = NEW.`pass` WHERE `recordLocator` = OLD.`recordLocator`; END");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b07da8f60c2604a0cbc9d87c8ab4776b')");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Stores the open database for the base class, then sets up invalidation tracking
                // before user onOpen callbacks run.
                RailTicketsDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                RailTicketsDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List callbacks = RailTicketsDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The expected columns mirror createAllTables: recordLocator has primary-key
                // position 1 and the others 0, and pass is the only column with a default, '0'.
                // Any difference makes the open fail.
                HashMap hashMap = new HashMap(5);
                hashMap.put("recordLocator", new TableInfo.Column("recordLocator", "TEXT", true, 1, (String) null, 1));
                hashMap.put("bookingID", new TableInfo.Column("bookingID", "TEXT", false, 0, (String) null, 1));
                hashMap.put("ready", new TableInfo.Column("ready", "INTEGER", true, 0, (String) null, 1));
                hashMap.put("ticketContentList", new TableInfo.Column("ticketContentList", "TEXT", false, 0, (String) null, 1));
                hashMap.put("pass", new TableInfo.Column("pass", "INTEGER", true, 0, "0", 1));
                // The empty sets mean no foreign keys and no indices are expected.
                TableInfo expected = new TableInfo("rail_tickets", hashMap, new HashSet(0), new HashSet(0));
                TableInfo found = TableInfo.read(supportSQLiteDatabase, "rail_tickets");
                // Only rail_tickets is compared; the view and the trigger are not validated here.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "rail_tickets(com.welderel.rail.data.entities.tickets.RailTicketsResponse).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, (String) null);
            }
        }, "b07da8f60c2604a0cbc9d87c8ab4776b", "0f2c0ec75f2b93e478c864e19f7aafea")).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps register no shadow tables and no views, so invalidation is keyed on
        // rail_tickets alone.
        return new InvalidationTracker((RoomDatabase) this, (HashMap<String, String>) new HashMap(0), (HashMap<String, Set<String>>) new HashMap(0), "rail_tickets");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the delete, checkpoint and VACUUM are blocking disk
        // work.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `rail_tickets`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint flushes the write-ahead log so VACUUM can shrink the file. VACUUM is
            // skipped while a transaction is still open, because SQLite refuses it inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps the DAO class to its empty converter list.
        hashMap.put(RailTicketsDao.class, RailTicketsDaoImpl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, so a fresh empty set is returned.
        return new HashSet();
    }

    @Override
    public List getAutoMigrations(Map map) {
        // No auto-migrations exist, so the migration map is ignored and an empty list returned.
        return new ArrayList();
    }

    @Override
    public RailTicketsDao getRailTicketsDao() {
        RailTicketsDao dao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside synchronized stops two threads from both constructing one.
        if (this.railTicketsDao != null) {
            return this.railTicketsDao;
        }
        synchronized (this) {
            if (this.railTicketsDao == null) {
                this.railTicketsDao = new RailTicketsDaoImpl(this);
            }
            dao = this.railTicketsDao;
        }
        return dao;
    }
}
