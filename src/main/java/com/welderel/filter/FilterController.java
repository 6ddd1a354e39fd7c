/*
 * Joins a FilterAdapter to its item list and acts as the FilterTask listener. A subclass creates
 * the adapter, and search text goes to the adapter's Filter. Results come back to updateResults or
 * clearItems, which push them into the adapter and notify the list view.
 */
package com.welderel.filter;

import android.widget.BaseAdapter;

import com.utils.common.app.BaseActivity;

import java.util.ArrayList;

public abstract class FilterController implements FilterTask.FilterListener {

    protected FilterAdapter adapter;
    protected ArrayList items;

    public FilterController(BaseActivity context, ArrayList items) {
        super();
        this.items = items;
        // createAdapter runs inside this constructor, so a subclass override sees the subclass's
        // own fields still unset; items is assigned first so it is already available.
        adapter = createAdapter(context);
    }

    protected abstract FilterAdapter createAdapter(BaseActivity activity);

    public void clearItems() {
        adapter.clearItems();
        // This call is invalidated rather than changed, so the list view treats the old data as
        // gone and not merely updated.
        adapter.notifyDataSetInvalidated();
    }

    public ArrayList getItems() {
        return items;
    }

    public void updateResults(FilteredData data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Filtering runs on the Filter's background thread. The outcome arrives later through
     * updateResults or clearItems, not as a return value.
     */
    public void applyFilter(String constraint) {
        adapter.getFilter().filter(constraint);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public Object getItem(int position) {
        return adapter.getItem(position);
    }
}
