/*
 * Abstract data binding base for a layout made of a coordinator layout holding a list view; it
 * only stores the two views and declares no variables.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorListBinding extends androidx.databinding.ViewDataBinding {

    protected CoordinatorListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout rootLayout
        , ListView itemList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.itemList = itemList;
    }
    public final CoordinatorLayout rootLayout;
    public final ListView itemList;
}
