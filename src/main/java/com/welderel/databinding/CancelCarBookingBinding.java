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

/**
 * Binding for the car cancellation layout; the view model is held in a protected field and
 * supplied only through setViewModel.
 */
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
    protected CarCancelViewModel mViewModel;

    /**
     * Parameter order does not follow field declaration order, so callers must pass views in
     * exactly this sequence.
     */
    protected CancelCarBookingBinding(Object obj, View view, int i, View view2, LottieAnimationView lottieAnimationView, TextView textView, Button button, TextView textView2, TextView textView3, ImageView imageView, View view3, View view4, ImageView imageView2, TextView textView4, TextView textView5, Button button2, TextView textView6, View view5) {
        super(obj, view, i);
        this.cancelCarHeader = view2;
        this.carCancelAnimation = lottieAnimationView;
        this.titleText = textView;
        this.cancelCarCancel = button;
        this.subtitleText = textView2;
        this.detailsText = textView3;
        this.carImage = imageView;
        this.firstDivider = view3;
        this.secondDivider = view4;
        this.statusImage = imageView2;
        this.cancelCarLastDayToCancel = textView4;
        this.cancelCarFeeTxt = textView5;
        this.cancelCarOk = button2;
        this.cancelCarTitle = textView6;
        this.vAnimationFill = view5;
    }

    /**
     * Passes a null component, so no custom binding component is used for this inflation.
     */
    public static CancelCarBookingBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(layoutInflater, null);
    }

    /**
     * No parent is given and attach is false, so the root is returned detached and its layout
     * params are not resolved against any container.
     */
    public static CancelCarBookingBinding inflateWithComponent(LayoutInflater layoutInflater, Object obj) {
        return (CancelCarBookingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.cancel_car_booking_layout, null, false, obj);
    }

    public abstract void setViewModel(CarCancelViewModel carCancelViewModel);

    public CarCancelViewModel getViewModel() {
        return mViewModel;
    }
}
