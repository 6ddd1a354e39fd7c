/*
 * Abstract binding base for a list screen with a RecyclerView, a progress bar, content and
 * container layouts, and two included bindings, one for the app bar and one for a filter header.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends androidx.databinding.ViewDataBinding {

    public final AppBarBinding mToolbarLayout;
    public final LinearLayout mContainer;

    public final LinearLayout mContentLayout;
    public final ProgressBar mProgressBar;
    public final RecyclerView mRecyclerView;

    public final FilterPanelBinding mHeader;

    protected RecyclerListBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout mContainer
        , RecyclerView mRecyclerView
        , FilterPanelBinding header
        , LinearLayout contentLayout
        , ProgressBar progressBar
        , AppBarBinding appBar
        ) {
        super(bindingComponent, root, localFieldCount);

        // Constructor parameters are assigned in order, but some are renamed: header becomes
        // mHeader and appBar becomes mToolbarLayout.
        this.mContainer = mContainer;
        this.mRecyclerView = mRecyclerView;
        this.mHeader = header;
        this.mContentLayout = contentLayout;
        this.mProgressBar = progressBar;
        this.mToolbarLayout = appBar;
    }

}
