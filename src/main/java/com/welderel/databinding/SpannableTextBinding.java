/*
 * Abstract data binding base for a layout with an icon and a label, declaring a setter for a
 * SpannableString that subclasses implement and keep in the text field.
 */
package com.welderel.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class SpannableTextBinding extends androidx.databinding.ViewDataBinding {

    protected SpannableTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }
    public final ImageView icon;
    public final TextView label;
    public abstract void setText(SpannableString Text);

    protected SpannableString text;
}
