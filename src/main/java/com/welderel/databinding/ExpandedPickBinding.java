/*
 * Abstract base binding for a time-picker block made of two nested bindings and a separator view.
 * It holds three variables, the picker model, the search activity and the presenter, each with an
 * abstract setter that a subclass implements to store it and rebind.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.welderel.newsearch.NewSearchActivity;
import com.welderel.newsearch.model.TimePickerModel;
import com.welderel.newsearch.view.SearchViewModel;

public abstract class ExpandedPickBinding extends ViewDataBinding {

    protected TimePickerModel model;

    protected NewSearchActivity activity;
    protected SearchViewModel presenter;

    
    public final RoomSearchBinding expandedPickBinding;

    
    public final View separator;

    
    public final NewSearchTimePickerBinding collapsedDropBinding;

    protected ExpandedPickBinding(Object bindingComponent, View root, int localFieldCount, RoomSearchBinding expandedPickBinding, View separator, NewSearchTimePickerBinding collapsedDropBinding) {
        super(bindingComponent, root, localFieldCount);
        this.expandedPickBinding = expandedPickBinding;
        this.separator = separator;
        this.collapsedDropBinding = collapsedDropBinding;
    }

    public abstract void setModel(TimePickerModel model);

    public abstract void setActivity(NewSearchActivity activity);

    public abstract void setPresenter(SearchViewModel presenter);
}
