package com.welderel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import flight.dorrovik.seatmap.viewmodel.SeatModalViewModel;

/**
 * Binding for the seat modal; the view model is held in a protected field and supplied only
 * through setViewModel.
 */
public abstract class SeatMapBinding extends ViewDataBinding {
    public final Button primaryButton;
    public final Button secondaryButton;
    public final View dividerView;
    protected SeatModalViewModel viewModel;

    /**
     * These final fields are declared below the constructor; Java requires only that each is
     * assigned exactly once here.
     */
    protected SeatMapBinding(Object obj, View view, int i, Button button, Button button2, View view2, TextView textView, ImageView imageView, TextView textView2) {
        super(obj, view, i);
        this.primaryButton = button;
        this.secondaryButton = button2;
        this.dividerView = view2;
        this.titleText = textView;
        this.iconImage = imageView;
        this.messageText = textView2;
    }

    public final TextView titleText;
    public final TextView messageText;
    public final ImageView iconImage;

    public abstract void setViewModel(SeatModalViewModel seatModalViewModel);
}
