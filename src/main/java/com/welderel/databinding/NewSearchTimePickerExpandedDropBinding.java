/*
 * Declares final fields for four labels, two NumberPickers, a container and a divider, plus
 * protected model and activity variables. The constructor runs the base setup and then assigns
 * each view once. The variables change only through the abstract setters, so a subclass decides
 * how a new value marks dirty state and requests a rebind.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderel.newsearch.NewSearchActivity;
import com.welderel.newsearch.model.TimePickerModel;

/**
 * Abstract base for a layout with two hour and minute pickers and two variables, a TimePickerModel
 * and a NewSearchActivity. Subclasses implement both setters.
 */
public abstract class NewSearchTimePickerExpandedDropBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final NumberPicker hourPicker;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final NumberPicker minutePicker;
    @NonNull
    public final View divider;
    // variables
    protected TimePickerModel model;
    /**
     * Both variables stay null until setModel or setActivity is called.
     */
    protected NewSearchActivity activity;

    /**
     * The four labels are all TextView and the two pickers are both NumberPicker. A subclass that
     * swaps two of them still compiles, but it binds the wrong view.
     */
    protected NewSearchTimePickerExpandedDropBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , TextView subtitleText
        , TextView hintText
        , TextView actionText
        , NumberPicker hourPicker
        , ConstraintLayout rootLayout
        , NumberPicker minutePicker
        , View divider
    ) {
        // Java requires this call before any field assignment. _localFieldCount sets how many
        // observed slots a subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.actionText = actionText;
        this.hourPicker = hourPicker;
        this.rootLayout = rootLayout;
        this.minutePicker = minutePicker;
        this.divider = divider;
    }
    //variables
    public abstract void setModel(@Nullable TimePickerModel Model);
    public abstract void setActivity(@Nullable NewSearchActivity Activity);
}
