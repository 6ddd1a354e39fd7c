/*
 * Keeps the local flight items of itineraries in a TreeMap from item key to LocalItemRecord and
 * reconciles them with freshly fetched itineraries. Results are bit flags: 1 for reset records or
 * a newly assigned notification key, 2 for a stored item no newer than the fetched one, 4 for
 * records that were or should be expired, and 8 when saved flight values were copied onto the
 * fetched flight. syncWithItinerary and expireStaleRecords mark records, and clearNotifications
 * then cancels their notifications and drops the expired ones. The whole map is persisted through
 * DataStreams, with this class acting as the map reader.
 */
package com.welderel.sync;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.galletix.schemas.itinerary.Described;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightStatusImpl;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.DataStreams.MapReader;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.Persistable;
import com.welderel.push.item.CurrentItemFlight;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class LocalItineraryDataMap implements Persistable, MapReader
{
	/**
	 * Created lazily by upsertRecord or replaced on internalize, so every reader must handle null.
	 */
	private TreeMap<InnerItemKey, LocalItemRecord> records = null;

	public static final class PendingState
	{
		private boolean active = false;
		private String message;
		private String title;
		private Object payload;

		public String getMessage()
		{
			return message;
		}

		public String getTitle()
		{
			return title;
		}

		public Object getPayload()
		{
			return payload;
		}

		public boolean isDisplayable()
		{
			// Displayable needs both the active switch and a message that is not blank; the title
			// is not checked.
			return isActive() && !com.welderel.common.utils.StringUtils.isBlank(message);
		}

		public boolean isActive()
		{
			return active;
		}

		public final void reset()
		{
			this.active = false;
			this.payload = null;
			message = title = null;
		}

		public void setMessage(String message)
		{
			this.message = message;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public void setPayload(Object payload)
		{
			this.payload = payload;
		}

		public void setActive(boolean active)
		{
			this.active = active;
		}

	}

	/**
	 * Output of matchItinerary: the record and fetched item of the match that produced nonzero
	 * flags, plus whether the stored item had a notification id at that moment.
	 */
	public static final class MatchState
	{
		private LocalItemRecord record;
		private ItineraryItemBase item;
		private boolean flagged = false;

		public final ItineraryItemBase getMatchedItem()
		{
			return item;
		}

		public final LocalItemRecord getRecord()
		{
			return record;
		}

		public boolean isFlagged()
		{
			return flagged;
		}

		public final void reset()
		{
			flagged = false;
			record = null;
			item = null;
		}

		public final void setItem(ItineraryItemBase item)
		{
			this.item = item;
		}

		public final void setRecord(LocalItemRecord record)
		{
			this.record = record;
		}

		public void setFlagged(boolean flagged)
		{
			this.flagged = flagged;
		}

	}

	private static final boolean isUpdatedAfter(Long itemTime, Date cutoff)
	{
		// False when either time is missing; for example, itemTime 2000 against a cutoff at 1000
		// ms is true, and equal times are false.
		return (itemTime != null) && (cutoff != null) && (itemTime > cutoff.getTime());
	}

	private static boolean isFlightType(int typeId)
	{
		switch (typeId)
		{
		case 2:
			return true;
		default:
			return false;
		}
	}

	private static int matchRecord(LocalItemRecord record, ItineraryItemBase item)
	{
		return matchFlightRecord(record, item);
	}

	private static final boolean isPresent(String updated, String previous)
	{
		// Only the new value's presence counts, so a non-null saved value always overwrites, even
		// when it equals the previous one.
		return updated != null;
	}

	private static int fillFlightKey(CurrentItemFlight saved, Flight updated)
	{
		// Assigns a notification only once: if the saved flight has no tag and the fetched flight
		// yields a leg key, that key becomes the tag with id 4, and 1 is returned.
		if (saved.getTitle() == null)
		{
			final String key = SyncKeys.flightLegKey(updated);
			if (key != null)
			{
				final int notificationCount = 4;
				saved.setNotification(key, notificationCount);
				return 1;
			}
		}

		return 0;
	}

	/**
	 * Checks the itinerary info before each listed item and returns the flags of the first part
	 * that matches the record's item; 0 means no match, and matchState is then left reset.
	 */
	public static int matchItinerary(LocalItemRecord record, Itinerary updated, MatchState matchState)
	{
		String itineraryId = updated == null ? null : updated.getId();
		matchState.reset();
		if ((itineraryId == null) || (record == null))
			return 0; // no changes at all

		final LocalItem recovered = record.getItem();
		if (recovered == null)
			return 0; // no changes at all

		if (!StringUtils.equalsNullable(recovered.getItineraryId(), itineraryId))
			return 0;

		int flags = matchUpdatedItineraryInfo(record, recovered, updated.getInfo(), matchState);
		if (flags != 0)
			return flags;
		
		List<ItineraryItemBase> items = updated.getItems();
		if (items == null)
			return 0;
		for (ItineraryItemBase entry : items)
		{
			flags = matchUpdatedItineraryInfo(record, recovered, entry, matchState);
			if (flags != 0)
				return flags;
		}
		
		return 0;
	}

	private static final Date changedDate(Long updated, Date previous)
	{
		// Returns a new Date only for a positive time that differs from the previous one. For
		// example, 5000 against a previous 3000 yields Date(5000), against 5000 it yields null,
		// and a null previous always yields the date.
		if (updated == null)
			return null;
		final long t1 = updated;
		if (t1 <= 0)
			return null;	//invalid date
		if (previous == null)
			return new Date(t1);
		final long t2 = previous.getTime();
		return (t1 != t2) ? new Date(t1) : null;
	}

	private static int matchUpdatedItineraryInfo(LocalItemRecord record, LocalItem recovered, ItineraryItemBase updated, MatchState matchState)
	{
		// Resetting on each call means matchState only ever describes the entry that returned
		// nonzero flags.
		matchState.reset();
		if (updated == null)
			return 0;
		
		final int typeId = updated.getTypeId();
		if (recovered.getTypeId() != typeId)
			return 0;
		
		if (!isFlightType(typeId))
			return 0;
		
		if (!StringUtils.equalsNullable(recovered.getItemId(), updated.getId()))
			return 0;
		
		return applyFlightUpdate(record, recovered, updated, typeId, matchState);
	}

	private static int matchFlight(LocalItem recovered, ItineraryItemBase updated, final int typeId)
	{
		// Used by syncWithItinerary; unlike applyFlightUpdate, it assigns no notification key and
		// fills no match state.
		if ((recovered == null) || (updated == null) || !StringUtils.equalsNullable(recovered.getItineraryId(), updated.getItineraryId()))
			return 0;

		if (typeId != 2)
			return 0;

		final CurrentItemFlight saved = (CurrentItemFlight) recovered.getAs(CurrentItemFlight.class);
		if ((saved == null) || !(updated instanceof Flight))
			return 0;
		// When the saved flight is newer than the fetched one, its values are copied onto the
		// fetched flight (8). Otherwise, including when either time is null, the result is 2,
		// which syncWithItinerary treats as removal.
		return isUpdatedAfter(saved.getLastUpdate(), updated.getLastUpdate()) ? copyFlightFields(saved, (Flight) updated) : 2;
	}

	private static int applyFlightUpdate(LocalItemRecord record, LocalItem recovered, ItineraryItemBase updated, int typeId, MatchState matchState)
	{
		if ((recovered == null) || (updated == null) || !StringUtils.equalsNullable(recovered.getItineraryId(), updated.getItineraryId()))
			return 0;

		if (typeId != 2)
			return 0;

		final CurrentItemFlight saved = (CurrentItemFlight) recovered.getAs(CurrentItemFlight.class);
		if ((saved == null) || !(updated instanceof Flight))
			return 0;
		int flags = fillFlightKey(saved, (Flight) updated);
		// Example: no tag yet, a valid leg key and a newer saved time give 1 | 8 = 9; an older
		// saved time with an existing tag gives 2.
		flags = isUpdatedAfter(saved.getLastUpdate(), updated.getLastUpdate()) ? (flags | copyFlightFields(saved, (Flight) updated)) : flags | 2;
		matchState.setRecord(record);
		matchState.setItem((Flight) updated);
		// Read after fillFlightKey, so when getAs returned the item itself, a key assigned just
		// above already makes the match flagged.
		matchState.setFlagged(recovered.getChangeFlags() != 0);
		return flags;
	}

	private static final Described copyFlightStatus(Described fetched, Described stored)
	{
		if (fetched == null)
			return null;
		FlightStatusImpl status = new FlightStatusImpl();
		status.setCategory(fetched.getDescription());
		status.setColor(fetched.getFootnote());
		status.setStatusCode(fetched.getTitle());
		return status;
	}

	private static int copyFlightFields(CurrentItemFlight saved, Flight updated)
	{
		// Overlays the saved flight's values onto the fetched flight in place. Dates are set only
		// where changedDate finds a positive, differing time, strings wherever the saved value is
		// non-null, and statuses when the saved one exists. Always returns 8.
		final Long lastUpdate = saved.getLastUpdate();
		final long defaultTime = 0;
		// Zero or negative saved times count as unset and leave the fetched time alone.
		if ((lastUpdate != null) && (lastUpdate > defaultTime))
		{
			updated.setLastUpdate(new Date(lastUpdate));
		}
		Date arrivalDate;
		arrivalDate = changedDate(saved.getDepartureEstimated(), updated.getArrivalDateLocal());
		if (arrivalDate != null)
		{
			updated.setArrivalDateLocal(arrivalDate);
		}
		Date departureDateUTC;
		departureDateUTC = changedDate(saved.getDepartureActual(), updated.getDepartureDateUTC());
		if (departureDateUTC != null)
		{
			updated.setDepartureDateUTC(departureDateUTC);
		}
		String creatorDisplay;
		creatorDisplay = saved.getDeparturePreviousGate();
		if (isPresent(creatorDisplay, updated.getCreatorDisplay()))
		{
			updated.setClientId2(creatorDisplay);
		}
		String notes2;
		notes2 = saved.getDeparturePreviousTerminal();
		if (isPresent(notes2, updated.getNotes2()))
		{
			updated.setNotes2(notes2);
		}
		arrivalDate = changedDate(saved.getArrivalEstimated(), updated.getArrivalDate());
		if (arrivalDate != null)
		{
			updated.setArrivalDate(arrivalDate);
		}
		departureDateUTC = changedDate(saved.getArrivalActual(), updated.getArrivalDateUTC());
		if (departureDateUTC != null)
		{
			updated.setArrivalDateUTC(departureDateUTC);
		}
		String creatorName;
		creatorName = saved.getArrivalPreviousGate();
		if (isPresent(creatorName, updated.getCreatorName()))
		{
			updated.setArrivalTerminal(creatorName);
		}
		String baggageClaim;
		baggageClaim = saved.getBaggageClaim();
		if (isPresent(baggageClaim, updated.getBaggageClaim()))
		{
			updated.setBaggageClaim(baggageClaim);
		}
		final Described flightStatus;
		flightStatus = copyFlightStatus(saved.getFlightStatus(), updated.getStatus2());
		if (flightStatus != null)
		{
			updated.setStatus(flightStatus);
		}
		
		String legGate;
		legGate = saved.getArrivalGate();
		if (isPresent(legGate, updated.getLegGate()))
		{
			updated.setLegGate(legGate);
		}
		String legNotes;
		legNotes = saved.getArrivalTerminal();
		if (isPresent(legNotes, updated.getLegArrivalTerminal()))
		{
			updated.setLegNotes(legNotes);
		}
		String legBaggageClaim;
		legBaggageClaim = saved.getDepartureGate();
		if (isPresent(legBaggageClaim, updated.getLegDisplayName()))
		{
			updated.setLegBaggageClaim(legBaggageClaim);
		}
		String legMeal;
		legMeal = saved.getDepartureTerminal();
		if (isPresent(legMeal, updated.getLegArrivalTerminal()))
		{
			updated.setLegMeal(legMeal);
		}
		final Described otherStatusValue;
		otherStatusValue = copyFlightStatus(saved.getFlightArrivalStatus(), updated.getOtherStatusValue());
		if (otherStatusValue != null)
		{
			updated.setOtherStatus(otherStatusValue);
		}
		Date legDepartureDate;
		legDepartureDate = changedDate(saved.getDepartureScheduled(), updated.getLegDepartureDate());
		if (legDepartureDate != null)
		{
			updated.setLegDepartureDate(legDepartureDate);
		}
		Date legArrivalDate;
		legArrivalDate = changedDate(saved.getArrivalScheduled(), updated.getLegArrivalDate());
		if (legArrivalDate != null)
		{
			updated.setLegArrivalDate(legArrivalDate);
		}
		String eTicket;
		eTicket = saved.getPreviousArrivalTerminal();
		if (isPresent(eTicket, updated.getEticket()))
		{
			updated.setDepartureTerminal(eTicket);
		}
		String creatorId;
		creatorId = saved.getText();
		if (isPresent(creatorId, updated.getClientId2()))
		{
			updated.setCreatorId2(creatorId);
		}
		// Overwritten unconditionally, unlike the fields above.
		updated.setTicketingInProgress(saved.isETicket());
		return 8;
	}

	private static int matchFlightRecord(LocalItemRecord record, ItineraryItemBase fetch)
	{
		if ((record == null) || (fetch == null))
			return 0;

		final int typeId = fetch.getTypeId();
		
		if (!isFlightType(typeId))
			return 0;
		// Only live flight records are compared; expired or removed records yield 0 and are left
		// unchanged.
		if (!record.isLive())
			return 0;

		return matchFlight(record.getItem(), fetch, typeId);
	}

	private final LocalItemRecord findRecord(InnerItemKey itemKey, TreeMap<InnerItemKey, LocalItemRecord> buckets)
	{
		return ((buckets == null) || (itemKey == null)) ? null : buckets.get(itemKey);
	}

	public static final boolean hasChanges(int flags)
	{
		// Bit 8 lies outside the mask, so a result of just 8 from copying fields counts as no
		// change, while 9 or 2 do count.
		return (flags & 7) != 0;
	}

	public static final boolean needsExpiry(int flags)
	{
		return (flags & 4) != 0;
	}

	public static final boolean needsRemoval(int flags)
	{
		return (flags & 2) != 0;
	}

	public final LocalItemRecord upsertRecord(InnerItemKey key, LocalItem item)
	{
		// Inserts a new record with hit count 1 and the keep-alive bit set. For an existing
		// record, it replaces the item after carrying over its notification and clears the
		// removed, expired and keep-alive bits. Returns null when the key or item is null.
		LocalItemRecord record = null;
		if ((key != null) && (item != null))
		{
			TreeMap<InnerItemKey, LocalItemRecord> map = records;
			if (map == null)
			{
				map = new TreeMap<>();
				records = map;
			}
			else
			{
				record = map.get(key);
			}

			if (record == null)
			{
				record = new LocalItemRecord();
				record.setItem(item);
				map.put(key, record);
			}
			else
			{
				// Must run before setItem, since the old item is reachable only through the
				// record.
				item.updateFrom(record.getItem());
				record.setItem(item);
				record.clearState();
				record.setRetained(false);
			}
			record.incrementHits();
		}

		return record;
	}

	public int clearNotifications(Context context)
	{
		// Returns 4 when at least one expired record was cancelled and dropped, else 0.
		int flags = 0;
		Map<InnerItemKey, LocalItemRecord> map = records;
		NotificationManager manager = null;
		if ((map != null) && !map.isEmpty())
		{
			Iterator<Map.Entry<InnerItemKey, LocalItemRecord>> it = map.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<InnerItemKey, LocalItemRecord> bucket = it.next();
				LocalItemRecord record = (bucket != null) ? bucket.getValue() : null;
				if ((record != null) && record.isExpired())
				{
					flags |= 4;
					final LocalItem item = record.getItem();
					if ((item != null) && item.isNotifiable())
					{
						if (manager == null)
							manager = ExtrasHelper.getNotificationManager(context);
						item.cancelNotification(manager);
					}
					// Removal goes through the iterator so the map can shrink during the walk.
					it.remove();
				}
			}
		}
		return flags;
	}

	/**
	 * Cancels the notification of each record with a nonzero id, or only of expired ones when
	 * expiredOnly is set, without removing any records. It creates the compat manager on first
	 * need and returns the given manager, a new one, or null if nothing was cancelled and none was
	 * given.
	 */
	NotificationManagerCompat collectNotifications(Context context, NotificationManagerCompat result, final boolean expiredOnly)
	{
		final Map<InnerItemKey, LocalItemRecord> map = records;
		if ((map != null) && !map.isEmpty())
		{
			for (LocalItemRecord record : map.values())
			{
				if ((record != null) && (!expiredOnly || record.isExpired()))
				{
					final LocalItem item = record.getItem();
					if (item != null)
					{
						int notificationCount = item.getChangeFlags();
						if (notificationCount != 0)
						{
							String notificationTitle = item.getTitle();
							if (result == null)
								result = NotificationManagerCompat.from(context);
							result.cancel(notificationTitle, notificationCount);
						}
					}
				}
			}
		}
		return result;
	}

	public int syncWithItinerary(Itinerary itinerary)
	{
		// Returns the OR of all flags raised while reconciling; 0 when the itinerary or its id is
		// missing or no records exist.
		String itineraryId = (itinerary == null) ? null : itinerary.getId();
		if (itineraryId == null)
			return 0; // no changes at all
		
		ItineraryInfo itineraryInfo = itinerary.getInfo();
		List<ItineraryItemBase> items = itinerary.getItems();

		int flags = 0;
		//find active events inside itinerary
		final TreeMap<InnerItemKey, LocalItemRecord> map = records;
		
		if ((map != null) && !map.isEmpty())
		{
			// Fetched info and items are indexed by InnerItemKey built from type id and id; a
			// record whose key finds nothing is treated as no longer in the itinerary.
			TreeMap<InnerItemKey, ItineraryItemBase> activeMap = new TreeMap<>();
			if (itineraryInfo != null)
			{
				activeMap.put(new InnerItemKey(itineraryInfo.getTypeId(), itineraryInfo.getId()), itineraryInfo);
			}
			if (items != null)
			for (ItineraryItemBase current : items)
			{
				activeMap.put(new InnerItemKey(current.getTypeId(), current.getId()), current);
			}
			
			for (Map.Entry<InnerItemKey, LocalItemRecord> bucket : map.entrySet())
			{
				final ItineraryItemBase active = activeMap.get(bucket.getKey());
				final LocalItemRecord record = bucket.getValue();
				if (active == null)
				{
					// Missing from the fetch: the record is marked expired and removed, and 4 is
					// raised even when the record is null.
					flags |= 4;
					if (record != null)
						record.setState();
				}
				else
				{
					int matchFlags = matchRecord(record, active);
					flags |= matchFlags;
					// Flags without bits 1, 2 or 4, such as the 8 from copied fields, leave the
					// record's state untouched.
					if (!hasChanges(matchFlags) || (record == null))
						continue;
					if (needsExpiry(matchFlags))
					{
						record.setState();
					}

					if (needsRemoval(matchFlags))
					{
						record.markRemoved();
					}
				}
			}
		}

		return flags;
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		DataStreams.writeExternalizableMap(out, records);
	}

	/**
	 * Resets the hit count and pending item state of each pending record and returns 1 if any was
	 * reset.
	 */
	public int resetRecords()
	{
		Map<InnerItemKey, LocalItemRecord> map = records;
		int flags = 0;
		if ((map != null) && !map.isEmpty())
		{
			for (LocalItemRecord bucket : map.values())
			{
				LocalItemRecord record = bucket;
				if (record == null)
					continue;
				if (record.isPending())
				{
					record.reset();
					flags |= 1;
				}
			}
		}
		return flags;
	}

	@Override
	public InnerItemKey createPersistableKey(DataInput in) throws IOException
	{
		InnerItemKey key = new InnerItemKey();
		key.internalize(in);
		return key;
	}

	@Override
	public TreeMap<InnerItemKey, LocalItemRecord> createPersistableMap()
	{
		return new TreeMap<>();
	}

	@Override
	public void internalize(DataInput in) throws IOException
	{
		// Passes this object as the reader, whose createPersistable methods below supply the map
		// and build each key and value by internalizing a fresh instance; the result replaces
		// records.
		records = (TreeMap<InnerItemKey, LocalItemRecord>) DataStreams.readMapInto(this, in, null);
	}

	@Override
	public LocalItemRecord createPersistableValue(DataInput in) throws IOException
	{
		LocalItemRecord record = new LocalItemRecord();
		record.internalize(in);
		return record;
	}

	public final LocalItemRecord getRecord(InnerItemKey itemKey)
	{
		return findRecord(itemKey, records);
	}

	public boolean hasRecords()
	{
		return (records != null) && !records.isEmpty();
	}

	/**
	 * Marks each record that is not yet expired as expired and removed, and returns 4 if at least
	 * one changed; records already expired are skipped and raise nothing.
	 */
	public int expireStaleRecords()
	{
		int flags = 0;
		final Map<InnerItemKey, LocalItemRecord> map = records;
		if ((map != null) && !map.isEmpty())
		{
			for (LocalItemRecord record : map.values())
			{
				if (((record != null) && !record.isExpired()))
				{
					flags |= 4;
					record.setState();
				}
			}
		}
		return flags;
	}

}
