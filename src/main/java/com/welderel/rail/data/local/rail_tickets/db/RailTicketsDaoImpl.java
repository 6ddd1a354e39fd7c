/*
 * Implements Room access to the rail_tickets table. An insertion adapter writes a
 * RailTicketsResponse as four bound columns, with its ticket list stored as JSON through
 * TicketContentConverter, and getByRecordLocator reads the row back as a Flow that re-runs when
 * the table changes. Single-statement writes run through CoroutinesRoom.execute inside an explicit
 * transaction. insert and updateTable wrap the RailTicketsDao default bodies in withTransaction.
 * Shared statements are acquired for each call and released in finally so the compiled statement
 * can be reused.
 */
package com.welderel.rail.data.local.rail_tickets.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welderel.rail.data.entities.tickets.RailTicketsResponse;
import com.welderel.rail.data.entities.tickets.TicketContentConverter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class RailTicketsDaoImpl implements RailTicketsDao {
    /**
     * Every query, statement and transaction in this class goes through this database.
     */
    private final RoomDatabase __db;
    /**
     * Deletes an entity by its recordLocator key; only that column is matched.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Compiled once and reused by deleteByRecordLocator, with acquire and release around each use.
     */
    private final SharedSQLiteStatement deleteByRecordLocatorStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Reused by updateByPnr. Its SQL targets the RailTicketsResponse view, whose INSTEAD OF
     * trigger in the database turns the update into a change to rail_tickets.pass.
     */
    private final SharedSQLiteStatement updateByPnrStatement;
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * One converter serves both the insert binding and the Flow read, so the JSON written and the
     * JSON parsed use the same format.
     */
    private final TicketContentConverter ticketContentConverter = new TicketContentConverter();

    public RailTicketsDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE means a second insert with the same recordLocator replaces the
                // row. Because pass is not in the column list, the new row takes pass's default 0,
                // resetting any earlier update.
                return "INSERT OR REPLACE INTO `rail_tickets` (`recordLocator`,`bookingID`,`ready`,`ticketContentList`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                // Room hands each entity over as Object; anything other than a RailTicketsResponse
                // fails this cast.
                bindResponse(supportSQLiteStatement, (RailTicketsResponse) entity);
            }

            protected void bindResponse(SupportSQLiteStatement supportSQLiteStatement, RailTicketsResponse railTicketsResponse) {
                // Parameter indexes are 1-based and follow the createQuery column order:
                // recordLocator, bookingID, ready, ticketContentList. A null recordLocator binds
                // NULL, which the NOT NULL primary-key column rejects.
                if (railTicketsResponse.getRecordLocator() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, railTicketsResponse.getRecordLocator());
                }
                if (railTicketsResponse.getBookingID() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, railTicketsResponse.getBookingID());
                }
                // The boolean is stored as INTEGER 1 or 0; the read side treats any nonzero value
                // as true.
                supportSQLiteStatement.bindLong(3, (long) (railTicketsResponse.getReady() ? 1 : 0));
                String serializeTicketContents = RailTicketsDaoImpl.this.ticketContentConverter.serializeTicketContents(railTicketsResponse.getTicketContentList());
                // serializeTicketContents gives an empty string for a null list, so column 4 then
                // receives '' rather than NULL.
                if (serializeTicketContents == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, serializeTicketContents);
                }
            }
        };
        // Bound from an entity, unlike the string-bound delete statement below.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `rail_tickets` WHERE `recordLocator` = ?";
            }

            // Binds the primary key used by the delete query.
            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                RailTicketsResponse railTicketsResponse = (RailTicketsResponse) entity;
                if (railTicketsResponse.getRecordLocator() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, railTicketsResponse.getRecordLocator());
                }
            }
        };
        this.deleteByRecordLocatorStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Same delete as the adapter's, but bound from a bare record-locator string
                // instead of an entity.
                return "Delete From rail_tickets Where recordLocator = ?";
            }
        };
        this.updateByPnrStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE RailTicketsResponse SET pass = 1 WHERE recordLocator = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM rail_tickets";
            }
        };
    }

    /**
     * Called from the withTransaction lambda in insert; forwards to the private upsertDefault.
     */
    public static Object callUpsertDefault(RailTicketsDaoImpl dao, RailTicketsResponse railTicketsResponse, Continuation continuation) {
        return dao.upsertDefault(railTicketsResponse, continuation);
    }

    /**
     * Called from the withTransaction lambda in updateTable; forwards to the private
     * deleteAllDefault.
     */
    public static Object callDeleteAllDefault(RailTicketsDaoImpl dao, Continuation continuation) {
        return dao.deleteAllDefault(continuation);
    }

    @Override
    public Flow getByRecordLocator(String str) {
        // acquire takes a pooled query with one argument slot. The slot is bound once here and the
        // same binding is reused every time the Flow re-runs.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("Select * From rail_tickets Where recordLocator = ?", 1);
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // false means the read is not wrapped in a transaction. The table-name array makes the
        // Flow re-run the Callable after writes to rail_tickets.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"rail_tickets"}, new Callable() {
            @Override
            public RailTicketsResponse call() {
                RoomDatabase database = RailTicketsDaoImpl.this.__db;
                RoomSQLiteQuery query = statement;
                boolean defaultReady = false;
                String defaultContent = null;
                RailTicketsResponse response = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Select * also returns pass, which is not mapped. getColumnIndexOrThrow fails
                    // at once if any needed column is missing.
                    int recordLocatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recordLocator");
                    int bookingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookingID");
                    int readyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ready");
                    int ticketContentListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketContentList");
                    // Only the first row is read; recordLocator is the primary key, so at most one
                    // row matches. With no match, the Flow emits null.
                    if (cursor.moveToFirst()) {
                        String recordLocator = cursor.isNull(recordLocatorIndex) ? null : cursor.getString(recordLocatorIndex);
                        String bookingId = cursor.isNull(bookingIdIndex) ? null : cursor.getString(bookingIdIndex);
                        // Any nonzero ready value gives true; 0 falls back to the false default.
                        boolean ready = cursor.getInt(readyIndex) != 0 ? true : defaultReady;
                        String ticketContentJson = !cursor.isNull(ticketContentListIndex) ? cursor.getString(ticketContentListIndex) : defaultContent;
                        // A NULL column gives null here, which parseTicketContents turns into an
                        // empty list rather than null.
                        List ticketContentList = RailTicketsDaoImpl.this.ticketContentConverter.parseTicketContents(ticketContentJson);
                        response = new RailTicketsResponse(recordLocator, bookingId, ready, ticketContentList);
                    }
                } finally {
                    // The cursor is closed in finally even if mapping a column throws.
                    cursor.close();
                }
                return response;
            }

            @Override
            protected void finalize() {
                // The pooled query goes back only when this Callable is garbage-collected, since
                // the Flow can re-run it at any time before that.
                statement.release();
            }
        });
    }

    @Override
    public Object insert2(RailTicketsResponse railTicketsResponse, Continuation continuation) {
        // true asks Room to run the Callable in a transaction context; the explicit begin and end
        // below bracket the actual insert.
        return CoroutinesRoom.execute(this.__db, true, new Callable() {
            @Override
            public Unit call() {
                // If insert throws, setTransactionSuccessful is skipped, so endTransaction in
                // finally rolls the insert back.
                RailTicketsDaoImpl.this.__db.beginTransaction();
                try {
                    RailTicketsDaoImpl.this.insertionAdapter.insert(railTicketsResponse);
                    RailTicketsDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RailTicketsDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    private Object upsertDefault(RailTicketsResponse railTicketsResponse, Continuation continuation) {
        // DefaultImpls holds the interface's default method bodies. This runs insert's default body
        // for upsertDefault.
        return RailTicketsDao.DefaultImpls.insert(this, railTicketsResponse, continuation);
    }

    private Object deleteAllDefault(Continuation continuation) {
        // Runs the interface's default updateTable body; updateTable calls it inside
        // withTransaction.
        return RailTicketsDao.DefaultImpls.updateTable(this, continuation);
    }

    /**
     * The lambda receives the continuation that withTransaction supplies and passes it to the
     * default body, so the suspension resumes inside the transaction.
     */
    @Override
    public Object insert(RailTicketsResponse railTicketsResponse, Continuation continuation) {
        // withTransaction makes every step of the default insert commit or roll back
        // together.
        return RoomDatabaseKt.withTransaction(this.__db, given -> callUpsertDefault(this, railTicketsResponse, (Continuation) given), continuation);
    }

    /**
     * Same pattern as insert, applied to the default updateTable body.
     */
    @Override
    public Object updateTable(Continuation continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, given -> callDeleteAllDefault(this, (Continuation) given), continuation);
    }

    @Override
    public Object updateByPnr(String pnr, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable() {
            @Override
            public Unit call() {
                // The shared statement is bound before the transaction starts and released in the
                // outer finally, even if the update or the transaction throws.
                SupportSQLiteStatement statement = RailTicketsDaoImpl.this.updateByPnrStatement.acquire();
                if (pnr == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, pnr);
                }
                try {
                    RailTicketsDaoImpl.this.__db.beginTransaction();
                    try {
                        // The affected-row count is discarded, so a record locator with no row
                        // updates nothing and raises no error.
                        statement.executeUpdateDelete();
                        RailTicketsDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        RailTicketsDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    RailTicketsDaoImpl.this.updateByPnrStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes the row for one record locator with the same acquire, bind, transact and release
     * order as updateByPnr. A locator with no row deletes nothing.
     */
    public Object deleteByRecordLocator(String recordLocator, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = RailTicketsDaoImpl.this.deleteByRecordLocatorStatement.acquire();
                String value = recordLocator;
                if (value == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value);
                }
                // result is assigned inside the inner try; if the delete throws, the exception
                // propagates and result is never returned.
                Unit result;
                try {
                    RailTicketsDaoImpl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        RailTicketsDaoImpl.this.__db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        RailTicketsDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    RailTicketsDaoImpl.this.deleteByRecordLocatorStatement.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    /**
     * This DAO declares no type converters, so the database's required-converter map gets an empty
     * list for it.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
