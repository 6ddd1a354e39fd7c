/*
 * Builds one search item per travel mode, each pairing the shared SearchViewModel with a newly
 * created mode-specific model, so items made by separate calls share no per-mode state. Car and
 * train items also take the DateFormatter passed in.
 */
package com.welderel.newsearch;

import com.utils.common.utils.date.DateFormatter;
import com.welderel.newsearch.model.CarSearchViewModel;
import com.welderel.newsearch.model.FlightSearchViewModel;
import com.welderel.newsearch.model.HotelSearchViewModel;
import com.welderel.newsearch.view.BaseSearchItem;
import com.welderel.newsearch.view.CarSearchPresenter;
import com.welderel.newsearch.view.OneWaySearchItem;
import com.welderel.newsearch.view.RoundTripSearchItem;
import com.welderel.newsearch.view.SearchViewModel;
import com.welderel.newsearch.view.TrainSearchStrategy;
import com.welderel.rail.data.entities.search.RailSearchData;

public class SearchStrategyFactory {

    /**
     * Each call makes a new FlightSearchViewModel, so earlier flight selections are not reused.
     */
    public BaseSearchItem createFlightStrategy(SearchViewModel searchViewModel) {
        return new RoundTripSearchItem(searchViewModel, new FlightSearchViewModel());
    }

    public BaseSearchItem createHotelStrategy(SearchViewModel searchViewModel) {
        return new OneWaySearchItem(searchViewModel, new HotelSearchViewModel());
    }

    public BaseSearchItem createCarStrategy(SearchViewModel searchViewModel, DateFormatter dateFormatter) {
        return new CarSearchPresenter(searchViewModel, new CarSearchViewModel(), dateFormatter);
    }

    /**
     * A new, empty RailSearchData backs every train item.
     */
    public BaseSearchItem createTrainStrategy(SearchViewModel searchViewModel, DateFormatter dateFormatter) {
        return new TrainSearchStrategy(searchViewModel, new RailSearchData(), dateFormatter);
    }

}
