/*
 * Holds the views of a search result item (icon, divider, badge, title and subtitle) and a
 * LobbyItem model. Subclasses implement setModel to store and bind the model. The protected
 * constructor only stores the view references.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welderel.newsearch.model.LobbyItem;

public abstract class SearchResultItemBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final View divider;
    public final ImageView badgeView;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * Null until a subclass assigns it through setModel.
     */
    protected LobbyItem model;
    protected SearchResultItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconView, View divider, ImageView badgeView, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.divider = divider;
        this.badgeView = badgeView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setModel(LobbyItem model);

}
