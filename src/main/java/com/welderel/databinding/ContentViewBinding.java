/*
 * Base binding exposing a single view, contentView, which subclasses supply at construction.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContentViewBinding extends ViewDataBinding {

    public final View contentView;

    protected ContentViewBinding(Object bindingComponent, View root, int localFieldCount, View contentView) {

        super(bindingComponent, root, localFieldCount);
        this.contentView = contentView;
    }
}
