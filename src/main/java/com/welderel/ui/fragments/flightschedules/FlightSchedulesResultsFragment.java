/*
 * Shows flight schedule search results for a departure, arrival and travel date read from the
 * fragment arguments, and lets the user step or pick another date and re-sort the list. setupViews
 * starts the first search. startSearch builds the schedule URL, serves it from SqlCache when
 * cached and otherwise downloads it, handing the bytes to handleResponseBytes and parseResponse,
 * which post list and empty-view updates through getHandler2(). The travel date and sort order are
 * shared with FlightScheduleViewModel, and LiveData observers copy them back into travelDate and
 * sortBy. A date change re-runs the search after a debounce.
 */
package com.welderel.ui.fragments.flightschedules;

import dorrovik.pojo.AirportPlaces;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.appdynamics.eumagent.runtime.c;
import com.utils.common.app.SettingsManager;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.WeakRequestListener;
import com.utils.common.utils.download.impl.ByteArrayResponseHandler;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.NetworkUtils;
import com.welderel.flightmodify.FlightModifyUtils;
import com.welderel.flightmodify.SortBy;
import com.welderel.flightsearch.Flight;
import com.welderel.flightsearch.FlightLeg;
import com.welderel.flightsearch.FlightSchedulesResponse;
import com.welderel.flightsearch.FlightSearchService;
import com.welderel.flightsearch.ui.FlightSearchCommon;
import com.welderel.ui.activities.multipane.FlightScheduleViewModel;
import com.welderel.ui.activities.multipane.FlightSchedulesRootActivity;
import com.welderel.ui.activities.multipane.MultiPaneActivity;
import com.welderel.ui.activities.singlepane.FlightSchedulesDetailRootActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.SqlCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import ssoauth.helpers.AuthStateManager;

public class FlightSchedulesResultsFragment extends RootFragment {
	private AirportPlaces departure;
	private AirportPlaces arrival;
	Date travelDate;
	private String airlineName;
	/**
	 * Boxed, and unboxed when passed to the boolean parameter of searchIfReady; it stays false
	 * unless the arguments carry a nonstop flag.
	 */
	private Boolean directFlightsOnly = false;
	private FlightSchedulesResponse response;
	private SortBy sortBy = SortBy.DEPARTURE;
	/**
	 * Starts as an immutable empty list, so size() and iteration work before the first response
	 * arrives.
	 */
	private List flights = Collections.emptyList();

	private SqlCache cache;
	private ListView resultList;
	private View emptyView;
	/**
	 * Holds the running download task weakly. cancelSearch reads it, and
	 * SearchDownloadListener.onStart clears it once that same task starts.
	 */
	public WeakReference pendingSearch;
    FlightScheduleViewModel viewModel;
	private Handler refreshHandler;
	private Runnable refreshRunnable;
	SearchDownloadListener searchListener;
    private TextView viewOnlyText;
	private View sortBackground;
    private TextView sortByText;
	private View noContentView;

