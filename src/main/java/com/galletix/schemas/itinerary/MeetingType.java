/*
 * Models a meeting with one start instant in local and UTC form, a duration, a title and a
 * location. It reports only start dates, so ItineraryItemBase.isInPast compares the clock against
 * the meeting start. The location drives both country-code methods.
 */
package com.galletix.schemas.itinerary;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class MeetingType extends ItineraryItemBase
{
	protected Date dateTime;
	protected Date dateTimeUTC;
	
	protected Integer duration;
	protected Location location;
	protected String title;
	
    public Date getDateTime() {return dateTime;}
	
	@Override
	public void appendCountryCode(Set countries) 
	{
		// Unlike the hotel, this also skips a location whose country name is null; the entry is
		// dated by the local start time.
		if (location != null && location.countryName != null)
			countries.add(new CountryData(location.countryCode, location.countryName, getDateTime()));
	}
	
	public Date getDateTimeUTC() {return dateTimeUTC;}
	
	public Integer getDuration() {return duration;}

	@Override
	public Date getDateByType(int dateType) 
	{
		// Example: type 6 has low two bits equal to 2 and gives the local time; a type whose low
		// two bits are 0 or 3 gives null, as does any type DatedItems does not treat as a start
		// type.
		if (DatedItems.isStartDateType(dateType))
		{
			// 1: UTC date, 2: local date
			switch (dateType & 3)
			{
		    	case 1: return getDateTimeUTC();
		    	case 2: return getDateTime();
		    	default: return null;
			}
		}
		return null;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	@Override
	public String getFirstCountryCodeAfterUTC(Date date) 
	{
		// Returns the code once date is at or after the UTC start, and null before the meeting or
		// while the start or location is unset.
		if (dateTimeUTC != null && location != null && date.compareTo(dateTimeUTC) >= 0) 
			return getLastCountryCode();
		else 
			return null;
	}

	@Override
	public String getInternalDisplayName() 
	{
		return "Meeting";
	}
	
	public String getLastCountryCode() 
	{
		// Returns the raw country code, which may be null; location must be set before this is
		// called.
		return location.countryCode;
	}
	
	public Location getLocation() 
	{
		return location;
	}

	@Override
	public Map getReportingProperties() 
	{
		return null;
	}
	
	@Override
	public Location getSpecificLocation(boolean isNew) 
	{
		return location;
	}
	
	@Override
	public int getTypeId() 
	{
		return TYPE_MEETING;
	}	

    public void setDuration(Integer duration) {this.duration = duration;}

	public void setTitle(String title) {this.title = title;}
	
	public void setDateTime(Date dateTime)
	{
		this.dateTime = dateTime;
	}
	
	public void setDateTimeUTC(Date dateTimeUTC)
	{
		this.dateTimeUTC = dateTimeUTC;
	}
	
	public void setLocation(Location location) {this.location = location;}

	@Override
	public boolean supportsDateType(int dateType) 
	{
		// True only for 0 through 7; for example, 8 or 9 gives false.
		return (dateType & ~7) == 0;
	}

	@Override
	public String toString() {
		return "MeetingType [dateTime=" + dateTime + ", dateTimeUTC="
				+ dateTimeUTC + ", duration=" + duration + ", location="
				+ location + ", title=" + title + ", clientId=" + clientId
				+ ", confirmationNumber=" + confirmationNumber + ", contacts="
				+ contacts + ", creator=" + creator + ", creatorId="
				+ creatorId + ", events=" + events + ", id=" + id
				+ ", lastModifier=" + lastModifier + ", lastModifierId="
				+ lastModifierId + ", lastUpdate=" + lastUpdate + ", notes="
				+ notes + ", pnr=" + pnr + ", state=" + state + ", version="
				+ version + "]";
	}

	public Integer getDurationMinutes() {return duration;}

	public Date getStartDate() {return dateTime;}

	public Date getStartTime() {return dateTime;}
}
