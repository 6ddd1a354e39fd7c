/*
 * Shows upcoming trips in a RecyclerView, where a last entry with null rows becomes a
 * calendar-sync footer and every other entry becomes a trip row with an optional alert badge.
 * setTrips deduplicates the incoming list and redraws everything. updateTrips deduplicates and
 * then walks the old and new lists by item id to report removals, insertions and changes as
 * ranges. Alert data comes from each item or, failing that, from a per-id map filled through
 * putAlert. Trip rows and the footer send clicks, context-menu requests and footer closes to
 * TripListCallbacks.
 */
package com.welderel.ui.fragments.itinerary;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.galletix.utils.FeatureConfig;
import com.utils.common.app.SettingsManager;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ui.ItineraryListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpcomingTripsAdapter extends RecyclerView.Adapter {
    public static class AlertTripViewHolder extends RecyclerView.ViewHolder {
        protected TextView alertCount;
        protected View alertBadge;
        protected ImageView alertIcon;

        private TextView upperText;
        private TextView middleText;
        private TextView bottomText;

        public AlertTripViewHolder(View view, final TripListCallbacks callbacks) {
            super(view);
            alertCount = (TextView) view.findViewById(R.id.alert_count);
            alertBadge = view.findViewById(R.id.alert_badge);
            alertIcon = (ImageView) view.findViewById(R.id.alert_icon);
            upperText = (TextView) view.findViewById(R.id.trip_upper_text);
            middleText = (TextView) view.findViewById(R.id.trip_middle_text);
            bottomText = (TextView) view.findViewById(R.id.trip_bottom_text);

            com.appdynamics.eumagent.runtime.c.B(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so a recycled holder reports
                    // the row it currently shows.
                    callbacks.onUpcomingTripClicked(getPosition());
                }
            });
            ((Activity) view.getContext()).registerForContextMenu(view);
            // The cast just above needs an Activity context, or construction fails with
            // ClassCastException; the menu is then filled by the callbacks for the row's current
            // position.
            view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                    callbacks.fillUpcomingTripContextMenu(menu, v, menuInfo, getPosition());
                }
            });
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View footer;
        private View closeButton;

        public FooterViewHolder(View view, final TripListCallbacks callbacks) {
            super(view);
            footer = view.findViewById(R.id.cal_sync_footer);
            closeButton = view.findViewById(R.id.cal_sync_footer_close);

            // Taps on the footer body and on its close button are handled separately; close hides
            // the footer in this holder before telling the callbacks.
            com.appdynamics.eumagent.runtime.c.B(this.footer, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    callbacks.onUpcomingFooterClicked();
                }
            });
            com.appdynamics.eumagent.runtime.c.B(this.closeButton, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    footer.setVisibility(View.GONE);
                    callbacks.onUpcomingFooterClosed();
                }
            });

            // Visibility is decided once, when the holder is created: the footer shows only when
            // the car flow feature is on and calendar sync is active.
            SettingsManager settings = SettingsManager.getInstance(view.getContext());
            boolean show = FeatureConfig.isCarFlowEnabled() && settings.isCalendarSyncActive();
            footer.setVisibility(show ?  View.VISIBLE : View.GONE);
        }
    }

    private int selectedPosition = RecyclerView.NO_POSITION;
    private List<ItineraryListItem> trips;
    private LayoutInflater inflater;
    private TripListCallbacks listener;
    /**
     * Fallback alerts keyed by item id, used in onBindViewHolder when an item carries no alert
     * data of its own.
     */
    private final Map<String, ItineraryListItem.AlertData> alertsByTripId = new HashMap<>();
    /**
     * Read in onCreateViewHolder, so changing it only affects footer holders created afterwards.
     */
    private int footerLayoutId = R.layout.upcoming_trips_footer_button;

    public UpcomingTripsAdapter(Context context, List<ItineraryListItem> newTrips, TripListCallbacks callbacks) {
        // A null list becomes an empty one; a given list is kept as is, without deduplication.
        trips = (newTrips == null ? new ArrayList<>() : newTrips);
        listener = callbacks;
        selectedPosition = RecyclerView.NO_POSITION;
        inflater = LayoutInflater.from(context);
        clearSelection();
    }

    /**
     * Compares oldTrips with newTrips by item id and sends range notifications: removals first,
     * then insertions, then either a change range or a full refresh. It edits a copy,
     * updatedTrips, so oldTrips itself is left as it was.
     */
    private void diffTrips(List<ItineraryListItem> oldTrips, final List<ItineraryListItem> newTrips) {
        // map the ids of the new trips to their positions
        // contains <itemId, position>
        final Hashtable<String, Integer> currentPositions = new Hashtable<String, Integer>();
        final int newTripCount = newTrips.size();
        final ArrayList<ItineraryListItem> updatedTrips = new ArrayList<>(oldTrips);
        // Set whenever an id is removed or added or a same-id item compares unequal; it decides
        // whether rows are rebound at the end.
        boolean veryLikelyChanged = false;

        // insert new item indexes into the table
        for (int i = 0; i < newTripCount; ++i) {
            currentPositions.put(newTrips.get(i).getItemId(), i);
        }

        // Find all items that no longer exist and remove them from the final itinerary
        int removalCount = 0;
        int updatedTripCount = updatedTrips.size();
        // Walking backwards keeps the indexes of items not yet visited stable; e.g. old [A,B,C,D]
        // and new [A,D]: D is kept, C and B are removed (count 2), and on reaching A the run is
        // reported as notifyItemRangeRemoved(1, 2).
        for (int i = updatedTripCount - 1; i >= 0; i--) {
            String itemId = updatedTrips.get(i).getItemId();
            if (currentPositions.get(itemId) == null) {
                updatedTrips.remove(i);
                ++removalCount;
                veryLikelyChanged = true;
            } else {
                // report the run of removed items that followed this one
                if (removalCount > 0) {
                    notifyItemRangeRemoved(i + 1, removalCount);
                    removalCount = 0;
                }
            }
        }
        // A run of removals that reaches index 0 is only reported here, after the loop.
        if (removalCount > 0) {
            notifyItemRangeRemoved(0, removalCount);
        }

        // Re-index what's left
        currentPositions.clear();
        // Positions shift after removals, so the table is rebuilt from the trimmed copy.
        updatedTripCount = updatedTrips.size();
        for (int i = 0; i < updatedTripCount; ++i) {
            currentPositions.put(updatedTrips.get(i).getItemId(), i);
        }

        // Now insert all items that don't exist yet, in their correct places
        int insertCount = 0;
        // Each missing id is inserted at its index in newTrips; e.g. [A,D] with new [A,X,D] adds X
        // at 1, and on reaching D at i = 2 reports notifyItemRangeInserted(1, 1).
        for (int i = 0; i < newTripCount; ++i) {
            ItineraryListItem newTrip = newTrips.get(i);
            String newTripId = newTrip.getItemId();
            if (currentPositions.get(newTripId) == null) {
                updatedTrips.add(i, newTrip);
                ++insertCount;
                veryLikelyChanged = true;
                continue;
            }
            if (insertCount > 0) {
                notifyItemRangeInserted(i - insertCount, insertCount);
                insertCount = 0;
            }
        }
        // A run at the end of newTrips, such as Y in [A,D,Y], is reported here as
        // notifyItemRangeInserted(2, 1).
        if (insertCount > 0) {
            notifyItemRangeInserted(newTripCount - insertCount, insertCount);
            veryLikelyChanged = true;
        }

        // Re-index after the insertions
        currentPositions.clear();
        updatedTripCount = updatedTrips.size();
        for (int i = 0; i < updatedTripCount; ++i) {
            currentPositions.put(updatedTrips.get(i).getItemId(), i);
        }
        final Set<String> updatedItemIds = new HashSet<>();

        // a full refresh is done unless both lists hold the same ids in the same order
        boolean forceRefillViewport = true;
        // Unequal counts give a full notifyDataSetChanged; with equal counts the ids are compared
        // pair by pair, the first mismatch forces a full refresh, and matching ids whose items
        // differ by equals only mark a change.
        if (newTripCount == updatedTrips.size()) {
            // See if everything is in order
            boolean sameOrder = true;
            for (int i = 0; i < newTripCount; ++i) {
                ItineraryListItem currentTrip = updatedTrips.get(i);
                String itemId = currentTrip.getItemId();
                ItineraryListItem newTrip = newTrips.get(i);

                if (!newTrip.getItemId().equals(itemId)) {
                    notifyDataSetChanged();
                    sameOrder = false;
                    break;
                }
                if (!currentTrip.equals(newTrip)) {
                    veryLikelyChanged = true;
                }
            }
            if (sameOrder) {
                // With every id in place, rows are rebound only if something was removed, inserted
                // or compared unequal; otherwise the selection is kept too.
                forceRefillViewport = veryLikelyChanged;
            }
        }
        else {
            notifyDataSetChanged();
        }

        // When refilling, all newTripCount rows are reported changed and the selection is dropped.
        if (forceRefillViewport) {
            if (newTripCount > 0) {
                notifyItemRangeChanged(0, newTripCount);
            }
            clearSelection();
        }
    }

    private ItineraryListItem getTripAt(int position, boolean removeCalSyncFooter) {
        if (position >= 0) {
            int size = trips.size();
            if (position < size) {
                ItineraryListItem trip = trips.get(position);
                // With removeCalSyncFooter set, a last entry with null rows counts as the footer
                // and yields null; --size turns size into the last index, e.g. 5 trips and
                // position 4.
                if (removeCalSyncFooter && (position == --size) && (trip.getRows() == null)) {
                    return null;
                }
                return trip;
            }
        }
        return null;
    }

    private boolean isFooterPosition(final int position) {
        if (position >= 0) {
            int size = trips.size();
            // Only the last entry can be the footer, and only when its rows are null, so null rows
            // are allowed on no other entry.
            if (position == size - 1 && (trips.get(position).getRows() == null)) {
                return true;
            }
        }
        return false;
    }

    private void clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The values 1 and 0 must match the cases in onCreateViewHolder.
        if (isFooterPosition(position)) {
            return 1;   // calendar sync item type
        } else {
            return 0;   // trips item type
        }
    }

    public void clearSelectionAndRefresh() {
        clearSelection();
        notifyDataSetChanged();
    }

    public List<ItineraryListItem> getTrips() {
        return trips;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:     // trips item
                view = inflater.inflate(R.layout.trips_list_item, parent, false);
                return new AlertTripViewHolder(view, listener);
            case 1:     // calendar sync item
                view = inflater.inflate(footerLayoutId, parent, false);
                return new FooterViewHolder(view, listener);
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

        }
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlertTripViewHolder) {
            AlertTripViewHolder trip = (AlertTripViewHolder) holder;
            ItineraryListItem item = trips.get(position);
            // Rows are shown out of order: row 0 on top, row 2 in the middle and row 1 at the
            // bottom, so each trip needs at least three rows.
            trip.upperText.setText((CharSequence) item.getRows().get(0));
            trip.middleText.setText((CharSequence) item.getRows().get(2));
            trip.bottomText.setText((CharSequence) item.getRows().get(1));
            trip.itemView.setActivated(selectedPosition == position);

            ItineraryListItem.AlertData alertData = item.getAlertData();
            // The item's own alert data wins; the map filled by putAlert is only a fallback by
            // item id.
            if (alertData == null) {
                alertData = alertsByTripId.get(item.getItemId());
            }

            boolean hasAlert = false;
            // A badge shows only when titleRes is positive; that value is printed as the count,
            // messageRes sets the icon, and alerting picks the critical background.
            if (alertData != null && alertData.titleRes > 0) {
                hasAlert = true;
                trip.alertCount.setText(String.format("%d", alertData.titleRes));
                trip.alertIcon.setImageResource(alertData.messageRes);
                if (alertData.alerting) {
                    trip.alertBadge.setBackgroundResource(R.drawable.badge_alert_critical_bg);
                } else {
                    trip.alertBadge.setBackgroundResource(R.drawable.badge_alert_non_critical_bg);
                }
            }
            // Visibility is set on every bind, so a recycled holder does not keep the badge of the
            // trip it showed before.
            trip.alertBadge.setVisibility(hasAlert ? View.VISIBLE : View.GONE);
        }
        else if (holder instanceof FooterViewHolder) {
            // the footer needs no binding
        }
    }

    // returns the trip at the position, or null for the footer
    public ItineraryListItem getTrip(int position) {
        return getTripAt(position, true);
    }

    /**
     * Returns true and rebinds the last row only when that row is the footer; it returns false for
     * an empty list or when a trip is in last place.
     */
    public boolean refreshFooter() {
        boolean footerRefreshed = false;
        int lastPosition = trips.size() - 1;
        if ((lastPosition >= 0) && isFooterPosition(lastPosition)) {
            notifyItemChanged(lastPosition);
            footerRefreshed = true;
        }
        return footerRefreshed;
    }

    public void clearAlerts() {
        alertsByTripId.clear();
    }

    /**
     * Replaces any earlier alert for the id; nothing is notified, so a row shows it only after its
     * next bind.
     */
    public void putAlert(final String itemId, final ItineraryListItem.AlertData alertData) {
        alertsByTripId.put(itemId, alertData);
    }

    public void setFooterLayoutId(final int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
    }

    /**
     * The full refresh first deactivates the old row; the new position is stored even when out of
     * range, but a row is notified only when CollectionUtils accepts it as an index of trips.
     */
    public void setSelectedPosition(int position) {
        clearSelectionAndRefresh();
        selectedPosition = position;
        if (CollectionUtils.isValidIndex(trips, position)) {
            notifyItemChanged(position);
        }
    }

    /**
     * The deduplicated list replaces the old one and every row is redrawn, with no per-item diff.
     */
    public void setTrips(List<ItineraryListItem> newTrips) {
        dedupeTrips(newTrips);
        notifyDataSetChanged();
    }

    public void updateTrips(final List<ItineraryListItem> newTrips) {
        // The old list is kept before dedupeTrips replaces the field, so the diff can compare the
        // two.
        List<ItineraryListItem> oldTrips = this.trips;
        dedupeTrips(newTrips);
        applyDiff(oldTrips, this.trips);
    }

    /**
     * Keeps the first entry for each id, in order, and skips nulls; e.g. [A, null, B, A] gives [A,
     * B]. A new list is always assigned, so the caller's list never becomes the adapter's.
     */
    private void dedupeTrips(List<ItineraryListItem> newTrips) {
        final int tripsCount = CollectionUtils.sizeOf(newTrips);
        final List<ItineraryListItem> uniqueTrips = new ArrayList<>(tripsCount);
        if (tripsCount > 0) {
            final Set<String> seenIds = new HashSet<>(tripsCount);
            for (ItineraryListItem trip : newTrips) {
                if (trip != null) {
                    String itemId = trip.getItemId();
                    if (!seenIds.contains(itemId)) {
                        seenIds.add(itemId);
                        uniqueTrips.add(trip);
                    }
                }
            }
        }
        this.trips = uniqueTrips;
    }

    private void applyDiff(List<ItineraryListItem> oldTrips, final List<ItineraryListItem> newTrips) {
        diffTrips(oldTrips, newTrips);
    }

    public static ItineraryListItem createFooterItem() {
        ItineraryListItem footer = new ItineraryListItem();

        // The fixed id makes dedupeTrips keep only one footer if several are passed; the adapter
        // itself finds the footer by null rows, not by this id.
        footer.setItemId("-1[footer]");
        return footer;
    }
}
