/*
 * Holds one segment of a train booking: carrier and train identifiers, local and UTC start and end
 * dates, start and end locations, platforms, seat, fare and loyalty strings. The getDatedItem*
 * overrides expose the dates to DatedItemNodeBase's lookup by type and to TrainBooking, which also
 * reads the location and UTC fields directly. After the plain accessors, two groups of getters
 * return existing fields under other names. Because several names share one field, one setter
 * changes every getter that reads it. All dates are stored as given, and nothing here derives the
 * UTC dates from the local ones.
 */
package com.galletix.schemas.itinerary;

import java.util.Date;

public class TrainLeg extends DatedItemNodeBase {

    /**
     * Read by both getCarrierCode and getOperatorName.
     */
    protected String carrierCode;

    protected String trainNumber;
    protected String ticketType;

    protected String currency;
    /**
     * Kept as text, not a number; TrainBooking puts this String into its reporting map as it is.
     */
    protected String totalPrice;

    protected String notes;
    protected String programPoints;
    protected String membershipProgram;
    protected String programNumber;

    /**
     * The local start. Its UTC form is stored separately in startDateUtc, and the two are set
     * independently, as are endDate and endDateUtc.
     */
    protected Date startDate;
    protected Date startDateUtc;
    protected Date endDate;
    protected Date endDateUtc;

    /**
     * Separate from startDate and endDate; the date lookup and the country logic read none of
     * these display dates.
     */
    protected Date displayStartDate;
    protected Date displayEndDate;

    /**
     * TrainBooking reads startLocation and endLocation directly for country codes and the specific
     * location; getDepartureLocation and getArrivalLocation return these same objects.
     */
    protected Location startLocation;
    protected Location endLocation;

    /**
     * durationText is also returned by getExtras, and layoverText by getCollectionReference.
     */
    protected String durationText;
    protected String layoverText;

    protected String departureText;
    /**
     * departureCode is also returned by getDeparturePhone, and arrivalCode by getArrivalPhone.
     */
    protected String departureCode;
    protected String departurePlatform;

    protected String arrivalText;
    protected String arrivalCode;
    protected String arrivalPlatform;

    protected String coachCode;
    protected String seat;
    protected String vehicleType;
    protected String travelClass;

    protected String serviceType;
    /**
     * Written by setOperatorName, but getOperatorName returns carrierCode instead of this field.
     */
    protected String operatorName;
    protected String fareType;

    protected String bookingClass;

    /**
     * The leg's own id, held on this object apart from the booking that contains the leg.
     */
    protected Long id;
    protected String cabin;
    /**
     * Written by setTicketExpirationDate and returned by getValidUntil; setTicketExpirationDateUtc
     * writes the separate ticketExpirationDateUtc field.
     */
    protected Date validUntil;
    protected Date ticketExpirationDateUtc;
    protected String transportDesignation;
    protected String confirmationNumber;
    /**
     * Read by getTransportMode, which turns null into an empty string.
     */
    protected String routeType;
    protected String originFax;
    protected String destinationFax;

    // ///////////////////////Getters and Setters///////////////////////
    public String getSeat() {
        return seat;
    }

