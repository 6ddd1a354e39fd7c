/*
 * Declares the view handles and the two inputs for the car checkout general info layout, and
 * leaves the rebinding work to a subclass that implements both setters. The constructor stores
 * five text views that the subclass finds and passes in. The protected generalInfo and
 * clickListener fields hold whatever the setters last received, until a binding pass reads them.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welderel.car.model.CarCheckoutGeneralInfo;

public abstract class CarCheckoutGeneralInfoBinding extends ViewDataBinding {

    public final TextView addressLine1View;

    public final TextView addressLine2View;

    public final TextView dateView;

    public final TextView moreInfoView;

    public final TextView titleView;

    protected CarCheckoutGeneralInfo generalInfo;

    protected View.OnClickListener clickListener;

    /**
     * Parameters are not paired with fields by name: carCheckoutGeneralInfoLocation goes to
     * addressLine1View and carCheckoutMoreInfoAction goes to moreInfoView, so callers must pass
     * views in this parameter order.
     */
    protected CarCheckoutGeneralInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            TextView carCheckoutGeneralInfoDate, TextView carCheckoutGeneralInfoLocation,
                                            TextView carCheckoutGeneralInfoLine2, TextView carCheckoutGeneralInfoTitle,
                                            TextView carCheckoutMoreInfoAction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateView = carCheckoutGeneralInfoDate;
        this.addressLine1View = carCheckoutGeneralInfoLocation;
        this.addressLine2View = carCheckoutGeneralInfoLine2;
        this.titleView = carCheckoutGeneralInfoTitle;
        this.moreInfoView = carCheckoutMoreInfoAction;
    }

    public abstract void setGeneralInfo(CarCheckoutGeneralInfo generalInfo);

    public abstract void setClickListener(View.OnClickListener listener);
}
