/*
 * Abstract base holding the five views of a search row (title, guideline, divider, icon and
 * subtitle) and three protected variables for subclasses to bind. The constructor passes the
 * binding component, root and observed-field count to ViewDataBinding and stores the views in
 * final fields.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.welderel.newsearch.model.AgeData;
import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.view.SearchScreen;

public abstract class SearchItemBindingBase extends ViewDataBinding {

    public final TextView titleText;

    public final Guideline guideline;

    public final View divider;

    public final ImageView iconImage;

    public final TextView subtitleText;

    protected AgeData itemModel;

    protected SearchScreen requestModel;

    protected DateTimeViewContract criteria;

    /**
     * Subclasses must pass the views in this order: titleItemView goes to titleText, icon to
     * iconImage and subtitle to subtitleText.
     */
    protected SearchItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView titleItemView, Guideline guideline, View divider, ImageView icon, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleItemView;
        this.guideline = guideline;
        this.divider = divider;
        this.iconImage = icon;
        this.subtitleText = subtitle;
    }
}
