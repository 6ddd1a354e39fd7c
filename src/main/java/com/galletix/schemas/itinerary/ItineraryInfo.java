/*
 * Holds a trip's own summary (name, city, state code, country, dates, location and unassigned
 * flag) and acts as an itinerary item of the info type. It answers only local start and end date
 * queries, formats a city, state and country line, and reports its country code from the location
 * object. Persistence covers name, country id, country name, city and state code in that order;
 * dates, location, the flag and the approved trip id are not written.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.welderel.ItineraryCityUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class ItineraryInfo extends ItineraryItemBase implements KeepPersistable {
	protected String approvedTripId;
    protected String city;
    protected String countryId;
    protected String countryName;
    protected Date endDate;
    protected Boolean isUnassigned;
    protected Location location;
    protected String name;
    protected Date startDate;
    protected String stateCode;

	/**
	 * Returns a comma and space plus the value when it is not blank, otherwise an empty string, so
	 * blank parts add no separator.
	 */
	private String concatIfNotNull(String based) {
		String rv = "";
		if (ItineraryCityUtils.notBlank(based)) {
			rv = ", " + based;
		}
		return rv;
	}

	@Override
	public void appendCountryCode(final Set<CountryData> countryCodes) {
		// Dates the country entry with this info's own end date; a null location adds nothing.
		if (location != null) {
			countryCodes.add(new CountryData(location.countryCode, location.countryName, this.getEndDate()));
		}
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, this.name);
        DataStreams.writeNullableString(out, this.countryId);
        DataStreams.writeNullableString(out, this.countryName);
        DataStreams.writeNullableString(out, this.city);
        DataStreams.writeNullableString(out, this.stateCode);
    }

	public String getApprovedTripId() {
		return approvedTripId;
	}

	public String getCity() {
		return city;
	}
	public String getCityStateLocation() {
		// City is appended as is, so a null city prints as null. Example: Austin, TX and US give
		// "Austin, TX, US", and a blank state gives "Austin, US".
		final StringBuilder sb = new StringBuilder();
		sb.append(city);
		sb.append(concatIfNotNull(stateCode));
		sb.append(concatIfNotNull(countryId));
		return sb.toString();
	}

	public String getCountryId() {
		return countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	@Override
	public Date getDateByType(final int dateTypeId) {
		// UTC types and any type whose masked value is neither 4 nor 8, including both bits set,
		// return null.
		if (DatedItems.isLocalDateType(dateTypeId)) {
			// 0x4 marks a start date, 0x8 an end date
			final int mask = dateTypeId & 0xc;
			if (mask == 4) {
				return this.getStartDate();
			}
			if (mask == 8) {
				return this.getEndDate();
			}
		}
		return null;
	}

	public Date getEndDate() {
		return endDate;
	}

	@Override
	public String getFirstCountryCodeAfterUTC(final Date utcEventTime) {
		// Returns the location's country code when both dates are set and the event time is on or
		// before the end date, including times before the start; the location must then be
		// non-null.
		if ((null != startDate) && (null != endDate)) {
			if ((utcEventTime.compareTo(startDate) >= 0) && (utcEventTime.compareTo(endDate) <= 0)) {
				return this.getLastCountryCode();
			} else if (utcEventTime.compareTo(endDate) <= 0) {
				return this.getLastCountryCode();
			}
		}
		return null;
	}

	@Override
	public String getInternalDisplayName() {
		return "ItineraryInfo";
	}

	public String getLastCountryCode() {
		return location.countryCode;
	}

	public Location getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	@Override
	public Map<String, Object> getReportingProperties() {
		return null;
	}

	@Override
	public Location getSpecificLocation(boolean start) {
		return null;
	}

	public Date getStartDate() {
		return startDate;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getType() {
		// A purpose of 0 reads as Business and every other value as Leisure.
		return this.getPurpose() == 0 ? "Business" : "Leisure";
	}

	@Override
	public int getTypeId() {
		return TYPE_INFO;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// Reads the same five fields in the order externalize writes them.
		this.name = DataStreams.readNullableString(in);
		this.countryId = DataStreams.readNullableString(in);
		this.countryName = DataStreams.readNullableString(in);
		this.city = DataStreams.readNullableString(in);
		this.stateCode = DataStreams.readNullableString(in);
    }


	public Boolean isIsUnassigned() {
		return isUnassigned;
	}
	
	public boolean isItemStartsAfter(final Date now) {
		return false;
	}
	
	public boolean isItemStartsBefore(final Date now) {
		return false;
	}

	public void setApprovedTripId(String approvedTripId) {
		this.approvedTripId = approvedTripId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setIsUnassigned(Boolean isUnassigned) {
		this.isUnassigned = isUnassigned;
	}
	
	public void setLocation(Location l) {
		this.location = l;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setUserLocationsForBooking(final Map<String, TimedEvent> userLocationsEvents) {
	}

	@Override
	public boolean supportsDateType(final int dateTypeId) {
		// only types built from the 0x2, 0x4 and 0x8 bits are supported
		return (dateTypeId & ~0xe) == 0;
	}

	@Override
	public String toString() {
		return "ItineraryInfoType [city=" + city + ", countryId=" + countryId
				+ ", countryName=" + countryName + ", endDate=" + endDate
				+ ", isUnassigned=" + isUnassigned + ", name=" + name
				+ ", startDate=" + startDate + "]";
	}


}
