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

/**
 * Abstract view holder for the daily plan layout; the concrete subclass is created by the data
 * binding runtime, and every view is handed in through the constructor.
 */
public abstract class DailyPlanBinding extends ViewDataBinding {
    public final ListView tripsList;
    public final LinearLayout contentLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView messageText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final ImageView headerImage;
    public final WaitingIndicatorBinding includedBinding;

    /**
     * The int is the count of observable local fields, forwarded unchanged to ViewDataBinding.
     */
    protected DailyPlanBinding(Object obj, View view, int i, SwipeRefreshLayout swipeRefreshLayout, LinearLayout linearLayout, ListView listView, WaitingIndicatorBinding waitingIndicatorBinding, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.swipeRefresh = swipeRefreshLayout;
        this.contentLayout = linearLayout;
        this.tripsList = listView;
        this.includedBinding = waitingIndicatorBinding;
        this.headerImage = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.messageText = textView3;
    }

    public static DailyPlanBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(layoutInflater, viewGroup, z, null);
    }

    /**
     * When attach is true the inflated root is added to the given parent; the cast holds only
     * while this layout inflates to a DailyPlanBinding.
     */
    public static DailyPlanBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (DailyPlanBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.trips_api_daily_plan, viewGroup, z, obj);
    }
}
