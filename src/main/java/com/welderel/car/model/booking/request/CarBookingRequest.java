/*
 * Top-level body of a car booking request, tying together the agency address, the client account,
 * the TelneTia contact, the car segment and a list of Cdr entries. Each field is private and
 * reached only through a plain getter and setter pair, with no validation or defaults. Every field
 * therefore stays null until a caller sets it.
 */
package com.welderel.car.model.booking.request;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class CarBookingRequest {
    public static final int $stable = 8;
    private String receivedFrom;
    private String travelerGuid;
    private AgencyInfoAddress agencyInfoAddress;
    private Client client;
    private TelneTia telneTia;
    private CarSegment carSegment;
    private List<Cdr> cdrList;

    public final String getReceivedFrom() { return this.receivedFrom; }
    public final void setReceivedFrom(String v) { this.receivedFrom = v; }

    public final String getTravelerGuid() { return this.travelerGuid; }
    public final void setTravelerGuid(String v) { this.travelerGuid = v; }

    public final AgencyInfoAddress getAgencyInfoAddress() { return this.agencyInfoAddress; }
    public final void setAgencyInfoAddress(AgencyInfoAddress v) { this.agencyInfoAddress = v; }

    public final Client getClient() { return this.client; }
    public final void setClient(Client v) { this.client = v; }

    public final TelneTia getTelneTia() { return this.telneTia; }
    public final void setTelneTia(TelneTia v) { this.telneTia = v; }

    public final CarSegment getCarSegment() { return this.carSegment; }
    public final void setCarSegment(CarSegment v) { this.carSegment = v; }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this request.
     */
    public final List<Cdr> getCdrList() { return this.cdrList; }
    public final void setCdrList(List<Cdr> v) { this.cdrList = v; }
}
