/*
 * Abstract data-binding base that only stores the views of a layout with an action button, a
 * divider, a title and a subtitle text.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonTextBinding extends ViewDataBinding {
    public final Button actionButton;
    public final View divider;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Subclasses must pass the views in this parameter order (divider, button, title, subtitle),
     * which differs from the order the fields are declared in.
     */
    protected ButtonTextBinding(Object bindingComponent, View root, int localFieldCount, View divider, Button actionButton, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
