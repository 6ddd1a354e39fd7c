/*
 * Builds the detail screen for flight schedules. It reads a cached schedules response and the
 * selected flight from the fragment arguments, then fills a container with a title, a subtitle and
 * one inflated card per flight leg. Subclasses supply the layout id and set up their own views in
 * setupView. They render the summary header through bindFlightSummary and call addLegsToContainer
 * to fill the legs. The flights list is loaded from arguments in setupViews, and getLastIndex
 * loads it again if it is still empty.
 */
package com.welderel.ui.fragments.flightschedules;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Location;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.AppPreferences;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.flightsearch.Flight;
import com.welderel.flightsearch.FlightDetails;
import com.welderel.flightsearch.FlightLeg;
import com.welderel.flightsearch.FlightSchedulesResponse;
import com.welderel.flightsearch.FlightSearchService;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.itembase.FlightItemCard;

import java.util.Collections;
import java.util.List;

public abstract class FlightSchedulesDetailRootFragment extends RootFragment {
    /**
     * Raw list whose elements are read as Flight; it comes from the schedules response, and
     * setupViews replaces null with an immutable empty list.
     */
    protected List flights;
    /**
     * Booking currency set in initViews for subclasses to use when formatting prices.
     */
    protected String currencyCode;
    /**
     * Taken from the "flight_item" parcelable argument; it keeps its earlier value when that
     * argument is absent.
     */
    protected Flight selectedFlight;
    protected AppPreferences session;

    /**
     * Called as the last step of initViews, after session and currencyCode are set, so
     * implementations can rely on both.
     */
    protected abstract void setupView(Activity activity, View view);

