package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welderel.rail.data.entities.search.RailStation;
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchViewModel;
import com.welderel.ui.DownloaderImageCompoundView;

/**
 * Abstract binding for a rail station row with full name, city name, distance text, divider and a
 * downloadable image. It holds a RailStationSearchViewModel and a RailStation that subclasses set
 * through the abstract setters. The static inflate methods inflate train_station_line and cast the
 * result to this type. The getters return whatever the subclass setters last stored, or null
 * before they run.
 */
public abstract class TrainStationLineBinding extends ViewDataBinding {

    public final Barrier barrier;
    public final Guideline guideline;
    public final AppCompatTextView trainStationFullName;
    public final AppCompatTextView trainStationCityName;
    public final View divider;
    public final AppCompatTextView distanceText;
    public final DownloaderImageCompoundView stationImage;
    protected RailStationSearchViewModel viewModel;
    protected RailStation station;

    protected TrainStationLineBinding(Object bindingComponent, View root, int localFieldCount
            , Barrier barrier
            , Guideline guideline
            , AppCompatTextView titleView
            , AppCompatTextView subtitleView
            , View divider
            , AppCompatTextView valueView
            , DownloaderImageCompoundView iconView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.guideline = guideline;
        this.trainStationFullName = titleView;
        this.trainStationCityName = subtitleView;
        this.divider = divider;
        this.distanceText = valueView;
        this.stationImage = iconView;
    }

    /**
     * Convenience overload: it calls getDefaultComponent but discards the result, then inflates
     * with a null binding component.
     */
    public static TrainStationLineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static TrainStationLineBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot
            , Object bindingComponent) {
        // inflateInternal creates the binding for train_station_line. The cast assumes that
        // layout's binding is a subclass of this class.
        return (TrainStationLineBinding) ViewDataBinding.inflateInternal(inflater, com.galletix.cwttogo.R.layout.train_station_line, root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(RailStationSearchViewModel viewModel);

    public abstract void setStation(RailStation station);

    /**
     * Returns the view model last set by the subclass, or null if setViewModel has not run.
     * getStation works the same way.
     */
    public RailStationSearchViewModel getViewModel() {
        return viewModel;
    }

    public RailStation getStation() {
        return station;
    }

}
