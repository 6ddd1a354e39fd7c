package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welderel.car.model.CarCheckoutPaymentInfo;

/**
 * Abstract binding for the checkout payment summary; it holds the text views and the payment info,
 * and declares no setter here.
 */
public abstract class CarCheckoutPaymentBinding extends ViewDataBinding {
    public final TextView cardLabelView;
    public final TextView lineThreeView;
    public final TextView expiryView;
    public final TextView feeView;
    protected CarCheckoutPaymentInfo paymentInfo;
    public final TextView subtotalView;
    public final TextView taxView;
    public final TextView totalView;

    /**
     * The view arguments arrive in a different order from the field declarations: textView is
     * totalView and textView7 is expiryView.
     */
    protected CarCheckoutPaymentBinding(Object bindingComponent, View view, int i, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
        super(bindingComponent, view, i);
        this.totalView = textView;
        this.feeView = textView2;
        this.taxView = textView3;
        this.subtotalView = textView4;
        this.cardLabelView = textView5;
        this.lineThreeView = textView6;
        this.expiryView = textView7;
    }
}
