/*
 * Abstract base for a binding with two number pickers, four labels and the layout that holds the
 * pickers. Subclasses implement setModel for the protected TimePickerModel field.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.newsearch.model.TimePickerModel;

public abstract class RoomSearchBinding extends ViewDataBinding {

    protected TimePickerModel model;
    public final NumberPicker firstPicker;
    public final TextView firstLabel;
    public final NumberPicker secondPicker;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final ConstraintLayout pickersLayout;
    /**
     * The arguments come in a different order from the field declarations: the four labels first,
     * then firstPicker, pickersLayout and secondPicker. Callers must pass the views in exactly
     * this order.
     */
    protected RoomSearchBinding(Object bindingComponent, View root, int localFieldCount, TextView firstLabel,
           TextView secondLabel, TextView thirdLabel, TextView fourthLabel,
           NumberPicker firstPicker, ConstraintLayout pickersLayout, NumberPicker secondPicker) {
        super(bindingComponent, root, localFieldCount);
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.firstPicker = firstPicker;
        this.pickersLayout = pickersLayout;
        this.secondPicker = secondPicker;
    }
    public abstract void setModel(TimePickerModel Model);

}
