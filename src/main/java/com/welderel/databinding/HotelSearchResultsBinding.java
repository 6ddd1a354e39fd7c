/*
 * Holds the views of the hotel search results layout as public final fields: the CoordinatorLayout
 * root, a header RelativeLayout, the results ListView and emptyText. A ViewDataBinding subclass
 * passes these views to the protected constructor, which only stores them.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class HotelSearchResultsBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final ListView resultsList;

    @NonNull
    public final TextView emptyText;

    protected HotelSearchResultsBinding(Object bindingComponent, View root, int localFieldCount, CoordinatorLayout rootLayout, RelativeLayout headerLayout, ListView resultsList, TextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.resultsList = resultsList;
        this.emptyText = emptyText;
    }

}
