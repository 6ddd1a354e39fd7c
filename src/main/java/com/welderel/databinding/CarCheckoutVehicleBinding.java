package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import com.welderel.car.model.CarCheckoutVehicleInfo;

/**
 * Shows one nullable CarCheckoutVehicleInfo through setVehicleInfo. All fields are null until the
 * first call.
 */
public abstract class CarCheckoutVehicleBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected CarCheckoutVehicleInfo vehicleInfo;

    /**
     * Barrier is a layout helper that positions views relative to the referenced views; it is not
     * shown as content.
     */
    public final Barrier vehicleBarrier;

    public final TextView vehicleDoorsText;

    public final TextView vehicleFuelText;

    public final TextView vehicleNameText;

    public final ImageView vehicleBagIcon;

    public final TextView vehicleSeatsText;

    public final ImageView vehicleIcon;

    public final TextView vehicleTransmissionText;

    public final TextView vehicleTypeText;

    /**
     * Seven TextView and ImageView arguments sit next to each other. Their order must match the
     * subclass call, since a swap would still compile.
     */
    protected CarCheckoutVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier vehicleBarrier, TextView vehicleDoorsText, TextView vehicleFuelText, TextView vehicleNameText, ImageView vehicleBagIcon, TextView vehicleSeatsText, ImageView vehicleIcon, TextView vehicleTransmissionText, TextView vehicleTypeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vehicleBarrier = vehicleBarrier;
        this.vehicleDoorsText = vehicleDoorsText;
        this.vehicleFuelText = vehicleFuelText;
        this.vehicleNameText = vehicleNameText;
        this.vehicleBagIcon = vehicleBagIcon;
        this.vehicleSeatsText = vehicleSeatsText;
        this.vehicleIcon = vehicleIcon;
        this.vehicleTransmissionText = vehicleTransmissionText;
        this.vehicleTypeText = vehicleTypeText;
    }

    public abstract void setVehicleInfo(@androidx.annotation.Nullable CarCheckoutVehicleInfo vehicleInfo);
}
