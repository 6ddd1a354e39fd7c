/*
 * Holds one hotel stay and exposes it through the booking, dated-item and country-code views. The
 * stay has local and UTC check-in and check-out times, prices kept as strings, membership and
 * contact details, and a Location. The four check-in and check-out fields alone back the final
 * getDatedItem* methods. The Location feeds the country codes and the city, country and state
 * text, and getReportingProperties gathers the price, membership and contact fields into a map for
 * reporting.
 */
package com.galletix.schemas.itinerary;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HotelType extends BaseBooking implements ItineraryDetails
{
    protected Date checkin;
    protected Date checkinUTC;
    protected Date checkout;
    protected Date checkoutUTC;

    protected String currency;
    protected String dailyPrice;
    protected String fax;
    protected Location location;
    protected String membershipName;
    protected String membershipNumber;
    protected String name;
    protected Integer nights;
    protected String phone;
    protected String totalPrice;
    protected String points;
    protected String email, website;
    protected String breakfast;
    protected String roomType;

    
    public void setDailyPrice(String dailyPrice) {this.dailyPrice = dailyPrice;}

	public void setFax(String fax) {this.fax = fax;}

	public void setMembershipName(String membershipName) {this.membershipName = membershipName;}

	public void setMembershipNumber(String membershipNumber) {this.membershipNumber = membershipNumber;}

	public void setNights(Integer nights) {this.nights = nights;}

	public void setPhone(String phone) {this.phone = phone;}

	public void setPoints(String points) {this.points = points;}

	public void setWebsite(String website) {this.website = website;}

	public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }

	@Override
	public void appendCountryCode(Set countries) {
		if (location == null)
			return;
		countries.add(new CountryData(location.countryCode, location.countryName, getDatedItemStartDate()));
	}

	@Override
	public Date getCheckin() 
	{
		return checkin;
	}

	@Override
	public Date getCheckinUTC() 
	{
		return checkinUTC;
	}

	@Override
	public Date getCheckout() 
	{
		return checkout;
	}

	@Override
	public Date getCheckoutUTC() 
	{
		return checkoutUTC;
	}

	@Override
	public String getCity() {
		// Expects location to be set; a null city comes back as an empty string, and
		// getCountryName and getStateOrProvince follow the same rule.
		return location.getCity() == null ? "" : location.getCity();
	}

	@Override
	public String getCountryName() {
		return location.getCountryName() == null ? "" : location.getCountryName();
	}

	@Override
	public String getCurrency() 
	{
		return currency;
	}

	@Override
	public String getDailyPrice() { return dailyPrice; }

	@Override
	public final Date getDatedItemEndDate()
	{
		return getCheckout();
	}
	
	@Override
	public final Date getDatedItemEndDateUTC()
	{
		return getCheckoutUTC();
	}
	
	@Override 
	public final Date getDatedItemStartDate()
	{
		return getCheckin();
	}
	
	@Override 
	public final Date getDatedItemStartDateUTC()
	{
		return getCheckinUTC();
	}

	@Override
	public String getFirstCountryCodeAfterUTC(Date lastCheck) 
	{
		if (checkinUTC != null && checkoutUTC != null) 
		{
			if (lastCheck.compareTo(checkinUTC) >= 0 && lastCheck.compareTo(checkoutUTC) <= 0) 
				return getLastCountryCode();
			else if (lastCheck.compareTo(checkoutUTC) <= 0) 
				return getLastCountryCode();
		}
		
		return null;
	}

    @Override
	public String getInternalDisplayName() 
    {
		return "Hotel";
	}


	/**
	 * A missing country code becomes an empty string, so getFirstCountryCodeAfterUTC can return ""
	 * rather than null when location has no code; location itself must be set.
	 */
	public String getLastCountryCode() {
		return  location.countryCode == null ? "" : location.countryCode;
	}

	public Location getLocation() {
		return location;
	}

	public String getMembershipName() {
		return membershipName;
	}

	public String getMembershipNumber() {
		return membershipNumber;
	}

	public String getName() {
		return name;
	}

	public Integer getNights() {
		return nights;
	}

	public String getPhone() 
	{
		return phone;
	}

	public String getPnr() 
	{
		return pnr;
	}

	public String getPoints() 
	{
		return points;
	}


	@Override
	public Map getReportingProperties() 
	{
		Map ret = new HashMap();
		ret.put("Currency", currency);
		ret.put("Nights", nights);
		ret.put("Phone", phone);
		ret.put("Name", name);
		ret.put("Daily Price", dailyPrice);
		ret.put("Membership Program", membershipName);
		ret.put("Program Number", membershipNumber);
		ret.put("Program Points", points);
		ret.put("Total Price", totalPrice);
		ret.put("Hotel Id", id);
		return ret;
	}


	@Override
	public Location getSpecificLocation(boolean isNew) 
	{
		return location;
	}


	public String getStateOrProvince() {
		return location.getStateOrProvince() == null ? "" : location.getStateOrProvince();
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	@Override
	public int getTypeId() 
	{
		return TYPE_HOTEL;
	}

	public String getEmail() {
		return email;
	}

	public String getFax() {
		return fax;
	}

	public String getWebsite() {
		return website;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Lists the hotel fields and then the inherited booking fields; membership, points, email,
		// website, breakfast and room type are not included.
		return "HotelType [checkin=" + checkin + ", checkinUTC=" + checkinUTC
				+ ", checkout=" + checkout + ", checkoutUTC=" + checkoutUTC
				+ ", currency=" + currency + ", dailyPrice=" + dailyPrice
				+ ", fax=" + fax + ", location=" + location + ", name=" + name
				+ ", nights=" + nights + ", phone=" + phone + ", totalPrice="
				+ totalPrice + ", clientId=" + clientId
				+ ", confirmationNumber=" + confirmationNumber + ", contacts="
				+ contacts + ", creator=" + creator + ", creatorId="
				+ creatorId + ", events=" + events + ", id=" + id
				+ ", lastModifier=" + lastModifier + ", lastModifierId="
				+ lastModifierId + ", lastUpdate=" + lastUpdate + ", notes="
				+ notes + ", pnr=" + pnr + ", state=" + state + ", version="
				+ version + "]";
	}
 
	public void setEmail(String email) {
		this.email = email;
	}

	public void setCheckin(Date checkin) 
    {
		this.checkin = checkin;
	}

    public void setCheckinUTC(Date checkinUTC) 
    {
		this.checkinUTC = checkinUTC;
	}

    public void setCheckout(Date checkout) 
    {
		this.checkout = checkout;
	}

	public void setCheckoutUTC(Date checkoutUTC) 
	{
		this.checkoutUTC = checkoutUTC;
	}

    public void setCurrency(String currency) 
    {
		this.currency = currency;
	}

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
