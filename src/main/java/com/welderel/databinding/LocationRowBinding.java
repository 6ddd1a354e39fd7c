/*
 * Abstract base for a location row that holds seven views and two nullable variables, a
 * SearchScreen and a LocationViewContract, each set through its own abstract setter in a subclass.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderel.newsearch.model.LocationViewContract;
import com.welderel.newsearch.view.SearchScreen;

public abstract class LocationRowBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected SearchScreen searchView;

    @androidx.annotation.Nullable
    protected LocationViewContract searchModel;

    public final LinearLayout container;

    public final TextView titleView;

    public final RelativeLayout emptyStateView;

    public final View iconView;

    public final TextView editView;

    public final ImageView trailingIconView;

    public final TextView placeNameView;

    /**
     * Arguments are renamed when stored: the divider argument goes to iconView while the iconView
     * argument goes to trailingIconView, and contentLayout, subtitleText and detailsText become
     * emptyStateView, editView and placeNameView.
     */
    protected LocationRowBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, TextView titleText, RelativeLayout contentLayout, View divider, TextView subtitleText, ImageView iconView, TextView detailsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = rootLayout;
        this.titleView = titleText;
        this.emptyStateView = contentLayout;
        this.iconView = divider;
        this.editView = subtitleText;
        this.trailingIconView = iconView;
        this.placeNameView = detailsText;
    }

    public abstract void setSearchModel(@androidx.annotation.Nullable LocationViewContract searchModel);

    public abstract void setSearchView(@androidx.annotation.Nullable SearchScreen searchView);
}
