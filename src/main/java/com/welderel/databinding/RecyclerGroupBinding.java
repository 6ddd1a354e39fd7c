/*
 * Abstract base binding that holds a ConstraintLayout root, a constraint Group, a title, an icon
 * and a RecyclerView in final fields, and declares no data variables or setters.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerGroupBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final Group contentGroup;

    public final ImageView iconView;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout;

    public final TextView titleView;

    /**
     * Arguments are stored under their own names, so callers must pass them in the order
     * rootLayout, contentGroup, titleView, iconView, recyclerView.
     */
    protected RecyclerGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, Group contentGroup, TextView titleView, ImageView iconView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentGroup = contentGroup;
        this.titleView = titleView;
        this.iconView = iconView;
        this.recyclerView = recyclerView;
    }
}
