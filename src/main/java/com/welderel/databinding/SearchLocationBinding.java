/*
 * Base binding for a location search screen: a list, an action button, an image, two texts, a
 * spacer and two included layouts. Subclasses supply every reference once at construction.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SearchLocationBinding extends ViewDataBinding {

    public final Button actionButton;
    /**
     * toolbarBinding and itemBinding are bindings of included layouts rather than views; their own
     * views are reached through them.
     */
    public final FlightResultsMenuBinding toolbarBinding;
    public final ListView listView;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final RelativeLayout rootLayout;
    public final PolicyBannerBinding itemBinding;
    public final View spacerView;

    /**
     * Views must be passed in this parameter order, which mixes views and included bindings.
     */
    protected SearchLocationBinding(Object bindingComponent, View root, int localFieldCount, Button actionButton, FlightResultsMenuBinding toolbarBinding, ListView listView, ImageView imageView, TextView titleView, TextView subtitleView, RelativeLayout rootLayout, PolicyBannerBinding itemBinding, View spacerView) {

        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.toolbarBinding = toolbarBinding;
        this.listView = listView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.rootLayout = rootLayout;
        this.itemBinding = itemBinding;
        this.spacerView = spacerView;
    }
}
