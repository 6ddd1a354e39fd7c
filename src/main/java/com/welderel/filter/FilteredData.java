/*
 * Holds one filter result: the matched items and the normalized term they were matched against,
 * which may be null. A null list becomes an empty one, and any other list is stored as given, not
 * copied.
 */
package com.welderel.filter;

import java.util.ArrayList;

public class FilteredData {

    private final ArrayList items;
    private final String text;

    public FilteredData(ArrayList items, String text) {
        super();
        this.items = null == items ? new ArrayList() : items;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public ArrayList getItems() {
        return items;
    }
}
