package com.welderel.filter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.galletix.cwttogo.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Rows come from the FilteredData set by the filter, not from items; items is a private copy of
 * the list passed in.
 */
public abstract class FilterAdapter extends BaseAdapter implements Filterable {

    protected final Pattern pattern;
    protected final Filter filter;
    protected ArrayList items;
    protected FilteredData data;
    protected Context context;

    /**
     * @param filterer A filter for accessing a filtered subset of the data
     */
    public FilterAdapter(Filter filterer, ArrayList items, Context context) {
        super();
        this.filter = filterer;
        pattern = SearchText.compilePattern();
        // Copying keeps later changes to the caller's list out of items; null gives an empty list.
        this.items = null == items ? new ArrayList() : new ArrayList(items);
        // The first data wraps the caller's list itself, not the copy, with an empty search term.
        data = new FilteredData(items, "");
        this.context = context;
    }

    private void applyColor(SpannableString renderable, int start, int end) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(
                R.color.wpc02));
        renderable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public int getCount() {
        return getData().getItems().size();
    }

    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return data.getItems().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private FilteredData getData() {
        return data;
    }

    /**
     * Replaces the current FilteredData with an empty one, leaving the list it held untouched;
     * until a filter result arrives, that is the caller's own list.
     */
    public void clearItems() {
        setData(new FilteredData(new ArrayList(), ""));
    }

    /**
     * @param item text to highlight
     * @param text normalized search term
     * @return the same item, with the matching range colored
     */
    protected SpannableString highlightMatch(SpannableString item, String text) {
        // Matching runs on the mark-stripped, lower-cased text, but the span goes on the original;
        // the end check keeps the span inside the item.
        int matchIndex = SearchText.stripMarks(item.toString(), pattern).indexOf(text);
        if (matchIndex >= 0) {
            int end = text.length() + matchIndex;
            if (end <= item.length()) {
                applyColor(item, matchIndex, end);
            }
        }
        return item;
    }

    public void setData(FilteredData data) {
        this.data = data;
    }
}
