/*
 * Base binding for a card layout holding a ConstraintLayout root, an action button, a title and an
 * icon. Subclasses supply each view once, and the final fields never change afterwards.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CarCardBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final Button actionButton;
    public final TextView titleView;
    public final ImageView iconView;

    protected CarCardBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, Button actionButton, TextView titleView, ImageView iconView) {

        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.iconView = iconView;
    }
}
