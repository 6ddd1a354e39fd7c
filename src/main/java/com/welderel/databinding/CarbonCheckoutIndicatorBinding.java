/*
 * Declares view handles and a model slot for the air carbon checkout indicator layout. It also
 * offers static inflate helpers that build the concrete binding from
 * R.layout.air_carbon_checkout_indicator. The constructor stores ten views passed in by a
 * subclass. setModel is left to that subclass, which keeps the model in the protected field for
 * its binding pass.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

import flight.dorrovik.ui.AirCarbonEmissionTotalView;

public abstract class CarbonCheckoutIndicatorBinding extends ViewDataBinding {

    public final TextView actionLabel;

    public final TextView actionView;

    public final ImageView carbonImage;

    public final TextView actionIcon;

    public final TextView footerView;

    public final ImageView iconView;

    public final TextView headerView;

    public final TextView subtitleView;

    public final TextView titleView;

    public final View topDivider;

    protected AirCarbonEmissionTotalView model;

    /**
     * Parameters are paired with fields by the assignments below, not by name. For example,
     * carbonIndicatorTotalAverage becomes actionIcon and carbonIndicatorTotalValueUnit becomes
     * footerView, so any change to the argument order must follow these lines.
     */
    protected CarbonCheckoutIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             ImageView carbonIndicatorExpandIcon, TextView carbonIndicatorHeaderAction,
                                             TextView carbonIndicatorLabel, TextView carbonIndicatorTotalPercent,
                                             TextView carbonIndicatorTotalPercentLabel, TextView carbonIndicatorTotalValue,
                                             ImageView carbonImage, TextView carbonIndicatorTotalAverage,
                                             TextView carbonIndicatorTotalValueUnit, View topDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLabel = carbonIndicatorHeaderAction;
        this.actionView = carbonIndicatorLabel;
        this.carbonImage = carbonImage;
        this.actionIcon = carbonIndicatorTotalAverage;
        this.footerView = carbonIndicatorTotalValueUnit;
        this.iconView = carbonIndicatorExpandIcon;
        this.headerView = carbonIndicatorTotalPercentLabel;
        this.subtitleView = carbonIndicatorTotalPercent;
        this.titleView = carbonIndicatorTotalValue;
        this.topDivider = topDivider;
    }

    /**
     * This overload always passes a null component to the four-argument version.
     */
    public static CarbonCheckoutIndicatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component is looked up, but no component is passed on.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static CarbonCheckoutIndicatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if the binding built for this layout is this type or a subclass of
        // it; otherwise it throws ClassCastException.
        return (CarbonCheckoutIndicatorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.air_carbon_checkout_indicator,
                root, attachToRoot, component);
    }

    public abstract void setModel(AirCarbonEmissionTotalView model);
}
