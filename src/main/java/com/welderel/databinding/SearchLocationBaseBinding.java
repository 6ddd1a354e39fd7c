/*
 * Abstract base binding exposing the three views of a location search screen: a recent-searches
 * empty-state container, its text and the results ListView. A subclass maps the layout and passes
 * these in; this class only stores them and declares no variables.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SearchLocationBaseBinding extends ViewDataBinding {

    
    public final RelativeLayout recentSearchesEmptyState;

    
    public final ListView searchLocationResultsListview;

    
    public final TextView tvRecentSearchesEmptyState;

    protected SearchLocationBaseBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout recentSearchesEmptyState, ListView searchLocationResultsListview, TextView tvRecentSearchesEmptyState) {
        super(bindingComponent, root, localFieldCount);
        this.recentSearchesEmptyState = recentSearchesEmptyState;
        this.searchLocationResultsListview = searchLocationResultsListview;
        this.tvRecentSearchesEmptyState = tvRecentSearchesEmptyState;
    }

}
