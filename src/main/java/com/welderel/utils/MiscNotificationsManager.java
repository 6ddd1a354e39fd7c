/*
 * Keeps five on-disk Boolean stores: deleted itinerary items, seen flights, flights and trips
 * whose share prompt was marked, and dismissed check-in banners. It answers whether each prompt
 * should show. A lazily built singleton registers a receiver for sync-status broadcasts, and on
 * changed data syncAllStores drops keys for items that no longer exist and adds missing flights as
 * false. Every flag setter writes the store to disk at once. The class also opens the share screen
 * and builds the share tooltip popup.
 */
package com.welderel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Described;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryServiceActions;
import com.welderel.StatusFlags;
import com.welderel.itineraryservice.ItineraryServiceController;
import com.welderel.ItineraryStore.FlightQueries;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.ui.EnhancedPopupWindow;
import com.welderel.ui.activities.singlepane.ShareTripRootActivity;
import com.welderel.ui.itembase.FlightTimes;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiscNotificationsManager
{
	private static final String logTag = AppLog.getTag(MiscNotificationsManager.class);

	/**
	 * It is registered without a handler, so onReceive and the store sync it starts run on the
	 * main thread.
	 */
	protected class PollingServiceSyncChangesdBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			StatusFlags status = ItineraryServiceActions.getFlagsFromIntent(intent);

			// A null status is ignored, and a sync runs only when both isFlag1 and isDataChanged are
			// set.
			if (status != null && status.isFlag1() && status.isDataChanged())
			{
				syncAllStores();
			}
		}
	}

	/**
	 * Volatile, so a thread that reads a non-null instance also sees its stores and receiver fully
	 * set up.
	 */
	private volatile static MiscNotificationsManager instance;

	private final Context appContext;
	private PollingServiceSyncChangesdBroadcastReceiver syncReceiver;

	private final BooleanStore deletedItemStore;
	private final BooleanStore seenFlightStore;
	private final BooleanStore sharePromptTripStore;
	private final BooleanStore sharePromptFlightStore;
	private final BooleanStore dismissedCheckInStore;

	private MiscNotificationsManager (Context context)
	{
		appContext = context;

		// Keyed by itineraryId_id from itemKey; the other four stores use the bare flight or
		// itinerary id.
		deletedItemStore = new BooleanStore (appContext, "deleted.fl");
		seenFlightStore = new BooleanStore (appContext, "flight.fl");
		sharePromptTripStore = new BooleanStore (appContext, "share_popup_trip.fl");
		sharePromptFlightStore = new BooleanStore (appContext, "share_popup_flight_alert.fl");
		dismissedCheckInStore = new BooleanStore (appContext, "checkin_dismissed.fl");
	}

	/**
	 * Double-checked locking: the locked path rechecks the field, so only one instance is built
	 * and init registers the receiver only once. Throws IllegalStateException when AppContext has
	 * no context yet.
	 */
	public static MiscNotificationsManager getInstance()
	{
		MiscNotificationsManager result = instance;

		if (result == null)
		{
			Context context = AppContext.getContext();

			if (context == null) { throw new IllegalStateException("Application context has not been initialized yet."); }

			synchronized (MiscNotificationsManager.class)
			{
				result = instance;

				if (result == null)
				{
					result = new MiscNotificationsManager(context);
					result.init();
					instance = result;
				}
			}
		}

		return result;
	}

	/**
	 * Example: itinerary id T1 and item id F7 give the key T1_F7; a null item maps to the literal
	 * key null.
	 */
	private static String itemKey(ItineraryItemBase item)
	{
		return item != null ? item.getItineraryId() + "_" + item.getId() : "null";
	}

	/**
	 * Shared by all five setters: it stores true and saves the store to disk immediately.
	 */
	private void markDeleted(String key, BooleanStore store)
	{
		store.put(key, true);
		store.save();
	}

	private void init()
	{
		registerSyncReceiver();
	}

	private void startShareActivity(BaseActivity activity, Bundle bundle)
	{
		Intent intent = new Intent(activity, ShareTripRootActivity.class);
		intent.putExtras(bundle);

		activity.startActivity(intent);
	}

	/**
	 * Registered as not exported and requires the app's general permission from senders. Right
	 * after registering, it sends a sync status request to the itinerary service controller.
	 */
	private void registerSyncReceiver()
	{
		if (syncReceiver == null)
		{
			PollingServiceSyncChangesdBroadcastReceiver receiver = new PollingServiceSyncChangesdBroadcastReceiver();
			IntentFilter filter = new IntentFilter("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION");

			appContext.registerReceiver(receiver, filter,
					AppConfig.getGeneralPermission(appContext), null,
					Context.RECEIVER_NOT_EXPORTED);

			syncReceiver = receiver;

			ItineraryServiceController.sendSyncStatusRequest(appContext);
		}
	}

	/**
	 * Keys are collected first and removed after the loop, so the store never changes while its
	 * iterator is live. Example: keys T1_F7 and T1_H2 with only T1_F7 among the items leave just
	 * T1_F7. The store is saved even when nothing was removed.
	 */
	private void pruneDeletedItems(List items, BooleanStore store)
	{
		Iterator iterator = store.entryIterator();

		List toRemove = new ArrayList();

		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();

			String key = (String)entry.getKey();

			boolean found = false;

			for (int i = 0; i < items.size(); i++)
			{
				ItineraryItemBase candidate = (ItineraryItemBase)items.get(i);

				if (key.equals(itemKey(candidate)))
				{
					found = true;
				}
			}

			if (!found)
			{
				// delete item marked as deleted

				toRemove.add(key);
			}
		}

		for (int i = 0; i < toRemove.size(); i++)
		{
			store.remove((String)toRemove.get(i));

			if (AppLog.isLoggingEnabled())
			{
				AppLog.debug(logTag, "removed item " + (String)toRemove.get(i) + "from being marked as deleted");
			}
		}

		store.save();
	}

	/**
	 * Keys here are bare item ids. Ids found in items but not in the store are added as false, ids
	 * in the store but not in items are dropped, and existing values are kept. Example: {A=true,
	 * B=true} with items A and C becomes {A=true, C=false}. Null items are skipped.
	 */
	private void syncStore(List items, BooleanStore store) throws InvalidClassException
	{
		Map map = new HashMap();

		for (int i = 0; i < items.size(); i++)
		{
			ItineraryItemBase item = (ItineraryItemBase)items.get(i);

			if (item != null)
			{
				map.put(item.getId(), Boolean.FALSE);

				if (!store.contains(item.getId()))
				{
					store.put(item.getId(), false);
				}
			}
		}

		Iterator iterator = store.entryIterator();

		List toRemove = new ArrayList();

		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();

			if (!map.containsKey((entry.getKey())))
			{
				toRemove.add(entry.getKey());
			}
		}

		for (int i = 0; i < toRemove.size(); i++)
		{
			store.remove((String)toRemove.get(i));
		}

		store.save();
	}

	private void syncAllStores()
	{
		try
		{
			// An InvalidClassException skips every later step; stores synced before it keep their
			// saved changes.
			List flights = FlightQueries.getAllFlights();

			// The flight stores are synced against the same flight list. The deleted store is
			// pruned against all items.
			syncStore(flights, seenFlightStore);
			syncStore(flights, sharePromptFlightStore);
			syncStore(flights, dismissedCheckInStore);

			pruneDeletedItems(FlightQueries.getAllItems(), deletedItemStore);

			// The trip store is synced against each itinerary's info object, whose getId supplies
			// the key.
			List itineraries = ItineraryQueries.getItineraries();
			List savedItinerariesinfo = new ArrayList();

			for (int i = 0; i < itineraries.size(); i++)
			{
				Itinerary itinerary = (Itinerary)itineraries.get(i);
				savedItinerariesinfo.add(itinerary.getInfo());
			}

			syncStore(savedItinerariesinfo, sharePromptTripStore);
		}
		catch (InvalidClassException e)
		{
			AppLog.error(logTag, e.toString());
		}
	}

	/**
	 * A missing key reads as false.
	 */
	private boolean isMarked(String key, BooleanStore store)
	{
		Boolean result = (Boolean)store.get(key);

		return result != null ? result : false;
	}

	public EnhancedPopupWindow createSharePopup(Context context, String tip)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View ttView = inflater.inflate(R.layout.share_trip_bottom_popup, null);

		Point screenSize = DisplayUtils.getScreenSize(context);

		// Two UNSPECIFIED specs let the content report its natural height. The popup then spans
		// the full screen width at that height, points its arrow down and closes on an outside
		// touch.
		ttView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		EnhancedPopupWindow popup = new EnhancedPopupWindow(context, ttView, screenSize.x, ttView.getMeasuredHeight(), true, EnhancedPopupWindow.ArrowDirection.DOWN);

		TextView tooltip = (TextView)(popup.getContentView().findViewById(R.id.txt_tooltip));
		tooltip.setText(tip);

		popup.setArrowViews(R.id.arrow_down, R.id.layout_tooltip);

		popup.enableOutsideTouchDismiss();

		return popup;
	}

	/**
	 * Tests only whether the key exists, not what value it holds.
	 */
	public boolean isDeleted(ItineraryItemBase item)
	{
		return deletedItemStore.get(itemKey(item)) != null;
	}

	public void markFlightSeen(Flight flight)
	{
		markDeleted(flight.getId(), seenFlightStore);
	}

	public void markItemDeleted(ItineraryItemBase item)
	{
		if (item == null)
		{
			return;
		}

		markDeleted(itemKey(item), deletedItemStore);

		AppLog.debug(logTag, "marked item " + itemKey(item) + " as deleted");
	}

	public void markFlightAlertShown(Flight flight)
	{
		if (flight == null)
		{
			return;
		}

		markDeleted(flight.getId(), sharePromptFlightStore);
	}

	public void markTripShared(Itinerary itinerary)
	{
		if(itinerary == null)
		{
			return;
		}
		markDeleted(itinerary.getId(), sharePromptTripStore);
	}

	public void openItemShare(BaseActivity activity, ItineraryItemBase item, boolean isFlightAlert)
	{
		Bundle bundle = new Bundle();
		// The share screen receives the item as an ItineraryItemKey of itinerary id, item id and
		// type id, plus the flight alert flag.
		ExtrasHelper.putExternalizable(bundle, "ITEMBASE_ID_KEY", new ItineraryItemKey(item.getItineraryId(), item.getId(), item.getTypeId()));
		bundle.putBoolean("IS_FLIGHT_ALERT_KEY", isFlightAlert);

		startShareActivity(activity, bundle);
	}

	public void openTripShare(BaseActivity activity, Itinerary itinerary)
	{
		Bundle bundle = new Bundle();
		bundle.putString("ITINERARY_ID_KEY", itinerary.getId());

		startShareActivity(activity, bundle);
	}

	public boolean isFlightUnseen(Flight flight)
	{
		return !isMarked(flight.getId(), seenFlightStore);
	}

	// The web check-in banner shows until its close button dismisses it for that flight.
	public boolean shouldShowCheckIn(Flight flight)
	{
		return !isMarked(flight.getId(), dismissedCheckInStore);
	}

	/**
	 * Once marked, shouldShowCheckIn returns false for this flight.
	 */
	public void dismissCheckIn(Flight flight)
	{
		markDeleted(flight.getId(), dismissedCheckInStore);
	}

	/**
	 * Checked in order: a marked flight never shows. Next, a status description accepted by
	 * isLxOrDcsnCarrier shows the alert. Otherwise both arrival dates must exist and differ by at
	 * least 30 minutes in either direction. Example: leg arrival 10:00 with local arrival 10:45
	 * gives 45 and shows; 10:20 gives 20 and does not.
	 */
	public boolean shouldShowFlightAlert(Flight flight)
	{
		if (isMarked(flight.getId(), sharePromptFlightStore))
		{
			return false;
		}
		Described status = flight.getStatus2();
		if(FlightTimes.isLxOrDcsnCarrier(status == null ? null : status.getDescription()))
		{
			return true;
		}
		return (flight.getArrivalDateLocal()) != null && (flight.getLegArrivalDate() != null && Math.abs(DateUtils.minutesBetween(flight.getLegArrivalDate(), flight.getArrivalDateLocal())) >= 30) ;
	}

	public boolean shouldShowTripShare(Context context , Itinerary itinerary)
	{
		// a trip was already shared before, dont show share again
		SharedPreferences sharedPref =  context.getSharedPreferences(context.getString(R.string.metadata_sharetrip_file), Context.MODE_PRIVATE);

		if(sharedPref.getBoolean(context.getString(R.string.metadata_sharetrip_shared_trip_before_key), false))
		{
			return false;
		}
		// trip is passed, dont show trip share
		if(itinerary.isPassTrip(SettingsManager.getInstance(context).getTimeSource().getCurrentTime(), 0))
		{
			return false;
		}

		// trip starts more than a week from today, don't show trip share
		Date todayStartDate = DateUtils.startOfDayGmt(new Date());
		// 604800000 ms is 7 × 24 × 3600 × 1000, one week counted from the start of today in GMT.
		Date oneWeekFromToday = new Date(todayStartDate.getTime() + 604800000L);
		if(DateUtils.isAfter(itinerary.getOwnStartDate(), oneWeekFromToday))
		{
			return false;
		}
		return !isMarked(itinerary.getId(), sharePromptTripStore);
	}
}
