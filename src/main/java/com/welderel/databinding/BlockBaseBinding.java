/*
 * Abstract base binding that exposes a single view, block, and declares no variables of its own.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BlockBaseBinding extends ViewDataBinding {

    
    public final View block;

    protected BlockBaseBinding(Object bindingComponent, View root, int localFieldCount, View block) {
        super(bindingComponent, root, localFieldCount);
        this.block = block;
    }

}
