/*
 * Each public request checks its calendar ids against CalendarSyncer's list on the calling thread,
 * then queues a task that locks the manager. The task rebuilds the time window in rangeStart and
 * rangeEnd from the itineraries, then reads or writes events only inside that window. Events are
 * matched by identifier: missing ones are inserted, changed ones updated, and calendar duplicates
 * or events no longer produced by any itinerary are deleted. A broadcast receiver, once
 * registered, starts a sync of the stored calendar when itinerary data changes and calendar
 * permissions are granted.
 */
package com.welderel.calsync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galletix.schemas.itinerary.AvailabilitySlot;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.StringPair;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.ItineraryServiceActions;
import com.welderel.ItineraryStore;
import com.welderel.StatusFlags;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the selected device calendar in step with the calendar events carried by current, assigned
 * itineraries. All sync and move requests run in turn on one shared single-thread executor.
 */
public class CalendarSyncManager
{
	/**
	 * Every read and write of device calendar events in this class goes through this object.
	 */
	private final CalendarSyncer calendarAccess;
	private final Context appContext;
	private final SettingsManager settings;
	private CalendarSyncReceiver receiver;
	/**
	 * Window shared by the queued tasks and touched only while holding the manager's lock. After
	 * resetRange with no counted itinerary, start is greater than end, which the loaders treat as
	 * an empty window.
	 */
	private long rangeStart, rangeEnd;
	/**
	 * One worker thread, so sync, move and range tasks run one at a time in the order they were
	 * queued.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();

	// ----------------------------- Singleton code -----------------------------

	/**
	 * Holds the single instance, accessed through {@link #getInstance()}.
	 */
	private static volatile CalendarSyncManager instance;

	/**
	 * @return the singleton instance; shouldn't be {@code null}.
	 */
	public static CalendarSyncManager getInstance()
	{
		// The volatile field is read once into a local, so the double-checked locking below
		// returns a fully built instance.
		@Nullable CalendarSyncManager lc = instance;
		if (lc == null)
		{
			// Fails before taking the lock if no application context has been set yet.
			Context appContext = AppContext.getContext();
			if (appContext == null)
				throw new IllegalStateException("Application context has not been initalized yet.");

			synchronized ( CalendarSyncManager.class )
			{
				// Re-read under the lock so two callers racing past the first check create only
				// one instance.
				lc = instance;
				if (lc == null)
					instance = lc = new CalendarSyncManager(appContext);
			}
		}

		return lc;
	}

	/**
	 * Same as getInstance but takes the application context from the given context. Once an
	 * instance exists, the argument is ignored.
	 */
	public static CalendarSyncManager getInstanceFor(Context context)
	{
		@Nullable CalendarSyncManager lc = instance;
		if (lc == null)
		{
			Context appContext = context.getApplicationContext();
			if (appContext == null)
				throw new IllegalStateException("Application context is null");

			synchronized ( CalendarSyncManager.class )
			{
				lc = instance;
				if (lc == null)
					instance = lc = new CalendarSyncManager(appContext);
			}
		}

		return lc;
	}

	// --------------------------------------------------------------------------

	private CalendarSyncManager(Context appContext)
	{
		// Only the application context is kept, since the singleton outlives any single screen.
		this.appContext = appContext;
		settings = SettingsManager.getInstance(appContext);
		calendarAccess = new CalendarSyncer(appContext);
	}

	private void resetRange()
	{
		// Sentinels let the first real start and end win the min and max comparisons in
		// computeRange.
		rangeStart = Long.MAX_VALUE;
		rangeEnd = Long.MIN_VALUE;
	}

	@MainThread
	public List getCalendars()
	{
		return calendarAccess.getCalendars();
	}

	@MainThread
	private boolean isKnownCalendar(@Nullable String calendar)
	{
		// A null or blank id is unknown without querying the calendar list.
		if (StringUtils.isNotBlank(calendar))
		{
			List calendarList = getCalendars();
			for (StringPair calendarEntry : (List<StringPair>) calendarList)
			{
				String calendarId = calendarEntry.getFirstAsString();
				String calendarLabel = calendarEntry.getSecondAsString();
				// A calendar counts as known only when its id matches and it has a non-null label.
				if (calendar.equals(calendarId)
						&& calendarLabel != null)
				{
					return true;
				}
			}
		}

		return false;
	}

	@WorkerThread
	private void refreshRange()
	{
		resetRange();
		computeRange();
	}

