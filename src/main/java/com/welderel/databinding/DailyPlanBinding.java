/*
 * Abstract data-binding holder for the R.layout.trips_api_daily_plan layout. It exposes a
 * SwipeRefreshLayout, a content layout, a trips ListView, a header image, title, subtitle and
 * message texts, and the binding of an included waiting indicator. The static inflate methods
 * create it through the data binding library, and the protected constructor only stores the views
 * a subclass passes in.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galletix.cwttogo.R;

public abstract class DailyPlanBinding extends ViewDataBinding {
    public final ListView tripsList;
    public final LinearLayout contentLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView messageText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final ImageView headerImage;
    public final WaitingIndicatorBinding includedBinding;

    protected DailyPlanBinding(Object bindingComponent, View root, int localFieldCount, SwipeRefreshLayout swipeRefresh, LinearLayout contentLayout, ListView tripsList, WaitingIndicatorBinding includedBinding, ImageView headerImage, TextView titleText, TextView subtitleText, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.swipeRefresh = swipeRefresh;
        this.contentLayout = contentLayout;
        this.tripsList = tripsList;
        this.includedBinding = includedBinding;
        this.headerImage = headerImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
    }

    public static DailyPlanBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The default component is looked up but discarded, so inflation always uses a null
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, null);
    }

    public static DailyPlanBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // When attachToParent is true the inflated root is added to viewGroup; when it is false,
        // viewGroup only supplies layout parameters and may be null.
        return (DailyPlanBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.trips_api_daily_plan, viewGroup, attachToParent, component);
    }
}
