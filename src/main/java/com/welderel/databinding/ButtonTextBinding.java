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
     * Arguments come in the order divider, button, title, subtitle, which differs from the field
     * order.
     */
    protected ButtonTextBinding(Object obj, View view, int i, View view2, Button button, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.divider = view2;
        this.actionButton = button;
        this.titleText = textView;
        this.subtitleText = textView2;
    }
}
