/*
 * Declares the read-only view of a hotel-style booking: local and UTC stay dates, pricing,
 * membership, contact and location text, ids, and a past check against a supplied Clock. HotelType
 * is the implementation shown.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.utils.time.Clock;
import java.util.Date;

/**
 * Hotel-style booking view. getPnr differs from ItineraryItemBase.getPNR only by case. HotelType
 * returns the pnr field from its own getPnr.
 */
public interface ItineraryDetails 
{
	public String getItineraryId();
	
	public Date getCheckin();
	
	public Date getCheckinUTC();
	
	public Date getCheckout();
	
	public Date getCheckoutUTC();
	
	public String getCity();
	
	public String getConfirmationNumber();
	
	public String getCountryName();
	
	public String getCreatorId();
	
	public String getCurrency();
	
	public String getDailyPrice();
	
	public String getId();
	
	public String getMembershipName();
	
	public String getMembershipNumber();
	
	public String getName();
	
	public Integer getNights();
	
	public String getPhone();
	
	public String getPnr();
	
	public String getPoints();
	
	public String getStateOrProvince();
	
	public String getTotalPrice();
	
	public int getTypeId();
	
	public String getBookingConfirmationNumber();

	/**
	 * The caller passes in the Clock, so the current time comes from outside the booking.
	 */
	public boolean isInPast( Clock clock );
}
