/*
 * Abstract binding for a layout with one text view, named contentText, and a CarBookingDetails
 * variable. A subclass implements setBookingModel.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welderel.model.CarBookingDetails;

public abstract class CompanyNameBinding extends ViewDataBinding {

    public final TextView contentText;
    protected CarBookingDetails bookingModel;

    protected CompanyNameBinding(Object bindingComponent, View root, int localFieldCount
            , TextView nameView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentText = nameView;
    }

    public abstract void setBookingModel(CarBookingDetails bookingModel);

}
