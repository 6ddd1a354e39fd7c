/*
 * Holder that groups the five search lobby items passed to its constructor, so a layout can bind
 * them through one observable object. It has no setters and raises no change notification, so the
 * references stay as constructed.
 */
package com.welderel.newsearch.model;

import androidx.databinding.BaseObservable;

public class SearchSectionModels extends BaseObservable {

    private CarLobbyItem timeOptions;

    private FlightLobbyItem locationOptions;

    private HotelLobbyItem dateOptions;

    private TrainSearchOption trainOptions;

    private RebookSearchOption rebookOptions;


    /**
     * The argument order differs from the field declaration order; each getter returns the same
     * object passed here, and a null argument comes back as null.
     */
    public SearchSectionModels(FlightLobbyItem locationOptions,
                               HotelLobbyItem dateOptions,
                               CarLobbyItem timeOptions,
                               TrainSearchOption trainOptions,
                               RebookSearchOption rebookOptions) {
        this.locationOptions = locationOptions;
        this.dateOptions = dateOptions;
        this.timeOptions = timeOptions;
        this.trainOptions = trainOptions;
        this.rebookOptions = rebookOptions;
    }

    public CarLobbyItem getTimeOptions() {
        return timeOptions;
    }

    public FlightLobbyItem getLocationOptions() {
        return locationOptions;
    }

    public HotelLobbyItem getDateOptions() {
        return dateOptions;
    }

    public RebookSearchOption getRebookOptions() {
        return rebookOptions;
    }

    public TrainSearchOption getTrainOptions() {
        return trainOptions;
    }
}
