/*
 * Runs the android.widget.Filter steps for a FilterListener. performFiltering reads the listener's
 * items and normalizes the constraint: it decomposes the text, strips combining marks and
 * lower-cases it. An empty term returns every item unfiltered, and any other term goes to the
 * subclass's computeResults. publishResults then hands the FilteredData to the listener when the
 * count is positive, and otherwise tells it to clear. The listener is held weakly. Once it is
 * collected, filtering runs over an empty list and publishing does nothing.
 */
package com.welderel.filter;

import android.widget.Filter;

import com.welderel.common.utils.StringUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Filter that normalizes the search text (diacritics removed, lower case) and
 * hands the matching over to subclasses.
 */
public abstract class FilterTask extends Filter {

    protected final Pattern pattern;

    /**
     * Weak, so a pending filter run doesn't keep the listener, or whatever it holds, reachable.
     */
    protected WeakReference adapterRef;

    protected FilterTask(FilterListener adapter) {
        pattern = SearchText.compilePattern();
        adapterRef = new WeakReference(adapter);
    }

    /**
     * Matches the items against a non-empty normalized search term.
     *
     * @param items the items to filter
     * @param text  the normalized search term
     */
    protected abstract FilterResults computeResults(ArrayList items, String text);

    /**
     * Wraps the given items unchanged together with the term. The count is their size, and
     * publishResults relies on it to choose between update and clear.
     */
    protected FilterResults buildResults(ArrayList items, String text) {
        FilterResults results = new FilterResults();
        FilteredData data = new FilteredData(items, text);
        results.values = data;
        results.count = data.getItems().size();
        return results;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null or empty constraint leaves text and temp null, so no term is built and the final
        // branch returns all items.
        String text = StringUtils.isEmpty(constraint) ? null : constraint.toString();

        String temp = text == null ? null : SearchText.decompose(text);

        ArrayList items = new ArrayList();
        // When the listener is gone, the items stay an empty list, so the result has a count of
        // zero.
        if (adapterRef != null && adapterRef.get() != null) {
            items = ((FilterListener) adapterRef.get()).getItems();
        }

        String term = null;
        if (!StringUtils.isEmpty(temp)) {
            // Stripping combining marks and lower-casing turns, for example, "Café", already
            // decomposed into "Cafe" plus an accent mark, into "cafe".
            synchronized (pattern) {
                term = SearchText.stripMarks(temp, pattern);
            }
        }

        // An empty term also takes the unfiltered branch, for example a constraint made only of
        // combining marks. This keeps computeResults from ever seeing an empty term.
        return StringUtils.isEmpty(term) ? buildResults(items, term) : computeResults(items, term);
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        final FilteredData texts = (FilteredData) results.values;
        // A zero count clears the listener instead of publishing an empty FilteredData. This
        // includes an empty item list with no search text.
        if (results.count > 0) {
            if (adapterRef != null && adapterRef.get() != null) {
                ((FilterListener) adapterRef.get()).updateResults(texts);
            }
        } else {
            if (adapterRef != null && adapterRef.get() != null) {
                ((FilterListener) adapterRef.get()).clearItems();
            }
        }
    }

    /**
     * Implemented by the owner of the data, such as FilterController, which gives the items and
     * takes the results.
     */
    public interface FilterListener {
        void clearItems();

        ArrayList getItems();

        void updateResults(FilteredData texts);
    }
}