	public static FlightSchedulesResultsFragment newInstance(Bundle bundle) {
		FlightSchedulesResultsFragment frag = new FlightSchedulesResultsFragment();
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public String getTrackingScreenName() {
		return "Flight Schedules Results Screen Displayed";
	}

	@Override
	public String getScreenName() {
		return "Flight Schedules Results Screen";
	}
	
	@Override
	protected int getOptionsMenuId() {
		return 0;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_flight_schedules_results;
	}

	@Override
	protected void initViews(View content) {
		resultList = (ListView)content.findViewById(R.id.result_list);
		emptyView = content.findViewById(R.id.empty);
        viewOnlyText = (TextView) content.findViewById(R.id.tv_view_only);
		sortBackground = content.findViewById(R.id.sort_background);
        sortByText = (TextView) content.findViewById(R.id.tv_sort_by_);
		noContentView = content.findViewById(R.id.flight_schedule_no_content_view);

        // Opens SortFlightResultsFragment over R.id.content_frame with slide animations and adds
        // it to the back stack, so back returns here. The getActivity() check skips this when the
        // fragment is detached.
        c.B(sortBackground, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    SortFlightResultsFragment sortFlightResultsFragment = SortFlightResultsFragment.newInstance(FlightModifyUtils.getSortByOptions());
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
                    fragmentTransaction.replace(R.id.content_frame, sortFlightResultsFragment, SortFlightResultsFragment.class.getSimpleName()).addToBackStack(SortFlightResultsFragment.class.getSimpleName()).commit();
                }
            }
        });
        setupDateSelector(content);
	}

    /**
     * Fills the date bar from travelDate and wires the picker and both arrows. Each arrow moves
     * travelDate by one day and then calls updateDate, which redraws the label and the left arrow
     * and schedules a new search.
     */
    private void setupDateSelector(View content) {
        String dateString = DateUtils.createFormatterFor(getActivity(), ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B).format(travelDate);
        // Get a reference to the date selector.

        final TextView dateSelector = (TextView) content.findViewById(R.id.date_selector);
        final ImageView rightArrow = (ImageView) content.findViewById(R.id.date_right);
        final ImageView leftArrow = (ImageView) content.findViewById(R.id.date_left);
        dateSelector.setText(dateString);
        // Set a click handler on the date selector.
        c.B(dateSelector, new DatePickerClickListener(this, dateSelector, leftArrow));

        // Set a click handler on the right arrow.
        c.B(rightArrow,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // travelDate must be assigned before updateDate, since the debounced
                // refreshRunnable searches with the field, not with the argument.
                travelDate= DateUtils.nextDay(travelDate);
                updateDate(travelDate, dateSelector, leftArrow);
            }
        });

        c.B(leftArrow,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                travelDate= DateUtils.previousDay(travelDate);
                updateDate(travelDate, dateSelector, leftArrow);
            }
        });
        // Disable the left arrow when the date is not in the future.
        if (DateUtils.currentCalendar()
                .getTime().equals(travelDate) || DateUtils.currentCalendar().getTime().after(travelDate)) {

            // Initial state for a travelDate that is not after the current time: the left arrow
            // starts disabled and gray, the same as updateDate sets for such a date.
            leftArrow.setEnabled(false);
            leftArrow.setImageResource(R.drawable.ic_arrow_gray_left);

        }
    }

    final void updateDate(final Date newDate, TextView dateSelector, ImageView leftArrow) {
        DateFormatter fullDateFormat = DateUtils.createFormatterFor(getActivity(), ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B);
        // The two branches are complements: the arrow is enabled only while the new date is after
        // DateUtils.currentCalendar()'s time.
        if (DateUtils.currentCalendar()
                .getTime().before(newDate)) {
            leftArrow.setImageResource(R.drawable.ic_arrow_orange_left);
            leftArrow.setEnabled(true);
        } else if (DateUtils.currentCalendar()
                .getTime().equals(newDate) || DateUtils.currentCalendar().getTime().after(newDate)) {
            leftArrow.setEnabled(false);
            leftArrow.setImageResource(R.drawable.ic_arrow_gray_left);

        }
        viewModel.setDate(newDate);
        dateSelector.setText(fullDateFormat.format(newDate));
        // Clearing pending callbacks before posting debounces the search. For three taps 400 ms
        // apart, posts are made at 0, 400 and 800 ms, and each one cancels the last, so only one
        // search runs, 1050 ms after the final tap.
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(refreshRunnable, 1050);
        viewModel.setSortType(SortBy.DEFAULT);

    }

	/**
	 * Cancels the task still referenced by pendingSearch and drops the field. Once onStart has
	 * cleared the weak reference, get() returns null and only the field is reset.
	 */
	protected void cancelSearch() {
		if( pendingSearch != null ) {
			RequestDownload.RequestTask requestTask = (RequestDownload.RequestTask)pendingSearch.get();
			if( requestTask != null ) {
				requestTask.cancel(true);
			}
			pendingSearch = null;
		}
	}
	
	@Override
	protected void setupViews() {
		cache = SqlCache.getDefaultInstance();
		// searchIfReady already sends the user back when the network or any of the three inputs is
		// missing, so the title is only set when a search began.
		if( searchIfReady(departure, arrival, travelDate, directFlightsOnly) ) {
			updateActionBarTitle();
			findMultiLegFlight();
		}
	}

	
	@Override
	protected void setupData() {
		c.D(resultList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView adapter, View view, int pos, long id) {

				Bundle bundle = new Bundle();
				// pos indexes flights directly, so this relies on the adapter having been built
				// from the current, already sorted flights list.
				Flight flight = (Flight) flights.get(pos);
				bundle.putString("flights", FlightSearchService.cacheResponse(response));
				bundle.putParcelable("flight_item", flight);
				bundle.putInt("selected_index", pos);
				bundle.putString("actionbar_title_key", getString(R.string.alternative_flight));
				bundle.putString("actionbar_subtitle_key", "");
				bundle.putBoolean("actionbar_home_as_up_enabled", true);
				// The modify-flow values are forwarded only when arguments exist; modifiedFlight
				// defaults to an empty string.
				if (getArguments() != null) {
					bundle.putBoolean("from_modify_flow", getArguments().getBoolean("from_modify_flow", false));
					bundle.putString("modifiedFlight",getArguments().getString("modifiedFlight",""));
				}

				// Turns the property that onReportPrepared defaults to FALSE into TRUE.
				addProperty("Item Selected", Boolean.TRUE);
				Intent intent = new Intent(getActivity(), FlightSchedulesDetailRootActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Scoped to the activity, so the same model instance is shared by every fragment of that
        // activity that asks for it.
        viewModel = new ViewModelProvider(requireActivity()).get(FlightScheduleViewModel.class);
        viewModel.setSortType(SortBy.DEFAULT);
        // A Handler built without a Looper binds to the looper of the thread running onCreate.
        refreshHandler = new Handler();
        // Re-runs the search with the current field values, so it uses whatever travelDate holds
        // when it fires.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                searchIfReady(departure, arrival, travelDate, directFlightsOnly);
            }
        };
		// Without arguments, travelDate stays null, and searchIfReady will then leave the screen.
		Bundle args = getArguments();
		if( args != null ) {
			departure = FlightSearchCommon.readFrom(args);
			arrival = FlightSearchCommon.readTo(args);
			travelDate = FlightSearchCommon.readDate(args);
            viewModel.setDate(travelDate);
			airlineName = getArguments().getString("airlineName");
			directFlightsOnly = FlightSearchCommon.readNonstop(args, false);
		}
	}

	@Override
	public void onDestroy() {
		// Drops a pending debounced search, so it cannot run after the fragment is destroyed.
		refreshHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Assumes the host is FlightSchedulesRootActivity; any other activity makes this cast
		// throw ClassCastException. The title is refreshed only in the DETAIL state.
		if( ((FlightSchedulesRootActivity)getActivity()).getMultiState() == MultiPaneActivity.MultiState.DETAIL ) {
			updateActionBarTitle();
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Both observers are tied to the view lifecycle. A new sort type is stored in sortBy,
        // which parseResponse also reads, and is applied to the current list with a fresh adapter.
        viewModel.getSortTypeLiveData().observe(getViewLifecycleOwner(), sortType -> {
            sortBy = sortType;
            sortFlights(sortBy, true);
        });
        // Keeps travelDate in step with the view model's date, which onCreate and updateDate set.
        viewModel.getDateLiveData().observe(getViewLifecycleOwner(), newDate -> travelDate = newDate);

	}

	private void updateActionBarTitle() {
		// Uses the city when the place stands for all airports, otherwise the airport code.
		String title = getString(R.string.flight_from_to,
				departure.isAllAirports() ? departure.getCity() : departure.getCode(),
				arrival.isAllAirports() ? arrival.getCity() : arrival.getCode());
		ActionBar ab = getBaseActivity().getSupportActionBar();
		if( ab != null ) {
			ab.setTitle(title);
		}
	}
	
	private boolean searchIfReady(AirportPlaces departure, AirportPlaces arrival, Date travelDate, boolean directFlightsOnly) {
		// Any of these failures calls onBackPressed on the activity. Since the debounced refresh
		// also comes through here, changing the date while offline leaves the results screen.
		if( !NetworkUtils.ensureNetworkConnected() || departure == null || arrival == null || travelDate == null) {
			getActivity().onBackPressed();
			return false;
		}
		return startSearch(departure, arrival, travelDate, directFlightsOnly);
	}

    /**
     * Last step method before sending all data needed for the flight search service
     */
    private boolean startSearch(AirportPlaces dep, AirportPlaces arr, Date date, boolean isDirectOnly) {
        // A detached fragment has no activity, so nothing is searched and false is returned.
        final BaseActivity ctx = getBaseActivity();
        if( ctx == null ) {
            return false;
        }

        SettingsManager helper = SettingsManager.getInstance(ctx);
        // The URL is also the SqlCache key, so only identical inputs, including the guid, access
        // token and locale, reuse a cached response.
        String url = FlightSearchService.buildScheduleUrl(dep, arr, date, isDirectOnly, helper.getExternalGuid(), AuthStateManager.getInstance().getAuthState().getAccessToken(), 1, LocaleUtils.getServerLocaleString(ctx));

        // Cancelling the progress dialog stops the pending download through cancelSearch.
        ctx.showProgressDialog("", getString(R.string.please_wait), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelSearch();
            }
        }, true, Boolean.FALSE);

        // A cache hit is handled on this thread before startSearch returns, with no download task
        // created.
        byte[] cachedData = cache.readBytes(url);
        if( cachedData != null ) {
            handleResponseBytes(cachedData);
        } else {

            searchListener = new SearchDownloadListener(url);

            ByteArrayResponseHandler handler = new ByteArrayResponseHandler(false);
            RequestConfig requestConfig = DownloadRequestFactory.forUrl(url, new StreamBodyHandler(handler));
            // The task only receives the listener wrapped in WeakRequestListener, while the
            // searchListener field holds a strong reference to it.
            RequestDownload.RequestTask task = new RequestDownload.RequestTask(requestConfig, new WeakRequestListener(searchListener));
            pendingSearch = new WeakReference(task);
            task.executeOnPool();
        }

        // true means a search began, from cache or download, not that it succeeded.
        return true;
    }

    /**
     * Returns true only when the bytes parsed into a flight list; SearchDownloadListener caches
     * the data only then.
     */
    private boolean handleResponseBytes(byte[] bytes) {
		// Null data clears response and flights and hides progress, but leaves the adapter and
		// view visibility as they were.
		if( bytes == null ) {
			getHandler2().post(new Runnable() {
				@Override
				public void run() {
					response = null;
					flights = Collections.emptyList();
					findMultiLegFlight();
					hideProgress();
				}
			});
		} else {
			return parseResponse(bytes);
		}
		return false;
	}

    /**
     * Reorders flights through the view model for the given SortBy; when setAdapter is true, it
     * also posts a new adapter over the result.
     */
    private void sortFlights(final SortBy sortBy, boolean setAdapter) {
        if( AppLog.isInfoEnabled() ) {
            AppLog.info(getLogTag(), "~~sortFlights: " + sortBy.toString());
        }
        List tempFlights = new ArrayList();
        // An empty list is never passed to the view model, and a SortBy value not in the switch
        // keeps the current order.
        if (this.flights.size() != 0) {
            switch (sortBy) {
                case DEFAULT:
                    flights = viewModel.sortByPreferredCarrier(airlineName, flights);
                    break;
                case DEPARTURE:
                    flights = viewModel.sortDeparture(flights);
                    break;
                case ARRIVAL:
                    flights = viewModel.sortArrival(flights);
                    break;
                case DURATION:
                    flights = viewModel.sortDuration(flights);
                    break;
                case AIRLINE:
                    flights = viewModel.sortAirLineName(flights);
                    break;
            }
        }
        // parseResponse passes false because it builds the adapter itself right after sorting.
        if (setAdapter) {
            getHandler2().post(new Runnable() {
                @Override
                public void run() {
                    resultList.setAdapter(new FlightResultsAdapter(getActivity(), flights));
                }
            });
        }
    }
    
    /**
     * Parses on the caller's thread and posts all field and view updates through getHandler2().
     * The returned flag is true only for an OK response whose flight list is non-null, even if
     * that list is empty.
     */
    private boolean parseResponse(final byte[] bytes) {
		boolean parsed = false;
		try {
			FlightSchedulesResponse parsedResponse = FlightSearchService.parseBytes(bytes);
			List<Flight> parsedFlights = null;
			// A response that is not OK is treated like one with no flights, and parsed stays
			// false.
			if (parsedResponse.isOk()) {
				parsedFlights = parsedResponse.getFlights();
			}
			parsed = parsedFlights != null;
			
			final FlightSchedulesResponse finalRes = parsedResponse;
			final List finalFlights = parsedFlights;
			getHandler2().post(new Runnable() {
				@Override
				public void run() {
					response = finalRes;
					if (finalFlights == null) {
						flights = Collections.emptyList();
					} else {
						flights = finalFlights;
					}
					// Sorting before the adapter is built keeps row positions equal to indexes in
					// flights for onItemClick.
					sortFlights(sortBy, false);
					FlightResultsAdapter adapter = null;
					// With no flights the adapter stays null, so the else branch clears the list,
					// shows emptyView and hides the sort controls.
					if (flights.size() > 0) {
						adapter = new FlightResultsAdapter(getActivity(), flights);
					}
					if (adapter != null) {
						resultList.setAdapter(adapter);
						emptyView.setVisibility(View.GONE);
                        viewOnlyText.setVisibility(View.VISIBLE);
						sortBackground.setVisibility(View.VISIBLE);
                        sortByText.setVisibility(View.VISIBLE);
					} else {
						resultList.setAdapter(null);
						emptyView.setVisibility(View.VISIBLE);
                        viewOnlyText.setVisibility(View.GONE);
                        sortBackground.setVisibility(View.GONE);
                        sortByText.setVisibility(View.GONE);
                    }
					findMultiLegFlight();
					hideProgress();
				}
			});
		} catch (final Exception t) {
			// Any exception thrown while parsing ends here. parsed stays false, so nothing is
			// cached, and the toast and hideProgress run only while the fragment is not being
			// removed.
			if( AppLog.isLevelEnabled(6) ) {
				AppLog.errorWithThrowable(getLogTag(), "error parsing response", t);
			}

			getHandler2().post(new Runnable() {
				@Override
				public void run() {
					if (!isRemoving()) {
						Toast.makeText(AppContext.getContext(), R.string.flight_search_network_error, Toast.LENGTH_SHORT).show();
						findMultiLegFlight();
						hideProgress();
					}
				}
			});
		}
		return parsed;
	}

	private void findMultiLegFlight() {
		for (Iterator iterator = flights.iterator(); iterator.hasNext();) {
			Flight flight = (Flight) iterator.next();
			if (flight.getLegs().size() != 1) {
				break;
			}
		}
	}

	/**
	 * Receives the download result for one URL. The URL is kept so that a parsed response is
	 * cached under the same key startSearch reads.
	 */
	class SearchDownloadListener implements RequestListener {

        private final String url;

        public SearchDownloadListener(String url) {
            this.url = url;
        }

        @Override
        public void onSuccess(DownloadFuture task, Object result) {
            onDataReceived(task, (byte[])result);
        }

        public void onDataReceived(DownloadFuture task, byte[] data) {
            if( handleResponseBytes(data) ) {
                // Data is cached only when handleResponseBytes reports a parsed flight list, so
                // unparsable or null responses are fetched again next time.
                cache.putBytes(url, data, 3600000L);
            }
        }

        @Override
        public void onError(DownloadFuture task, Throwable t, int responseCode, DownloadCallbackErrors.DownloadError downloadError) {
            // Progress is hidden even while the fragment is being removed; the toast shows only
            // when it is not.
            getHandler2().post(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    if( !isRemoving() ) {
                        Toast.makeText(getActivity(), R.string.flight_search_network_error, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public void onStart(DownloadFuture task) {
            // Clears the reference only if it still points at this task, so an older task cannot
            // clear the reference of a newer search.
            if (pendingSearch != null && pendingSearch.get() == task) {
                pendingSearch.clear();
            }
        }

        @Override
        public void onFinish(DownloadFuture task) {
            // Hides progress on finish unless the fragment is being removed, in addition to the
            // hides in the parse and error paths.
            if(!isRemoving()) {
                getHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }
        }

    }
	
	@Override
	public void onReportPrepared() {
		super.onReportPrepared();
		// Default for the property that onItemClick sets to TRUE.
		addDefaultValueProperty("Item Selected", Boolean.FALSE);
	}
	
	@Override
	public void onLeave() {
		super.onLeave();
		if (departure != null) {
			addProperty("Departure City", departure.getCity());
			addProperty("Departure Code", departure.getCode());
			addProperty("Departure Country", departure.getCountry());
			addProperty("Departure Name", departure.getName());
		}
		if (arrival != null) {
			addProperty("Arrival City", arrival.getCity());
			addProperty("Arrival Code", arrival.getCode());
			addProperty("Arrival Country", arrival.getCountry());
			addProperty("Arrival Name", arrival.getName());
		}
		addProperty("Flight Date", travelDate);
		addProperty("Number of Results", flights.size());
		// SortBy.DEFAULT, and any value not listed, leaves sortByName null for the Sort By
		// property.
		String sortByName = null;
		switch (sortBy) {
			case DEPARTURE: sortByName = "Departure Time"; break;
			case ARRIVAL: sortByName = "Arrival Time"; break;
			case DURATION: sortByName = "Duration"; break;
			case AIRLINE: sortByName = "AirLine"; break;
		}
		addProperty("Sort By", sortByName);
		// Recorded inverted: all flights are shown when the direct-only filter is off.
		addProperty("Show All Flights", !directFlightsOnly);
	}

	/**
	 * Adapter over one flights list. Each row shows the flight numbers, the route, the time from
	 * first departure to last arrival, and the total duration.
	 */
	private static class FlightResultsAdapter extends BaseAdapter {
		private final Context context;
		private final List items;
		/**
		 * Created once per adapter with a 24-hour time pattern and reused for every row.
		 */
		private final DateFormatter dateFormatter;

		public FlightResultsAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
			this.dateFormatter = DateUtils.createFormatter(context, DateFormatPattern.TIME_24H);
		}

		/**
		 * Joins the first leg's departure and arrival codes, then each later leg's arrival code;
		 * legs JFK to LHR and LHR to FRA give JFK-LHR-FRA. The flight needs at least one leg.
		 */
		private String buildRouteLabel(Flight flight) {
			StringBuilder builder = new StringBuilder();
			FlightLeg firstLeg = (FlightLeg) flight.getLegs().get(0);
			builder.append(firstLeg.getDeparture().getAirport().getCode() + "-" + firstLeg.getArrival().getAirport().getCode());
			if (flight.getLegs().size() > 1) {
				for (int i = 1; i < flight.getLegs().size(); i++) {
					FlightLeg otherLeg = (FlightLeg) flight.getLegs().get(i);
					builder.append("-");
					builder.append(otherLeg.getArrival().getAirport().getCode());
				}
			}
			return builder.toString();
		}

		/**
		 * Joins each leg's carrier code and number with a slash; legs AA 100 and BA 200 give AA
		 * 100 / BA 200.
		 */
		private String buildFlightNumberLabel(Flight flight) {
			StringBuilder builder = new StringBuilder();
			FlightLeg firstLeg = (FlightLeg) flight.getLegs().get(0);
			builder.append(firstLeg.getFlightDetails().getCarrierCode() + " " +  firstLeg.getFlightDetails().getNumber());
			if( flight.getLegs().size() > 1 ) {
				for (int i = 1; i < flight.getLegs().size(); i++) {
					FlightLeg otherLeg = (FlightLeg) flight.getLegs().get(i);
					builder.append(" / ");
					builder.append(otherLeg.getFlightDetails().getCarrierCode() + " " +  otherLeg.getFlightDetails().getNumber());
				}
			}
			return builder.toString();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position is also the item id.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Reuses the recycled row when one is given; otherwise it inflates a new row without a
			// parent.
			if( view == null ) {
				view = LayoutInflater.from(context).inflate(R.layout.flight_search_result_item_update, null);
			}
			Flight flight = (Flight) items.get(i);
            FlightLeg firstLeg = (FlightLeg) flight.getLegs().get(0);
			((TextView)view.findViewById(R.id.title_start)).setText(buildFlightNumberLabel(flight));
			((TextView)view.findViewById(R.id.title_end)).setText(buildRouteLabel(flight));
			TextView startText = (TextView)view.findViewById(R.id.subtitle_start);
			String startTime = dateFormatter.format(firstLeg.getDeparture().getTime().getScheduled());
            // The end time comes from the last leg's scheduled arrival, so a multi-leg row spans
            // the whole journey.
            String endTime = dateFormatter.format(flight.getLastLeg().getArrival().getTime().getScheduled());
			startText.setText(String.format("%s - %s", startTime, endTime));
			TextView endText = (TextView)view.findViewById(R.id.subtitle_end);

			// The total duration is taken as whole minutes and formatted by DateUtils.
			String duration = DateUtils.formatDurationMinutes(flight.getTotalDuration().intValue());
			endText.setText(duration);

			return view;
		}
	}
}
