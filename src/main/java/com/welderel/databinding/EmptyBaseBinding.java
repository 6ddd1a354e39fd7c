/*
 * Base binding with no view fields or variables; it only forwards its arguments to
 * ViewDataBinding.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyBaseBinding extends ViewDataBinding {

    protected EmptyBaseBinding(Object bindingComponent, View root, int localFieldCount) {

        super(bindingComponent, root, localFieldCount);
    }
}
