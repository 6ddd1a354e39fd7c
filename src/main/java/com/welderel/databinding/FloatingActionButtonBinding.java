package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welderel.ui.customviews.CustomBottomBar;

/**
 * Base for the bottom-bar layout with five texts, a divider and a floating action button.
 * Subclasses store the model in viewModel through setViewModel.
 */
public abstract class FloatingActionButtonBinding extends ViewDataBinding {
    public final FloatingActionButton actionButton;
    public final View divider;

    public final TextView textFifth;
    public final TextView textFirst;
    public final TextView textFourth;
    public final TextView textSecond;
    public final TextView textThird;


    protected CustomBottomBar viewModel;

    protected FloatingActionButtonBinding(Object obj, View view, int i, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view2, FloatingActionButton floatingActionButton) {
        super(obj, view, i);
        this.textFirst = textView;
        this.textSecond = textView2;
        this.textThird = textView3;
        this.textFourth = textView4;
        this.textFifth = textView5;
        this.divider = view2;
        this.actionButton = floatingActionButton;
    }

    public abstract void setViewModel(CustomBottomBar customBottomBar);
}
