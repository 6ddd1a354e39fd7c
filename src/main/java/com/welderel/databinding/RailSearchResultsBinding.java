/*
 * Declares a binding base for rail search results that holds a list view, an empty-state text view
 * and a protected RailSearchResultsViewModel slot.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel;

public abstract class RailSearchResultsBinding extends ViewDataBinding {

    protected RailSearchResultsViewModel viewModel;

    public final TextView emptyView;

    public final RecyclerView resultsList;

    /**
     * Parameters come list first and text second, and each is assigned by this mapping:
     * mainResultsRecyclerView goes to resultsList and noItemsView goes to emptyView.
     */
    protected RailSearchResultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       RecyclerView mainResultsRecyclerView,
                                       TextView noItemsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = noItemsView;
        this.resultsList = mainResultsRecyclerView;
    }
}
