/*
 * Holds a car search's two legs as parallel field sets, with a day, a time, an arrival-by value
 * and a location for each. CarSearchRequest reads the fields ending in 1 as the pick-up leg and
 * the fields ending in 2 as the return leg. The class is a plain mutable bean with no checks.
 * Fields stay 0 or null until set, and every getter returns exactly what was last stored.
 */
package com.welderel.car.model;

import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.download.LoadedInRuntime;

public class CarSearchParams implements LoadedInRuntime {
    /**
     * CarSearchRequest turns this into a java.util.Date, so it is read as epoch milliseconds.
     */
    private long selectedDay1;
    private String selectedTime1;
    private int selectedArrivalBy1;
    /**
     * Must be non-null before a CarSearchRequest is built, because its placeId, lon and lat are
     * read directly.
     */
    private JsonLocation selectedLocation1;

    /**
     * The return leg's day, read as epoch milliseconds like selectedDay1.
     */
    private long selectedDay2;
    private String selectedTime2;
    private int selectedArrivalBy2;
    /**
     * Must be non-null before a CarSearchRequest is built, for the same reason as
     * selectedLocation1.
     */
    private JsonLocation selectedLocation2;

    public int getSelectedArrivalBy1() {
        return selectedArrivalBy1;
    }

    public int getSelectedArrivalBy2() {
        return selectedArrivalBy2;
    }

    public long getSelectedDay1() {
        return selectedDay1;
    }

    public long getSelectedDay2() {
        return selectedDay2;
    }

    public JsonLocation getSelectedLocation1() {
        return selectedLocation1;
    }

    public JsonLocation getSelectedLocation2() {
        return selectedLocation2;
    }

    public String getSelectedTime1() {
        return selectedTime1;
    }

    public String getSelectedTime2() {
        return selectedTime2;
    }

    public void setSelectedArrivalBy1(int selectedArrivalBy1) {
        this.selectedArrivalBy1 = selectedArrivalBy1;
    }

    public void setSelectedArrivalBy2(int selectedArrivalBy2) {
        this.selectedArrivalBy2 = selectedArrivalBy2;
    }

    public void setSelectedDay1(long selectedDay1) {
        this.selectedDay1 = selectedDay1;
    }

    public void setSelectedDay2(long selectedDay2) {
        this.selectedDay2 = selectedDay2;
    }

    public void setSelectedLocation1(JsonLocation selectedLocation1) {
        this.selectedLocation1 = selectedLocation1;
    }

    public void setSelectedLocation2(JsonLocation selectedLocation2) {
        this.selectedLocation2 = selectedLocation2;
    }

    public void setSelectedTime1(String selectedTime1) {
        this.selectedTime1 = selectedTime1;
    }

    public void setSelectedTime2(String selectedTime2) {
        this.selectedTime2 = selectedTime2;
    }


}