    public void setSeat(String s) {
        this.seat = s;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setCoachCode(String coachCode) {
        this.coachCode = coachCode;
    }

    public void setDisplayStartDate(Date displayStartDate) {
        this.displayStartDate = displayStartDate;
    }

    public void setDisplayEndDate(Date displayEndDate) {
        this.displayEndDate = displayEndDate;
    }

    public String getTravelClass() {
        return travelClass;
    }

    public void setTravelClass(String travelClass) {
        this.travelClass = travelClass;
    }

    public String getCoachCode() {
        return coachCode;
    }

    public String getDeparturePlatform() {
        return departurePlatform;
    }

    public void setDeparturePlatform(String departurePlatform) {
        this.departurePlatform = departurePlatform;
    }

    public String getArrivalText() {
        return arrivalText;
    }

    public void setArrivalText(String arrivalText) {
        this.arrivalText = arrivalText;
    }

    public String getArrivalCode() {
        return arrivalCode;
    }

    public void setArrivalCode(String arrivalCode) {
        this.arrivalCode = arrivalCode;
    }

    public String getArrivalPlatform() {
        return arrivalPlatform;
    }

    public void setArrivalPlatform(String arrivalPlatform) {
        this.arrivalPlatform = arrivalPlatform;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public String getLayoverText() {
        return layoverText;
    }

    public void setLayoverText(String layoverText) {
        this.layoverText = layoverText;
    }

    public String getDepartureText() {
        return departureText;
    }

    public void setDepartureText(String departureText) {
        this.departureText = departureText;
    }

    public String getDepartureCode() {
        return departureCode;
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setMembershipProgram(String membershipProgram) {
        this.membershipProgram = membershipProgram;
    }

    public void setProgramNumber(String programNumber) {
        this.programNumber = programNumber;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setProgramPoints(String programPoints) {
        this.programPoints = programPoints;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns the stored value as it is; unlike Booking, no conversion based on location happens
     * here.
     */
    public Date getStartDateUtc() {
        return startDateUtc;
    }

    public void setStartDateUtc(Date date) {
        this.startDateUtc = date;
    }

    public Date getEndDateUtc() {
        return endDateUtc;
    }

    public void setEndDateUtc(Date endDateUtc) {
        this.endDateUtc = endDateUtc;
    }

    /**
     * The getDatedItem* overrides are final, so no subclass can change the dates that
     * DatedItemNodeBase.getDateByType and TrainBooking see.
     */
    @Override
    public final Date getDatedItemStartDate() {
        return getStartDate();
    }

    @Override
    public final Date getDatedItemStartDateUTC() {
        return getStartDateUtc();
    }

    @Override
    public final Date getDatedItemEndDate() {
        return getEndDate();
    }

    @Override
    public final Date getDatedItemEndDateUTC() {
        return getEndDateUtc();
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date date) {
        this.endDate = date;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    public void setEndLocation(Location endLocation) {
        this.endLocation = endLocation;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getMembershipProgram() {
        return membershipProgram;
    }

    public void setBookingClass(String bookingClass) {
        this.bookingClass = bookingClass;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProgramNumber() {
        return programNumber;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getNotes() {
        return notes;
    }

    public String getProgramPoints() {
        return programPoints;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFareType() {
        return fareType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public Date getDisplayStartDate() {
        return displayStartDate;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    /**
     * Writes validUntil, so getValidUntil returns this value.
     */
    public void setTicketExpirationDate(Date validUntil) {
        this.validUntil = validUntil;
    }

    public void setTicketExpirationDateUtc(Date ticketExpirationDateUtc) {
        this.ticketExpirationDateUtc = ticketExpirationDateUtc;
    }

    public String getTransportDesignation() {
        return transportDesignation;
    }

    public void setTransportDesignation(String transportDesignation) {
        this.transportDesignation = transportDesignation;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public void setOriginFax(String originFax) {
        this.originFax = originFax;
    }

    public void setDestinationFax(String destinationFax) {
        this.destinationFax = destinationFax;
    }

    // The same values under the names the train card reads.

    public Location getDepartureLocation() {
        // Returns the same reference as getStartLocation, and getArrivalLocation returns the same
        // as getEndLocation.
        return startLocation;
    }

    public Location getArrivalLocation() {
        return endLocation;
    }

    /**
     * The local start date, the value getStartDate returns, not startDateUtc; getArrivalTime
     * likewise returns endDate.
     */
    public Date getDepartureTime() {
        return startDate;
    }

    public Date getArrivalTime() {
        return endDate;
    }

    /**
     * Returns the text totalPrice, the same value as getTotalPrice.
     */
    public String getPrice() {
        return totalPrice;
    }

    /**
     * coachCode and travelClass are returned here and by getServiceClass, each also reachable
     * through its own getter.
     */
    public String getCoach() {
        return coachCode;
    }

    public String getServiceClass() {
        return travelClass;
    }

    /**
     * Returns carrierCode, the same value as getCarrierCode; a value passed to setOperatorName is
     * not what this returns.
     */
    public String getOperatorName() {
        return carrierCode;
    }

    public String getLegNotes() {
        return notes;
    }

    public String getFareTypeKey() {
        return fareType;
    }

    // TicketParser keeps the route type, phones, extras and collection reference in these fields.
    public String getTransportMode() {
        // A leg without a route type is a plain train.
        return routeType != null ? routeType : "";
    }

    /**
     * Shares departureCode with getDepartureCode, so setDepartureCode sets both.
     */
    public String getDeparturePhone() {
        return departureCode;
    }

    /**
     * Shares arrivalCode with getArrivalCode, so setArrivalCode sets both.
     */
    public String getArrivalPhone() {
        return arrivalCode;
    }

    /**
     * Shares durationText with getDurationText; setDurationText changes both.
     */
    public String getExtras() {
        return durationText;
    }

    /**
     * Shares layoverText with getLayoverText; setLayoverText changes both.
     */
    public String getCollectionReference() {
        return layoverText;
    }
}
