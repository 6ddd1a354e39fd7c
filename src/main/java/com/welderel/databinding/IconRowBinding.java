/*
 * Holds the views of an icon row as public final fields: a RelativeLayout root, a divider, an
 * ImageView and a TextView. A ViewDataBinding subclass passes them to the protected constructor,
 * which only stores them.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconRowBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView textView;
    protected IconRowBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, View divider, ImageView iconView, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.iconView = iconView;
        this.textView = textView;
    }

}
