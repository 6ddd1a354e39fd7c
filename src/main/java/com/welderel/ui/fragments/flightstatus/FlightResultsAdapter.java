/*
 * Binds flight results to rows of an Android list for the flight status results screen. Each row
 * is inflated from one layout and filled by a FlightItemCard built on that row's item. From the
 * second row on, each row also gets a layover line computed from its item and the one before it.
 * String resources and the layout inflater both come through the owning RootFragment.
 */
package com.welderel.ui.fragments.flightstatus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.utils.date.DateUtils;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.itembase.FlightItemCard;
import com.welderel.ui.itembase.FlightTimes;

import java.util.List;

public class FlightResultsAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference. getView casts each item to ItineraryItemBase and
     * showLayover casts items to Flight, so every item must be both.
     */
    private List flights;
    private LayoutInflater layoutInflater;
    private RootFragment mFragment;

    public FlightResultsAdapter(List allFlights, RootFragment fragment) {
        flights = allFlights;
        mFragment = fragment;
    }

    /**
     * show layover info
     */
    private void showLayover(int position, View view) {
        // Needs position of at least 1 because it reads the previous item; getView only calls it
        // then. The duration runs from the previous flight's departure time to this flight's
        // arrival time, as formatted by DateUtils.
        view.findViewById(R.id.layover_layout).setVisibility(View.VISIBLE);
        Flight prevFlight = (Flight) flights.get(position - 1);
        Flight flight = (Flight) flights.get(position);
        String duration = DateUtils.formatDuration(FlightTimes.departureTime(prevFlight), FlightTimes.arrivalTime(flight));
        TextView layover = (TextView) view.findViewById(R.id.txt_layover);
        layover.setText(getFormattedString(R.string.flight_search_format_layover_time_1s, duration));
    }

    public String getString(int resId) {
        return mFragment.getString(resId);
    }

    public String getFormattedString(int resId, String arg) {
        // The resource text must hold one format specifier that String.format can fill with the
        // single argument.
        String rawString = getString(resId);
        return String.format(rawString, arg);
    }

    @Override
    public int getCount() {
        return ((flights != null) ? flights.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row is inflated only when no recycled row is supplied. Recycled rows keep their
        // earlier layover visibility, which is why both branches below set it.
        if (view == null) {
            layoutInflater = (LayoutInflater) mFragment.getBaseActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.flight_status2, null);
        }
        if (position == 0) {
            view.findViewById(R.id.layover_layout).setVisibility(View.GONE);
        } else {
            showLayover(position, view);
        }
        // Items must be both Flight (for the layover) and ItineraryItemBase (for the card).
        ItineraryItemBase data = (ItineraryItemBase) flights.get(position);
        // FlightItemCard needs an Activity, so the list's context must be one.
        Activity activity = (Activity) parent.getContext();
        int state = 3;
        FlightItemCard fic = new FlightItemCard(view, data, activity, state);
        fic.bindCard();
        return view;
    }
}
