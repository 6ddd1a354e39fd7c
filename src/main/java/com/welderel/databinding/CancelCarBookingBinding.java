/*
 * Abstract data-binding holder for the car booking cancellation layout. It exposes the header,
 * Lottie animation, texts, images, dividers and two buttons as public final fields, and keeps a
 * CarCancelViewModel that a concrete subclass receives through setViewModel. Instances come from
 * inflate, which inflates R.layout.cancel_car_booking_layout through the data binding library and
 * casts the result to this type.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galletix.cwttogo.R;
import com.welderel.carcancel.logic.CarCancelViewModel;

public abstract class CancelCarBookingBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView detailsText;
    public final TextView cancelCarFeeTxt;
    public final TextView cancelCarLastDayToCancel;
    public final TextView cancelCarTitle;
    public final Button cancelCarOk;
    public final View vAnimationFill;
    public final View cancelCarHeader;
    public final LottieAnimationView carCancelAnimation;
    public final ImageView carImage;
    public final View firstDivider;
    public final View secondDivider;
    public final ImageView statusImage;
    public final Button cancelCarCancel;
    public final TextView subtitleText;
    /**
     * Null until a subclass stores a view model; getViewModel returns it as is.
     */
    protected CarCancelViewModel mViewModel;

    protected CancelCarBookingBinding(Object bindingComponent, View root, int localFieldCount, View cancelCarHeader, LottieAnimationView carCancelAnimation, TextView titleText, Button cancelCarCancel, TextView subtitleText, TextView detailsText, ImageView carImage, View firstDivider, View secondDivider, ImageView statusImage, TextView cancelCarLastDayToCancel, TextView cancelCarFeeTxt, Button cancelCarOk, TextView cancelCarTitle, View vAnimationFill) {
        super(bindingComponent, root, localFieldCount);
        this.cancelCarHeader = cancelCarHeader;
        this.carCancelAnimation = carCancelAnimation;
        this.titleText = titleText;
        this.cancelCarCancel = cancelCarCancel;
        this.subtitleText = subtitleText;
        this.detailsText = detailsText;
        this.carImage = carImage;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.statusImage = statusImage;
        this.cancelCarLastDayToCancel = cancelCarLastDayToCancel;
        this.cancelCarFeeTxt = cancelCarFeeTxt;
        this.cancelCarOk = cancelCarOk;
        this.cancelCarTitle = cancelCarTitle;
        this.vAnimationFill = vAnimationFill;
    }

    public static CancelCarBookingBinding inflate(LayoutInflater layoutInflater) {
        // The default component's return value is discarded, so inflation always passes a null
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(layoutInflater, null);
    }

    public static CancelCarBookingBinding inflateWithComponent(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and without attaching, so the caller must add the binding's root
        // to a view hierarchy itself. The cast relies on the library mapping this layout to a
        // subclass of this type.
        return (CancelCarBookingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.cancel_car_booking_layout, null, false, component);
    }

    public abstract void setViewModel(CarCancelViewModel carCancelViewModel);

    public CarCancelViewModel getViewModel() {
        return mViewModel;
    }
}
