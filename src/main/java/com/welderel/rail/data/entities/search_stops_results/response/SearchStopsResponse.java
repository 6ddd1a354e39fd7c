/*
 * Holds SearchStopsResponseItem elements in an ArrayList subclass that sends the Object-typed
 * lookup and removal methods through typed overloads, each of which calls the matching ArrayList
 * method; size() routes through getSize().
 */
package com.welderel.rail.data.entities.search_stops_results.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class SearchStopsResponse extends ArrayList<SearchStopsResponseItem> {
    public static final int $stable = 0;

    public boolean contains(SearchStopsResponseItem searchStopsResponseItem) {
        return super.contains(searchStopsResponseItem);
    }

    public int indexOf(SearchStopsResponseItem searchStopsResponseItem) {
        return super.indexOf(searchStopsResponseItem);
    }

    public int lastIndexOf(SearchStopsResponseItem searchStopsResponseItem) {
        return super.lastIndexOf(searchStopsResponseItem);
    }

    /**
     * Removes by position with ArrayList.remove(int), which shifts later items left. An index
     * outside 0 to size-1 throws IndexOutOfBoundsException, and removeItemAt forwards here.
     */
    public SearchStopsResponseItem removeAt(int i) {
        return super.remove(i);
    }

    public boolean remove(SearchStopsResponseItem searchStopsResponseItem) {
        return super.remove(searchStopsResponseItem);
    }

    /**
     * Uses super.size() because the final size() override delegates here.
     */
    public int getSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        // instanceof is false for null, so a null argument gives false here, -1 from indexOf and
        // lastIndexOf, and false from remove, without the list being searched.
        if (obj instanceof SearchStopsResponseItem) {
            return contains((SearchStopsResponseItem) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof SearchStopsResponseItem) {
            return indexOf((SearchStopsResponseItem) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof SearchStopsResponseItem) {
            return lastIndexOf((SearchStopsResponseItem) obj);
        }
        return -1;
    }

    public final SearchStopsResponseItem removeItemAt(int i) {
        return removeAt(i);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof SearchStopsResponseItem) {
            return remove((SearchStopsResponseItem) obj);
        }
        return false;
    }
}
