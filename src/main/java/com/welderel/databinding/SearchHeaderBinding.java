/*
 * Abstract base for a binding over a layout with an icon, title, subtitle, guideline, arrow and
 * background view; its constructor keeps each view in a public final field. The three protected
 * variable fields are declared for subclasses, and this class never writes them.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.model.LoyaltyData;
import com.welderel.newsearch.view.SearchScreen;

public abstract class SearchHeaderBinding extends androidx.databinding.ViewDataBinding {
    protected SearchScreen mViewStrategy;
    protected DateTimeViewContract mViewData;
    protected LoyaltyData mSummaryData;
    public final ImageView mIcon;
    public final TextView mTitle;
    public final TextView mSubtitle;
    public final Guideline mGuideline;
    public final ImageView mArrow;
    public final View mClickTarget;

    protected SearchHeaderBinding(Object bindingComponent,View view, int localFieldCount
        , ImageView icon
        , TextView title
        , TextView subtitle
        , Guideline guideline
        , ImageView arrow
        , View background
        ) {
        super(bindingComponent, view, localFieldCount);
        this.mIcon = icon;
        this.mTitle = title;
        this.mSubtitle = subtitle;
        this.mGuideline = guideline;
        this.mArrow = arrow;
        // The view passed as background is exposed as mClickTarget.
        this.mClickTarget = background;
    }
}
