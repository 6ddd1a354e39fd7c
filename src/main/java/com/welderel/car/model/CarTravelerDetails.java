/*
 * Collects the traveller identity for a car booking screen. It draws on the booking details when
 * they are visible, and otherwise only on the currently signed-in user. It also holds the segment
 * and passenger lists passed in and a bindable filter string.
 */
package com.welderel.car.model;

import androidx.databinding.ObservableField;

import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.welderel.car.model.prebooking.response.Membership;
import com.welderel.model.CarBookingDetails;

import java.util.ArrayList;

public class CarTravelerDetails {
    String surname;
    String travelerFirstName;
    String recordLocator;
    String lastName;
    String travelerId;
    String subGuid;
    String email;
    String externalId;

    /**
     * Starts as "", so getFilterText returns an empty string rather than null until something else
     * is set.
     */
    ObservableField filterText = new ObservableField<>("");

    ArrayList segments;
    ArrayList passengers;

    public CarTravelerDetails(ArrayList segments, ArrayList passengers, CarBookingDetails bookingDetails) {
        // In the visible branch, the surname, record locator, traveller id and sub-GUID come from
        // the booking details, and the name, email and external id come from the current user. The
        // other branch sets only four fields, leaving email, first name, last name and external id
        // null.
        if (bookingDetails.isVisible()) {
            // Keeps everything after the first space-separated word: "A B C" gives "B C". A name
            // without a space is kept whole.
            String driverName = bookingDetails.getDriverName();
            int firstSpace = driverName.indexOf(' ');
            surname = firstSpace < 0 ? driverName : driverName.substring(firstSpace + 1);
            recordLocator = bookingDetails.getBookingRef();
            travelerId = bookingDetails.getPhoneNumber();
            subGuid = bookingDetails.getAddress();
            travelerFirstName = TelneTiaController.getInstance().getCurrentUser().firstName;
            lastName = TelneTiaController.getInstance().getCurrentUser().lastName;
            email = TelneTiaController.getInstance().getCurrentUser().emailAddress;
            externalId = TelneTiaController.getInstance().getCurrentUser().externalId;
        } else {
            travelerId = TelneTiaController.getInstance().getCurrentUser().externalId;
            recordLocator = TelneTiaController.getInstance().getCurrentUser().firstName;
            surname = TelneTiaController.getInstance().getCurrentUser().lastName;
            subGuid = TelneTiaController.getInstance().getCurrentUser().getSubGuid();
        }
        this.segments = segments;
        this.passengers = passengers;
    }

    public String getFilterText() {
        return (String) filterText.get();
    }

    /**
     * Returns the same raw list that was passed to the constructor, so changes made through it are
     * shared with the caller. The element type is not checked.
     */
    public ArrayList<Membership> getSegments() {
        return segments;
    }

    public ArrayList<Membership> getPassengers() {
        return passengers;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return travelerFirstName;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public String getTravelerId() {
        return travelerId;
    }

    public String getSurname() {
        return surname;
    }

    public void setFilterText(String text) {
        filterText.set(text);
    }
}
