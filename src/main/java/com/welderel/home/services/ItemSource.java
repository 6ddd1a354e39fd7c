/*
 * Holds the list behind an ItemAdapter and decides when to reload it from the subclass query. The
 * list starts empty and is replaced as a whole on each load, never edited in place.
 */
package com.welderel.home.services;

import android.content.Context;

import com.welderel.home.services.items.TypedItem;

import java.util.Collections;
import java.util.List;

public abstract class ItemSource {

    private final long defaultId;

    protected boolean loaded;
    private List items;

    protected ItemSource(long defaultId) {
        this.defaultId = defaultId;
        this.items = Collections.emptyList();
        this.loaded = false;
    }

    private void loadItems(Context context) {
        List list = queryItems(context, true);
        // A null query result becomes the empty list, so getCount and getItem never see null.
        this.items = list != null ? list : Collections.emptyList();
    }

    /**
     * @return list of items or null for empty list
     */
    protected abstract List queryItems(Context context, boolean refresh);

    protected abstract boolean canRefresh(Context context);

    public int getCount() {
        return items.size();
    }

    public TypedItem getItem(int position) {
        // Unlike getItemId, this has no range check, so an out-of-range position throws from
        // List.get.
        return (TypedItem) items.get(position);
    }

    public long getItemId(int position) {

        // Positions outside the list, such as -1, fall back to the id given at construction.
        long result = defaultId;

        // The field is read once, so the bounds check and the lookup use the same list even if a
        // reload swaps it.
        final List list = this.items;
        if (position >= 0 && position < list.size()) {
            TypedItem item = (TypedItem) list.get(position);
            result = item.getKey();
        }

        return result;
    }

    public boolean refresh(Context context, boolean forced) {
        boolean didRefresh = false;
        // Reloads when forced, while loaded is false, or when the subclass allows it. For example,
        // with forced false, loaded true and canRefresh false, it returns false without querying.
        if (forced || !loaded || canRefresh(context)) {
            loadItems(context);
            didRefresh = true;
        }
        return didRefresh;
    }
}
