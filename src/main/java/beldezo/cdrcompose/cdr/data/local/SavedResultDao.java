/*
 * Suspending DAO contract: fetch one SaveData by id, or insert a list; each result comes back
 * through its Continuation.
 */
package beldezo.cdrcompose.cdr.data.local;

import beldezo.cdrcompose.cdr.data.entities.SaveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SavedResultDao {
    Object findById(String id, Continuation<? super SaveData> continuation);

    Object insertAll(List<SaveData> results, Continuation<? super Unit> continuation);
}
