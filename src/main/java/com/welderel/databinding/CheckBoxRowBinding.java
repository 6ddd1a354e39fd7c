/*
 * Abstract data-binding holder for a row made of a CheckBox and a TextView label; a subclass
 * passes both views through the protected constructor.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxRowBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    public final TextView label;

    protected CheckBoxRowBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkBox, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.label = label;
    }
}
