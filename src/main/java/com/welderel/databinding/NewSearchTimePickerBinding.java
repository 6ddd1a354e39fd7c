/*
 * Base binding for a time picker layout with four texts, two NumberPickers, a container and a
 * separator, driven by a TimePickerModel and a NewSearchActivity. Subclasses receive the views
 * once through the constructor and implement the two setters through which callers supply the
 * variables.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.newsearch.NewSearchActivity;
import com.welderel.newsearch.model.TimePickerModel;

public abstract class NewSearchTimePickerBinding extends ViewDataBinding {

    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final NumberPicker hourPicker;
    public final ConstraintLayout pickerContainer;
    public final NumberPicker minutePicker;
    public final View separatorView;

    // variables
    protected TimePickerModel model;
    protected NewSearchActivity activity;

    /**
     * Subclasses must pass views in this parameter order, where hourPicker precedes
     * pickerContainer and minutePicker.
     */
    protected NewSearchTimePickerBinding(Object bindingComponent, View root, int localFieldCount, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, NumberPicker hourPicker, ConstraintLayout pickerContainer, NumberPicker minutePicker, View separatorView) {

        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.hourPicker = hourPicker;
        this.pickerContainer = pickerContainer;
        this.minutePicker = minutePicker;
        this.separatorView = separatorView;
    }

    public abstract void setModel(TimePickerModel Model);

    public abstract void setActivity(NewSearchActivity Activity);

}
