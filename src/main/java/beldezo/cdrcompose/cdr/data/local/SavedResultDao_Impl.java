/*
 * Implements the saved-result DAO over Room. findById runs a one-argument SELECT on saved_result
 * and maps the first row to SaveData. insertAll writes a whole list inside one transaction, using
 * a shared insert-or-replace adapter. Both hand their work to CoroutinesRoom.execute, which
 * resumes the given Continuation with the result.
 */
package beldezo.cdrcompose.cdr.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import beldezo.cdrcompose.cdr.data.entities.SaveData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SavedResultDao_Impl implements SavedResultDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  public SavedResultDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, an existing id is overwritten instead of raising a conflict, so saving
        // id "a" twice keeps only the later value.
        return "INSERT OR REPLACE INTO `saved_result` (`id`,`value`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        bindSaveData(statement, (SaveData) entity);
      }

      protected void bindSaveData(SupportSQLiteStatement statement, SaveData entity) {
        // Placeholders are 1-based, with 1 for id and 2 for value; a null id is bound as NULL, and
        // the NOT NULL id column then fails the insert.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getValue());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object findById(String id, Continuation<? super SaveData> continuation) {
    final String _sql = "Select * From saved_result Where id = ?";
    // Taken from Room's shared query pool with one argument slot; the finally block below must
    // release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read, and the signal lets the query stop if
    // the coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<SaveData>() {
      @Override
      public SaveData call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final SaveData _result;
          // id is the primary key, so at most one row matches; when no row matches the result is
          // null, not an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _result = new SaveData(_tmpId,_tmpValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Runs even when reading throws, closing the cursor and returning the statement to the
          // pool.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(List<SaveData> results,
      Continuation<? super Unit> continuation) {
    // The explicit transaction below commits the whole list together, so a row that fails rolls
    // back every row written before it.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(results);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
