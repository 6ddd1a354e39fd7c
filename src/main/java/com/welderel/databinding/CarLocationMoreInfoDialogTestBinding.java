/*
 * Declares the view fields of the car-location details dialog layout and provides static factories
 * that inflate that layout through the data binding library. A concrete subclass supplies the
 * binding logic. The two inflate overloads differ only in whether a binding component is given,
 * and the three-argument form passes null.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galletix.cwttogo.R;

public abstract class CarLocationMoreInfoDialogTestBinding extends androidx.databinding.ViewDataBinding {

    protected CarLocationMoreInfoDialogTestBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , LinearLayout detailsContainer
        , TextView titleText
        , ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.detailsContainer = detailsContainer;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }
    public final ImageView icon;
    public final LinearLayout detailsContainer;
    public final TextView titleText;
    public final ConstraintLayout rootLayout;
    public static CarLocationMoreInfoDialogTestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, parent, attachToParent, null);
    }
    /**
     * inflateInternal inflates the layout into parent, attaching only when attachToParent is true,
     * and returns the binding created for it. The cast assumes that binding is a subclass of this
     * type.
     */
    public static CarLocationMoreInfoDialogTestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (CarLocationMoreInfoDialogTestBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.car_location_more_info_dialog_test, parent, attachToParent, bindingComponent);
    }
}
