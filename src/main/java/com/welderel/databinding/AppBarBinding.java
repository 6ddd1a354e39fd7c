/*
 * Base binding for a layout whose one referenced view is a BaseAppBarLayout, exposed as
 * toolbarView and supplied once by subclasses at construction.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.welderel.ui.customviews.BaseAppBarLayout;

public abstract class AppBarBinding extends ViewDataBinding {

    public final BaseAppBarLayout toolbarView;

    protected AppBarBinding(Object bindingComponent, View root, int localFieldCount, BaseAppBarLayout appBar) {

        super(bindingComponent, root, localFieldCount);
        this.toolbarView = appBar;
    }
}