	@WorkerThread
	private void computeRange()
	{
		// Folds each current, assigned itinerary into the running min and max. It depends on
		// resetRange having run first, or bounds from an earlier window would carry over.
		List<Itinerary> itineraries = ItineraryStore.ItineraryQueries.getItineraries();
		if (itineraries != null)
		{
			Date today = settings.getTimeSource().getCurrentDate();
			for (Itinerary itin : itineraries)
			{
				if ( itin.isPassTrip(today) || itin.isUnassigned() )
					continue; // skip passed and unassigned trips

				long start = itin.getOwnStartDate().getTime();
				long end = itin.getOwnEndDate().getTime();

				if (start < rangeStart)
				{
					rangeStart = start;
				}

				if (end > rangeEnd)
				{
					rangeEnd = end;
				}
			}

			// Padding is applied only when at least one itinerary was counted, so the sentinels
			// are never shifted. For an earliest start S and latest end E the window becomes S
			// minus one day to E plus one day, using 86,400,000 ms for a day.
			if (rangeStart != Long.MAX_VALUE && rangeEnd != Long.MIN_VALUE)
			{
				rangeStart -= DateUtils.DAY_IN_MILLIS;
				rangeEnd += DateUtils.DAY_IN_MILLIS;
			}
		}
	}

	@WorkerThread
	private void syncEvents(@NonNull String calendar)
	{
		try
		{
			// load the existing events from the calendar
			Map<String,AvailabilitySlot> calendarRecords = new HashMap<String,AvailabilitySlot>();
			if (rangeStart < rangeEnd) // nothing to load for an empty range
			{
				for (AvailabilitySlot slot : (List<AvailabilitySlot>) calendarAccess.getEvents(calendar, rangeStart, rangeEnd))
				{
					String identifier = slot.getIdentifier();
					// The first event seen for an identifier is kept, and every later copy with
					// the same identifier is deleted from the calendar.
					if (!calendarRecords.containsKey(identifier))
						calendarRecords.put(identifier, slot);
					else
						calendarAccess.deleteEvent(slot);
				}
			}

			// build the set of events from the itineraries
			Map<String,AvailabilitySlot> appRecords = new HashMap<String,AvailabilitySlot>();
			List<String> appRecordKeys = new ArrayList<String>();

			List<Itinerary> itineraries = ItineraryStore.ItineraryQueries.getItineraries();
			if (itineraries != null)
			{
				Date today = settings.getTimeSource().getCurrentDate();
				for (Itinerary itin : itineraries)
				{
					if ( itin.isPassTrip(today) || itin.isUnassigned() )
						continue; // skip passed and unassigned trips

					// The items are copied into a new list, so putting the info entry in front
					// does not alter the itinerary's own list.
					List<ItineraryItemBase> items = new ArrayList<ItineraryItemBase>(itin.getItems());
					items.add(0, itin.getInfo()); // Info might be null, List.add() tolerates that...

					for (ItineraryItemBase info : items)
					{
						if (info != null)
						{
							List<AvailabilitySlot> slots = info.getCalendarEvents();
							if (slots != null)
							{
								for (AvailabilitySlot slot : slots)
								{
									// Dates are normalized before the identifier is read and
									// before slots are compared with calendar events.
									slot.normalizeDates();

									String identifier = slot.getIdentifier();
									// The key list keeps first-seen order while the map keeps the
									// last slot for an identifier. That slot is then written at
									// the position where the identifier first appeared.
									if (!appRecords.containsKey(identifier))
										appRecordKeys.add(identifier);
									appRecords.put(identifier, slot);
								}
							}
						}
					}
				}
			}

			// trigger inserts and updates based on data from the app
			for (String applicationKey : appRecordKeys)
			{
				AvailabilitySlot applicationSlot = appRecords.get(applicationKey);
				if (!calendarRecords.containsKey(applicationKey))
				{
					// the event is new
					calendarAccess.insertEvent(calendar, applicationSlot);
				}
				else
				{
					// the event is old
					AvailabilitySlot calendarSlot = calendarRecords.get(applicationKey);
					// Equal slots cause no calendar write.
					if (!applicationSlot.equals(calendarSlot))
						calendarAccess.updateEvent(calendarSlot, applicationSlot);
				}
			}

			// Deletes calendar events in the window that no itinerary produced. With an empty
			// window nothing was loaded, so nothing is deleted.
			for (String calendarRecordIdentifier : calendarRecords.keySet())
			{
				if (!appRecords.containsKey(calendarRecordIdentifier))
				{
					// the event has been deleted
					AvailabilitySlot slot = calendarRecords.get(calendarRecordIdentifier);
					calendarAccess.deleteEvent(slot);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure ends this pass after logging. Writes already made stay in the calendar.
			AppLog.errorWithThrowable(TAG, "error syncing calendar events", e);
		}
	}

	/**
	 * If sync is on but the stored calendar is no longer listed, sync is switched off and the
	 * stored id cleared. The range is rebuilt before syncing.
	 */
	private void syncSelectedCalendar()
	{
		// Nothing happens while the sync setting is off.
		if (settings.isCalendarSyncState())
		{
			final String calendarId = settings.getCalendarId();
			if (isKnownCalendar(calendarId))
			{
				Runnable syncer = new Runnable()
				{
					@Override
					@WorkerThread
					public void run()
					{
						// Holds the manager's lock so the window fields are not changed by another
						// task mid-sync.
						synchronized ( CalendarSyncManager.this )
						{
							refreshRange();
							syncEvents(calendarId);
						}
					}
				};

				executorService.execute(syncer);
			}
			else
			{
				settings.setCalendarSync(false, "");
			}
		}
	}

	@MainThread
	public void refreshAndSync(String calendarId)
	{
		// An unknown id is ignored silently. This path neither checks nor changes the sync
		// settings.
		if (isKnownCalendar(calendarId))
		{
			final String calendar = calendarId;
			Runnable syncer = new Runnable()
			{
				@Override
				@WorkerThread
				public void run()
				{
					synchronized ( CalendarSyncManager.this )
					{
						refreshRange();
						syncEvents(calendar);
					}
				}
			};

			executorService.execute(syncer);
		}
	}

	@MainThread
	public void moveEvents(String source, String target)
	{
		// Both ids must be known calendars, or no task is queued.
		if (isKnownCalendar(source) && isKnownCalendar(target))
		{
			final String sourceCalendar = source;
			final String targetCalendar = target;
			Runnable mover = new Runnable()
			{
				@Override
				@WorkerThread
				public void run()
				{
					synchronized ( CalendarSyncManager.this )
					{
						refreshRange();
						// Target events are loaded the same way as in syncEvents, with duplicate
						// identifiers deleted.
						Map<String,AvailabilitySlot> targetRecords = new HashMap<String,AvailabilitySlot>();
						if (rangeStart < rangeEnd) // nothing to load for an empty range
						{
							for (AvailabilitySlot slot : (List<AvailabilitySlot>) calendarAccess.getEvents(targetCalendar, rangeStart, rangeEnd))
							{
								String identifier = slot.getIdentifier();
								if (!targetRecords.containsKey(identifier))
									targetRecords.put(identifier, slot);
								else
									calendarAccess.deleteEvent(slot);
							}
						}

						List<AvailabilitySlot> sourceRecords = calendarAccess.getEvents(sourceCalendar, rangeStart, rangeEnd);
						for (AvailabilitySlot sourceSlot : sourceRecords)
						{
							// the event is removed from the source calendar regardless of the outcome
							calendarAccess.deleteEvent(sourceSlot);

							String identifier = sourceSlot.getIdentifier();
							// Source events with a blank identifier are deleted and not recreated
							// in the target.
							if (StringUtils.isNotBlank(identifier))
							{
								AvailabilitySlot targetSlot = targetRecords.get(identifier);
								if (targetSlot == null)
								{
									// event didn't exist
									calendarAccess.insertEvent(targetCalendar, sourceSlot);
								}
								else
								{
									// event has been found - update it if it differs
									if (!sourceSlot.equals(targetSlot))
										calendarAccess.updateEvent(targetSlot, sourceSlot);
								}
							}
						}
					}
				}
			};

			executorService.execute(mover);
		}
	}

	public void registerReceiver()
	{
		// A repeat call does nothing while a receiver is registered.
		if (receiver == null)
		{
			CalendarSyncReceiver receiver = new CalendarSyncReceiver();
			IntentFilter filter = new IntentFilter("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION");
			// Registered as not exported, and senders must hold the app's general permission.
			appContext.registerReceiver(receiver, filter, AppConfig.getGeneralPermission(appContext), null, Context.RECEIVER_NOT_EXPORTED);
			this.receiver = receiver;
			// The itinerary service is restarted only after the receiver is registered.
			ItineraryServiceActions.restartService(appContext);
		}
	}

	public void unregisterReceiver()
	{
		if (receiver != null)
		{
			ExtrasHelper.unregisterReceiver(appContext, receiver);
			// Clearing the field lets registerReceiver register a fresh receiver later.
			receiver = null;
		}
	}

	final class CalendarSyncReceiver extends BroadcastReceiver
	{
		@Override
		@MainThread
		public void onReceive(Context context, Intent intent)
		{
			final StatusFlags flags = ItineraryServiceActions.getFlagsFromIntent(intent);
			if (flags != null)
			{
				// Flag4 only rebuilds the window and writes no events. It is checked first, so it
				// takes precedence over flag1.
				if (flags.isFlag4())
				{
					executorService.execute(new Runnable()
					{
						@Override
						@WorkerThread
						public void run()
						{
							synchronized ( CalendarSyncManager.this )
							{
								refreshRange();
							}
						}
					});
				}
				else if (flags.isFlag1() && flags.isDataChanged())
				{
					// Without every calendar permission, data changes trigger no sync.
					if (PermissionChecker.hasAllPermissions(appContext, PermissionChecker.getCalendarPermissions()))
						syncSelectedCalendar();
				}
			}
		}
	}

	private static final String TAG = "b";
}
