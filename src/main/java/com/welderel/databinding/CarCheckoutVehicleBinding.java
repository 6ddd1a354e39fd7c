/*
 * Abstract base for a vehicle-details binding that holds one Barrier, two ImageViews and six
 * TextViews in final fields, and leaves storing the nullable CarCheckoutVehicleInfo to
 * setVehicleInfo in a subclass.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import com.welderel.car.model.CarCheckoutVehicleInfo;

public abstract class CarCheckoutVehicleBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected CarCheckoutVehicleInfo vehicleInfo;

    public final Barrier vehicleBarrier;

    public final TextView doorsText;

    public final TextView badgeText;

    public final TextView carModelText;

    public final ImageView vendorImageView;

    public final TextView vendorNameText;

    public final ImageView carImage;

    public final TextView hybridBadgeView;

    public final TextView carSizeText;

    /**
     * Arguments are stored by position, not by matching names: vehicleFuelText becomes badgeText,
     * vehicleBagIcon becomes vendorImageView, vehicleSeatsText becomes vendorNameText and
     * vehicleTransmissionText becomes hybridBadgeView, so callers must follow this parameter
     * order.
     */
    protected CarCheckoutVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier vehicleBarrier, TextView vehicleDoorsText, TextView vehicleFuelText, TextView vehicleNameText, ImageView vehicleBagIcon, TextView vehicleSeatsText, ImageView vehicleIcon, TextView vehicleTransmissionText, TextView vehicleTypeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vehicleBarrier = vehicleBarrier;
        this.doorsText = vehicleDoorsText;
        this.badgeText = vehicleFuelText;
        this.carModelText = vehicleNameText;
        this.vendorImageView = vehicleBagIcon;
        this.vendorNameText = vehicleSeatsText;
        this.carImage = vehicleIcon;
        this.hybridBadgeView = vehicleTransmissionText;
        this.carSizeText = vehicleTypeText;
    }

    public abstract void setVehicleInfo(@androidx.annotation.Nullable CarCheckoutVehicleInfo vehicleInfo);
}
