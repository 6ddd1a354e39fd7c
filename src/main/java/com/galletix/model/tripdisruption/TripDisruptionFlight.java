/*
 * Holds one disrupted flight as six plain strings set by JSON deserialization or setters, with no
 * parsing or validation. @Keep retains the class and its members through code shrinking, so
 * reflection can still find them.
 */
package com.galletix.model.tripdisruption;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

@Keep
public class TripDisruptionFlight implements LoadedInRuntime {

    /**
     * The explicit name equals the field name; the other fields map by their own names under
     * Gson's default naming.
     */
    @SerializedName("airline")
    private String airline;

    private String flightNumber;

    private String from;

    private String to;

    /**
     * Kept as the raw text received; no date format is checked here.
     */
    private String dateTime;

    private String recordLocator;

    public String getAirline() {
        return airline;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getFrom() {
        return from;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public String getTo() {
        return to;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public String toString() {
        // Prints every field, and a null field shows as 'null' inside its quotes.
        return "TripDisruptionFlight{" +
                "airline='" + airline + '\'' +
                ", flightNumber='" + flightNumber + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", recordLocator='" + recordLocator + '\'' +
                '}';
    }
}
