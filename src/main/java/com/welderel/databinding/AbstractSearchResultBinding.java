/*
 * Abstract data-binding base for a search result section. It stores the section's
 * ConstraintLayouts, icon, title and an included SherpaLinkBinding as public final fields, and
 * keeps a SearchSectionModels model for binding. Callers supply the model through setModel, whose
 * body is left to a concrete subclass that refreshes the views from it.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.newsearch.model.SearchSectionModels;

public abstract class AbstractSearchResultBinding extends ViewDataBinding {

    public final ConstraintLayout resultsLayout;

    public final ConstraintLayout headerLayout;

    public final ImageView iconImage;

    public final TextView titleText;

    public final ConstraintLayout footerLayout;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout loadingLayout;

    /**
     * Protected and not final so a subclass's setModel can replace it; it stays null until
     * setModel assigns it.
     */
    protected SearchSectionModels model;

    public final SherpaLinkBinding includedBinding;

    protected AbstractSearchResultBinding(Object component, View view, int localFieldCount,
        ConstraintLayout resultsLayout, ConstraintLayout headerLayout, ImageView iconImage,
        TextView titleText, ConstraintLayout footerLayout, ConstraintLayout contentLayout,
        ConstraintLayout loadingLayout, SherpaLinkBinding includedBinding
        ) {
        super(component, view, localFieldCount);
        this.resultsLayout = resultsLayout;
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.loadingLayout = loadingLayout;
        this.includedBinding = includedBinding;
    }

    public abstract void setModel(SearchSectionModels model);
}
