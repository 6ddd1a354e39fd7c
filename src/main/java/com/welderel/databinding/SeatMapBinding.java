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
    public final Button positiveButton;
    public final Button seatDialogCancel;
    public final View dividerView;
    protected SeatModalViewModel mViewModel;

    /**
     * These final fields are declared below the constructor; Java requires only that each is
     * assigned exactly once here.
     */
    protected SeatMapBinding(Object obj, View view, int i, Button button, Button button2, View view2, TextView textView, ImageView imageView, TextView textView2) {
        super(obj, view, i);
        this.positiveButton = button;
        this.seatDialogCancel = button2;
        this.dividerView = view2;
        this.seatDialogSeatTxt = textView;
        this.seatDialogSeatImg = imageView;
        this.seatDialogPriceTxt = textView2;
    }

    public final TextView seatDialogSeatTxt;
    public final TextView seatDialogPriceTxt;
    public final ImageView seatDialogSeatImg;

    public abstract void setViewModel(SeatModalViewModel seatModalViewModel);
}
