/*
 * Abstract binding base for a layout whose only exposed view is a FrameLayout container, kept as a
 * final field.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.FrameLayout;

public abstract class FrameContainerBinding extends androidx.databinding.ViewDataBinding {

    public final FrameLayout mContainer;

    protected FrameContainerBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout container
        ) {
        super(bindingComponent, root, localFieldCount);

        this.mContainer = container;
    }

}
