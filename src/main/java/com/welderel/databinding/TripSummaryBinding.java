/*
 * Abstract binding that holds the views of a trip summary layout: title, subtitle, date, price,
 * duration and footer texts, an icon, a header layout and a details container. A generated
 * subclass passes the views it finds to the constructor, which stores each one once in a public
 * final field.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TripSummaryBinding extends ViewDataBinding {

    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;
    public final RelativeLayout headerLayout;
    public final TextView dateView;
    public final TextView priceView;
    public final TextView durationView;
    public final TextView footerView;
    public final LinearLayout detailsContainer;

    /**
     * Every argument goes to the field with its own name, so callers only have to match the order
     * of this signature.
     */
    protected TripSummaryBinding(Object bindingComponent, View view, int localFieldCount, TextView titleView, TextView subtitleView, ImageView iconView, RelativeLayout headerLayout, TextView dateView, TextView priceView, TextView durationView, TextView footerView, LinearLayout detailsContainer) {
        super(bindingComponent, view, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.headerLayout = headerLayout;
        this.dateView = dateView;
        this.priceView = priceView;
        this.durationView = durationView;
        this.footerView = footerView;
        this.detailsContainer = detailsContainer;
    }
}
