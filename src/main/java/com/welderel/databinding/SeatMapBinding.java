/*
 * Abstract data-binding holder for a seat dialog layout with two buttons, a divider, seat text,
 * seat image and price text. It also keeps a SeatModalViewModel that the concrete subclass
 * receives through setViewModel.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import flight.dorrovik.seatmap.viewmodel.SeatModalViewModel;

public abstract class SeatMapBinding extends ViewDataBinding {
    public final Button positiveButton;
    public final Button seatDialogCancel;
    public final View dividerView;
    protected SeatModalViewModel mViewModel;

    protected SeatMapBinding(Object bindingComponent, View root, int localFieldCount, Button positiveButton, Button seatDialogCancel, View dividerView, TextView seatDialogSeatTxt, ImageView seatDialogSeatImg, TextView seatDialogPriceTxt) {
        super(bindingComponent, root, localFieldCount);
        this.positiveButton = positiveButton;
        this.seatDialogCancel = seatDialogCancel;
        this.dividerView = dividerView;
        this.seatDialogSeatTxt = seatDialogSeatTxt;
        this.seatDialogSeatImg = seatDialogSeatImg;
        this.seatDialogPriceTxt = seatDialogPriceTxt;
    }

    /**
     * These final fields are declared after the constructor but are still assigned in it; Java
     * allows that wherever the field is declared.
     */
    public final TextView seatDialogSeatTxt;
    public final TextView seatDialogPriceTxt;
    public final ImageView seatDialogSeatImg;

    public abstract void setViewModel(SeatModalViewModel seatModalViewModel);
}
