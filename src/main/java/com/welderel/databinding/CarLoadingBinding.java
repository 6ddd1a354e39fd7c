/*
 * Base binding for the car loading screen: an animation, a title, a subtitle and an included
 * CompanyNameBinding, bound to a CarBookingDetails model. The static inflate methods build it from
 * R.layout.car_loading_layout.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galletix.cwttogo.R;
import com.welderel.model.CarBookingDetails;

public abstract class CarLoadingBinding extends ViewDataBinding {

    public final LottieAnimationView animationView;
    public final TextView titleView;
    public final TextView subtitleView;
    /**
     * Binding of an included layout, not a view.
     */
    public final CompanyNameBinding progressBinding;

    // variables
    protected CarBookingDetails model;

    protected CarLoadingBinding(Object bindingComponent, View root, int localFieldCount, LottieAnimationView animationView, TextView titleView, TextView subtitleView, CompanyNameBinding progressBinding) {

        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.progressBinding = progressBinding;
    }

    public abstract void setModel(CarBookingDetails Model);

    @NonNull
    public static CarLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @NonNull
    public static CarLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToParent false, so the caller must add the returned
        // root to a view hierarchy. The cast holds only if this layout is bound by a
        // CarLoadingBinding subclass.
        return (CarLoadingBinding) inflateInternal(inflater, R.layout.car_loading_layout
                                     , null, false, bindingComponent);
    }

}
