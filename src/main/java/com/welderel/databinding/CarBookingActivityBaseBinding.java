/*
 * Abstract base binding exposing three parts of a car booking screen: the included toolbar's
 * binding, a FrameLayout container and the root ConstraintLayout. Subclasses map the view tree and
 * pass these in; the base only stores them.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CarBookingActivityBaseBinding extends ViewDataBinding {

    
    public final AppBarBinding toolbarInclude;

    
    public final FrameLayout container;

    
    public final ConstraintLayout rootLayout;

    protected CarBookingActivityBaseBinding(Object bindingComponent, View root, int localFieldCount, AppBarBinding toolbarInclude, FrameLayout container, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.toolbarInclude = toolbarInclude;
        this.container = container;
        this.rootLayout = rootLayout;
    }

}
