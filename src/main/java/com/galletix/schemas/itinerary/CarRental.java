/*
 * Describes a car rental booking: pickup and drop-off times in local and UTC form, their
 * locations, contact numbers, prices and loyalty-program details. It fits into BaseBooking in
 * several ways. It maps the dated-item start and end getters to pickup and drop-off, and picks a
 * location by a pickup flag. It also adds both locations' countries to a set and flattens its
 * fields into a labelled map for reporting. The country-code lookups read the drop-off location,
 * which must be set before they are called.
 */
package com.galletix.schemas.itinerary;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CarRental extends BaseBooking {

    protected String rentalCompany;
    protected String carType;
    /**
     * Returned as the dated-item start date; pickUpDateTimeUTC is returned as the UTC start, and
     * the drop-off pair maps to the end dates in the same way.
     */
    protected Date pickUpDateTime;
    protected Date pickUpDateTimeUTC;
    protected Location pickupLocation;
    protected Date dropOffDateTime;
    protected Date dropOffDateTimeUTC;
    protected Location dropOffLocation;
    protected String pickupPhone;
    protected String pickupFax;
    protected String dropoffPhone;
    protected String dropoffFax;
    /**
     * Prices are kept as text, with the currency held separately; no arithmetic is done on them
     * here.
     */
    protected String pricePerDay;
    protected String priceTotal;

    protected String currency;
    protected Integer days;
    protected String pickUpOpeningHours;
    protected String dropOffOpeningHours;
    protected String points;
    protected String membershipNumber;
    protected String membershipName;
    

    public String getCarType() {
        return carType;
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getDays() {
        return days;
    }

    public Date getDropOffDateTime() {
        return dropOffDateTime;
    }

    public Date getDropOffDateTimeUTC() {
        return dropOffDateTimeUTC;
    }

    public Location getDropOffLocation() {
        return dropOffLocation;
    }

    public String getDropoffFax() {
        return dropoffFax;
    }

    public String getDropoffPhone() {
        return dropoffPhone;
    }

    public String getPickupFax() {
        return pickupFax;
    }

    public Location getPickupLocation() {
        return pickupLocation;
    }

    public String getPickupPhone() {
        return pickupPhone;
    }

    public Date getPickUpDateTime() {
        return pickUpDateTime;
    }

    public Date getPickUpDateTimeUTC() {
        return pickUpDateTimeUTC;
    }

    public String getPricePerDay() {
        return pricePerDay;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    public String getRentalCompany() {
        return rentalCompany;
    }

    // this is the display name of the object!!!
    @Override
    public String getInternalDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     * true selects the pickup location and false selects the drop-off location; either may be
     * null.
     */
    @Override
    public Location getSpecificLocation(boolean pickUp) {
        if (pickUp) {
            return pickupLocation;
        } else {
            return dropOffLocation;
        }
    }

	/**
	 * Adds one CountryData for each location that is set: pickup is paired with the pickup date
	 * and drop-off with the drop-off date. A null location is skipped.
	 */
	@Override
	public void appendCountryCode(Set countryList)
	{
		if(pickupLocation!=null)
		{
			CountryData cd = new CountryData(pickupLocation.countryCode, pickupLocation.countryName,this.getDatedItemStartDate());
			countryList.add(cd);
		}
		if(dropOffLocation!=null)
		{
			countryList.add(new CountryData(dropOffLocation.countryCode, dropOffLocation.countryName,this.getDatedItemEndDate()));
		}
		
		
	}

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setDropOffDateTime(Date dropOffDateTime) {
        this.dropOffDateTime = dropOffDateTime;
    }

    public void setDropOffDateTimeUTC(Date dropOffDateTimeUTC) {
        this.dropOffDateTimeUTC = dropOffDateTimeUTC;
    }

    public void setDropOffLocation(Location dropoffLocation) {
        this.dropOffLocation = dropoffLocation;
    }

    public void setDropOffOpeningHours(String dropoffOpeningHours) {
        this.dropOffOpeningHours = dropoffOpeningHours;
    }

    public void setDropoffFax(String dropoffFax) {
        this.dropoffFax = dropoffFax;
    }

    public void setDropoffPhone(String dropoffPhone) {
        this.dropoffPhone = dropoffPhone;
    }

    public void setMembershipName(String membershipName) {
        this.membershipName = membershipName;
    }

    public void setMembershipNumber(String membershipNo) {
        this.membershipNumber = membershipNo;
    }

    public void setPickUpDateTime(Date pickUpDateTime) {
        this.pickUpDateTime = pickUpDateTime;
    }

    public void setPickUpDateTimeUTC(Date pickUpDateTimeUTC) {
        this.pickUpDateTimeUTC = pickUpDateTimeUTC;
    }

    public void setPickUpOpeningHours(String openingHours) {
        this.pickUpOpeningHours = openingHours;
    }

    public void setPickupFax(String pickupFax) {
        this.pickupFax = pickupFax;
    }

    public void setPickupLocation(Location pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public void setPickupPhone(String pickupPhone) {
        this.pickupPhone = pickupPhone;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPricePerDay(String pricePerDay) {
        this.pricePerDay = pricePerDay;
    }

    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    public void setRentalCompany(String rentalCompany) {
        this.rentalCompany = rentalCompany;
    }

    /**
     * Throws NullPointerException when no drop-off location is set.
     */
    public String getLastCountryCode() {
        return dropOffLocation.countryCode;
    }
    

    /**
     * final, so subclasses cannot change which rental times stand for the item's start and end.
     */
    @Override
    public final Date getDatedItemEndDate() {
        return getDropOffDateTime();
    }

    @Override
    public final Date getDatedItemStartDate() {
        return getPickUpDateTime();
    }


    @Override
    public final Date getDatedItemEndDateUTC() {
        return getDropOffDateTimeUTC();
    }

    @Override
    public final Date getDatedItemStartDateUTC() {
        return getPickUpDateTimeUTC();
    }




    /**
     * Returns the drop-off country code whenever both UTC times are set and timeUTC is not after
     * drop-off, including times before pickup; otherwise it returns null. Example: with pickup at
     * 10:00 and drop-off at 18:00 UTC, 08:00 and 12:00 give the drop-off code and 19:00 gives
     * null. timeUTC must not be null when both UTC times are set.
     */
    @Override
    public String getFirstCountryCodeAfterUTC(Date timeUTC) {
        if ((pickUpDateTimeUTC != null) && (dropOffDateTimeUTC != null)) {
            if ((timeUTC.compareTo(pickUpDateTimeUTC) >= 0) && (timeUTC.compareTo(dropOffDateTimeUTC) <= 0)) {
                return getLastCountryCode();
            } else {
                // Reached only when timeUTC lies outside the rental span, so this branch catches
                // times before pickup.
                if (timeUTC.compareTo(dropOffDateTimeUTC) <= 0) {
                    return getLastCountryCode();
                }
            }
        } else {
            return null;
        }

        return null;
    }

    public String getMembershipName() {
        return membershipName;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public String getPoints() {
        return points;
    }


    /**
     * Always TYPE_CAR_RENTAL, whatever the field values.
     */
    @Override
    public int getTypeId() {
        return TYPE_CAR_RENTAL;
    }

    /**
     * Builds a new HashMap keyed by display labels. Null fields are stored as null values. The
     * address, city, country and state entries for a location are left out entirely when that
     * location is null.
     */
    @Override
    public Map getReportingProperties(){
    Map map = new HashMap();
    map.put("Currency",currency);
    map.put("Car Type",carType);
    map.put("Daily Price",pricePerDay);
    map.put("Rental Company",rentalCompany);
    Location l = dropOffLocation;
    if (l!=null){
      map.put("Drop Off Address",l.getAddress());
      map.put("Drop Off City",dropOffLocation.city);
      map.put("Drop Off Country",dropOffLocation.countryName);
      map.put("Drop Off State",dropOffLocation.stateOrProvince);
    }
    map.put("Drop Off Phone",dropoffPhone);
    map.put("Drop Off Fax",dropoffFax);
    l = pickupLocation;
    if (l!=null){
      map.put("Pick Up Address",l.getAddress());
      map.put("Pick Up City",pickupLocation.city);
      map.put("Pick Up Country",pickupLocation.countryName);
      map.put("Pick Up State",pickupLocation.stateOrProvince);
    }
    map.put("Pick Up Phone",pickupPhone);
    map.put("Pick Up Fax",pickupFax);
    map.put("Membership Program",membershipName);
    map.put("Program Number",membershipNumber);
    map.put("Program Points",points);
    return map;
    }
    
    
    /**
     * Requires a pickup location; the drop-off location is passed as it is to isTheSameCoordinate.
     */
    public boolean isSameCoordinate() {
        return getPickupLocation().isTheSameCoordinate(getDropOffLocation());
    }
    
    @Override
    public String toString() {
        return "CarRental [rentalCompany=" + rentalCompany + ", carType=" + carType + ", pickUpDateTime=" + pickUpDateTime + ", pickUpDateTimeUTC=" + pickUpDateTimeUTC + ", pickupLocation="
                + pickupLocation + ", dropOffDateTime=" + dropOffDateTime + ", dropOffDateTimeUTC=" + dropOffDateTimeUTC + ", dropOffLocation=" + dropOffLocation + ", pickupPhone=" + pickupPhone
                + ", pickupFax=" + pickupFax + ", dropoffPhone=" + dropoffPhone + ", dropoffFax=" + dropoffFax + ", pricePerDay=" + pricePerDay + ", priceTotal=" + priceTotal + ", currency="
                + currency + ", days=" + days + ", pickUpOpeningHours=" + pickUpOpeningHours + ", dropOffOpeningHours=" + dropOffOpeningHours + ", points=" + points + ", membershipNumber=" + membershipNumber
                + ", membershipName=" + membershipName + "]";
    }

    /**
     * Returned by getInternalDisplayName for every car rental.
     */
    private static final String DISPLAY_NAME = "Car";

    /**
     * A second accessor for rentalCompany.
     */
    public String getCompanyName() {
        return rentalCompany;
    }
}
