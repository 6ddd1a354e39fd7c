/*
 * Shared base for the search items: it keeps the view ids a subclass shows and merges the LiveData
 * sources a subclass binds into one loading-state stream. Subclasses fill visibleIds and call
 * bindLiveData in their constructors. Bound values pass through changeObserver into
 * visibilityLiveData, which getLoadingState exposes.
 */
package com.welderel.newsearch.view;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.utils.common.app.BaseActivity;
import com.utils.common.utils.log.AppLog;
import com.welderel.newsearch.model.SearchToggleOption;

import java.util.HashSet;
import java.util.Map;

public abstract class BaseSearchItem extends BaseObservable implements SearchScreen {

    private static final String TAG = "o";
    /**
     * View ids this item shows. getItemVisibility reports VISIBLE for members and GONE for all
     * others.
     */
    protected HashSet visibleIds = new HashSet();
    protected SearchViewModel viewModel;
    MediatorLiveData visibilityLiveData = new MediatorLiveData();
    /**
     * Casts each emitted value to Integer, so every source passed to bindLiveData must emit
     * Integers.
     */
    Observer changeObserver = value -> onChanged((Integer) value);
    private SearchToggleOption model;

    protected BaseSearchItem(SearchViewModel viewModel, SearchToggleOption model) {
        this.viewModel = viewModel;
        this.model = model;
    }

    private void onChanged(Integer value) {
        if (AppLog.isLoggingEnabled())
            AppLog.info(TAG, "@@ onChanged " + value);
        visibilityLiveData.setValue(value);
    }

    @Override
    public LiveData getLoadingState() {
        return visibilityLiveData;
    }


    /**
     * Uses the name and params of the view model's current item, not this one. The context must be
     * a BaseActivity or the cast throws.
     */
    protected void trackScreen(Context context) {

        Map params = viewModel.getCurrentSearchItem().getTrackingParams();
        String trackingName = viewModel.getCurrentSearchItem().getTrackingName();
        ((BaseActivity) context).trackEvent(trackingName, params);
    }

    public SearchViewModel getViewModel() {
        return viewModel;
    }

    protected void bindLiveData(LiveData liveData) {
        visibilityLiveData.addSource(liveData, changeObserver);
    }

    @Override
    public SearchToggleOption getModel() {
        return model;
    }

    /**
     * When logging is on, a subclass that does not override this throws; otherwise the click does
     * nothing.
     */
    @Override
    public void onRoundTripOneWayToggleClicked(View v) {
        if (AppLog.isLoggingEnabled())
            throw new RuntimeException("@@ onRoundTripOneWayToggleClicked needs to be overridden and implemented! ");
    }

    @Override
    public void onRoundTripToggled(boolean isChecked) {
        // The new state is the inverse of the model's current checked state, replacing the
        // argument. It goes to the hotel flag, then the model, and notifyChange refreshes
        // bindings.
        isChecked = !getModel().isChecked();
        viewModel.getHotelFlag().setValue(isChecked);
        getModel().setChecked(isChecked);
        notifyChange();
    }

    @Override
    public int getItemVisibility(int id) {
        return visibleIds.contains(id) ? View.VISIBLE : View.GONE;
    }
}
