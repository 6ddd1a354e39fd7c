/*
 * Abstract data-binding base for a label: a ConstraintLayout container and its TextView, which a
 * subclass resolves and hands to the protected constructor to keep in public final fields.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractLabelBinding extends ViewDataBinding {

    public final ConstraintLayout containerLayout;

    public final TextView labelText;

    protected AbstractLabelBinding(Object component, View view, int localFieldCount,
        ConstraintLayout containerLayout, TextView labelText
        ) {
        super(component, view, localFieldCount);
        this.containerLayout = containerLayout;
        this.labelText = labelText;
    }
}