    /**
     * Receives flight.isNonDirect() from bindFlightTitles, and the container passed to
     * addLegsToContainer as its view root.
     */
    protected abstract void bindFlightSummary(View view, Flight flight, boolean nonDirect);
    protected abstract int getLayoutResourceId();

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        // Delegates to the subclass so each screen can supply its own layout.
        return getLayoutResourceId();
    }

    @Override
    protected void initViews(View viewRoot) {
        session = AppPreferences.from(getContext());
        currencyCode = MainVariantProvider.getMainVariant().getBookingCurrencyService().getBookingCurrency();
        setupView(getActivity(), viewRoot);
    }

    @Override
    public int getLastIndex() {
        // Loads arguments first so the result reflects them even if this runs while flights is
        // still null or empty.
        ensureFlightsLoaded();
        // Gives -1 for a null or empty list and 1 otherwise, whatever the count; for example,
        // three flights still give 1.
        return CollectionUtils.isEmptyCollection(flights) ? -1 : 1 ;
    }

    @Override
    protected void setupViews() {
        loadArguments();
        // Ensures flights is non-null after setup, even when there were no arguments or no cached
        // response.
        if(flights == null)
            flights = Collections.emptyList();
    }
    private void ensureFlightsLoaded()
    {
        // Reloads only when flights is null or empty, so a list that is already filled is never
        // replaced.
        if(CollectionUtils.isEmptyCollection(flights)){
            loadArguments();
        }
    }


    private void loadArguments()
    {
        Bundle args = getArguments();
        if(args != null){
            // The string stored under "flights" is handed to FlightSearchService.getCachedResponse
            // to look up the schedules response.
            String schedulesResponseJson = args.getString("flights");
            Flight selectedFlightExtra = args.getParcelable("flight_item");

            FlightSchedulesResponse schedulesResponse = FlightSearchService.getCachedResponse(schedulesResponseJson);


            // A missing response or a null flights list leaves the current flights value
            // untouched.
            if(schedulesResponse != null) {

                // fetch the flight schedules
                List<Flight> receivedFlights = schedulesResponse.getFlights();
                if (receivedFlights != null){
                    flights = receivedFlights;
                }

            }

            if(selectedFlightExtra != null)
                selectedFlight = selectedFlightExtra;
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Binds the flight titles and adds a view for every leg of the flight.
     */
    protected void addLegsToContainer(Flight flight, ViewGroup viewGroup, TextView flightTabTitle, TextView flightTabSubtitle) {
        // Titles and the summary header are bound before any leg view is appended, so the header
        // comes first.
        bindFlightTitles(flight, viewGroup, flightTabTitle, flightTabSubtitle);

        List<FlightLeg> legs = flight.getLegs();
        FlightLeg firstLeg = flight.getFirstLeg();
        // Both branches add the first leg the same way; only non-direct flights go on to add the
        // later legs with a layover row.
        if(flight.isNonDirect()){
            // Show first leg without layover time
            this.addLegView(viewGroup, firstLeg, true, flight.isNonDirect(), null);
            // every further leg is shown with its layover time
            for (int i = 1; i < legs.size(); i++) {
                FlightLeg leg = legs.get(i);
                FlightLeg prevLeg = legs.get(i - 1);
                // Layover is the flight's total duration minus the scheduled block times of the
                // previous and current legs; for example, total 300, previous 120 and current 90
                // give 90 minutes.
                int layover = flight.getTotalDuration() - prevLeg.getBlockTime().getScheduled() - leg.getBlockTime().getScheduled();
                String formattedLayover = DateUtils.formatDurationMinutes(layover);
                addLegView(viewGroup, leg, false,  flight.isNonDirect(), formattedLayover);
            }
        }
        else{
            // Show first leg without layover time
            this.addLegView(viewGroup, firstLeg, true, flight.isNonDirect(), null);
        }
    }


    /**
     * Binds the flight's title and subtitle texts and the summary header.
     */
    protected void bindFlightTitles(Flight flight, View viewRoot, TextView flightTabTitle, TextView flightTabSubtitle) {

        StringBuilder citiesBuilder = new StringBuilder();
        StringBuilder flightDetailsBuilder = new StringBuilder();
        // airplane details
        List<FlightLeg> legs = flight.getLegs();

        // The first leg gives the origin city and the last leg gives the final destination, so a
        // flight A→B→C is titled from A to C.
        FlightLeg firstLeg = flight.getFirstLeg();
        FlightLeg lastLeg = flight.getLastLeg();
        // origin - destination
        citiesBuilder.append(getString(R.string.general_flight_format_1s_origin_city_to_2s_destination_city,
                firstLeg.getDeparture().getCity().getName(),
                lastLeg.getArrival().getCity().getName()));
        // check if it's a non-direct flight
        if (flight.isNonDirect()) {
            // add every flight number (AA 1234 / AD 4321 / BB 4444)
            flightDetailsBuilder.append(String.format("%s %d", new Object[]{

                    firstLeg.getFlightDetails().getCarrierCode(),
                    firstLeg.getFlightDetails().getNumber()
            }));
            // The loop starts at index 1 because the first leg is appended before it, so " / "
            // only separates entries.
            for (int i = 1; i < legs.size(); i++) {

                FlightLeg leg = legs.get(i);

                flightDetailsBuilder.append(" / ");
                // Non-direct subtitles use carrier codes, while the direct branch below shows the
                // carrier name with the flight number.
                flightDetailsBuilder.append(String.format("%s %d", new Object[]{
                        leg.getFlightDetails().getCarrierCode(),
                        leg.getFlightDetails().getNumber()
                }));
            }
            // set text
            flightTabTitle.setText(citiesBuilder.toString());
            flightTabSubtitle.setText(flightDetailsBuilder.toString());
            // apply summary header
            bindFlightSummary(viewRoot, flight, true);

        } else {
            // direct flight: "carrier name" + " " + flight number

            flightDetailsBuilder
                    .append(String.format("%s %d", new Object[]{
                            firstLeg.getFlightDetails().getCarrierName(),
                            firstLeg.getFlightDetails().getNumber()
                    }));
            // set text
            flightTabTitle.setText(citiesBuilder.toString());
            flightTabSubtitle.setText(flightDetailsBuilder.toString());
            // apply summary header
            bindFlightSummary(viewRoot, flight, false);
        }

    }



    /**
     * Inflates one flight_status2 card per leg; the first leg hides its layover row, and later
     * legs show formattedLayover, which is null for the first leg.
     */
    private void addLegView(ViewGroup viewGroup, FlightLeg leg, boolean isFirst, boolean addSpace, String formattedLayover) {
        View legView = LayoutInflater.from(getActivity()).inflate(R.layout.flight_status2, null);
        // Converts the search leg into a single-leg itinerary flight so that FlightItemCard can
        // bind it.
        com.galletix.schemas.itinerary.Flight iFlight = toItineraryFlight(leg);
        // The upper text shows carrier name and number, and the lower text shows departure city to
        // arrival city for this leg only.
        String flightATitle = String.format("%s %d", leg.getFlightDetails().getCarrierName(),leg.getFlightDetails().getNumber());
        String flightBTitle = getString(R.string.general_flight_format_1s_origin_city_to_2s_destination_city,
                leg.getDeparture().getCity().getName(),
                leg.getArrival().getCity().getName());
        ((TextView)legView.findViewById(R.id.flight_upper_text)).setText(flightATitle);
        ((TextView)legView.findViewById(R.id.flight_lower_text)).setText(flightBTitle);
        (new FlightItemCard(legView, iFlight, getActivity(), 4)).bindCard();

        // Keeps the layover row hidden for the first leg, since it has no preceding leg to wait
        // after.
        if(isFirst){
            legView.findViewById(R.id.layover_layout).setVisibility(View.GONE);
        }
        else {
            legView.findViewById(R.id.layover_layout).setVisibility(View.VISIBLE);
            ((TextView) legView.findViewById(R.id.txt_layover)).setText(getString(R.string.flight_search_format_layover_time_1s, formattedLayover));
        }

        // Explicit params are needed because inflating with a null parent drops the root layout
        // params from the XML.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // Both the header and the whole card are forced to a white background.
        legView.findViewById(R.id.flight_title_header_layout).setBackgroundColor(ContextCompat.getColor(legView.getContext(), R.color.white));
        legView.setBackgroundColor(ContextCompat.getColor(legView.getContext(), R.color.white));

        // Views are appended in call order, so legs appear in the same order as the flight's leg
        // list.
        viewGroup.addView(legView, lp);

    }


    /**
     * Copies scheduled times, airport names and codes, cities, scheduled block time as duration,
     * and equipment name into a one-leg itinerary flight.
     */
    protected com.galletix.schemas.itinerary.Flight toItineraryFlight(FlightLeg leg) {
        com.galletix.schemas.itinerary.Flight result = new com.galletix.schemas.itinerary.Flight();

        // add one flight leg
        com.galletix.schemas.itinerary.FlightLeg iLeg = new com.galletix.schemas.itinerary.FlightLeg();
        // departure info
        iLeg.setDepartureTime(leg.getDeparture().getTime().getScheduled());
        // Holds the departure airport name and city; its coordinates are fixed at 0.0, as the
        // arrival location's are.
        Location parrivalLoc = new Location();
        parrivalLoc.setName(leg.getDeparture().getAirport().getName());
        parrivalLoc.setLatitude(0.0);
        parrivalLoc.setLongitude(0.0);
        parrivalLoc.setCity(leg.getDeparture().getCity().getName());
        iLeg.setDepartureLocation(parrivalLoc);
        iLeg.setDepartureAirportCode(leg.getDeparture().getAirport().getCode());
        // arrival info
        iLeg.setArrivalTime(leg.getArrival().getTime().getScheduled());
        Location dArrivalLoc = new Location();
        dArrivalLoc.setName(leg.getArrival().getAirport().getName());
        dArrivalLoc.setCity(leg.getArrival().getCity().getName());
        dArrivalLoc.setLatitude(0.0);
        dArrivalLoc.setLongitude(0.0);
        iLeg.setArrivalLocation(dArrivalLoc);
        iLeg.setArrivalAirportCode(leg.getArrival().getAirport().getCode());
        iLeg.setDuration(leg.getBlockTime().getScheduled());
        iLeg.setEquipment(leg.getEquipment().getName());

        result.addLeg(iLeg);

        // operating flight details
        FlightDetails operatedBy = leg.getOperatedByFlightDetails();
        // The operating carrier is set only when the leg has operated-by details, with its numeric
        // flight number turned into a string.
        if (operatedBy != null) {
            iLeg.setOperatedByCarrierName(operatedBy.getCarrierName());
            iLeg.setOperatedByFlightNumber(String.valueOf(operatedBy.getNumber()));
        }
        return result;
    }
}
