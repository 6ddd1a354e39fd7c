package com.welderel.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base that holds this layout's views as public final fields, each assigned once by the
 * constructor. It binds no values and observes nothing itself.
 */
public abstract class CarFilterBinding extends ViewDataBinding {

    public final RadioButton mapButton;
    public final RadioButton listButton;
    public final RadioButton sortButton;
    public final RadioGroup filterGroup;
    public final HorizontalScrollView scrollView;
    public final TextView titleView;
    public final RatingBar ratingBar;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleView;
    public final LinearLayout summaryLayout;
    public final TextView priceView;
    public final TextView durationView;
    public final TextView detailsView;
    public final WaitingIndicatorBinding waitingIndicator;
    public final RelativeLayout headerLayout;

    /**
     * localFieldCount is the number of observable slots a subclass may register. waitingIndicator
     * is the binding of an included layout, not a plain view.
     */
    protected CarFilterBinding(Object bindingComponent, View root, int localFieldCount, RadioButton mapButton, RadioButton listButton, RadioButton sortButton, RadioGroup filterGroup, HorizontalScrollView scrollView, TextView titleView, RatingBar ratingBar, ConstraintLayout rootLayout, TextView subtitleView, LinearLayout summaryLayout, TextView priceView, TextView durationView, TextView detailsView, WaitingIndicatorBinding waitingIndicator, RelativeLayout headerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.mapButton = mapButton;
        this.listButton = listButton;
        this.sortButton = sortButton;
        this.filterGroup = filterGroup;
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.ratingBar = ratingBar;
        this.rootLayout = rootLayout;
        this.subtitleView = subtitleView;
        this.summaryLayout = summaryLayout;
        this.priceView = priceView;
        this.durationView = durationView;
        this.detailsView = detailsView;
        this.waitingIndicator = waitingIndicator;
        this.headerLayout = headerLayout;
    }
}
