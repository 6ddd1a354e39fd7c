/*
 * Abstract base binding exposing a single Toolbar view; a subclass maps the layout, passes the
 * toolbar in and binds any data to it.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBaseBinding extends ViewDataBinding {

    
    public final Toolbar toolbar;

    protected ToolbarBaseBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

}
