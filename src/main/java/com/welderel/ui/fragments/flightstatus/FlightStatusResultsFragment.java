/*
 * Runs one flight-status lookup from the Bundle built by the search screen and lists the matching
 * flights. setupViews creates a FlightStatusFetcher with this fragment as its listener, reads
 * airline, flight number and date from the arguments, requests the status URL and shows a
 * cancelable progress dialog. Results and errors arrive through the listener methods, which post
 * their UI work to the fragment's handler. Flights are sorted by first-leg UTC departure and bound
 * through FlightResultsAdapter, while an empty result shows a toast and presses back.
 */
package com.welderel.ui.fragments.flightstatus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.flightstatus.Airline;
import com.welderel.flightstatus.FlightStatusFetcher;
import com.welderel.ui.fragments.RootFragment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FlightStatusResultsFragment extends RootFragment implements FlightStatusFetcher.FlightStatusListener {
    private ListView resultsList;
    private FlightStatusFetcher flightStatusService;
    /**
     * Holds the last list received, sorted in place; onLeave reports properties of its first
     * flight.
     */
    private List flights;

    /**
     * The request is sent before the dialog appears, and only while an activity is attached.
     * Cancelling the dialog detaches the fetcher, hides the progress and presses back on the
     * activity.
     */
    private void showLoadingDialog(final Airline airline, final int flightNum, Date date) {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            String url = flightStatusService.buildStatusUrl(airline.getCode(), flightNum, date);
            flightStatusService.requestStatus(url);
            baseActivity.showProgressDialog("", getString(R.string.please_wait),
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (flightStatusService != null) {
                                flightStatusService.detach();
                            }
                            hideProgress();
                            ComponentActivity activity = getActivity();
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        }
                    }, true, Boolean.FALSE);
        }
    }

    public static FlightStatusResultsFragment newInstance(Bundle arguments) {
        FlightStatusResultsFragment fragment = new FlightStatusResultsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void loadSearchArguments(Bundle arguments) {
        // The list stays hidden until onFlightsReceived has flights to show.
        resultsList.setVisibility(View.GONE);

        Airline airline = (Airline) ExtrasHelper.getObject(arguments, "airline", Airline.class);

        int flightNum = arguments.getInt("flight", 0);

        // Missing keys default to 0, and the month is the zero-based Calendar value written by the
        // search screen. The Calendar starts from the current time, so only the date fields change
        // and the time of day stays.
        int day = arguments.getInt("day", 0);
        int month = arguments.getInt("month", 0);
        int year = arguments.getInt("year", 0);

        Calendar calendar = DateUtils.currentCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        showLoadingDialog(airline, flightNum, calendar.getTime());
    }

    @Override
    public void onFlightsReceived(final List flightsData) {
        // The UI work is posted through getHandler2 instead of being done inside the callback
        // itself.
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                flights = flightsData;
                if (flightsData != null && !flightsData.isEmpty()) {
                    resultsList.setVisibility(View.VISIBLE);
                    // Sorting the received list in place means flights, the adapter and onLeave
                    // all see the earliest departure first.
                    Collections.sort(flightsData, new Comparator() {
                        @Override
                        public int compare(Object flight, Object anotherFlight) {
                            return compareFlights((Flight) flight, (Flight) anotherFlight);
                        }

                        // Orders by the first leg's UTC departure. If either flight lacks a first
                        // leg or that value, the pair counts as equal.
                        public int compareFlights(final Flight o1, final Flight o2) {
                            if (o1.getFirstLeg() != null && o1.getFirstLeg().getLegDepartureDateUTC() != null && o2.getFirstLeg() != null && o2.getFirstLeg().getLegDepartureDateUTC() != null) {
                                return o1.getFirstLeg().getLegDepartureDateUTC().compareTo(o2.getFirstLeg().getLegDepartureDateUTC());
                            } else {
                                return 0;
                            }
                        }
                    });
                    // Adapter items must be both Flight and ItineraryItemBase, as
                    // FlightResultsAdapter.getView casts them.
                    FlightResultsAdapter adapter = new FlightResultsAdapter(flightsData, FlightStatusResultsFragment.this);
                    resultsList.setAdapter(adapter);

                    getToolbar().requestFocus();
                } else {
                    // With no flights, a toast is shown and back is pressed, leaving this screen.
                    Toast.makeText(AppContext.getContext(), getString(R.string.flight_status_no_flights_at_the_selected_day), Toast.LENGTH_LONG).show();
                    getBaseActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public String getTrackingScreenName() {
        return "Flight Status Result Screen Displayed";
    }

    @Override
    public String getScreenName() {
        return "Flight Status Result Screen";
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    /**
     * An error only closes the progress dialog: the list stays hidden and the message is not
     * shown.
     */
    @Override
    public void onError(final String e) {
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flight_status_list_dummy;
    }

    @Override
    protected void initViews(View view) {
        resultsList = (ListView) view.findViewById(R.id.flight_status_list);
    }

    @Override
    protected void setupViews() {
        flightStatusService = new FlightStatusFetcher(this);

        if (getArguments() != null) {
            loadSearchArguments(getArguments());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Reporting needs a non-empty result whose first flight, the earliest after sorting, has
        // legs.
        if (CollectionUtils.isNotEmptyCollection(flights) && CollectionUtils.isNotEmptyCollection(((Flight) flights.get(0)).getLegs())) {
            addAllProperties(((Flight) flights.get(0)).getReportingProperties());
        }
    }
}
