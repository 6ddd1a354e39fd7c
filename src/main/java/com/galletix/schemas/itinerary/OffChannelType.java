package com.galletix.schemas.itinerary;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class OffChannelType extends ItineraryItemBase
{
	/**
	 * This field hides the private purpose in ItineraryItemBase. getPurpose reads this one, which
	 * ItineraryItemBase.setPurpose never writes.
	 */
	protected int purpose;
	
	@Override
	public void appendCountryCode(Set countries)
	{
		// do nothing
	}

	@Override
	public Date getDateByType(int dateType) {
		return null;
	}

	@Override
	public String getFirstCountryCodeAfterUTC(Date date) 
	{
		// do nothing
		return null;
	}

	@Override
	public String getInternalDisplayName() 
	{
		return null;
	}

	@Override
	public int getPurpose() 
	{
		return purpose;
	}

	@Override
	public Map getReportingProperties() {
		return null;
	}

	@Override
	public Location getSpecificLocation(boolean isNew) {
		return null;
	}

	@Override
	public int getTypeId() {
		return TYPE_OFF_CHANNEL;
	}

	/**
	 * Supports no date types, and getDateByType always returns null.
	 */
	@Override
	public boolean supportsDateType(int dateType) 
	{
		return false;
	}
}
