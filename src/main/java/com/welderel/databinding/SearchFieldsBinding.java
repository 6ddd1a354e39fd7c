/*
 * Abstract base for a date search-field layout. The constructor stores five views in public final
 * fields, and subclasses supply the two variable setters. Parameters are matched by position, so
 * titleText goes into dateTextView, subtitleText into dateLabelView and backgroundView into
 * dateClickArea.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.view.SearchScreen;

public abstract class SearchFieldsBinding extends androidx.databinding.ViewDataBinding {

    public final ImageView searchIcon;
    public final TextView dateTextView;
    public final TextView dateLabelView;
    public final Guideline guideline;
    public final View dateClickArea;
    /**
     * Protected so that subclass setters can store the variables and read them when binding.
     */
    protected DateTimeViewContract searchModel;
    protected SearchScreen searchView;

    protected SearchFieldsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView searchIcon
            , TextView titleText
            , TextView subtitleText
            , Guideline guideline
            , View backgroundView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchIcon = searchIcon;
        this.dateTextView = titleText;
        this.dateLabelView = subtitleText;
        this.guideline = guideline;
        this.dateClickArea = backgroundView;
    }

    public abstract void setSearchModel(DateTimeViewContract SearchModel);

    public abstract void setSearchView(SearchScreen SearchView);

}
