/*
 * Abstract binding for the new search screen. It exposes the description text, the search form
 * container, the root layout and the toolbar include, and holds three variables: a
 * CarBookingDetails itinerary, a SearchHeaderContract search model and a SearchScreen view.
 * Subclasses implement the three setters, and only the search view has a getter here.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.model.CarBookingDetails;
import com.welderel.newsearch.model.SearchHeaderContract;
import com.welderel.newsearch.view.SearchScreen;

/**
 * Data Binds the New Search Screen.
 */

public abstract class NewSearchActivityBinding extends ViewDataBinding {
    protected CarBookingDetails itinerary;
    public final TextView descriptionText;
    public final FrameLayout searchForm;
    public final AppBarBinding toolbarBinding;
    public final ConstraintLayout rootLayout;
    protected SearchHeaderContract searchModel;
    protected SearchScreen searchView;

    /**
     * Arguments map by role, not by field order: titleView becomes descriptionText, toolbar
     * becomes toolbarBinding and container becomes searchForm.
     */
    protected NewSearchActivityBinding(Object bindingComponent, View view, int localFieldCount, TextView titleView, AppBarBinding toolbar, FrameLayout container, ConstraintLayout rootLayout) {
        super(bindingComponent, view, localFieldCount);
        this.descriptionText = titleView;
        this.toolbarBinding = toolbar;
        this.searchForm = container;
        this.rootLayout = rootLayout;
    }

    public abstract void setItinerary(CarBookingDetails item);

    public abstract void setSearchModel(SearchHeaderContract searchModel);

    public abstract void setSearchView(SearchScreen searchView);

    public SearchScreen getSearchView() {
        return searchView;
    }
}
