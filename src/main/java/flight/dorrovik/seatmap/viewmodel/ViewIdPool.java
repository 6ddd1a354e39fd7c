/*
 * Hands out view ids. Each IdCursor returns ten fixed resource ids first, then ids generated at
 * runtime and shared by all cursors of the pool, so separate cursors yield the same sequence for
 * their first hundred calls.
 */
package flight.dorrovik.seatmap.viewmodel;

import android.content.Context;
import android.view.View;

import com.galletix.cwttogo.R;
import com.welderel.common.utils.CollectionUtils;

import java.util.ArrayList;

public class ViewIdPool {
    private final int[] viewIds;
    private ArrayList generatedViewIds;

    public ViewIdPool(Context context) {
        viewIds = new int[]{
                R.id.view_id_001,
                R.id.view_id_002,
                R.id.view_id_003,
                R.id.view_id_004,
                R.id.view_id_005,
                R.id.view_id_006,
                R.id.view_id_007,
                R.id.view_id_008,
                R.id.view_id_009,
                R.id.view_id_010,
        };
    }

    public IdCursor newCursor() {
        return new IdCursor();
    }

    int generateViewId() {
        int newId = View.generateViewId();
        int count = CollectionUtils.sizeOf(generatedViewIds);
        // Stores at most 90 generated ids, which fills exactly cursor positions 10 to 99; ids
        // generated after that are returned but not kept.
        if (viewIds.length + count < 100) {
            if (generatedViewIds == null) {
                generatedViewIds = new ArrayList();
            }
            generatedViewIds.add(newId);
        }
        return newId;
    }

    public class IdCursor {
        private int index;

        IdCursor() {
        }

        public int next() {
            Object nextId;
            if (index < viewIds.length) {
                nextId = viewIds[index++];
            } else if (index < 100) {
                // Example: a first cursor's 11th call finds no id at position 0, so it generates
                // one and stores it, and another cursor's 11th call then returns that same id.
                // From the 101st call on, every call generates a fresh id.
                nextId = CollectionUtils.getOrNull(generatedViewIds, index - viewIds.length);
                index++;
            } else {
                nextId = null;
            }

            if (nextId == null) {
                nextId = generateViewId();
            }

            return ((Integer) nextId).intValue();
        }
    }
}
