/*
 * Holds what is shown for one upcoming trip of one traveler: names, a title line, per-flight
 * display items, alert and hotel-booking notices, and the start date used for ordering.
 */
package com.welderel.tripsapi.model;

import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.scheme.Message;

import java.util.ArrayList;
import java.util.Date;

public class TripInfo {

    public UserContext userContext;
    public String travelerName;
    public String tripName;
    public String title;
    public String informText;
    public ArrayList segmentItems = new ArrayList();
    public boolean inProgress;
    public boolean hasInform;
    public Date startDate;
    public Message hotelMessage;
    public String hotelDetails;
}
