/*
 * Abstract data-binding base that stores five text views, a divider and a floating action button,
 * plus a protected CustomBottomBar slot that subclasses fill through the abstract setViewModel.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welderel.ui.customviews.CustomBottomBar;

public abstract class FloatingActionButtonBinding extends ViewDataBinding {
    public final FloatingActionButton actionButton;
    public final View divider;

    public final TextView textFifth;
    public final TextView textFirst;
    public final TextView textFourth;
    public final TextView textSecond;
    public final TextView textThird;


    /**
     * The constructor leaves this null; it is set through a subclass's setViewModel.
     */
    protected CustomBottomBar viewModel;

    /**
     * Views arrive as texts first to fifth, then the divider, then the action button. Any subclass
     * must keep this order, because swapping two TextViews would still compile.
     */
    protected FloatingActionButtonBinding(Object bindingComponent, View root, int localFieldCount, TextView textFirst, TextView textSecond, TextView textThird, TextView textFourth, TextView textFifth, View divider, FloatingActionButton actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.divider = divider;
        this.actionButton = actionButton;
    }

    public abstract void setViewModel(CustomBottomBar customBottomBar);
}
