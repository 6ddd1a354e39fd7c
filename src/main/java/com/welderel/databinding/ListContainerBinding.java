/*
 * Abstract holder for a screen with a RecyclerView list, an included filter header and an included
 * app bar inside a ConstraintLayout. The fields are named differently from the constructor
 * parameters: for example, rootLayout is stored in reviewsLayout.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListContainerBinding extends ViewDataBinding {

    public final ConstraintLayout reviewsLayout;
    public final RecyclerView reviewsList;
    public final CarFilterBinding reviewsHeader;
    public final AppBarBinding toolbarContainer;

    protected ListContainerBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout rootLayout
            , RecyclerView recyclerView
            , CarFilterBinding filterBinding
            , AppBarBinding appBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.reviewsLayout = rootLayout;
        this.reviewsList = recyclerView;
        this.reviewsHeader = filterBinding;
        this.toolbarContainer = appBar;
    }

}
