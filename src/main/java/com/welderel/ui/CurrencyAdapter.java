/*
 * Shows a list of currencies and narrows it by a typed query. The filter compares the query
 * case-insensitively against the start of each currency's name, code and country name, building a
 * new list on each run from the full list given at construction. publishResults then swaps that
 * list in as the one getCount, getItem and getView read. Each row shows the name over "country
 * (code)" and shows a ticked check box only for the selected currency.
 */
package com.welderel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.currency.Currency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurrencyAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Read-only view of the caller's list. Every filter pass starts from it, so narrowing the
     * shown list never loses items.
     */
    private List allItems;
    /**
     * The list currently shown. publishResults replaces it whole with the list the last filter
     * pass built.
     */
    private List filteredItems;
    private Filter filter;
    private Currency selected;

    private final Object lock = new Object();

    public CurrencyAdapter(Context context, List currencies, Currency selected) {
        this.context = context;
        this.selected = selected;
        allItems = Collections.unmodifiableList(currencies);
        filteredItems = new ArrayList(currencies);
        filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint takes the same path as an empty one and yields every item.
                String match = constraint != null ? constraint.toString() : null;
                final FilterResults newResults = new FilterResults();
                if (filteredItems == null) {
                    synchronized (lock) {
                        filteredItems = new ArrayList(allItems);
                    }
                }
                final List data = new ArrayList();
                if (match != null) {
                    int matchLength = match.length();
                    // Prefix match: regionMatches(true, 0, match, 0, len) compares only the first
                    // len characters and ignores case. For example "eu" matches code "EUR". A
                    // field shorter than the query never matches.
                    if (matchLength != 0) {
                        for (int i = 0; i < allItems.size(); i++) {
                            Currency curr = (Currency) allItems.get(i);
                            if (curr.getName().regionMatches(true, 0, match, 0, matchLength) || curr.getCode().regionMatches(true, 0, match, 0, matchLength) || curr.getCountryName().regionMatches(true, 0, match, 0, matchLength)) {
                                data.add(curr);
                            }
                        }

                        newResults.values = data;
                        newResults.count = data.size();
                        return newResults;
                    }
                }
                // An empty or null query returns a fresh copy of all items, which restores the
                // unfiltered list.
                data.addAll(allItems);
                newResults.values = data;
                newResults.count = data.size();
                return newResults;
            }

            @Override
            protected void publishResults(CharSequence string, FilterResults results) {
                if (results.values != null) {
                    filteredItems = (List) results.values;
                    // With zero matches the empty list is still installed, but observers get
                    // notifyDataSetInvalidated instead of notifyDataSetChanged.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            }
        };
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so an item's id changes when the filter
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item_2, null);
        }

        Currency curr = (Currency) getItem(position);
        TextView text1 = (TextView) convertView.findViewById(R.id.text1);
        TextView text2 = (TextView) convertView.findViewById(io.smooch.ui.R.id.text2);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.selected);

        // Compared by reference, so only the same Currency instance passed in shows as checked.
        if (selected == curr) {
            check.setVisibility(View.VISIBLE);
            check.setChecked(true);
        } else
            check.setVisibility(View.GONE);

        text1.setText(curr.getName());
        // For example, a currency with country name "Japan" and code "JPY" gives "Japan (JPY)".
        String label = String.format("%s (%s)", curr.getCountryName(), curr.getCode());
        text2.setText(label);
        return convertView;
    }
}
