/*
 * Holds the hotel search form: a destination field, check-in and check-out date fields and an
 * observable loading flag, with the checked state kept as a plain enabled flag that only changes
 * what isChecked returns.
 */
package com.welderel.newsearch.model;

import androidx.databinding.ObservableBoolean;

import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;

public class HotelSearchViewModel implements SearchToggleOption {

    boolean flagAllowed = true;

    private ObservableBoolean loading = new ObservableBoolean( false );

    private boolean searchEnabled = true;

    /**
     * Built with the four-argument form, without the layout id that the car and flight fields
     * pass.
     */
    private LocationSearchItem destinationField = new LocationSearchItem(
            "", R.string.city_destination_title_txt,
            R.string.city_destination_title_select, R.drawable.cabin_class_icon
    );

    /**
     * Title and alternate icon are passed as 0; check-out differs mainly by its return flag, which
     * picks the second date icon set.
     */
    private DateTimeViewModel checkInDate = new DateTimeViewModel(
            R.string.widget_text_check_in_simple, 0, "", "",
            R.string.select_simple, 0, false
    );

    private DateTimeViewModel checkOutDate = new DateTimeViewModel(
            R.string.reservation_room_check_out, 0, "", "",
            R.string.select_simple, 0, true
    );

    private long selectedCheckInMillis, selectedCheckOutMillis;

    public DateTimeViewModel getCheckInDate() {
        return checkInDate;
    }

    @Override
    public int getIconRes() {
        return R.drawable.search_header_hotel;
    }

    @Override
    public void setChecked(boolean isChecked) {
        searchEnabled = isChecked;
    }

    @Override
    public ObservableBoolean getLoadingState() {
        return loading;
    }

    @Override
    public int getHeaderRes() {
        return R.string.find_my_hotel;
    }

    @Override
    public boolean isChecked() {
        return searchEnabled;
    }

    public DateTimeViewModel getCheckOutDate() {
        return checkOutDate;
    }

    @Override
    public String getTitle() {
        // Fixed English title rather than a resource.
        return "BOOK A HOTEL";
    }

    public LocationSearchItem getDestinationField() {
        return destinationField;
    }

    public SingleLiveEvent getDestinationValue() {
        return destinationField.getLocationOption();
    }

    public long getCheckInMillis() {
        return selectedCheckInMillis;
    }

    public long getCheckOutMillis() {
        return selectedCheckOutMillis;
    }

}
