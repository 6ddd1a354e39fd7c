/*
 * Shared base for home cards that show one itinerary item and open or route to it. A card click
 * builds an ItineraryAdapter for the item's trip from that single item and selects the helper's
 * last position. It then starts either the trip's daily plan or the item view. The action bar
 * click asks the activity for location permissions with this card as listener. onGranted then
 * builds the same adapter and starts routing, while onDenied shows a snackbar for any permissions
 * still missing. ItineraryCardData carries the time window, key prefix and priority that
 * subclasses fill in, and orders cards by start timestamp.
 */
package com.welderel.ui.cards.card;

import android.content.Intent;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.welderel.DirectionsHelper;
import com.welderel.ItineraryStore;
import com.welderel.WeatherUnitsListener;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.ItineraryAdapter;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.activities.singlepane.DailyPlanRootActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.galletix.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ItineraryCard extends Card implements PermissionListener {

	public ItineraryCard(CardSpec data)
	{
		super(data);
	}

	@Override
	protected long getRefreshDelay()
	{
		return 0;
	}
	
	@Override
	protected boolean isAccessibilityImportant() {
		return true;
	}

	@Override
	public boolean shouldShowRationale() {
		return false;
	}

	@Override
	public void onDenied() {
		// Nothing is shown when activityRef no longer yields an activity.
		RootActivity activity = (RootActivity)activityRef.get();
		if (activity!=null){
			// Checks again which location permissions are still ungranted, so the snackbar lists
			// only those. If all turned out granted, no snackbar appears.
			String[] ungranted = PermissionChecker.filterUngranted(activity,PermissionChecker.getLocationPermissions());
			if(!CollectionUtils.isEmptyArray(ungranted)){
				activity.makeSnackbar(ungranted, R.id.content_frame);
			}
		}
	}

	@Override
	public void onGranted() {
		// Logged with the class name plus an action-bar suffix, e.g.
		// "MeetingItemCard-ActionBarClick" for a meeting card.
		onCardInflated(getClass().getSimpleName() + "-ActionBarClick");
		// The cast requires a HomeActivity host. A null activity, item or itinerary id skips
		// routing entirely.
		HomeActivity activity = (HomeActivity)activityRef.get();
		ItineraryCardData cardData = (ItineraryCardData)this.cardData;
		ItineraryItemBase itinerary = cardData.getItinerary();
		if (activity != null && itinerary!=null) {
			String id = itinerary.getItineraryId();
			if (id != null) {
				WeatherUnitsListener listener = new WeatherUnitsListener(activity, activity);
				List<ItineraryItemBase> items = new ArrayList<>();
				items.add(itinerary);
				Itinerary trip =  ItineraryStore.getInstance().getItineraryById(id);
				ItineraryAdapter adapter = new ItineraryAdapter(activity, trip, ItemListBuilder.buildItems(activity, listener, items, id, null, null, null));
				DirectionsHelper directionsHelper = new DirectionsHelper(adapter,cardData.keyPrefix);
				// The last adapter position is selected and routed; with one built entry that is
				// index 0.
				int selectedIndex = directionsHelper.getItemCount()-1;
				directionsHelper.selectAndRoute(selectedIndex,activity);
			}
		}
	}

	@Override
	protected void refresh()
	{
	}

	@Override protected void onActionBarClick()
	{
		HomeActivity activity = (HomeActivity)activityRef.get();
		if (activity!=null){
			String[] permissions = PermissionChecker.getLocationPermissions();
			// The result comes back through onGranted or onDenied because this card is passed as
			// the listener; 12321 is the request code handed to the activity.
			activity.requestPermissions(permissions,12321,this);
		}
	}

	@Override
	protected void onCardClick()
	{
		HomeActivity activity = (HomeActivity)activityRef.get();
		ItineraryCardData cardData = (ItineraryCardData)this.cardData;
		ItineraryItemBase itinerary = cardData.getItinerary();
		if (activity != null && itinerary!=null)
		{
			String id = itinerary.getItineraryId();
			if (id != null)
			{
				WeatherUnitsListener listener = new WeatherUnitsListener(activity, activity);
				List<ItineraryItemBase> items = new ArrayList<>();
				items.add(itinerary);
				Itinerary trip =  ItineraryStore.getInstance().getItineraryById(id);
				ItineraryAdapter adapter = new ItineraryAdapter(activity, trip, ItemListBuilder.buildItems(activity, listener, items, id, null, null, null));
				DirectionsHelper directionsHelper = new DirectionsHelper(adapter,id);
				int selectedIndex = directionsHelper.getItemCount()-1;
				// Here the item is only selected and no route starts, because the click opens a
				// screen instead.
				directionsHelper.setSelectedIndex(selectedIndex);

				int type = itinerary.getTypeId();
				String itemId = itinerary.getId();
				// Without an item id the whole trip's daily plan is opened instead of the item view
				if (itemId == null || itemId.equalsIgnoreCase("")){
					// Daily plan arguments carry the trip id and scheme_key 10. The action bar
					// title is added only when accessibility is enabled.
					final Bundle args = new Bundle();
					args.putString("id", id);
					args.putInt("scheme_key", 10);
					if (AccessibilityUtils.isAccessibilityEnabled()) {
						args.putString("actionbar_title_key", AppContext.getString(R.string.trip_summary));
					}
					Intent intent = new Intent(activity, DailyPlanRootActivity.class);
					intent.putExtras(args);
					activity.startActivity(intent);
				} else{
					// The item view receives trip id, item type and item id, and -1 is passed as
					// the selected raw position.
					Intent intent = new Intent(activity, ItemViewRootActivity.class);
					ItemViewRootActivity.putItemExtras(intent, id, type, itemId,10, false);
					intent.putExtra("ItemViewRootActivity.selected_item_raw_position", -1);
					activity.startActivity(intent);
				}

				// Logged after the screen is started, tagged e.g. "MeetingItemCard- CARD CLICK".
				onCardInflated(getClass().getSimpleName() + "- CARD CLICK");
			}
		}
	}

	/**
	 * Comparable has no type argument, so compareTo casts its argument and throws
	 * ClassCastException for any other type.
	 */
	public static abstract class ItineraryCardData extends CardSpec implements Comparable
	{
		public int priority;
		/**
		 * Subclasses prepend this prefix to an item id to build the card key.
		 */
		String keyPrefix;
		public long timestamp;
		public long endTimestamp;

		public ItineraryCardData(long timestamp, long endTimestamp, String keyPrefix)
		{
			this.keyPrefix = keyPrefix;
			this.timestamp = timestamp;
			this.endTimestamp = endTimestamp;
		}

		@Override
		public int compareTo(Object o)
		{
			return compareTimestamp((ItineraryCardData)o);
		}

		public abstract ItineraryItemBase getItinerary();
		
		/**
		 * Orders by start timestamp only; endTimestamp and priority are ignored. For example, 100
		 * against 200 gives -1 and equal starts give 0. Explicit comparisons avoid the overflow
		 * that casting a long difference to int could cause.
		 */
		public int compareTimestamp(ItineraryCardData other) {
			if (timestamp > other.timestamp) {
				return 1;
			} else if (timestamp < other.timestamp) {
				return -1;
			} else {
				return 0;
			}
		}

	}

}
