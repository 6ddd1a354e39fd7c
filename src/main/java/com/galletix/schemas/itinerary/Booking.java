/*
 * Holds one generic itinerary booking: carrier, flight and seat fields, prices and taxes,
 * membership details, several locations and many descriptive strings, mostly behind plain getters
 * and setters. The computed behaviour rests on four fields: startDate, endDate, startLocation and
 * endLocation. getStartDateUtc and getEndDateUtc pass each date with its location through
 * FlightTimes.toLocalTime. The getDatedItem* overrides expose both the stored and converted dates
 * to date lookup by type, and the same locations feed country collection, country lookup by day
 * and getSpecificLocation. Setting a location changes what the *Utc getters return without
 * touching the stored dates.
 */
package com.galletix.schemas.itinerary;

import com.welderel.ui.itembase.FlightTimes;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class Booking extends BaseBooking {
    protected String carrierName;
    protected String airlineCode;
    protected String origin;
    protected String destination;
    protected String destinationCode;
    protected String aircraftType;
    /**
     * A separate field from BaseBooking's creationDate; setDateCreated and setCreationDate do not
     * affect each other.
     */
    protected Date dateCreated;
    protected String flightNumber;
    protected String fareBasis;
    /**
     * startDate and endDate are stored as given; the *Utc getters derive their results from these
     * together with the matching location.
     */
    protected Date startDate;
    protected Date endDate;
    protected String startAddress;
    protected String endAddress;
    protected String startLocationName;
    protected String endLocationName;
    /**
     * startLocation and endLocation drive time conversion, the countries added by
     * appendCountryCode, getLastCountryCode and getSpecificLocation. pickupLocation and
     * dropoffLocation take part in none of these.
     */
    protected Location startLocation;
    protected Location endLocation;
    protected Location pickupLocation;
    protected Location dropoffLocation;
    protected String statusNote;
    protected String brandName;
    protected String gate;
    protected String membershipNumber;
    protected String membershipName;
    /**
     * Boxed types such as rewardPoints, passengerCount and refundable can stay null, which the
     * getters return unchanged, so callers must handle null as well as a value.
     */
    protected Integer rewardPoints;
    protected DisplayInfo displayInfo;
    protected Integer passengerCount;
    protected String boardingGroup;

    protected String seatClass;
    protected String seatNumber;
    protected String cabinClass;
    protected Boolean refundable;
    protected String departureTerminal;
    protected String arrivalTerminal;
    protected String flightStatus;
    protected String serviceLevel;
    /**
     * The prices are nullable Doubles set independently, so nothing here keeps totalPrice equal to
     * basePrice plus taxes.
     */
    protected Double basePrice;
    protected Double totalPrice;
    protected String currency;
    protected Double taxes;
    protected String reservationSource;
    protected String vendorCode;
    protected String timeZone;

    protected String ticketNumber;

    protected String fareRules;

    /**
     * Holds a reference to the StopList passed to setStopList, so stops added to that list later
     * also appear here.
     */
    protected StopList stopList;

    protected String boardingPoint;

    protected String bookingCode;

    /**
     * A separate field from BaseBooking's provider; setProviderName and setProvider write
     * different values.
     */
    protected String providerName;

    protected String fareClass;

    protected String seatMap;
    protected String providerReferenceNumber;
    protected String itemName;
    protected String additionalContent;
    protected String additionalContentType;
    protected Double averageDailyPrice;
    protected String barcode;
    protected String barcodeType;
    protected String bookedSection;
    protected String bookingCancellationPolicy;
    protected String bookingCancellationUrl;
    protected String bookingDetailsUrl;
    protected String bookingUpdateUrl;
    protected String durationDescription;
    protected String endLocationDescription;
    protected String endLocationFax;
    protected String endLocationOpeningHours;
    protected String endLocationPhoneNumber;
    protected String invoiceNumber;
    protected String itemDescription;
    protected String itemType;
    /**
     * Written by setLastCancellationDateLocal and read by getLastCancellationDate.
     */
    protected Date lastCancellationDate;
    protected Location lastCancellationLocation;
    protected Integer quantity;
    protected Location shippingLocation;
    protected String startLocationDescription;
    protected String startLocationFax;
    protected String startLocationOpeningHours;
    protected String startLocationPhoneNumber;
    protected String supportEmail;
    protected String supportPhone;
    protected String unit;
    protected String validityLocationDescription;

    /**
     * With an end location set, the result is FlightTimes.toLocalTime(endLocation, endDate).
     * Without one, endDate is returned as stored, so the same booking gives different values
     * before and after setEndLocation.
     */
    public Date getEndDateUtc() {
        Date localTime = getEndDate();
        if (getEndLocation() != null) {
            localTime = FlightTimes.toLocalTime(getEndLocation(), getEndDate());
        }

        return localTime;
    }

    /**
     * Works like getEndDateUtc, but uses startLocation and startDate.
     */
    public Date getStartDateUtc() {
        Date localTime = getStartDate();
        if (getStartLocation() != null) {
            localTime = FlightTimes.toLocalTime(getStartLocation(), getStartDate());
        }
        return localTime;
    }

    /**
     * Skips a side whose location is null, so a booking with neither location adds nothing.
     * CountryData receives the stored dates from getDatedItemStartDate and getDatedItemEndDate,
     * not the converted ones.
     */
    @Override
    public void appendCountryCode(Set countries) {
        if (startLocation != null) {
            countries.add(new CountryData(startLocation.countryCode, startLocation.countryName, getDatedItemStartDate()));
        }
        if (endLocation != null) {
            countries.add(new CountryData(endLocation.countryCode, endLocation.countryName, getDatedItemEndDate()));
        }
    }

    /**
     * Both inner branches return the same value. The result is therefore the end location's
     * country code whenever utcLocalDay is on or before getEndDateUtc(), and null after that or
     * when either date is missing. Example: with a start at 10:00 and an end at 14:00, a day of
     * 12:00 takes the first branch and 08:00 takes the second, and both give the end code; 15:00
     * gives null.
     */
    @Override
    public String getFirstCountryCodeAfterUTC(Date utcLocalDay) {
        // return first country code until the end day of the booking,
        // return just the last one afterwards.
        if (getStartDateUtc() != null && getEndDateUtc() != null) {
            if ((utcLocalDay.compareTo(getStartDateUtc()) >= 0) && (utcLocalDay.compareTo(getEndDateUtc()) <= 0)) {
                return getLastCountryCode();
            } else if (utcLocalDay.compareTo(getEndDateUtc()) <= 0) {
                return getLastCountryCode();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads endLocation directly, so the end location must be set before calling this.
     */
    public String getLastCountryCode() {
        return endLocation.countryCode;
    }

    @Override
    public String getInternalDisplayName() {
        return "Booking";
    }

    /**
     * Returns null rather than an empty map, so callers must check the result before use.
     */
    @Override
    public Map getReportingProperties() {
        return null;
    }

    @Override
    public int getTypeId() {
        return TYPE_BOOKING;
    }

    public String getFareBasis() {

        return fareBasis;
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getRewardPoints() {
        return rewardPoints;
    }

    public Integer getPassengerCount() {
        return passengerCount;
    }

    public StopList getStopList() {
        return stopList;
    }

    /**
     * Keeps the passed list object itself, not a copy.
     */
    public void setStopList(StopList stopList) {
        this.stopList = stopList;
    }

    public Boolean getRefundable() {
        return refundable;
    }

    public Location getPickupLocation() {
        return pickupLocation;
    }

    public Location getDropoffLocation() {
        return dropoffLocation;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getReservationSource() {
        return reservationSource;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getFareClass() {
        return fareClass;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    /**
     * Changes what getStartDateUtc returns, which country appendCountryCode adds for the start,
     * and what getSpecificLocation gives.
     */
    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    /**
     * Changes what getEndDateUtc returns and the code getLastCountryCode reads.
     */
    public void setEndLocation(Location value) {
        this.endLocation = value;
    }

    public void setEndDate(Date value) {
        this.endDate = value;
    }

    public void setTaxes(Double value) {
        this.taxes = value;
    }

    public void setTotalPrice(Double value) {
        this.totalPrice = value;
    }

    public void setBasePrice(Double value) {
        this.basePrice = value;
    }

    public void setCurrency(String value) {
        this.currency = value;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    /**
     * Keeps the passed DisplayInfo itself, so properties added to it later are visible through
     * getDisplayInfo.
     */
    public void setDisplayInfo(DisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getGate() {
        return gate;
    }

    public String getMembershipName() {
        return membershipName;
    }

    public void setMembershipName(String membershipName) {
        this.membershipName = membershipName;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public void setDepartureTerminal(String terminal) {
        this.departureTerminal = terminal;
    }

    /**
     * Reverses the order DatedItemBase uses: DatedItems first decides start or end, then the low
     * two bits choose the converted or the stored date. A type that DatedItems classes as neither
     * start nor end returns null.
     */
    @Override
    public Date getDateByType(int dateType) {
        // bits 0 and 1 tell UTC (1) from local (2)
        if (DatedItems.isStartDateType(dateType)) {
            // 1 selects getStartDateUtc and 2 selects getStartDate. A value of 0 or 3 leaves the
            // switch and reaches the final return null.
            switch (dateType & 3) {
                case 1:
                    return getStartDateUtc();
                case 2:
                    return getStartDate();
            }
        } else if (DatedItems.isEndDateType(dateType)) {
            // The same bit rule applies to the end: 1 gives getEndDateUtc and 2 gives getEndDate.
            switch (dateType & 3) {
                case 1:
                    return getEndDateUtc();
                case 2:
                    return getEndDate();
            }
        }
        return null;
    }

    public String getSeatMap() {
        return seatMap;
    }

    public void setSeatMap(String seatMap) {
        this.seatMap = seatMap;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getAircraftType() {
        return aircraftType;
    }

    public void setAircraftType(String aircraftType) {
        this.aircraftType = aircraftType;
    }

    /**
     * The four getDatedItem* overrides simply forward to the local and *Utc getters, so country
     * collection and any inherited date lookup see the same values as direct callers.
     */
    @Override
    public Date getDatedItemEndDate() {
        return getEndDate();
    }

    @Override
    public Date getDatedItemEndDateUTC() {
        return getEndDateUtc();
    }

    @Override
    public Date getDatedItemStartDate() {
        return getStartDate();
    }

    @Override
    public Date getDatedItemStartDateUTC() {
        return getStartDateUtc();
    }

    public String getBoardingGroup() {
        return boardingGroup;
    }

    public void setProviderName(String value) {
        this.providerName = value;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setBrandName(String value) {
        this.brandName = value;
    }

    public String getOrigin() {
        return origin;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFareBasis(String fareBasis) {
        this.fareBasis = fareBasis;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartLocationName() {
        return startLocationName;
    }

    public void setStartLocationName(String startLocationName) {
        this.startLocationName = startLocationName;
    }

    public String getEndLocationName() {
        return endLocationName;
    }

    public void setEndLocationName(String endLocationName) {
        this.endLocationName = endLocationName;
    }

    public void setStatusNote(String statusNote) {
        this.statusNote = statusNote;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public void setRewardPoints(Integer rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public void setPassengerCount(Integer passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setRefundable(Boolean refundable) {
        this.refundable = refundable;
    }

    public void setPickupLocation(Location pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public void setDropoffLocation(Location dropoffLocation) {
        this.dropoffLocation = dropoffLocation;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public void setArrivalTerminal(String arrivalTerminal) {
        this.arrivalTerminal = arrivalTerminal;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public void setReservationSource(String reservationSource) {
        this.reservationSource = reservationSource;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public void setBoardingGroup(String boardingGroup) {
        this.boardingGroup = boardingGroup;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public String getFareRules() {
        return fareRules;
    }

    public void setFareRules(String fareRules) {
        this.fareRules = fareRules;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getBoardingPoint() {
        return boardingPoint;
    }

    public void setBoardingPoint(String boardingPoint) {
        this.boardingPoint = boardingPoint;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public Double getTaxes() {
        return taxes;
    }

    public void setProviderReferenceNumber(String value) {
        this.providerReferenceNumber = value;
    }

    // the end location when asked for and known, otherwise the start location.
    @Override
    public Location getSpecificLocation(final boolean start) {
        // Passing true returns startLocation even when it is null; passing false falls back to
        // startLocation only when endLocation is null.
        if (!start && endLocation != null) {
            return endLocation;
        }
        return startLocation;
    }

    public void setFareClass(final String value) {
        this.fareClass = value;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setAdditionalContent(String additionalContent) {
        this.additionalContent = additionalContent;
    }

    public void setAdditionalContentType(String additionalContentType) {
        this.additionalContentType = additionalContentType;
    }

    public void setAverageDailyPrice(Double averageDailyPrice) {
        this.averageDailyPrice = averageDailyPrice;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setBookedSection(String bookedSection) {
        this.bookedSection = bookedSection;
    }

    public void setBookingCancellationPolicy(String bookingCancellationPolicy) {
        this.bookingCancellationPolicy = bookingCancellationPolicy;
    }

    public void setBookingCancellationUrl(String bookingCancellationUrl) {
        this.bookingCancellationUrl = bookingCancellationUrl;
    }

    public void setBookingDetailsUrl(String bookingDetailsUrl) {
        this.bookingDetailsUrl = bookingDetailsUrl;
    }

    public void setBookingUpdateUrl(String bookingUpdateUrl) {
        this.bookingUpdateUrl = bookingUpdateUrl;
    }

    public void setDurationDescription(String durationDescription) {
        this.durationDescription = durationDescription;
    }

    public void setEndLocationDescription(String endLocationDescription) {
        this.endLocationDescription = endLocationDescription;
    }

    public String getEndLocationFax() {
        return endLocationFax;
    }

    public void setEndLocationFax(String endLocationFax) {
        this.endLocationFax = endLocationFax;
    }

    public String getEndLocationOpeningHours() {
        return endLocationOpeningHours;
    }

    public void setEndLocationOpeningHours(String endLocationOpeningHours) {
        this.endLocationOpeningHours = endLocationOpeningHours;
    }

    public void setEndLocationPhoneNumber(String endLocationPhoneNumber) {
        this.endLocationPhoneNumber = endLocationPhoneNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public Date getLastCancellationDate() {
        return lastCancellationDate;
    }

    /**
     * The method name carries "Local", but it writes the only cancellation date field, the one
     * getLastCancellationDate returns.
     */
    public void setLastCancellationDateLocal(Date lastCancellationDate) {
        this.lastCancellationDate = lastCancellationDate;
    }

    public void setLastCancellationLocation(Location lastCancellationLocation) {
        this.lastCancellationLocation = lastCancellationLocation;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setShippingLocation(Location shippingLocation) {
        this.shippingLocation = shippingLocation;
    }

    public void setStartLocationDescription(String startLocationDescription) {
        this.startLocationDescription = startLocationDescription;
    }

    public void setStartLocationFax(String startLocationFax) {
        this.startLocationFax = startLocationFax;
    }

    public void setStartLocationOpeningHours(String startLocationOpeningHours) {
        this.startLocationOpeningHours = startLocationOpeningHours;
    }

    public void setStartLocationPhoneNumber(String startLocationPhoneNumber) {
        this.startLocationPhoneNumber = startLocationPhoneNumber;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValidityLocationDescription(String validityLocationDescription) {
        this.validityLocationDescription = validityLocationDescription;
    }

    public String getVendorCode() {
        return vendorCode;
    }
}
