/*
 * Holds a progress overlay's ConstraintLayout root, an AutoResizeTextView message view and a
 * ProgressBar as public final fields. A ViewDataBinding subclass passes them to the protected
 * constructor, which only stores them.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.utils.customviews.AutoResizeTextView;

public abstract class ProgressOverlayBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    public final AutoResizeTextView messageView;
    public final ProgressBar progressBar;
    protected ProgressOverlayBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, AutoResizeTextView messageView, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.messageView = messageView;
        this.progressBar = progressBar;
    }

}
