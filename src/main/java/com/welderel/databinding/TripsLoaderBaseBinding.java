/*
 * Abstract data binding base for the trips loader layout, storing its constraint layout root, an
 * auto-resizing tab title and a progress bar. It declares no variables, so subclasses have no data
 * to bind.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.utils.customviews.AutoResizeTextView;

public abstract class TripsLoaderBaseBinding extends androidx.databinding.ViewDataBinding {

    protected TripsLoaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , AutoResizeTextView tabTitleText
        , ProgressBar tripsLoader
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tabTitleText = tabTitleText;
        this.tripsLoader = tripsLoader;
    }
    public final ConstraintLayout rootLayout;
    public final AutoResizeTextView tabTitleText;
    public final ProgressBar tripsLoader;
}
