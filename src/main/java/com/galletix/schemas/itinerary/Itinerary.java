/*
 * Models one trip: an id and state, an ItineraryInfo holding the trip's own dates and location, a
 * list of itinerary items and a list of trip messages. The trip's span comes from combining the
 * info dates with the earliest or latest date across items, while several counters scan trip
 * messages whose line and connection types mark a missing accommodation. Items added through
 * addItem receive the itinerary id current at that moment, and setInfo stamps it on the info, so
 * setId should come first. Persistence writes and reads only id, state and info, in that order.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.time.SystemTimeSource;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public final class Itinerary extends DatedItemNodeBase implements KeepPersistable, CountryCodeSource {
	private String              id;
	private ItineraryInfo	    info;
	/**
	 * Created lazily by getItems; getNumberOfHotels and getRelevantLocations read the field
	 * directly, so the list must exist before they run.
	 */
	private ArrayList<ItineraryItemBase>	items;
	private Date                lastUpdate;
	
	private String              state;
	private List<TripMessage>	tripMessages;

	private Integer             version;

	// true when more than 36 hours have passed since the trip's own end date
	public boolean isPassTrip(final Date now) {
		return isPassTrip(now, 36);
	}

	// true when more than the given hours have passed since the trip's own end date
	public boolean isPassTrip(final Date now, final int hours) {		
		// Uses info's own end date, so info must be non-null. The hour count must be strictly
		// greater than hours: exactly that many hours is not yet past.
		final Date endDate = getOwnEndDate();
		return (endDate != null && now != null) && (DateUtils.hoursBetween(endDate.getTime(),now.getTime()) > hours);
	}	
	
	/**
	 * Stamps the current id on the item; a later setId does not reach items already added.
	 */
	private void doAddItem(final ItineraryItemBase item) {
		getItems().add(item);
		item.setItineraryId(getId());
	}
	
	private boolean isFlightAdvisoryLine(final TripMessage tripMessage) {
		return false;
	}
	
	/**
	 * A message counts as a missing accommodation only when both its line type and connection type
	 * match exactly, case-sensitive.
	 */
	private boolean isMissingAccommodation(final TripMessage tripMessage) {
		return "ADVISORY_LINE".equals(tripMessage.getLineType()) && "MISSING_ACCOMMODATIONS".equals(tripMessage.getConnectionType());
	}
	
	public void addItem(final ItineraryItemBase item) {
		// Null items are ignored. Suggestions and advisories are kept whatever their state; any
		// other item needs a non-null state other than DELETED, EXPIRED or DETACHED, compared
		// case-insensitively, so an item with state deleted or no state at all is dropped.
		if (null != item) {
			if (item.getTypeId() == ItineraryItemBase.TYPE_SUGGESTION || item.getTypeId() == ItineraryItemBase.TYPE_ADVISORY) {
				doAddItem(item);
			} else {
				final String itemState = item.getState();
				if (null != itemState && !itemState.equalsIgnoreCase("DELETED") && !itemState.equalsIgnoreCase("EXPIRED") && !itemState.equalsIgnoreCase("DETACHED")) {
					doAddItem(item);
				}
			}
		}
	}

	@Override
	public void appendCountryCode(final Set<CountryData> countryCodes) {
		// Dereferences info, so info must be set; the country entry is dated with the trip end
		// across all items rather than the info end date.
		if (info.location != null) {
			countryCodes.add(new CountryData(info.location.countryCode, info.location.countryName, this.getDatedItemEndDate()));
		}
	}
	
	@Override
	public void externalize(DataOutput out) throws IOException {
		// Only id, state and info are written; items, messages, last update and version are not,
		// and internalize reads the same three fields in this order.
		DataStreams.writeNullableString(out, id);
		DataStreams.writeNullableString(out, state);
		DataStreams.writeExternalizable(out, info);
	}

	public List<String> getAdvisoryLineTypes() {
		List<String> advisories = new ArrayList<String>();
		if (tripMessages != null) {
			for (TripMessage tripMessage : tripMessages) {
				// Each matching message yields its city and countryID attributes joined by a comma
				// and wrapped in double quotes, so city Paris and countryID FR give "Paris, FR"; a
				// missing attribute appears as null.
				if (isMissingAccommodation(tripMessage) && tripMessage.getAttributes() != null) {
					advisories.add("\"" + tripMessage.getAttributes().get("city") + ", "
							+ tripMessage.getAttributes().get("countryID") + "\"");
				}
			}
		}
		return advisories;
	}
	
	public TripMessage getClosestTripMessage(final SettingsManager settings, final String actionId) {
		final List<TripMessage> localMessages = getTripMessages();
		if (null != localMessages) {
			final int size = localMessages.size();
			long millis = 0;
			// Returns the first message in list order whose connection type equals actionId and
			// which is neither expired nor refused by isActionAvailable, not the nearest in time;
			// actionId must be non-null.
			for (int i = 0; i < size; i++) {
				final TripMessage tripMessage = localMessages.get(i);
				if (actionId.equals(tripMessage.getConnectionType())) {
					// The clock is read once, on the first matching message, and reused for the
					// rest of the scan; zero marks that it has not been read yet.
					if (0 == millis) {
						millis = TripMessage.getCurrentTimeMillis(settings);
					}
					
					if (!tripMessage.isExpiredAt(millis) && tripMessage.isActionAvailable(settings)) {
						return tripMessage;
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public final Date getDatedItemEndDate() {
		return getEndDateByAllItems();
	}
	
	@Override
	public final Date getDatedItemEndDateUTC() {
		return getEndDateUTCByAllItems();
	}
	
	@Override
	public final Date getDatedItemStartDate() {
		return getStartDateByAllItems();
	}
	
	@Override
	public final Date getDatedItemStartDateUTC() {
		return getStartDateUTCByAllItems();
	}
	
	/**
	 * Takes the later of the info end date and the latest local end date among items; if either is
	 * null the other is returned, and equal dates return the info date. Example: info ends on the
	 * 10th and an item ends on the 12th, giving the 12th.
	 */
	public final Date getEndDateByAllItems() {
		final int endDateType = DatedItems.getLocalEndDateType();
		final Date infoEndDate = (info == null ? null : info.getEndDate());
		final Date itemsEndDate = DatedItems.findMaximumDate(getItems(), endDateType, null);
		if (null == itemsEndDate) {
			return infoEndDate;
		} else {
			if (null == infoEndDate) {
				return itemsEndDate;
			} else {
				return DateUtils.isNotBefore(infoEndDate, itemsEndDate) ? infoEndDate : itemsEndDate;
			}
		}
	}
	
	public final Date getEndDateUTCByAllItems() {
		final int endDateType = DatedItems.getUtcEndDateType();
		// Info contributes the same end date as in the local variant; only the items are asked for
		// their UTC end dates.
		final Date infoEndDate = (info == null ? null : info.getEndDate());
		final Date itemsEndDate = DatedItems.findMaximumDate(getItems(), endDateType, null);
		if (null == itemsEndDate) {
			return infoEndDate;
		} else {
			if (null == infoEndDate) {
				return itemsEndDate;
			} else {
				return DateUtils.isNotBefore(infoEndDate, itemsEndDate) ? infoEndDate : itemsEndDate;
			}
		}
	}
	
	@Override
	public String getFirstCountryCodeAfterUTC(final Date utcEventTime) {
		// Returns the info location's country code when both info dates are set and the event time
		// is not after the info end date, including times before the start; otherwise null. Info
		// and the event time must be non-null.
		if ((null != info.startDate) && (null != info.endDate)) {
			if ((utcEventTime.compareTo(info.startDate) >= 0) && (utcEventTime.compareTo(info.endDate) <= 0)) {
				return getLastCountryCode();
			} else if (utcEventTime.compareTo(info.endDate) <= 0) {
				return getLastCountryCode();
			}
		}
		return null;
	}
	
	public String getId() {
		return id;
	}

	public ItineraryInfo getInfo() {
		return info;
	}

	public List<ItineraryItemBase> getItems() {
		if (null == items) {
			items = new ArrayList();
		}
		return items;
	}
	
	public String getLastCountryCode() {
		return info.location.countryCode;
	}
	
	public Date getLastUpdate() {
		return lastUpdate;
	}

	public int getMissingAccommodationLength() {
		int count = 0;
		if (tripMessages != null) {
			for (TripMessage tripMessage : tripMessages) {
				if (isMissingAccommodation(tripMessage)) {
					// Adds the days between check-in and check-out for each missing-accommodation
					// message, so stays of 3 and 2 days give 5; each such message is expected to
					// carry both attributes.
					Date checkinDate = DateUtils.parseDate((String) (tripMessage.getAttributes().get("checkInDate")));
					Date checkoutDate = DateUtils.parseDate(
							(String) (tripMessage.getAttributes().get("checkOutDate")));
					count += DateUtils.daysBetweenDates(checkinDate, checkoutDate);
				}
			}
		}
		return count;
	}
	

	public List<String> getMissingAccommodationLocations() {
		List<String> locations = new ArrayList<String>();
		if (tripMessages != null) {
			for (TripMessage tripMessage : tripMessages) {
				if (isMissingAccommodation(tripMessage) && tripMessage.getAttributes() != null) {
					locations.add("\"" + tripMessage.getAttributes().get("city") + ", "
							+ tripMessage.getAttributes().get("countryID") + "\"");
				}
			}
		}
		return locations;
	}

	public int getNumberOfFlightAdvisoryLine() {
		int numberOfFlightAdvisoryLine = 0;
		if (tripMessages != null) {
			for (TripMessage tripMessage : tripMessages) {
				numberOfFlightAdvisoryLine += isFlightAdvisoryLine(tripMessage) ? 1 : 0;
			}
		}
		return numberOfFlightAdvisoryLine;
	}
	
	public int getNumberOfHotels() {
		int res = 0;
		for(ItineraryItemBase item : items){
			if(item.getTypeId() == ItineraryItemBase.TYPE_HOTEL){
				res++;
			}
		}
		return res;
	}	
	
	public int getNumberOfItemsOfType(final Class<? extends ItineraryItemBase> clazz) {
		int res = 0;
		if (items != null) {
			for (final ItineraryItemBase item : items) {
				// Matches by runtime class, so instances of subclasses of clazz count too; with no
				// item list the count is 0.
				if (clazz.isInstance(item)) {
					res++;
				}
			}
		}
		return res;
	}

	public int getNumberOfMissingAccommodations() {
		int numberOfMissingAccommodation = 0;
		if (tripMessages != null) {
			for (TripMessage tripMessage : tripMessages) {
				if (isMissingAccommodation(tripMessage)) {
					numberOfMissingAccommodation++;
				}
			}
		}
		return numberOfMissingAccommodation;
	}

	/**
	 * Number of nights between the trip's own start and end dates.
	 */
	public int getNumberOfNights() {
		final Date startDate = this.getOwnStartDate();
		final Date endDate = this.getOwnEndDate();
		return DateUtils.daysBetweenDates(startDate, endDate);
	}

	public final Date getOwnEndDate() {
		return info.getEndDate();
	}
	
	public final Date getOwnStartDate() {
		return info.getStartDate();
	}
	
	public int getPurpose() {
		// Reads purpose through the ItineraryItemBase type; with no info the purpose is 0, which
		// ItineraryInfo.getType reports as Business.
		final ItineraryItemBase info = this.info;
		return info == null ? 0 : info.getPurpose();
	}
	
	public List<Location> getRelevantLocations() {
		List<Location> relevantLocations = new ArrayList<Location>();
		for (final ItineraryItemBase item : items) {
			// Past items, meetings and info entries are skipped before any location is asked for;
			// ItineraryInfo returns null from getSpecificLocation, so this check must stay ahead
			// of the lookups.
			if (item.isInPast(new SystemTimeSource()) || item.getTypeId() == ItineraryItemBase.TYPE_MEETING || item.getTypeId() == ItineraryItemBase.TYPE_INFO) {
				continue;
			}
			Location start = item.getSpecificLocation(true);
			Location end = item.getSpecificLocation(false);
			if(start.isValidAddressAndCity() && end.isValidAddressAndCity()){
				relevantLocations.add(start);
				relevantLocations.add(end);
			}else{
				relevantLocations= new ArrayList<Location>();
				break;
			}
		}
		return relevantLocations;
	}
	
	/**
	 * Takes the earlier of the info start date and the earliest local start date among items; on
	 * equal dates the item date is returned since isBefore is strict.
	 */
	public final Date getStartDateByAllItems() {
		final int startDateType = DatedItems.getLocalStartDateType();
		final Date infoStartDate = this.info == null ? null : this.info.getStartDate();
		final Date itemsStartDate = DatedItems.findMinimumDate(getItems(), startDateType, null);
		if (null == itemsStartDate) {
			return infoStartDate;
		} else {
			if (null == infoStartDate) {
				return itemsStartDate;
			} else {
				return DateUtils.isBefore(infoStartDate, itemsStartDate) ? infoStartDate : itemsStartDate;
			}
		}
	}
	
	public final Date getStartDateUTCByAllItems() {
		final int startDateType = DatedItems.getUtcStartDateType();
		// As in getEndDateUTCByAllItems, info gives its single start date and only the items are
		// asked for UTC dates.
		final Date infoStartDate = this.info == null ? null : this.info.getStartDate();
		final Date itemsStartDate = DatedItems.findMinimumDate(getItems(), startDateType, null);
		if (null == itemsStartDate) {
			return infoStartDate;
		} else {
			if (null == infoStartDate) {
				return itemsStartDate;
			} else {
				return DateUtils.isBefore(infoStartDate, itemsStartDate) ? infoStartDate : itemsStartDate;
			}
		}
	}

	public String getState() {
		return state;
	}
	
	public TripMessage getTripMessageById(String id) {
		final List<TripMessage> localMessages = getTripMessages();
		if (null != localMessages) {
			final int size = localMessages.size();
			for (int i = 0; i < size; i++) {
				final TripMessage tripMessage = localMessages.get(i);
				// Compares the message type, not any separate id, against the argument; the first
				// match wins and each message must have a non-null type.
				if (tripMessage.getMessageType().equals(id)) {
					return tripMessage;
				}
			}
		}
		return null;
	}

	public List<TripMessage> getTripMessages() {
		return tripMessages;
	}
	
	public Integer getVersion() {
		return version;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		this.id = DataStreams.readNullableString(in);
		this.state = DataStreams.readNullableString(in);
		this.info = (ItineraryInfo) DataStreams.readNullableInstance(ItineraryInfo.class, in);
	}
	
	/**
	 * Case-insensitive; state must be non-null here, as in isExpired.
	 */
	public boolean isDeleted() {
		return state.equalsIgnoreCase("DELETED");
	}

	public boolean isExpired() {
		return state.equalsIgnoreCase("EXPIRED");
	}
	
	public boolean isUnassigned() {
		final ItineraryInfo info = this.info;
		final Boolean unassigned = (info == null ? null : info.isIsUnassigned());
		// A missing info or an unset flag both count as unassigned; only an explicit false yields
		// false.
		return (null == unassigned) || unassigned.booleanValue();
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setInfo(ItineraryInfo info) {
		this.info = info;
		// Stamps the current id on info, so a later setId leaves info holding the older id.
		if (null != info) {
			info.setItineraryId(this.getId());
		}
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public void setTripMessages(List<TripMessage> tripMessages) {
		this.tripMessages = tripMessages;
	}
	
	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "ItineraryType [id=" + id + ", item=" + items + ", lastUpdate=" + lastUpdate + ", state=" + state
				+ ", version=" + version + "]";
	}
}
