/*
 * Feeds search results into a list or auto-complete widget by running an Android Filter over a
 * CachingSearchSource. The attach methods route text changes from an AutoCompleteTextView or
 * SearchView to ResultsFilter; performFiltering then runs on the Filter's worker thread,
 * normalizes the query, asks the source for results (blocking), keeps items whose isValidForParam
 * accepts the query, and remembers the last query with its results. publishResults, on the UI
 * thread, replaces the adapter's list, announces the count for accessibility and refreshes the
 * views. Network start and finish reach the ResultsCallback as setLoading(true) and
 * setLoading(false).
 */
package com.utils.common.app.controllers.json_adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class JsonAdapter extends BaseAdapter implements Filterable {

    private static final String TAG = JsonAdapter.class.getName();
    /**
     * Set by the search-view listeners on each change and by setQuery; the filter works on its own
     * normalized copy instead.
     */
    protected String currentQuery;
    protected CachingSearchSource source = null;
    protected boolean enabled = true;
    /**
     * Replaced wholesale by publishResults with the list performFiltering built; getView and
     * getItem index into it.
     */
    protected List results = new ArrayList();
    protected Context context;
    /**
     * Used as a regex by String.split in getView; when set, each row shows two lines.
     */
    private String separator = null;
    private TextView textView;
    private ResultsCallback resultsCallback;
    private TextWatcher textWatcher;
    protected SelectionListener selectionListener;
    protected ResultsFilter resultsFilter = new ResultsFilter();
    /**
     * Passed to every source.search call; does nothing when no ResultsCallback was attached.
     */
    private final NetworkRequestListener networkListener = new NetworkRequestListener() {
        @Override
        public void onRequestStarted() {
            AppLog.debug(TAG, "Network request started");
            if (resultsCallback != null) {
                resultsCallback.setLoading(true);
            }
        }

        @Override
        public void onRequestFinished() {
            AppLog.debug(TAG, "Network request finished");
            if (resultsCallback != null) {
                resultsCallback.setLoading(false);
            }
        }
    };

    public JsonAdapter(Context context) {
        this.context = context;
    }

    public JsonAdapter(Context context, String separator) {
        this.context = context;
        this.separator = separator;
    }

    /**
     * Hook for ResultsFilter.convertResultToString; returning null, as here, falls back to the
     * Filter's default conversion.
     */
    protected CharSequence convertItemToString(Object value) {
        return null;
    }

    /** Collapses every run of whitespace to its first character. */
    private static void trimInnerWhitespace(final StringBuilder str) {
        // Scans right to left so deletions never shift positions still to be visited. Example: "a
        // b" (spaces at 1 to 3): at pos 3 the run is walked down to pos 0, then delete(2, 4)
        // removes indices 2 and 3, leaving "a b".
        int pos = str.length() - 1;
        while (pos >= 0) {
            if (Character.isWhitespace(str.charAt(pos))) {
                final int end = pos;
                do {
                    pos--;
                } while (pos >= 0 && Character.isWhitespace(str.charAt(pos)));
                // Only runs longer than one character are shortened; a single space is left alone.
                if (pos < end - 1) {
                    str.delete(pos + 2, end + 1);
                }
            } else {
                pos--;
            }
        }
    }

    /** Strips leading whitespace and collapses inner runs of whitespace. */
    private static String normalizeQuery(final String query) {
        // Leading whitespace is removed but a trailing run only shrinks to one character, so " New
        // York " becomes "New York ".
        if (query == null || query.length() == 0) {
            return "";
        }
        final StringBuilder ret = new StringBuilder(query);
        while (ret.length() > 0 && Character.isWhitespace(ret.charAt(0))) {
            ret.deleteCharAt(0);
        }
        trimInnerWhitespace(ret);
        return ret.toString();
    }

    protected void onNoResults(CharSequence query) {
        // override if needed
    }

    protected void onResultsChanged(List newResults) {
        // override if needed
    }

    @Override
    public int getCount() {
        if (results != null) {
            return results.size();
        }
        return 0;
    }

    public String getQuery() {
        return currentQuery;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Filter getFilter() {
        return resultsFilter;
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Two-line layout when a separator is set, one-line otherwise; a recycled row view is
            // reused as it is.
            int layout = separator != null ? R.layout.simple_list_item_2 : R.layout.simple_list_item_1;
            convertView = LayoutInflater.from(context).inflate(layout, null);
        }
        TextView firstLine = (TextView) convertView.findViewById(R.id.text1);
        if (separator == null) {
            firstLine.setText(results.get(position).toString());
        } else {
            // the item text is split at the separator into a title and a subtitle line
            String[] parts = results.get(position).toString().split(separator);
            TextView secondLine = (TextView) convertView.findViewById(io.smooch.ui.R.id.text2);
            // The separator is a regex, so backslashes are stripped before display; with separator
            // \| (a literal bar), "Paris | FR" shows "Paris |" over "FR".
            String plainSeparator = separator.replace("\\", "");
            firstLine.setText((parts[0] + plainSeparator).trim());
            // Each item's text must contain the separator, since the second part is read
            // unconditionally.
            secondLine.setText(parts[1].trim());
        }
        return convertView;
    }

    public void attachToAutoComplete(CachingSearchSource source,
                                     AutoCompleteTextView textView,
                                     ResultsCallback resultsCallback,
                                     String hint) {
        this.source = source;
        this.resultsCallback = resultsCallback;
        textView.setLongClickable(false);
        textView.setHint(hint);
        this.textView = textView;
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
                // Each edit starts a new filtering pass with the whole current text.
                JsonAdapter.this.getFilter().filter(arg0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // don't care
            }

            @Override
            public void afterTextChanged(Editable s) {
                // don't care
            }
        };
        textView.addTextChangedListener(this.textWatcher);
        textView.setAdapter(this);
        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Needs a non-null resultsCallback; the clicked item goes straight to
                // onItemPicked.
                JsonAdapter.this.resultsCallback.onItemPicked(parent.getItemAtPosition(position));
            }

        });
    }

    public void attachToSearchView(CachingSearchSource source, ListView listView, SearchView searchView, final SelectionListener selectionListener) {

        this.source = source;

        this.selectionListener = selectionListener;

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                currentQuery = query;
                JsonAdapter.this.getFilter().filter(query);
                return true;
            }
        });

        listView.setAdapter(this);
        com.appdynamics.eumagent.runtime.c.D(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped row's item goes to the SelectionListener given here.
                selectionListener.onItemSelected(parent.getItemAtPosition(position));
            }
        });

    }

    public void attachToSearchViewWithCallback(CachingSearchSource source, ListView listView, SearchView searchView, final ResultsCallback selectionListener) {

        this.source = source;

        // Kept as resultsCallback, so this attachment also gets loading events from
        // networkListener.
        this.resultsCallback = selectionListener;

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                currentQuery = query;
                JsonAdapter.this.getFilter().filter(query);
                return true;
            }
        });

        listView.setAdapter(this);
        com.appdynamics.eumagent.runtime.c.D(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resultsCallback.onItemPicked(parent.getItemAtPosition(position));
            }
        });

    }

    public void setQuery(String query) {
        currentQuery = query;
    }

    public interface NetworkRequestListener {
        void onRequestStarted();

        void onRequestFinished();
    }

    public interface SelectionListener {
        void onItemSelected(Object item);
    }

    /**
     * Every item a source returns must implement this, because performFiltering casts each one to
     * it.
     */
    public interface AutoCompleteResultValidator extends LoadedInRuntime {
        boolean isValidForParam(String param);
    }

    /**
     * The lock guards lastQuery, pendingQuery and cachedResults, which successive passes share
     * across the worker thread.
     */
    public class ResultsFilter extends Filter {

        private final Object lock = new Object();
        private volatile String lastQuery;
        /**
         * Query of the latest pass to reach the network step; a finishing pass compares against it
         * to see whether it was overtaken.
         */
        private volatile String pendingQuery;
        private volatile List cachedResults;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Empty text gives null results, which publishResults treats as no results while
            // keeping the current list.
            if (constraint == null || constraint.toString().isEmpty()) {
                return null;
            }
            // Lowercased, then normalized, so "  PARIS" and "paris" are the same query.
            final String query = normalizeQuery(String.valueOf(constraint).toLowerCase());
            boolean isSameQuery = false;
            synchronized (lock) {
                // A repeat of the last stored query returns a copy of its results without asking
                // the source, or null if none were stored.
                if (lastQuery != null && lastQuery.equals(query)) {
                    final List cachedResults = this.cachedResults;
                    if (cachedResults != null) {
                        final FilterResults rv = new FilterResults();
                        final int n = cachedResults.size();
                        rv.count = n;
                        rv.values = new ArrayList<>(cachedResults);
                        return rv;
                    } else {
                        return null;
                    }
                }
                pendingQuery = query;
            }
            List fullResult = null;

            if (source != null) {
                // The earlier pass's download is cancelled first; search then blocks until this
                // query's own request ends.
                source.cancelPending();
                fullResult = source.search(query, networkListener);
            }
            final int n = fullResult == null ? 0 : fullResult.size();
            final List filteredResultsHere = new ArrayList();
            if (n <= 0) {
                synchronized (lock) {
                    // An empty answer for a query equal to the last one once trimmed reuses the
                    // stored results: with lastQuery "paris", query "paris " (trailing space kept
                    // by normalizeQuery) shows the "paris" results again and stores nothing.
                    final boolean isMoreQuery = query.trim().equals(lastQuery);
                    isSameQuery = isMoreQuery;
                    if (isSameQuery) {
                        final List cachedResults = this.cachedResults;
                        if (cachedResults != null) {
                            filteredResultsHere.addAll(cachedResults);
                        }
                    }
                }
            }
            for (int i = 0; i < n; i++) {
                // Items the validator rejects for this query are dropped from the shown list.
                if (((AutoCompleteResultValidator) fullResult.get(i)).isValidForParam(query)) {
                    filteredResultsHere.add(fullResult.get(i));
                }
            }

            final FilterResults rv = new FilterResults();
            rv.count = filteredResultsHere.size();
            rv.values = filteredResultsHere;

            if (!isSameQuery) {
                synchronized (lock) {
                    // Results are stored only if no later pass has replaced pendingQuery
                    // meanwhile, so a slow early query cannot overwrite a newer one's cache.
                    if (query.equals(pendingQuery)) {
                        this.cachedResults = new ArrayList(filteredResultsHere);
                        lastQuery = query;
                    }
                }
            }
            AppLog.debug(TAG, "" + query);
            return rv;
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            final CharSequence converted = convertItemToString(resultValue);
            return converted == null ? super.convertResultToString(resultValue) : converted;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // A null result keeps the previous list in the adapter.
            if (results != null) {
                JsonAdapter.this.results = (List) results.values;
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(TAG, constraint + "");
                }
            }
            // Null and empty results both call onNoResults; otherwise the count is announced
            // through a plural string.
            if (results == null || results.count == 0) {
                onNoResults(constraint);
            }
            else {
                int countVal = results.count;
                AccessibilityUtils.announce(JsonAdapter.this.context, AppContext.getQuantityString2(R.plurals.departure_arrival_results_count, countVal));

            }
            // The hook and the view refresh run on every publish, even when the list was not
            // replaced.
            onResultsChanged(JsonAdapter.this.results);
            notifyDataSetChanged();
        }
    }
}
