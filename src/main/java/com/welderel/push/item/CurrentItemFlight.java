/*
 * Local itinerary item holding the latest pushed status of a flight: times, gates, terminals,
 * baggage claim, departure and arrival status objects, and a notification list that updateFrom
 * caps at seven. create builds it from a push object and a cdr object. Building overwrites every
 * field and seeds one notification from the push descList. The item is stored through externalize
 * and restored through internalizeFields, whose field orders must match. updateFrom merges another
 * instance's notifications into this one. The class also serves as the Comparator that keeps
 * notifications sorted by descending priority.
 */
package com.welderel.push.item;

import android.app.NotificationManager;

import com.galletix.schemas.itinerary.Described;
import com.galletix.schemas.itinerary.FlightStatusImpl;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.sync.LocalItem;
import com.welderel.sync.LocalItemBase;
import com.welderel.utils.JsonUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CurrentItemFlight extends LocalItemBase implements DataStreams.CollectionReader, Comparator<SingleFlightNotification>
{
	/**
	 * Reset to 0 by populateFrom; otherwise it is only carried through serialization in this
	 * class.
	 */
	private int state = 0;
	private Long departureEstimated;
	private Long departureActual;
	private String departurePreviousGate;
	private String departurePreviousTerminal;

	private Long arrivalEstimated;
	private Long arrivalActual;
	private String arrivalPreviousGate;
	private String baggageClaim;
	private final FlightStatusImpl flightStatus = new FlightStatusImpl();
	private String arrivalGate;
	private String arrivalTerminal;
	private String departureGate;
	private String departureTerminal;
	private final FlightStatusImpl flightArrivalStatus = new FlightStatusImpl();
	private Long departureScheduled;
	private Long arrivalScheduled;
	private String previousArrivalTerminal;
	private String text;
	private Long expirationDate;
	private String descList;
	/**
	 * Raw list of SingleFlightNotification, which may contain nulls. It is kept sorted with this
	 * class's compare, so index 0 holds the highest priority.
	 */
	private final ArrayList notifications = new ArrayList();
	private boolean eTicketFlag;


	/**
	 * A null status object clears code, category and color. Otherwise the status code is the first
	 * entry of the text array (null when missing), and category and color come from the code and
	 * color keys.
	 */
	private void parseStatus(final FlightStatusImpl target, final JSONObject json)
	{
		if(json == null)
		{
			target.setStatusCode(null);
			target.setCategory(null);
			target.setColor(null);
		}
		else
		{
			JSONArray textArray = json.optJSONArray(KEY_text);
			if(textArray == null)
				target.setStatusCode(null);
			else
				target.setStatusCode(textArray.optString(0, null));

			target.setCategory(JsonUtils.getString(json, "code"));
			target.setColor(JsonUtils.getString(json, "color"));
		}
	}

	/**
	 * Overwrites every field from cdr, except descList, which comes from push. The notification
	 * list is replaced by a single SingleFlightNotification built from descList and the
	 * isStatusFlagged result.
	 */
	private void populateFrom(final JSONObject push, final JSONObject cdr)
	{
		state = 0;

		departureEstimated = JsonUtils.getLong(cdr, KEY_departureEstimated);
		departureActual = JsonUtils.getLong(cdr, KEY_departureActual);
		departurePreviousGate = JsonUtils.getString(cdr, KEY_departurePreviousGate);
		departurePreviousTerminal = JsonUtils.getString(cdr, KEY_departurePreviousTerminal);

		arrivalEstimated = JsonUtils.getLong(cdr, KEY_arrivalEstimated);
		arrivalActual = JsonUtils.getLong(cdr, KEY_arrivalActual);
		arrivalPreviousGate = JsonUtils.getString(cdr, KEY_arrivalPreviousGate);
		baggageClaim = JsonUtils.getString(cdr, KEY_baggageClaim);
		parseStatus(flightStatus, cdr.optJSONObject(KEY_flightStatus));

		arrivalGate = JsonUtils.getString(cdr, KEY_arrivalGate);
		arrivalTerminal = JsonUtils.getString(cdr, KEY_arrivalTerminal);
		departureGate = JsonUtils.getString(cdr, KEY_departureGate);
		departureTerminal = JsonUtils.getString(cdr, KEY_departureTerminal);
		parseStatus(flightArrivalStatus, cdr.optJSONObject(KEY_flightArrivalStatus));

		departureScheduled = JsonUtils.getLong(cdr, KEY_departureScheduled);
		arrivalScheduled = JsonUtils.getLong(cdr, KEY_arrivalScheduled);
		previousArrivalTerminal = JsonUtils.getString(cdr, KEY_previousArrivalTerminal);
		text = JsonUtils.getString(cdr, KEY_text);
		setItineraryId(JsonUtils.getString(cdr, KEY_itineraryId));
		setItemId(JsonUtils.getString(cdr, KEY_itemId));
		expirationDate = JsonUtils.getLong(cdr, KEY_utcExpirationDate);

		final String dscl = descList = JsonUtils.getString(push, KEY_descList);
		notifications.clear();
		final boolean flagged = isStatusFlagged(flightStatus, flightArrivalStatus);
		notifications.add(new SingleFlightNotification(dscl, 0, flagged));

		eTicketFlag = JsonUtils.getBoolean(cdr, KEY_eTicketFlag);
	}

	/**
	 * The result depends only on FlightStatusImpl.isRed for the departure status.
	 */
	private static boolean isStatusFlagged(final Described status, final Described arrival)
	{
		return FlightStatusImpl.isRed(status);
	}

	/**
	 * Returns null when either JSON object is null; oldKey is handed to the LocalItemBase
	 * constructor.
	 */
	public static CurrentItemFlight create(final JSONObject push, final JSONObject cdr, final Long oldKey)
	{
		final CurrentItemFlight result;

		if(push != null && cdr != null)
		{
			result = new CurrentItemFlight(oldKey);
			result.populateFrom(push, cdr);
		}
		else
		{
			result = null;
		}

		return result;
	}

	/**
	 * Builds an instance with a null key and lets the base internalize fill it from the stream.
	 */
	public static CurrentItemFlight read(final DataInput in) throws IOException
	{
		final CurrentItemFlight result = new CurrentItemFlight();
		result.internalize(in);
		return result;
	}

	protected CurrentItemFlight()
	{
		this(null);
	}

	protected CurrentItemFlight(final Long key)
	{
		super((byte) 1, 2, key);
	}

	public final String getDeparturePreviousGate()
	{
		return departurePreviousGate;
	}

	public final String getDeparturePreviousTerminal()
	{
		return departurePreviousTerminal;
	}

	/**
	 * A missing, zero or negative expiration date counts as already expired. Otherwise the item
	 * expires only once time passes the date: an expiration of 1000 gives false at 1000 and true
	 * at 1001.
	 */
	@Override
	public boolean isExpiredAt(final long time)
	{
		final Long expiredAt = expirationDate;
		return expiredAt == null ? true : (expiredAt > 0 ? time > expiredAt : true);
	}

	public final Long getDepartureScheduled()
	{
		return departureScheduled;
	}

	public final String getDepartureTerminal()
	{
		return departureTerminal;
	}

	public final Described getFlightArrivalStatus()
	{
		return flightArrivalStatus;
	}

	public final Described getFlightStatus()
	{
		return flightStatus;
	}

	/**
	 * After the base update, copies clones of the other flight's labelled, non-negative-priority
	 * notifications, up to 7 minus the current list size. It then renumbers this item's own
	 * notifications above the highest copied priority and re-sorts the list.
	 */
	@Override
	public void updateFrom(final LocalItem other)
	{
		super.updateFrom(other);

		if(other != null)
		{
			final CurrentItemFlight otherFlight = (CurrentItemFlight) other.getAs(CurrentItemFlight.class);
			if(otherFlight != null && otherFlight != this)
			{
				final ArrayList otherList = otherFlight.notifications;

				if(otherList != null && !otherList.isEmpty())
				{
					final ArrayList notifications = this.notifications;
					// Cap on the merged list: with one own notification, at most six are copied.
					int remaining = 7 - notifications.size();

					if(remaining > 0)
					{
						// copy labelled notifications with non-negative priority, remembering the highest priority
						ArrayList toCopy = null;
						int sinceNow = -1;

						for(Object object : otherList)
						{
							SingleFlightNotification src = (SingleFlightNotification) object;

							if(src != null)
							{
								// Cloned so that the merged list shares no notification objects
								// with the other item.
								src = src.clone();
								if(src.hasLabel())
								{
									int priority = src.getPriority();
									if(priority >= 0)
									{
										if(toCopy == null)
											toCopy = new ArrayList();
										toCopy.add(src);
										if(priority > sinceNow)
											sinceNow = priority;
										// Only accepted notifications count against the cap, and
										// the loop stops once it is reached.
										if(--remaining <= 0)
											break;
									}
								}
							}
						}

						if(toCopy != null)
						{
							// Own priorities start one above the highest copied priority and are
							// assigned from the end of the list backwards. For example, copied
							// priorities 0 and 3 give two own entries 5 for the first and 4 for
							// the last.
							if(sinceNow >= 0)
								++sinceNow;
							else
								sinceNow = 0;
							// own notifications get priorities above all copied ones
							for(int i = notifications.size() - 1; i >= 0; --i)
							{
								SingleFlightNotification notification = (SingleFlightNotification) notifications.get(i);
								if(notification != null)
								{
									notification.setPriority(sinceNow);
									sinceNow += 1;
								}
							}
							notifications.addAll(toCopy);
							// Since own notifications now outrank every copy, sorting puts them
							// first.
							Collections.sort(notifications, this);
						}
					}
				}
			}
		}
	}

	/**
	 * Read-only view backed by the live list, so it reflects later merges and clears.
	 */
	public List getNotifications()
	{
		return Collections.unmodifiableList(notifications);
	}

	protected SingleFlightNotification getFirstNotification()
	{
		return notifications.size() > 0 ? (SingleFlightNotification) notifications.get(0) : null;
	}

	/**
	 * Details of the highest-priority notification, or null when the list is empty.
	 */
	public String getNotificationText()
	{
		SingleFlightNotification notification = getFirstNotification();
		return notification == null ? null : notification.getDetails();
	}

	public final String getPreviousArrivalTerminal()
	{
		return previousArrivalTerminal;
	}

	public final String getText()
	{
		return text;
	}

	public final boolean hasStatusInfo()
	{
		return FlightStatusImpl.isLxOrDcsn(flightStatus) || FlightStatusImpl.isLxOrDcsn(flightArrivalStatus);
	}

	public final boolean hasStatusFlag()
	{
		return isStatusFlagged(flightStatus, flightArrivalStatus);
	}

	public boolean isETicket()
	{
		return eTicketFlag;
	}

	/**
	 * Does nothing when the list is empty, for example after clearPendingState.
	 */
	public void setFirstNotificationDetails(String newDetails)
	{
		final SingleFlightNotification notification = getFirstNotification();
		if(notification != null)
			notification.setDetails(newDetails);
	}

	/**
	 * Must read the fields in exactly the order externalize writes them. Both status objects are
	 * required, and a null flag for either aborts with IOException.
	 */
	@Override
	protected void internalizeFields(DataInput in) throws IOException
	{
		super.internalizeFields(in);
		state = in.readInt();

		departureEstimated = DataStreams.readNullableLongValue(in);
		departureActual = DataStreams.readNullableLongValue(in);
		departurePreviousGate = DataStreams.readNullableString(in);
		departurePreviousTerminal = DataStreams.readNullableString(in);

		arrivalEstimated = DataStreams.readNullableLongValue(in);
		arrivalActual = DataStreams.readNullableLongValue(in);
		arrivalPreviousGate = DataStreams.readNullableString(in);
		baggageClaim = DataStreams.readNullableString(in);

		if(DataStreams.readNullFlag(in))
			flightStatus.internalize(in);
		else
			throw new IOException("status can't be null");

		arrivalGate = DataStreams.readNullableString(in);
		arrivalTerminal = DataStreams.readNullableString(in);
		departureGate = DataStreams.readNullableString(in);
		departureTerminal = DataStreams.readNullableString(in);

		if(DataStreams.readNullFlag(in))
			flightArrivalStatus.internalize(in);
		else
			throw new IOException("status can't be null");

		departureScheduled = DataStreams.readNullableLongValue(in);
		arrivalScheduled = DataStreams.readNullableLongValue(in);
		previousArrivalTerminal = DataStreams.readNullableString(in);
		text = DataStreams.readNullableString(in);
		expirationDate = DataStreams.readNullableLongValue(in);
		descList = DataStreams.readNullableString(in);
		notifications.clear();
		// Re-sorts after reading so that index 0 is the highest priority whatever order the stream
		// held.
		DataStreams.readNullableCollection(this, in, notifications, 7);
		Collections.sort(notifications, this);
		eTicketFlag = DataStreams.readBoolean(in);
	}

	/**
	 * Write order mirrors internalizeFields field by field, so adding a field means changing both
	 * at the same position.
	 */
	@Override
	public void externalize(DataOutput out) throws IOException
	{
		super.externalize(out);
		out.writeInt(state);

		DataStreams.writeNullableLong(out, departureEstimated);
		DataStreams.writeNullableLong(out, departureActual);
		DataStreams.writeNullableString(out, departurePreviousGate);
		DataStreams.writeNullableString(out, departurePreviousTerminal);

		DataStreams.writeNullableLong(out, arrivalEstimated);
		DataStreams.writeNullableLong(out, arrivalActual);
		DataStreams.writeNullableString(out, arrivalPreviousGate);
		DataStreams.writeNullableString(out, baggageClaim);
		DataStreams.writeExternalizable(out, flightStatus);

		DataStreams.writeNullableString(out, arrivalGate);
		DataStreams.writeNullableString(out, arrivalTerminal);
		DataStreams.writeNullableString(out, departureGate);
		DataStreams.writeNullableString(out, departureTerminal);
		DataStreams.writeExternalizable(out, flightArrivalStatus);

		DataStreams.writeNullableLong(out, departureScheduled);
		DataStreams.writeNullableLong(out, arrivalScheduled);
		DataStreams.writeNullableString(out, previousArrivalTerminal);
		DataStreams.writeNullableString(out, text);
		DataStreams.writeNullableLong(out, expirationDate);
		DataStreams.writeNullableString(out, descList);
		DataStreams.writeList(out, notifications);
		DataStreams.writeNullableBoolean(out, eTicketFlag);
	}

	/**
	 * Orders by descending priority with nulls last; for example, priorities 2 and 5 sort as 5, 2.
	 */
	@Override
	public int compare(SingleFlightNotification o1, SingleFlightNotification o2)
	{
		if(o1 == null)
			return o2 == null ? 0 : 1;
		if(o2 == null)
			return -1;
		return o2.getPriority() - o1.getPriority();
	}

	/**
	 * Supplies the list that DataStreams fills when reading the notification collection.
	 */
	@Override
	public ArrayList createPersistableCollection()
	{
		return new ArrayList();
	}

	/**
	 * Besides the base cancellation, cancels the notification with this item's title and the fixed
	 * id 11 when the item is notifiable.
	 */
	@Override
	public void cancelNotification(final NotificationManager manager)
	{
		super.cancelNotification(manager);
		if(isNotifiable())
			ExtrasHelper.cancelNotification(manager, getTitle(), 11);
	}

	/**
	 * Element factory used while reading the notification collection; it delegates to
	 * SingleFlightNotification.read.
	 */
	@Override
	public SingleFlightNotification createPersistableValue(DataInput in) throws IOException
	{
		return SingleFlightNotification.read(in);
	}

	/**
	 * JSON keys read from the cdr object, except descList, which populateFrom reads from push.
	 */
	private static final String KEY_text = "text";
	private static final String KEY_arrivalActual = "arrivalActual";
	private static final String KEY_arrivalEstimated = "arrivalEstimated";
	private static final String KEY_arrivalGate = "arrivalGate";
	private static final String KEY_arrivalPreviousGate = "arrivalPreviousGate";
	private static final String KEY_arrivalScheduled = "arrivalScheduled";
	private static final String KEY_arrivalTerminal = "arrivalTerminal";
	private static final String KEY_baggageClaim = "baggageClaim";
	private static final String KEY_departureActual = "departureActual";
	private static final String KEY_departureEstimated = "departureEstimated";
	private static final String KEY_departureGate = "departureGate";
	private static final String KEY_departurePreviousGate = "departurePreviousGate";
	private static final String KEY_departureScheduled = "departureScheduled";
	private static final String KEY_departureTerminal = "departureTerminal";
	private static final String KEY_descList = "descList";
	private static final String KEY_flightArrivalStatus = "flightArrivalStatus";
	private static final String KEY_flightStatus = "flightStatus";
	private static final String KEY_itemId = "itemId";
	private static final String KEY_itineraryId = "itineraryId";
	private static final String KEY_previousArrivalTerminal = "previousArrivalTerminal";
	private static final String KEY_departurePreviousTerminal = "departurePreviousTerminal";
	private static final String KEY_utcExpirationDate = "utcExpirationDate";
	private static final String KEY_eTicketFlag = "eTicketFlag";

	public final Long getArrivalActual()
	{
		return arrivalActual;
	}

	public final Long getArrivalEstimated()
	{
		return arrivalEstimated;
	}

	public final String getArrivalGate()
	{
		return arrivalGate;
	}

	public final String getArrivalPreviousGate()
	{
		return arrivalPreviousGate;
	}

	public final Long getArrivalScheduled()
	{
		return arrivalScheduled;
	}

	public final String getArrivalTerminal()
	{
		return arrivalTerminal;
	}

	public final String getBaggageClaim()
	{
		return baggageClaim;
	}

	public final Long getDepartureActual()
	{
		return departureActual;
	}

	public final Long getDepartureEstimated()
	{
		return departureEstimated;
	}

	public final String getDepartureGate()
	{
		return departureGate;
	}

	/**
	 * Dropping all notifications is what makes isDirty false, since dirty here means at least one
	 * notification is pending.
	 */
	@Override
	public void clearPendingState()
	{
		notifications.clear();
	}

	@Override
	public boolean isDirty()
	{
		return !notifications.isEmpty();
	}
}
