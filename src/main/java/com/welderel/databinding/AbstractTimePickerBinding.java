/*
 * Abstract data-binding base for a time picker layout, holding four TextViews, two NumberPickers
 * and their ConstraintLayout container as public final fields, plus a TimePickerModel. The
 * protected constructor stores each view once. setModel is abstract, so a concrete subclass
 * decides how the model is observed and written into the views.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.newsearch.model.TimePickerModel;

public abstract class AbstractTimePickerBinding extends ViewDataBinding {

    public final TextView hourText;

    public final TextView minuteText;

    public final TextView labelText;

    public final TextView valueText;

    public final NumberPicker startPicker;

    public final ConstraintLayout pickerContainer;

    /**
     * Stays null until a subclass's setModel assigns it.
     */
    protected TimePickerModel model;

    public final NumberPicker endPicker;

    protected AbstractTimePickerBinding(Object component, View view, int localFieldCount,
        TextView hourText, TextView minuteText, TextView labelText, TextView valueText,
        NumberPicker startPicker, ConstraintLayout pickerContainer, NumberPicker endPicker
        ) {
        super(component, view, localFieldCount);
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.startPicker = startPicker;
        this.pickerContainer = pickerContainer;
        this.endPicker = endPicker;
    }

    public abstract void setModel(TimePickerModel model);
}
