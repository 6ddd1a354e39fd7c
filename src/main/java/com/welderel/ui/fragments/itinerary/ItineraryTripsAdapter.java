/*
 * Shows a RecyclerView list that mixes year headings and trip rows. getItemViewType picks a
 * heading for TextHolder entries and a trip row for everything else, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it from the same list. Trip rows pass clicks and
 * context-menu requests, with their adapter position, to TripListCallbacks. setItems swaps the
 * list, clears the selection and marks the list as loaded, which getDisplayCount uses to tell an
 * empty list from one that has not arrived yet.
 */
package com.welderel.ui.fragments.itinerary;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.welderel.ui.ItineraryListItem;
import com.welderel.ui.TextHolder;

import java.util.List;

/**
 * Items may be TextHolder headings or ItineraryListItem trips; any other type reaches the trip
 * cast in onBindViewHolder.
 */
public class ItineraryTripsAdapter extends RecyclerView.Adapter {
    private int selectedPosition = RecyclerView.NO_POSITION;
    private List<?> items;
    private LayoutInflater inflater;
    private TripListCallbacks listener;
    /**
     * Stays false until setItems is first called; getDisplayCount relies on it.
     */
    private boolean listLoaded = false;

    public static class TripViewHolder extends RecyclerView.ViewHolder {
        private TextView upperText;
        private TextView middleText;
        private TextView bottomText;
        private TextView statusText;

        public TripViewHolder(final View view, final TripListCallbacks callbacks) {
            super(view);
            upperText = (TextView) view.findViewById(R.id.trip_upper_text);
            middleText = (TextView) view.findViewById(R.id.trip_middle_text);
            bottomText = (TextView) view.findViewById(R.id.trip_bottom_text);
            statusText = (TextView) view.findViewById(R.id.txt_trip_status);
            com.appdynamics.eumagent.runtime.c.B(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not at construction, so a
                    // recycled holder reports the row it shows now.
                    callbacks.onPastTripClicked(getPosition());
                }
            });
            ((Activity) view.getContext()).registerForContextMenu(view);
            // The cast just above needs the view to carry an Activity context, or construction
            // fails with ClassCastException; this listener lets the callbacks fill the menu for
            // the row's current position.
            view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    callbacks.fillPastTripContextMenu(menu, v, menuInfo, getPosition());

                }
            });
        }
    }

    public static class YearTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView yearTitle;

        public YearTitleViewHolder(View view) {
            super(view);
            yearTitle = (TextView) view.findViewById(R.id.year_title);

        }
    }

    // data is passed into the constructor
    public ItineraryTripsAdapter(Context context, List<?> items, TripListCallbacks callbacks) {
        this.items = items;
        listener = callbacks;
        inflater = LayoutInflater.from(context);
        resetSelection();
    }

    private void resetSelection() {
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The values 0 and 1 must match the cases in onCreateViewHolder; anything that is not a
        // TextHolder is treated as a trip and later cast to ItineraryListItem.
        if (items.get(position) instanceof TextHolder) {
            return 0;   // year title type
        } else {
            return 1;   // trips item type
        }
    }

    public int getDisplayCount() {
        // Returns the real count when the list is not empty, 0 when a loaded list is empty, and -1
        // before any setItems call; e.g. an empty constructor list gives -1, then setItems with an
        // empty list gives 0.
        return getItemCount() > 0 ? getItemCount() : (listLoaded ? 0 : -1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:     // year title
                view = inflater.inflate(R.layout.year_title_list_item, parent, false);
                return new YearTitleViewHolder(view);
            case 1:     // trips item
                view = inflater.inflate(R.layout.trips_list_item, parent, false);
                return new TripViewHolder(view, listener);
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

        }
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TripViewHolder) {
            TripViewHolder trip = (TripViewHolder)holder;
            ItineraryListItem item = (ItineraryListItem) items.get(position);
            // Rows are shown out of order: row 0 on top, row 2 in the middle and row 1 at the
            // bottom, so every trip needs at least three rows.
            trip.upperText.setText((CharSequence) item.getRows().get(0));
            trip.middleText.setText((CharSequence) item.getRows().get(2));
            trip.bottomText.setText((CharSequence) item.getRows().get(1));
            // Only the row at selectedPosition is activated; after a reset to -1 none is.
            trip.itemView.setActivated(selectedPosition == position);
            // The status label shows only when trip approval is enabled in settings and this trip
            // is approved.
            trip.statusText.setVisibility(SettingsManager.getInstance(AppContext.getContext()).isTripApprovalEnabled(AppContext.getContext()) && item.isApproved() ? View.VISIBLE : View.GONE);
        }
        else if (holder instanceof YearTitleViewHolder) {
            YearTitleViewHolder yearTitle = (YearTitleViewHolder)holder;
            TextHolder item = (TextHolder) items.get(position);
            yearTitle.yearTitle.setText(item.getText());
        }
    }

    /**
     * No change is notified here, so the caller must tell the RecyclerView to refresh after
     * swapping the list.
     */
    public void setItems(List<?> items) {
        this.items = items;
        resetSelection();
        listLoaded = true;
    }

}
