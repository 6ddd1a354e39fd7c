/*
 * Setters for a search item's chosen times and labels, and getters for its pick-up and pick-off
 * time picker configs.
 */
package com.welderel.newsearch.view;

import com.welderel.newsearch.model.TimePickerModel;

public interface SearchFields {

    void setDefaultTime(int departHourRes);

    void setReturnTime(int arrivalHourRes);

    void setPickUpLabel(String departureLabel);

    void setReturnLabel(String formatted);

    TimePickerModel getPickUpConfig();

    TimePickerModel getPickOffConfig();


}
