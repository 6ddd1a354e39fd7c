package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * title and subtitle are binding variables. The subclass implements the setters and decides how
 * the values reach titleView and subtitleView.
 */
public abstract class IconTextLineBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView titleView;
    public final LinearLayout container;
    public final TextView subtitleView;
    protected String title;
    protected String subtitle;

    protected IconTextLineBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView icon
            , TextView titleView
            , LinearLayout container
            , TextView subtitleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.titleView = titleView;
        this.container = container;
        this.subtitleView = subtitleView;
    }

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

}
