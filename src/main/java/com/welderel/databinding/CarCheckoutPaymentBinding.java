/*
 * Abstract base for a data-binding class over a checkout payment layout. It holds seven TextView
 * references handed in by a subclass constructor and a protected payment-info variable for that
 * subclass to bind.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welderel.car.model.CarCheckoutPaymentInfo;

public abstract class CarCheckoutPaymentBinding extends ViewDataBinding {
    public final TextView cardLabelView;
    public final TextView lineThreeView;
    public final TextView expiryView;
    public final TextView feeView;
    /**
     * Payment model for binding. This class declares no setter for it, so only a subclass can
     * assign and read it.
     */
    protected CarCheckoutPaymentInfo paymentInfo;
    public final TextView subtotalView;
    public final TextView taxView;
    public final TextView totalView;

    /**
     * The view arguments arrive in a different order from the field declarations: totalView comes
     * first and expiryView last.
     */
    protected CarCheckoutPaymentBinding(Object bindingComponent, View root, int localFieldCount, TextView totalView, TextView feeView, TextView taxView, TextView subtotalView, TextView cardLabelView, TextView lineThreeView, TextView expiryView) {
        super(bindingComponent, root, localFieldCount);
        this.totalView = totalView;
        this.feeView = feeView;
        this.taxView = taxView;
        this.subtotalView = subtotalView;
        this.cardLabelView = cardLabelView;
        this.lineThreeView = lineThreeView;
        this.expiryView = expiryView;
    }
}
