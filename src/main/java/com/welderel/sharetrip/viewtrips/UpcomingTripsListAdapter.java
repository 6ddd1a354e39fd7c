/*
 * Feeds a RecyclerView with itinerary items held in one list field, drawing each item's text rows
 * and alert data as a three-line row with an optional status label and alert badge. New data
 * arrives through one of three methods. replaceTrips drops duplicates and redraws everything.
 * updateTrips drops duplicates and then diffs old against new by item id to send finer
 * notifications. setTripsWithShowMore stores the list as given. A last item with no rows is a
 * show-more entry, drawn blank and hidden from getTrip, while clicks report only the adapter
 * position to the fragment callbacks.
 */
package com.welderel.sharetrip.viewtrips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.sharetrip.ShareTripManager;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.ItineraryListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpcomingTripsListAdapter extends RecyclerView.Adapter {
	private final LayoutInflater inflater;
	private List trips;
	/**
	 * Index of the row drawn as activated, or -1 for none; it only affects the activated state in
	 * onBindViewHolder.
	 */
	private int selectedPosition;
	private final ViewTripRootFragment.TripCallbacks listener;
	@SuppressWarnings("CollectionDeclaredAsConcreteClass")
	private final Map alertInfoCache = new HashMap();
	private Context context;
	/**
	 * When true and share-trip is enabled, getItemCount cuts the list to its first three items.
	 */
	public boolean showMore = true;

	public UpcomingTripsListAdapter(Context context, List tripsList, ViewTripRootFragment.TripCallbacks callbacks) {
		// A null list becomes an empty one so later size and get calls have a list to work on.
		trips = tripsList == null ? new ArrayList(0) : tripsList;
		listener = callbacks;
		selectedPosition = -1;
		inflater = LayoutInflater.from(context);
		this.context = context;
		resetSelection();
	}

	/** Applies the differences between the old and the new list as item notifications */
	private void updateWithDiff(final List oldList, final List newList) {
		Hashtable tempitemsdic = new Hashtable();
		int newslistsize; // newlist size
		int oldlistsize; // current list size

		newslistsize = newList.size();
		int offset = 0;
		boolean listHasChanges = false;
		boolean directNotifyDatasetChanged = false;

		// The passes below edit this copy and leave oldList alone, so the copy tracks what the
		// view holds after each notification.
		List tempList = new ArrayList(oldList);

		// Since populating a Hashtable is O(n) complexity, do it before looping over the list items
		for (int i = 0; i < newslistsize; i++) {
			// Only the presence of an id is checked later, so the stored index itself is not used.
			tempitemsdic.put(((ItineraryListItem) newList.get(i)).getItemId(), i);
		}

		// if elements are being removed in a row, then call notifyItemRangeRemoved(start, count)
		// the first pass is to delete
		// this will preserve the order in the final list
		int startOffset = offset;
		oldlistsize = tempList.size();
		int numElementsRemovedInARow = 0;
		// Walks backwards so removals do not shift indexes still to visit, and each run of missing
		// items is reported when the next kept item is met. Example: old A,B,C,D and new A,D
		// remove D-side C then B, and at A (i = 0) the run of 2 is sent as
		// notifyItemRangeRemoved(1, 2).
		for (int i = oldlistsize - 1; i >= 0; i--) {
			ItineraryListItem tItem = (ItineraryListItem) tempList.get(i);

			Object o = tempitemsdic.get(tItem.getItemId());
			if (o == null) {
				tempList.remove(i);
				numElementsRemovedInARow++;
				listHasChanges = true;
			} else if (numElementsRemovedInARow > 0) {
				int notifPosition = i + 1;
				notifyItemRangeRemoved(notifPosition, numElementsRemovedInARow);
				numElementsRemovedInARow = 0;
			}
		}

		// at this point, changes were only for delete
		if (numElementsRemovedInARow > 0) {
			// A run that reaches the top has no kept item before it, so it starts at position 0.
			notifyItemRangeRemoved(0, numElementsRemovedInARow);
		}

		// add new items
		// if elements are being added in a row, then call notifyItemRangeInserted(start, count)
		Hashtable tempdic = new Hashtable();
		for (int i = 0; i < tempList.size(); i++) {
			tempdic.put(((ItineraryListItem) tempList.get(i)).getItemId(), i);
		}
		int numElementsAddedInARow = 0;
		// Missing items are inserted at their new index and each run is sent when the next kept
		// item appears. Example: kept A,D and new A,X,Y,D insert X and Y at 1 and 2, and at D (i =
		// 3) the call is notifyItemRangeInserted(3 - 2 + 0, 2), so position 1.
		for (int i = 0; i < newslistsize; i++) {
			Object newItem = newList.get(i);
			Object o = tempdic.get(((ItineraryListItem) newItem).getItemId());
			if (o == null) {
				// add missing element to the tempList
				tempList.add(i, newItem);
				numElementsAddedInARow++;
				listHasChanges = true;
			} else if (numElementsAddedInARow > 0) {
				int notifPosition = i - numElementsAddedInARow + startOffset;
				notifyItemRangeInserted(notifPosition, numElementsAddedInARow);
				numElementsAddedInARow = 0;
			}
		}
		if (numElementsAddedInARow > 0) {
			// A run that ends the list starts at newslistsize minus its length; four new items
			// ending in two insertions give position 2.
			int notifPosition = newslistsize - numElementsAddedInARow + startOffset;
			notifyItemRangeInserted(notifPosition, numElementsAddedInARow);
			listHasChanges = true;
		}

		// ordering
		tempdic.clear();
		for (int i = 0; i < tempList.size(); i++) {
			tempdic.put(((ItineraryListItem) tempList.get(i)).getItemId(), i);
		}
		Set dirtyIndexes = new HashSet();

		// If the rebuilt copy does not match newList id for id at every position, the adapter
		// falls back to a full refresh.
		if (newslistsize == tempList.size()) {
			for (int i = 0; i < newslistsize; i++) {
				ItineraryListItem oldItem = (ItineraryListItem) tempList.get(i);
				String oID = oldItem.getItemId();

				ItineraryListItem newItem = (ItineraryListItem) newList.get(i);
				if (!newItem.getItemId().equals(oID)) {
					// big change, can't do better, notify the change - it's expensive
					directNotifyDatasetChanged = true;
					notifyDataSetChanged();
					break;
				}
				// an item with the same id may still have a changed content
				if (!oldItem.equals(newItem)) {
					listHasChanges = true;
				}
			}
		} else {
			directNotifyDatasetChanged = true;
			notifyDataSetChanged();
		}

		// Any removal, insertion, content change or full refresh marks every row changed and
		// clears the selection; a list equal item by item sends nothing more.
		if (listHasChanges || directNotifyDatasetChanged) {
			// at least one element changed or the whole list was refreshed
			if (newslistsize > 0) {
				notifyItemRangeChanged(0, newslistsize);
			}
			resetSelection();
		}

	}

	private void updateItems(List oldlist, List newlist) {
		updateWithDiff(oldlist, newlist);
	}

	/**
	 * Remove duplicate trips
	 */
	private void setTripsUnique(List list) {
		// Keeps the first item for each id and skips null items, writing a new list into trips;
		// the previous list object is not touched, which is what lets updateTrips diff against it.
		int listSize = CollectionUtils.sizeOf(list);
		List uniqueTrips = new ArrayList(listSize);
		HashSet<String> ts = listSize > 0 ? new HashSet(listSize) : null;

		if (ts != null) {
			for (final Iterator iter = list.iterator(); iter.hasNext(); ) {
				ItineraryListItem trip = (ItineraryListItem) iter.next();
				if (trip != null) {
					// identify trip by ItemId
					String st = trip.getItemId();
					if (!ts.contains(st)) {
						ts.add(st);
						uniqueTrips.add(trip);
					}
				}
			}
		}
		trips = uniqueTrips;
	}

	private ItineraryListItem getTripAt(int index, boolean forUser) {
		if (index >= 0 && index < trips.size()) {
			int lastIndex = trips.size() - 1;
			ItineraryListItem item = (ItineraryListItem) trips.get(index);
			// A last item without rows is the show-more entry, which user actions must not treat
			// as a trip.
			if (forUser && index == lastIndex && item.getRows() == null) {
				// skip showMore item when processing for user actions
				return null;
			}

			return item;
		} else {
			return null;
		}
	}

	private int getDisplayCount() {
		// Besides counting, this truncates trips in place to its first three items, so the rest
		// are gone from the list afterwards, not just hidden.
		boolean showMoreNecessary = ShareTripManager.getInstance().isShareTripEnabled()
				&& showMore
				&& trips.size() > 3;
		if (showMoreNecessary) {
			List list = new ArrayList(trips);
			trips.clear();
			for (int i = 0; i < 3; i++) {
				trips.add(list.get(i));
			}
		}
		return trips.size();
	}

	private boolean isShowMoreItem(int position) {
		// Only the last position can be the show-more item, and only when it has no rows; an empty
		// list gives -1 here and so false.
		if (position >= 0 && position == trips.size() - 1) {
			boolean showMoreItem = ((ItineraryListItem) trips.get(position)).getRows() == null;
			if (showMoreItem) {
				return true;
			}
		}
		return false;
	}

	private void resetSelection() {
		selectedPosition = -1;
	}

	@Override
	public int getItemCount() {
		return getDisplayCount();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;// There is only one type of view
	}

	public void clearSelection() {
		selectedPosition = -1;
		// A full redraw is needed so the previously activated row loses its state.
		notifyDataSetChanged();
	}

	public List getTrips() {
		return trips;
	}

	public ItineraryListItem getTrip(int index) {
		// With forUser set, both the show-more entry and out-of-range indexes give null.
		return getTripAt(index, true);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TripViewHolder tripViewHolder = (TripViewHolder) holder;
		// Rows, when present, must hold at least three entries. Row 2 goes in the middle line and
		// row 1 in the bottom line.
		ItineraryListItem trip = (ItineraryListItem) trips.get(position);
		if (trip.getRows() == null) {
			// show-more item: no rows to display
			tripViewHolder.upperText.setText("");
			tripViewHolder.middleText.setText("");
			tripViewHolder.bottomText.setText("");
			tripViewHolder.itemView.setActivated(selectedPosition == position);
			tripViewHolder.statusText.setVisibility(View.GONE);
			tripViewHolder.alertBadge.setVisibility(View.GONE);
			return;
		}

		tripViewHolder.upperText.setText((CharSequence) trip.getRows().get(0));
		tripViewHolder.middleText.setText((CharSequence) trip.getRows().get(2));
		tripViewHolder.bottomText.setText((CharSequence) trip.getRows().get(1));
		tripViewHolder.itemView.setActivated(selectedPosition == position);
		// The status label needs both the approval banner setting and an approved trip.
		tripViewHolder.statusText.setVisibility(TripApprovalHelper.INSTANCE.shouldShowBanner(AppContext.getContext()) &&
				trip.isApproved() ? View.VISIBLE : View.GONE);

		ItineraryListItem.AlertData data = trip.getAlertData();
		if (data == null) {
			// Data on the item wins; the cache is only read when the item has none.
			data = (ItineraryListItem.AlertData) alertInfoCache.get(trip.getItemId());
		}

		// The badge shows only when titleRes is above zero; that number is printed as the count
		// and messageRes is used as the icon resource.
		boolean displayAlerting = data != null && data.titleRes > 0;

		if (displayAlerting) {
			tripViewHolder.alertCount.setText(String.format("%d", data.titleRes));
			tripViewHolder.alertIcon.setImageResource(data.messageRes);

			// Set badge background according to Severity
			if (data.alerting) {
				tripViewHolder.alertBadge.setBackgroundResource(R.drawable.badge_alert_critical_bg);
			} else {
				tripViewHolder.alertBadge.setBackgroundResource(R.drawable.badge_alert_non_critical_bg);
			}
		}
		// Visibility is set on every bind because holders are reused, so a badge left by an
		// earlier trip must be hidden again.
		tripViewHolder.alertBadge.setVisibility(displayAlerting ? View.VISIBLE : View.GONE);
	}

	@Override
	// The onCreateViewHolder method is to inflate the view for the trip item
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.trips_list_item, parent, false);
		return new TripViewHolder(v, listener);
	}

	public static class TripViewHolder extends RecyclerView.ViewHolder {
		private final TextView upperText;
		private final TextView middleText;
		private final TextView bottomText;
		private final TextView statusText;
		protected TextView alertCount;
		protected ImageView alertIcon;
		protected View alertBadge;

		public TripViewHolder(View view, final ViewTripRootFragment.TripCallbacks listener) {
			super(view);
			alertCount = view.findViewById(R.id.alert_count);
			alertBadge = view.findViewById(R.id.alert_badge);
			alertIcon = view.findViewById(R.id.alert_icon);
			upperText = view.findViewById(R.id.trip_upper_text);
			middleText = view.findViewById(R.id.trip_middle_text);
			bottomText = view.findViewById(R.id.trip_bottom_text);
			statusText = view.findViewById(R.id.txt_trip_status);

			com.appdynamics.eumagent.runtime.c.B(view, new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					onItemClick(listener, view);
				}

				private void onItemClick(ViewTripRootFragment.TripCallbacks listener, View view) {
					// Only the holder's current position goes to the listener, which may be the
					// show-more entry's index.
					listener.onUpcomingTripSelected(getPosition());
				}
			});

		}

	}

	/**
	 * Redraws the last row only if it is the show-more entry and returns whether it did; an empty
	 * list returns false.
	 */
	public boolean updateShowMoreItem() {
		int itemCount = trips.size();
		if (itemCount > 0) {
			int index = itemCount - 1;
			boolean update = isShowMoreItem(index);
			if (update) {
				notifyItemChanged(index);
			}
			return update;
		}
		return false;
	}

	public void clearAlertInfo() {
		alertInfoCache.clear();
	}

	public void putAlertInfo(String itemId, ItineraryListItem.AlertData data) {
		alertInfoCache.put(itemId, data);
	}

	public void setTripsWithShowMore(String showmore, List items) {
		// showMore becomes true only when the label equals the show_more string.
		showMore = showmore.equals(context.getString(R.string.show_more));
		// The old list object is emptied before the field is replaced, so anyone still holding it,
		// such as a caller of getTrips, sees it empty; items is stored without removing
		// duplicates.
		this.trips.clear();
		this.trips = items;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		// de-select
		clearSelection();
		// select the requested one
		this.selectedPosition = position;
		// and refresh
		boolean positionValid = CollectionUtils.isValidIndex(this.trips, position);
		// The new index is redrawn only when valid; -1 or an index past the end leaves every row
		// unselected after the full refresh in clearSelection.
		if (positionValid) {
			notifyItemChanged(position);
		}
	}

	public void replaceTrips(List items) {
		// Redraws everything without a diff and leaves selectedPosition as it was.
		setTripsUnique(items);
		notifyDataSetChanged();
	}

	public void updateTrips(List items) {
		// The old reference stays valid because setTripsUnique assigns a new list, which gives the
		// diff its before state.
		List oldTrips = this.trips;
		setTripsUnique(items);
		this.updateItems(oldTrips, trips);
	}
}
