package com.welderel.sharetrip.viewtrips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.welderel.push.item.ShareTripItem;
import com.welderel.ui.ItineraryListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the colleagues' trips shared with the user. Rows are laid out as in
 * UpcomingTripsListAdapter; a click reports the position to onColleagueTripClick.
 */
public class TripsListAdapter extends RecyclerView.Adapter {
	private final LayoutInflater inflater;
	private final ViewTripRootFragment.TripCallbacks listener;
	private List trips;

	public TripsListAdapter(Context context, List tripsList, ViewTripRootFragment.TripCallbacks callbacks) {
		trips = tripsList == null ? new ArrayList(0) : tripsList;
		listener = callbacks;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A share-trip push opened the list behind a waiting dialog; once its trips are in, the
	 * dialog is let go.
	 */
	public void updateTrips(List newTrips, ShareTripItem shareTripItem) {
		trips = newTrips == null ? new ArrayList(0) : newTrips;
		if (shareTripItem != null) {
			listener.onDelayedRefresh();
		}
	}

	/**
	 * After a shared trip was removed: redraws the list, and shows the empty state when none is
	 * left.
	 */
	public void showRemovalConfirmation() {
		notifyDataSetChanged();
		if (trips.isEmpty()) {
			listener.onEmptyState();
		}
	}

	@Override
	public int getItemCount() {
		return trips.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.trips_list_item, parent, false);
		return new ColleagueTripViewHolder(v, listener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ColleagueTripViewHolder tripViewHolder = (ColleagueTripViewHolder) holder;
		ItineraryListItem trip = (ItineraryListItem) trips.get(position);
		tripViewHolder.upperText.setText((CharSequence) trip.getRows().get(0));
		tripViewHolder.middleText.setText((CharSequence) trip.getRows().get(2));
		tripViewHolder.bottomText.setText((CharSequence) trip.getRows().get(1));
	}

	public static class ColleagueTripViewHolder extends RecyclerView.ViewHolder {
		private final TextView upperText;
		private final TextView middleText;
		private final TextView bottomText;

		public ColleagueTripViewHolder(View view, final ViewTripRootFragment.TripCallbacks listener) {
			super(view);
			upperText = view.findViewById(R.id.trip_upper_text);
			middleText = view.findViewById(R.id.trip_middle_text);
			bottomText = view.findViewById(R.id.trip_bottom_text);
			view.setOnClickListener(v -> listener.onColleagueTripClick(getAdapterPosition()));
		}
	}
}
