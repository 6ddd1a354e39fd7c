/*
 * Base for itinerary items: it keeps shared bookkeeping such as ids, creator and modifier, PNR,
 * notes, version, contacts, child events and calendar slots. Subclasses supply the type id,
 * display name, reporting map and location. The TYPE_* constants are the values subclasses return
 * from getTypeId. isInPast combines a subclass's supportsDateType and getDateByType with a Clock,
 * so whether an item counts as past depends on which dates that subclass reports.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.utils.time.Clock;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class ItineraryItemBase implements DatedItem, CountryCodeSource
{
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_CAR_RENTAL = 1;
	public static final int TYPE_FLIGHT = 2;
	public static final int TYPE_HOTEL = 3;
	public static final int TYPE_INFO = 4;
	public static final int TYPE_MEETING = 5;
	public static final int TYPE_TRAIN = 6;
	public static final int TYPE_SUGGESTION = 7;
	public static final int TYPE_ADVISORY = 8;
	public static final int TYPE_OFF_CHANNEL = 9;
	public static final int TYPE_BOOKING = 10;
	
	/**
	 * unwanted location prefixes, e.g. terminal:w12
	 */
	public static final String[] UNWANTED_PREFIXES = new String[] {"terminal:", "terminal", "ter", "gate:", "gate", "platform:", "platform"};
	
	
	
	protected List<AvailabilitySlot> calendarEvents;
	protected String clientId;

	protected String confirmationNumber;
	protected ItemList contacts;
	protected String creator;
	protected String creatorId;
	protected List<ItineraryItem> events;
	protected String id;
	protected String lastModifier;
	protected String lastModifierId;
	protected Date lastUpdate;
	protected String notes;
	protected String pnr;
	protected String state;
	protected Integer version;
	
	/**
	 * Starts at 0, the value TripPurpose.parsePurpose returns for anything other than "LEISURE".
	 */
	private int purpose = 0;
	// trip state
	private boolean isPast;	
	private String itineraryId;

	/**
	 * empty sub-categories are not created until used e.g. events
	 */
	public List<AvailabilitySlot> getCalendarEvents() 
	{
		// The list created here is stored in the field, so items a caller adds to the returned
		// list stay on this object; after setCalendarEvents(null), the next call creates a fresh
		// empty list.
		if (calendarEvents == null)
			calendarEvents = new ArrayList();
		
		return calendarEvents;
	}

	public String getClientId() 
	{
		return clientId;
	}
	
	public String getConfirmationNumber() 
	{
		return confirmationNumber;
	}

	public ItemList getContacts() 
	{
		return contacts;
	}

	public String getCreator() 
	{
		return creator;
	}
	
	
	public String getCreatorId() 
	{
		return creatorId;
	}
	
	public List<ItineraryItem> getEvents() 
	{
		// Uses the same lazy creation as getCalendarEvents, so this never returns null.
		if (events == null)
			events = new ArrayList();
		
		return events;
	}
	
	public String getId() 
	{
		return id;
	}
	
	public abstract String getInternalDisplayName();
	
	/**
	 * isPast is only a stored flag written through setIsPast; isInPast works the answer out from
	 * dates instead.
	 */
	public boolean getIsPast() { return isPast;	}

	public String getItineraryId() {return itineraryId;}

	public String getLastModifier() 
	{
		return lastModifier;
	}
	
	public String getLastModifierId() 
	{
		return lastModifierId;
	}
	
	public Date getLastUpdate() 
	{
		return lastUpdate;
	}
	
	public String getNotes() 
	{
		return notes;
	}
	
	public String getPNR() 
	{
		return pnr;
	}
	
	public int getPurpose() { return purpose; }
	
	public abstract Map getReportingProperties();
	
	public abstract Location getSpecificLocation(boolean isNew);
	
	public String getState()
	{
		return state;
	}
	
	public abstract int getTypeId();
	
	public Integer getVersion()
	{
		return version;
	}
	
	public boolean isInPast(Clock clock)
	{
		// For a MeetingType, supportsDateType(8) is false because 8 has a bit above the low three,
		// so type 5 is used. Its low two bits equal 1, which MeetingType.getDateByType maps to
		// dateTimeUTC when DatedItems treats 5 as a start type. The chosen date must be non-null,
		// since getTime is called on it.
		long now = clock.getTimeMillis();
		// compare with the end date when the item supports one, otherwise with the start date
		return supportsDateType(8) ? now > getDateByType(9).getTime() :
									 now > getDateByType(5).getTime();
	}
	
	public void setCalendarEvents(List<AvailabilitySlot> events)
	{
		calendarEvents = events;
	}
	
	public void setClientId(String id) {clientId = id;}
	
	public void setConfirmationNumber(String confirmationNumber) 
	{
		this.confirmationNumber = confirmationNumber;
	}
	
	public void setContacts(ItemList contacts) 
	{
		this.contacts = contacts;
	}

	public void setCreator(String creator)
	{
		this.creator = creator;
	}

	public void setCreatorId(String id) {creatorId = id;}

	public void setEvents(List<ItineraryItem> events) 
	{
		this.events = events;
	}

	public void setId(String id) {this.id = id;}

	public void setIsPast(boolean isPast) {this.isPast = isPast;}
	
	public void setItineraryId(String id) {this.itineraryId = id;}

	public void setLastModifier(String creator)
	{
		this.lastModifier = creator;
	}
	
	public void setLastModifierId(String id) {lastModifierId = id;}

	public void setLastUpdate(Date date)
	{
		lastUpdate = date;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public void setPNR(String pnr)
	{
		this.pnr = pnr;
	}
	
	/**
	 * A null purpose is stored as 0, so the base getPurpose always reports a plain int.
	 */
	public void setPurpose( Integer pur ) {purpose = (pur == null ? 0 : pur);}

	public void setState(String state) 
	{
		this.state = state;
	}

	protected void setUserLocationsForBooking( Map<String, TimedEvent> locMap, Location loc, String code, long time ) {

		// Adds a TimedEvent only when the location is a valid address and the code is not yet a
		// key. The first call for a code wins, and later calls are ignored even when they bring
		// another location or time; loc must be non-null.
		if ( loc.isValidAddress() ) {
			if ( !locMap.containsKey( code ) ) {
				locMap.put( code, new TimedEvent( code, loc, time, code ) );
			}
		}
	}

	public void setVersion(Integer version) 
	{
		this.version = version;
	}
}
