/*
 * Holds direct references to the views of a layout with three sort radio buttons in a scrollable
 * radio group, a star rating bar, several review and rating text views and an included waiting
 * indicator. A generated subclass finds these views and passes them to the protected constructor,
 * which fills each public final field once. The base ViewDataBinding does all later rebinding
 * work.
 */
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

public abstract class CarFilterBinding extends ViewDataBinding {

    public final RadioButton buttonHigh;
    public final RadioButton buttonLow;
    public final RadioButton buttonRecent;
    public final RadioGroup sortGroup;
    public final HorizontalScrollView sortContainer;
    public final TextView companyPreferredText;
    public final RatingBar starRatingBar;
    public final ConstraintLayout rootLayout;
    public final TextView reviewSnippet;
    public final LinearLayout summaryLayout;
    public final TextView ratingText;
    public final TextView aggregatedReviewsText;
    public final TextView hotelName;
    /**
     * A nested binding for an included layout, not a plain view, so its own views are reached
     * through it.
     */
    public final WaitingIndicatorBinding waitingIndicator;
    public final RelativeLayout indicatorContainer;

    /**
     * Each argument is stored by its position, whatever its parameter name: mapButton becomes
     * buttonHigh, priceView becomes ratingText and headerLayout becomes indicatorContainer, so
     * callers must pass views in exactly this order.
     */
    protected CarFilterBinding(Object bindingComponent, View root, int localFieldCount, RadioButton mapButton, RadioButton listButton, RadioButton sortButton, RadioGroup filterGroup, HorizontalScrollView scrollView, TextView titleView, RatingBar ratingBar, ConstraintLayout rootLayout, TextView subtitleView, LinearLayout summaryLayout, TextView priceView, TextView durationView, TextView detailsView, WaitingIndicatorBinding waitingIndicator, RelativeLayout headerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.buttonHigh = mapButton;
        this.buttonLow = listButton;
        this.buttonRecent = sortButton;
        this.sortGroup = filterGroup;
        this.sortContainer = scrollView;
        this.companyPreferredText = titleView;
        this.starRatingBar = ratingBar;
        this.rootLayout = rootLayout;
        this.reviewSnippet = subtitleView;
        this.summaryLayout = summaryLayout;
        this.ratingText = priceView;
        this.aggregatedReviewsText = durationView;
        this.hotelName = detailsView;
        this.waitingIndicator = waitingIndicator;
        this.indicatorContainer = headerLayout;
    }
}
