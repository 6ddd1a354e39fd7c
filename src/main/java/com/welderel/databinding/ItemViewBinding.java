/*
 * Abstract base for an expandable row that holds five views and two nullable variables,
 * expandedLiveData and a TextCollapsingViewModel, each stored through its own abstract setter in a
 * subclass.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderel.logic.TextCollapsingViewModel;

public abstract class ItemViewBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected androidx.lifecycle.LiveData expandedLiveData;

    @androidx.annotation.Nullable
    protected TextCollapsingViewModel logic;

    public final ImageView expandIcon;

    public final TextView titleView;

    public final FrameLayout contentContainer;

    public final TextView cancellationText;

    public final RelativeLayout clickableRow;

    /**
     * Arguments are stored by position under new names: icon becomes expandIcon, title becomes
     * titleView, container becomes contentContainer, subtitle becomes cancellationText and
     * rootLayout becomes clickableRow.
     */
    protected ItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView title, FrameLayout container, TextView subtitle, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandIcon = icon;
        this.titleView = title;
        this.contentContainer = container;
        this.cancellationText = subtitle;
        this.clickableRow = rootLayout;
    }

    public abstract void setExpandedLiveData(@androidx.annotation.Nullable androidx.lifecycle.LiveData expandedLiveData);

    public abstract void setLogic(@androidx.annotation.Nullable TextCollapsingViewModel logic);
}
