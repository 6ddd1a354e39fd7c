/*
 * Abstract data binding base for the search screen's time picker layout. It keeps the two included
 * picker bindings and the view that opens the search, and declares setters for the activity, the
 * picker model and the presenter. A subclass implements the setters and stores their values in the
 * protected fields below for use during binding and click handling.
 */
package com.welderel.databinding;

import android.view.View;

import com.welderel.newsearch.NewSearchActivity;
import com.welderel.newsearch.model.TimePickerModel;
import com.welderel.newsearch.view.SearchViewModel;

public abstract class NewSearchBaseBinding extends androidx.databinding.ViewDataBinding {

    protected NewSearchBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NewSearchTimePickerExpandedDropBinding collapsedPick
        , View openTrigger
        , AbstractTimePickerBinding expandedDrop
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsedPick = collapsedPick;
        this.openTrigger = openTrigger;
        this.expandedDrop = expandedDrop;
    }
    public final NewSearchTimePickerExpandedDropBinding collapsedPick;
    public final View openTrigger;
    public final AbstractTimePickerBinding expandedDrop;
    public abstract void setActivity(NewSearchActivity Activity);

    public abstract void setSearchModel(TimePickerModel SearchModel);

    public abstract void setPresenter(SearchViewModel Presenter);

    protected SearchViewModel presenter;
    protected TimePickerModel searchModel;
    protected NewSearchActivity activity;
}
