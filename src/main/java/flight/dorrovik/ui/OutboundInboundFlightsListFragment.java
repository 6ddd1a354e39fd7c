/*
 * Shows one leg of a flight search, outbound or return, as a list of fare packages, and sends the
 * user's taps to the hosting activity when it implements FlightsListHost. The host supplies data
 * through setOutbound, setSearchResult and updateResults or setFilteredResults. Results that
 * arrive before the views exist are held and rendered in setupViews. A tap on a flight sets
 * eventType. Each onResume calls onLeave, which reports whatever event type is current, so the
 * event set by the last click is reported on the next resume. Join-trip and rebook arguments can
 * auto-select a matching return flight or switch to a "not available" state.
 */
package flight.dorrovik.ui;

import dorrovik.pojo.DorroVikLastSearch;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import beldezo.BeldeZoCommonReporting;

import com.common.Air;
import com.common.JoinTripManager;
import com.common.chatmenu.ui.ChatMenuViews;
import com.common.currency.CurrencyMenu;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.syrivel.common.SherpaLauncherApi;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.LastChanceReportListener;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.customviews.SeekBarWithTwoThumb;
import com.utils.customviews.ViewBindingAdapters;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.databinding.FlightResultsMenuBinding;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.NewAirPlatformHelper;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.FlightHelper;
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlowStats;
import flight.dorrovik.apigateway.DorroVikPolicy;
import flight.dorrovik.apigateway.DorroVikSnapshot;
import flight.dorrovik.apigateway.carbonEmission.AirCarbonEmissionResponse;
import flight.dorrovik.controller.FlightBookingFilter;
import flight.dorrovik.controller.OutboundFlightListAdapter;
import flight.dorrovik.flightresult.menu.FlightResultMenuListener;
import flight.dorrovik.flightresult.menu.FlightResultMenuViewModel;
import flight.dorrovik.network.FlightBookingPriceAlertResponse;
import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;
import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity;
import flight.dorrovik.pojo.FlightBookingFlightTimeRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * List screen for one flight leg. It also acts as the filter and sort handler of the data-bound
 * results menu bar.
 */
public class OutboundInboundFlightsListFragment extends RootFragment
		implements FlightResultMenuListener {
	/**
	 * Both flags are fixed at false. reportFlightClick sends them as the "Time filtered changed"
	 * and "Removed automatic filter" values, so those values are always false.
	 */
	private final boolean defaultFalseFlag = false;
	private final boolean secondaryFalseFlag = false;

	/**
	 * Callbacks to the hosting activity. Every call site checks instanceof first, so a host that
	 * does not implement this interface simply ignores filter, sort, graph and selection taps.
	 */
	public interface FlightsListHost {
		void applyFilters(FlightBookingFilter filter, ArrayList<DorroVikFlightPackageWrapper> prohibitedPackages, String tag);

		/**
		 * panelToOpen is 0 when the filters panel should get focus and 1 for sorting, as chosen in
		 * notifyHostOfFilterTap.
		 */
		void openFilter(DorroVikSnapshot entry, FlightBookingFilter filter, String tag, int panelToOpen);

		/**
		 * packageWrapper is a parcel copy of the adapter item, with positionInList already set by
		 * onFlightClicked.
		 */
		void onFlightSelected(DorroVikFlightPackageWrapper packageWrapper, DorroVikFlowStats userSelection, BeldeZoCommonReporting reporting);

		void onShowPriceGraph();

		/**
		 * A null response leaves the price-graph menu item as the menu resource defines it and
		 * records that "best time to buy" was not shown.
		 */
		FlightBookingPriceAlertResponse getPriceAlertResponse();
	}

	private ListView flightsList;
	private Button alternativeFlightsButton;
	private View noResultsContainer;
	private PolicyBannerView policyBanner;
	/**
	 * Filter last received from the host. It stays null until updateResults runs, and the
	 * reporting and footer code dereferences it without a check.
	 */
	private FlightBookingFilter filter;
	private View filterFooter;
	/**
	 * Packages currently displayed after filtering. A null or empty list switches the screen to
	 * the empty state.
	 */
	private ArrayList<DorroVikFlightPackageWrapper> packages;
	/**
	 * Full search snapshot. Its entries count minus packages.size() gives the number of flights
	 * hidden by filters.
	 */
	private DorroVikSnapshot searchResult;
	/**
	 * Picks the requested date, the subtitle icon, the reporting labels and whether flowStats is
	 * updated on selection.
	 */
	private boolean outbound;
	private OutboundFlightListAdapter flightsAdapter;
	/**
	 * Sort order of the first filter received. It is kept as the "initial" sort for reporting and
	 * is replaced only when updateResults is called with forceSort.
	 */
	private FlightBookingFilter.FlightBookingEnum sortType;
	private DorroVikLastSearch lastSearch;
	private View menuBar;

	private boolean bestTimeToBuyShown = false;
	private boolean bestTimeToBuyClicked = false;

	private BeldeZoCommonReporting reporting;
	/**
	 * Zero means not yet recorded. markResumeTime sets it once and never overwrites it.
	 */
	private long resumeTimeMillis = 0;
	/**
	 * Decides both the tracking screen name and which report onLeave builds. It starts as the
	 * screen-displayed event.
	 */
	private OutboundInboundEventTypes eventType = OutboundInboundEventTypes.OutboundInboundScreenDisplayed;
	private FlightResultMenuViewModel menuViewModel;
	private View sherpaLinkField;
	private SherpaLauncherApi sherpaHandler;
	/**
	 * Cleared by the first showFilterNotice call, so the filter notice can only appear on the
	 * first footer bind.
	 */
	private boolean firstRender = true;
	private DorroVikOneWayFlightViewModel carbonEmissionViewModel;
	private DorroVikFlowStats flowStats;
	/**
	 * Adapter index of the tapped flight, already corrected for list header views.
	 */
	private int selectedPosition;
	private FlightBookingPriceAlertResponse priceAlertResponse;

	private enum OutboundInboundEventTypes{
		OutboundInboundScreenDisplayed,
		OutboundInboundClickOnProhibited,
		OutboundInboundClickOnFlight
	}


	/**
	 * Tracking is done in onResume through onLeave and trackScreen instead of on pause.
	 */
	@Override
	public boolean shouldTrackOnPause() {
		return false;
	}

	/**
	 * Also refreshes the action bar subtitle and up button each time the menu id is requested, so
	 * these must be ready before the menu is built.
	 */
	@Override
	protected int getOptionsMenuId() {
		applyActionBarArguments(getArguments());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return R.menu.menu_flight_booking_inbound_outbounds_list;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_outbound_inbound_flight_list;
	}

	@Override
	protected void initViews(View rootView) {
		flightsList = rootView.findViewById(R.id.flight_search_flights_list);
		noResultsContainer = rootView.findViewById(R.id.flight_search_noresults_container);
		policyBanner = rootView.findViewById(R.id.flight_search_results_policy_banner);
		menuBar = rootView.findViewById(R.id.flight_results_menu_bar);
		alternativeFlightsButton = rootView.findViewById(R.id.btViewAlternativeFlights);

		DorroVikPrefs prefs = DorroVikPrefs.getInstance(getContext());
		List<DorroVikLastSearch> searches = prefs.getLastSearches();
		lastSearch = searches.get(0);

		menuViewModel = ViewModelProviders.of(this).get(FlightResultMenuViewModel.class);

		FlightResultsMenuBinding menuBinding =
				(FlightResultsMenuBinding) androidx.databinding.DataBindingUtil.bind(rootView.findViewById(R.id.flight_results_menu_bar));
		menuBinding.setLifecycleOwner(this);
		menuBinding.setMenuModel(menuViewModel);
		menuBinding.setMenuHandler(this);

		sherpaLinkField =  rootView.findViewById(R.id.sherpa_link_field);
		TextView sherpaLinkText = sherpaLinkField.findViewById(R.id.sherpa_link_text);
		ViewBindingAdapters.setClickableBlueText(sherpaLinkText,getString(R.string.home_screen_travel_essential_info), getString(R.string.click_here));

		if (sherpaHandler != null && sherpaHandler.isConfigured()) {
			sherpaLinkField.setVisibility(View.VISIBLE);
			com.appdynamics.eumagent.runtime.c.B(
					sherpaLinkField, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sherpaHandler.launch(getContext());
				}
			});
		} else {
			sherpaLinkField.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns 1 once a search snapshot is set, and -1 before that.
	 */
	public int getMenuState() {
		return hasSearchResult() ? 1 : -1;
	}

	@Override
	protected void setupViews() {

		carbonEmissionViewModel = new ViewModelProvider(requireActivity()).get(DorroVikOneWayFlightViewModel.class);

		Date arrivalDate = (Date) getArguments().getSerializable("REQUESTED_ARRIVAL_DATE");
		Date departureDate = (Date) getArguments().getSerializable("REQUESTED_DEPARTURE_DATE");

		flightsAdapter = new OutboundFlightListAdapter(new ArrayList<DorroVikFlightPackageWrapper>(),  outbound? departureDate :  arrivalDate,false);
		boolean isOneWay = getArguments().getBoolean("KEY_ONE_WAY_FLIGHT", false);
		flightsAdapter.setBudgetMode(isOneWay);
		flightsList.setAdapter(flightsAdapter);
		showEmptyStateForResults();

		checkJoinTripNoFlights();

		// onFlightClicked runs before the superclass handler, so eventType and selectedPosition
		// are already updated when the superclass reacts to the click.
		com.appdynamics.eumagent.runtime.c.D(flightsList, new LastChanceReportListener(this){
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				onFlightClicked(position);
				super.onItemClick(parent, view, position, id);
			}
		});

		restoreSelectedFlight();

        // STARTED only marks carbon data as displayed. Success and error both pass the wrapper's
        // value to the adapter and redraw the list.
        carbonEmissionViewModel.getCarbonEmissionLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                ReactiveResponseWrapper responseWrapper = (ReactiveResponseWrapper) o;
                ReactiveResponseWrapper.ErrorInfo failure = responseWrapper.failure;
                AirCarbonEmissionResponse success = (AirCarbonEmissionResponse) responseWrapper.value;

                switch (responseWrapper.status) {
                    case STARTED:
                        flightsAdapter.setCarbonDisplayed(Boolean.TRUE);
                        flightsAdapter.notifyDataSetChanged();
                        break;
                    case FINISHED_SUCCESS:
                    case FINISHED_ERROR:
                        flightsAdapter.setCarbonEmissionResponse(success);
                        flightsAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

		// A currency change redraws the rows so that prices are shown again in the newly selected
		// booking currency.
		com.utils.common.utils.variants.MainVariantProvider.getMainVariant().getBookingCurrencyService().observeCurrency(this, new Observer() {
			@Override
			public void onChanged(Object o) {
				flightsAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Order matters: flights and policies go into the adapter before the redraw, and the footer is
	 * updated last because it compares packages against searchResult.entries. The empty branch
	 * shows the time-filter message and announces its first line for accessibility.
	 */
	public void showEmptyStateForResults() {
		if (packages != null && !packages.isEmpty()) {
			flightsAdapter.setFlights(packages);
			flightsAdapter.addPolicies(searchResult == null ? null : searchResult.fareRules);
			flightsAdapter.notifyDataSetChanged();
			flightsAdapter.setAnimateEntries(outbound);
			showEmptyState(null,null,false);
			updateFilterFooter();
		} else {
			showEmptyState(getString(R.string.flight_booking_time_filter_empty_state_first_row),
					getString(R.string.flight_booking_time_filter_empty_state_second_row),false);
			AccessibilityUtils.announce(getContext(),AppContext.getString(R.string.flight_booking_time_filter_empty_state_first_row));

		}
	}

	/**
	 * A null firstRow shows the list and hides the no-results panel. Otherwise the two rows are
	 * filled and the panel replaces the list. showAlternativeFlights only ever makes the button
	 * visible, and false leaves its current visibility unchanged.
	 */
	private void showEmptyState(String firstRow, String secondRow, boolean showAlternativeFlights) {
		if (firstRow == null) {
			flightsList.setVisibility(View.VISIBLE);
			noResultsContainer.setVisibility(View.GONE);
		} else {
			TextView firstRowText = (TextView) noResultsContainer.findViewById(R.id.flight_search_noresult_text);
			TextView secondRowText = (TextView) noResultsContainer.findViewById(R.id.flight_search_noresult_text1);
			firstRowText.setText(firstRow);
			secondRowText.setText(secondRow);
			flightsList.setVisibility(View.GONE);
			noResultsContainer.setVisibility(View.VISIBLE);
			if (showAlternativeFlights) {
				alternativeFlightsButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void applyActionBarArguments(Bundle actionbarData) {
		super.applyActionBarArguments(actionbarData);
		String subtitle = actionbarData.getString("actionbar_subtitle_key");

		if (actionbarData.containsKey("actionbar_subtitle_key")) {
			subtitle += "   ";
			SpannableString str = new SpannableString(subtitle);
			Drawable icon = androidx.core.content.ContextCompat.getDrawable(getContext(), outbound ? R.drawable.ic_outbound : R.drawable.ic_inbound);

			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			int imageSpanLocation = subtitle.length();
			str.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), imageSpanLocation - 2, imageSpanLocation - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			getActionBar().setSubtitle(str);
		}
	}

	@Override
	public void onFilterTap() {
		notifyHostOfFilterTap(true);
		reportFilterClick("Filter Icon");
	}

	@Override
	public void onSortTap() {
		notifyHostOfFilterTap(false);
	}

	/**
	 * Passes the current snapshot and filter to the host. A host that is not a FlightsListHost
	 * makes this a no-op.
	 */
	private void notifyHostOfFilterTap(boolean focusOnFilters) {
		FragmentActivity activity = getActivity();
		if (activity instanceof OutboundInboundFlightsListFragment.FlightsListHost) {
			((OutboundInboundFlightsListFragment.FlightsListHost) activity).openFilter(searchResult, filter, getTag(), focusOnFilters ? 0 : 1);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FragmentActivity activity = getActivity();
		if (!isTopFragment()) {
			return false;
		} else if (item.getItemId() == R.id.action_show_price_graph) {
			bestTimeToBuyClicked = true;
			if (activity instanceof OutboundInboundFlightsListFragment.FlightsListHost) {
				((OutboundInboundFlightsListFragment.FlightsListHost) activity).onShowPriceGraph();
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (menu != null) {
			if (getActivity() instanceof FlightsListHost) {
				priceAlertResponse = ((FlightsListHost) getActivity()).getPriceAlertResponse();
				if (priceAlertResponse != null) {
					bestTimeToBuyShown = true;
					addBooleanProperty("Best time to buy shown", true);
					MenuItem pricesOccured = menu.findItem(R.id.action_show_price_graph);
					if (pricesOccured != null) {
						pricesOccured.setVisible(true);
					}
				} else {
					bestTimeToBuyShown = false;
					addBooleanProperty("Best time to buy shown", false);
				}
			}
			if (outbound && isTopFragment()) {
				CurrencyMenu.addCurrencyItem(menu, getActivity(), this);
			} else {
				CurrencyMenu.hideCurrencyItem(menu);
			}
			ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));
		}
	}

	public final boolean hasSearchResult() {
		return searchResult != null;
	}

	/**
	 * Never forces a sort update. updateFilter must be non-null, because its filter state drives
	 * the menu bar's filter-applied indicator.
	 */
	public void setFilteredResults(ArrayList<DorroVikFlightPackageWrapper> prohibitedPackages, FlightBookingFilter updateFilter) {
		updateResults(prohibitedPackages, updateFilter, false);
		menuViewModel.updateFilterApplied(updateFilter.hasAnyFilter());
	}

	/**
	 * sortType is captured the first time a filter arrives, or again when forceSort is true. For
	 * example, if the first filter sorts by price and a later one by duration, sortType stays on
	 * price unless forceSort is set.
	 */
	public void updateResults(ArrayList<DorroVikFlightPackageWrapper> prohibitedPackages, FlightBookingFilter updateFilter, boolean forceSort) {
		this.packages = prohibitedPackages;
		filter = updateFilter;
		if ((sortType == null || forceSort) && filter != null) {
			sortType = filter.sortOrder;
		}
		if (null != flightsList) {
			showEmptyStateForResults();
			restoreSelectedFlight();
		}
	}

	@Override
	public String getTrackingScreenName() {
		switch (eventType) {
			case OutboundInboundClickOnProhibited:
				return "Flight Click on Prohibited by Policy";

			case OutboundInboundClickOnFlight:
				return outbound ? "Outbound Flights list - Click on Flight" : "Return Flights list - Click on Flight";
			case OutboundInboundScreenDisplayed:
			default:
				return "Flights Search Results Displayed";
		}
	}

	@Override
	public void onLeave() {
		addProperty("Origin_" + (outbound ? "Outbound Flights list" : "Return Flights list"), origin);
		addProperty("Travel arranger - Booking for a managed traveler", Arrangee.isArrangerMode());
		addProperty("Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());

		switch (eventType) {
			case OutboundInboundClickOnProhibited:
				reportProhibitedClick();
				break;
			case OutboundInboundClickOnFlight:
				reportFlightClick();
				break;

			case OutboundInboundScreenDisplayed:
				reportScreenDisplayed();
		}
	}

	/**
	 * Builds the flight-click report from the current filter, which must be non-null. Positions
	 * are reported 1-based, so selectedPosition 0 is sent as 1.
	 */
	private void reportFlightClick() {
		addFlowStatsProperties(true);
		addSearchTimingProperties();
		reportSelectedFlight();

		Map<String, Object> valueFactory = new HashMap<>();
		String flightPositionKey = outbound ? "Flight Position In Outbound Results" : "Flight Position In Inbound Results";
		valueFactory.put(flightPositionKey, selectedPosition + 1);

		valueFactory.put("Number Of Flight Results", flightsAdapter.getCount());

	 	// Three groups of filter flags are reported under the labels shown. anyFilter is true if
	 	// any group has a flag set.
	 	boolean filtered = filter.refundableOnly || filter.directOnly || filter.flexibleOnly;
		boolean filteredByAlliance = filter.hasTimeFilter || filter.hasAirportFilter || filter.hasBaggageFilter;
		boolean filteredByAirline = !filter.selectedOptions.isEmpty();
		boolean anyFilter = (filtered || filteredByAlliance || filteredByAirline);

		FlightBookingFilter.FlightBookingEnum initialSortType = sortType;

		valueFactory.put("Filter Applied", anyFilter);
		valueFactory.put("Filtered By Stops", filtered);
		valueFactory.put("Filtered By Alliance", filteredByAlliance);
		valueFactory.put("Filtered By Airline", filteredByAirline);
		// True only when an initial sort exists and differs from the current one. For example,
		// cheapest then duration gives true, and a null initial sort gives false.
		valueFactory.put("Sort applied", initialSortType != null && !initialSortType.equals(filter.sortOrder));
		valueFactory.put("Sort type", getSortTypeLabelForFilter(filter, true));
		valueFactory.put("Initial sort type", getSortTypeLabel(initialSortType, true));
		valueFactory.put("Filtered By Arrival Time", filter.isReturnPriceFiltered());
		valueFactory.put("Filtered By Depart Time", filter.isOutboundPriceFiltered());
		valueFactory.put("Filtered By Long Duration", filter.hasOtherFilter);

		valueFactory.put("Time filtered changed", defaultFalseFlag);



		addBooleanProperty("Best time to buy clicked", bestTimeToBuyClicked);
		addBooleanProperty("Best time to buy shown", bestTimeToBuyShown);
		addBooleanProperty("Removed automatic filter", secondaryFalseFlag);

		int selectedTemp = selectedPosition;

		// Prices of all displayed rows, in adapter order, after filtering.
		double[] prices = new double[flightsAdapter.getCount()];
		for (int i = 0; i < flightsAdapter.getCount(); ++i) {
			DorroVikFlightPackageWrapper wrapper = (DorroVikFlightPackageWrapper) flightsAdapter.getItem(i);
			prices[i] = wrapper.bundle.price.amount;
		}

		addProperty("Prices of Flight Results Displayed", prices);

		// A position outside the adapter range, for example after the list shrank, skips the
		// selected-flight details.
		if (selectedTemp >= 0 && selectedTemp < flightsAdapter.getCount()) {
			DorroVikFlightPackageWrapper wrapper = (DorroVikFlightPackageWrapper) flightsAdapter.getItem(selectedTemp);
			if (wrapper != null && wrapper.flight != null) {
				boolean insideFilteredTimeRange = isFlightWithinTimeFilter((wrapper));
				addBooleanProperty("Flight Was Not Filtered Out By Default Filters", insideFilteredTimeRange);
				addProperty("Currency of Selected Flight", wrapper.bundle.price.currency);
				addProperty("Lowest Price of Selected Flight", wrapper.bundle.price.amount);
				valueFactory.put("Initial Flight Position In Displayed Results", wrapper.getInitialFlightPositionInDisplayedResults());
			}
		}

		addAllProperties(valueFactory);

		// The same map of values is also handed to the carbon emission view model.
		carbonEmissionViewModel.setSegmentMap(valueFactory);

	}

	/**
	 * Reports a tap on a policy-blocked flight. Flow stats are added with goToNextPage false.
	 */
	private void reportProhibitedClick() {
		addProperty("Outbound/Inbound", outbound ? "Outbound" : "Inbound");
		addFlowStatsProperties(false);
		addSearchTimingProperties();
		reportSelectedFlight();
	}

	/**
	 * Does nothing beyond the leg label until a snapshot exists. The counts then cover every
	 * search entry, not only the filtered rows. Flow stats are added with goToNextPage true on the
	 * return leg.
	 */
	private void reportScreenDisplayed() {
		addProperty("Outbound/Inbound", outbound ? "Outbound" : "Inbound");
		if (searchResult == null) return;

		addSearchTimingProperties();
		addFlowStatsProperties(!outbound);

		if (searchResult != null) {
			int preventedFlightsCount = 0;
			int preferredCount = 0;
			int flightsInPolicyCount = 0;

			for (DorroVikFlightPackageWrapper packageWrapper : (ArrayList<DorroVikFlightPackageWrapper>) searchResult.entries) {
				if (packageWrapper.isCompanyPreferred()) {
					preferredCount++;
				}

				// On the return leg the bundle's policy ids are added to a new list, so the
				// flight's own list is not changed.
				ArrayList<String> policiesForCurrentFlight = packageWrapper.flight.policyItemsIds;
				if (!outbound) {
					policiesForCurrentFlight = new ArrayList<>(policiesForCurrentFlight);
					policiesForCurrentFlight.addAll(packageWrapper.bundle.policyItemsIds);
				}
				HashMap<String, DorroVikPolicy> policyMap = flightsAdapter.getPolicyMap();
				// A flight with no policy ids, or an empty adapter policy map, counts as in
				// policy.
				if (!CollectionUtils.isEmptyCollection(policiesForCurrentFlight) && !CollectionUtils.isEmptyMap(policyMap)) {
					boolean preventedByPolicyFlag = false;
					boolean notAllowedFlag;

					// The first policy whose behavior is "2" counts the flight as prevented. The
					// break stops it being counted twice for several matching policies.
					for (String policy : policiesForCurrentFlight) {
						DorroVikPolicy temPolicy = policyMap.get(policy);

						if (null != temPolicy && "2".equals(temPolicy.behavior)) {
							preventedByPolicyFlag = true;
							preventedFlightsCount++;
							break;
						}
					}
					// Flights that carry policy items are never counted as in policy
					notAllowedFlag = !preventedByPolicyFlag;
					flightsInPolicyCount += (preventedByPolicyFlag || notAllowedFlag) ? 0 : 1;
				}
				else {
					flightsInPolicyCount ++;
				}
			}
			addProperty("Number Of Prevented Flight Results", preventedFlightsCount);
			addProperty("Number of In Policy results", flightsInPolicyCount);
			addProperty("Number Of Company preferred flights", preferredCount);
			addProperty("Auto filter applied", getAutoFilterLabel());
		}
	}

	/**
	 * Counts global fare rules whose fieldReferenceId contains the route key for this leg. With
	 * origin "LHR" and destination "JFK", the outbound key is "LHR_JFK" and the return key is
	 * "JFK_LHR". global is a string, and only "true", in any case, parses as true. The banner
	 * appears only when at least one rule matches.
	 */
	private void showPolicyBanner() {
		if (searchResult != null && searchResult.fareRules != null && !searchResult.fareRules.isEmpty()) {
			String origin = getArguments().getString("AIRPORT ORIGIN"), destination = getArguments().getString("AIRPORT DESTINATION");
			String originToDestination = outbound ? origin + "_" + destination : destination + "_" + origin;

			int globalCount = 0;
			for (DorroVikPolicy current : (ArrayList<DorroVikPolicy>) searchResult.fareRules) {
				if (Boolean.valueOf(current.global) && current.fieldReferenceId.contains(originToDestination)) {
					globalCount++;
				}
			}

			if (globalCount > 0) {
				policyBanner.bindFlight(searchResult.fareRules, null, null, globalCount, getFragmentManager());
				animateBannerIn();
			}
		}
	}

	/**
	 * After a one-second delay, slides the banner's top margin from its current value to 0 over
	 * one second. It then schedules the hide 20 seconds after that start.
	 */
	private void animateBannerIn() {
		(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
			@Override
			public void run() {
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) policyBanner.getLayoutParams();
				ValueAnimator anim = ValueAnimator.ofInt(params.topMargin, 0);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						params.topMargin = (Integer) animation.getAnimatedValue();
						policyBanner.requestLayout();
					}
				});
				anim.setDuration(1000);
				anim.start();

				hideBannerAfterDelay(20000);
			}
		}, 1000);
	}

	/**
	 * Animates the top margin to minus the banner's height, so the banner moves up by its full
	 * height. Both animations requestLayout on every frame so the margin change takes effect.
	 */
	private void hideBannerAfterDelay(final long delay) {
		(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
			@Override
			public void run() {
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) policyBanner.getLayoutParams();
				ValueAnimator anim = ValueAnimator.ofInt(params.topMargin, -policyBanner.getHeight());
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						params.topMargin = (Integer) animation.getAnimatedValue();
						policyBanner.requestLayout();
					}
				});
				anim.setDuration(1000);
				anim.start();
			}
		}, delay);
	}

	/**
	 * The snapshot must be non-null because its flowStats are read here. onFlightClicked later
	 * updates that same flowStats object.
	 */
	public void setSearchResult(DorroVikSnapshot dorroVikSnapshot) {
		searchResult = dorroVikSnapshot;
		flowStats = searchResult.flowStats;
	}

	public void setOutbound(boolean b) {
		outbound = b;
	}

	/**
	 * On the outbound leg of a join-trip flow, a non-empty package list switches straight to the
	 * flights-not-available state.
	 */
	private void checkJoinTripNoFlights() {
		if(getArguments() == null) return;

		Air airResult = getArguments().getParcelable(JoinTripManager.instance.getJoinTripKey());

		if(airResult != null && outbound && packages != null && packages.size() > 0) {
			showFlightsNotAvailable();
		}

	}

	/**
	 * Requires the host to be a DorroVikOneWayFlightsListActivity. Setting initialRebookTrip stops
	 * restoreSelectedFlight from showing this state a second time. The event name depends on the
	 * activity's rebookTrip flag. The menu bar is hidden until alternative flights are requested.
	 */
	private void showFlightsNotAvailable() {
		((DorroVikOneWayFlightsListActivity )getBaseActivity()).initialRebookTrip = Boolean.TRUE;
		showEmptyState(getString(R.string.one_or_more), "", true);

		if (getActivity() != null && ((DorroVikOneWayFlightsListActivity) getActivity()).rebookTrip) {
			trackEvent3("Rebook Past Trip - Flights Not Available", new HashMap<String, Object>());
		} else {
			trackEvent3("Join Trip - Flights Not Available", new HashMap<String, Object>());
		}
		menuBar.setVisibility(View.GONE);

		Button alternativeFlightsButton = noResultsContainer.findViewById(R.id.btViewAlternativeFlights);
		com.appdynamics.eumagent.runtime.c.B(
				alternativeFlightsButton, (View.OnClickListener) view -> {
					showAlternativeFlights(view);
				});
	}

	/**
	 * Applies only to the return leg of a join-trip or rebook flow. A matching inbound package is
	 * auto-selected. Without a match, the not-available state is shown unless it was already
	 * shown.
	 */
	private void restoreSelectedFlight() {
		if(getArguments() == null) return;
		final Air airResult = getArguments().getParcelable(JoinTripManager.instance.getJoinTripKey());
		boolean rebook = getArguments().getBoolean("rebook_trip", false);
		if(airResult != null && !outbound) {
			DorroVikFlightPackageWrapper matchingReturn = JoinTripManager.instance.findMatchingInboundWrapper(packages, airResult, rebook);
			if( matchingReturn != null ) {
				onFlightClicked(packages.indexOf(matchingReturn));
			}
			else{
				if (!((DorroVikOneWayFlightsListActivity )getBaseActivity()).initialRebookTrip) {
					showFlightsNotAvailable();
				}
			}
		}
	}

	/**
	 * The item is copied through a parcel, so setting positionInList does not change the adapter's
	 * own object. Blocked flights open the policy dialog and never reach the host. Flow stats take
	 * the flight's personalization fields only on the outbound leg.
	 */
	private void onFlightClicked(int position) {
		// The list position includes the header views
		this.selectedPosition = position - flightsList.getHeaderViewsCount();
		DorroVikFlightPackageWrapper wrapper = (DorroVikFlightPackageWrapper) DataStreams.copyParcelable((DorroVikFlightPackageWrapper) flightsAdapter.getItem(selectedPosition), DorroVikFlightPackageWrapper.CREATOR);
		wrapper.positionInList = selectedPosition;


		if (wrapper.isBlockedBypolicy) {
			eventType = OutboundInboundEventTypes.OutboundInboundClickOnProhibited;
		}
		else {
			eventType = OutboundInboundEventTypes.OutboundInboundClickOnFlight;
		}

		if (outbound && flowStats != null) {
			flowStats.updateFrom(wrapper.flight.personalizationFields);
		}
		BaseActivity act = getBaseActivity();
		if(wrapper.isBlockedBypolicy) {
			showPolicyDialog(wrapper);
		}
		else if (act instanceof FlightsListHost) {
			((FlightsListHost)act).onFlightSelected(wrapper, flowStats, getReporting());
		}
	}

	/**
	 * Keeps the first timestamp. Later calls leave it unchanged, so timings measure up to the
	 * first resume.
	 */
	private void markResumeTime() {
		if (resumeTimeMillis == 0) {
			resumeTimeMillis = System.currentTimeMillis();
		}
	}

	/**
	 * Adds personalization parameters only when the snapshot carried flow stats.
	 */
	private void addFlowStatsProperties(boolean goToNextPage) {
		if (flowStats != null) {
			addAllProperties(FlightHelper.getPersonalizationParams(flowStats, goToNextPage));
		}
	}

	/**
	 * Reported laps are raw millisecond differences. For example, a search click at 1000, a
	 * snapshot lastUpdated at 4000 and now at 4500 give 3000 for the api lap and 500 for the
	 * parser time. lastSearch must be set, and initViews sets it.
	 */
	private void addSearchTimingProperties() {
		if (searchResult != null) {

			addAllProperties(getReporting().copyValues());

			addProperty("Number Of Flight Results Total", searchResult.entries.size());
			addProperty("Number Of Flight Results", flightsAdapter.getCount());
			long startTime = lastSearch.getSearchBtnClickTimeStamp();
			long apiResponseTime = searchResult.lastUpdated;
			long getDataReadyForDisplayTime = System.currentTimeMillis();

			addProperty("Search api time lap", apiResponseTime - startTime);
			addProperty("Search results parser time", getDataReadyForDisplayTime - apiResponseTime);
			addProperty("Type of Journey", flightsAdapter.getBudgetMode() ? "One way" : "Round trip");
			addProperty("Show Covid-19 link", ReportingHelper.toYesNo(sherpaHandler != null && sherpaHandler.isConfigured()));
		}
	}

	/**
	 * Adds details only for a valid index whose wrapper has a flight. An out-of-range index adds
	 * nothing.
	 */
	private void reportSelectedFlight() {
		if (selectedPosition >= 0 && selectedPosition < flightsAdapter.getCount()) {
			DorroVikFlightPackageWrapper wrapper = (DorroVikFlightPackageWrapper) flightsAdapter.getItem(selectedPosition);
			if (wrapper != null && wrapper.flight != null) {
				addFlightDetailProperties(wrapper);
			}
		}
	}

	/**
	 * Dates are formatted as ISO dates in GMT with the current locale. Times use the helper's
	 * hour-minute code with one shared calendar.
	 */
	private void addFlightDetailProperties(DorroVikFlightPackageWrapper wrapper) {
		DorroVikFlight flight = wrapper.flight;
		Locale currentLocale = LocaleUtils.getCurrentLocale(AppContext.getContext());
		DateFormatter dateFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.ISO_DATE, currentLocale);
		addProperty("Departure Date", dateFormatter.format(flight.departureDate));
		addProperty("Arrival Date", dateFormatter.format(flight.arrivalDate));
		Calendar calendar = FlightHelper.getCalendar();
		addProperty("Departure time", FlightHelper.toHourMinuteCode(flight.departureDate, calendar));
		addProperty("Arrival time", FlightHelper.toHourMinuteCode(flight.arrivalDate, calendar));
		addProperty("Departure Airport", flight.origin);
		addProperty("Arrival Airport", flight.destination);

		ArrayList<String> airlinesList = new ArrayList<String>();
		ArrayList<String> flightsList = new ArrayList<String>();
		for (DorroVikBaseFlightSegment segment : flight.segments) {
			// Only DorroVikFlightSegment entries add an airline and a flight code; other segment
			// kinds are skipped. For example, "BA" and "117" give "BA117".
			if (segment instanceof DorroVikFlightSegment) {
				DorroVikFlightSegment s = (DorroVikFlightSegment)segment;
				String flightCode = s.airlineCode.concat(s.flightNumber);
				airlinesList.add(s.airlineCode);
				flightsList.add(flightCode);
			}
		}

		addProperty("Airline", airlinesList);
		addProperty("Flight", flightsList);
		addProperty("Flight duration in minutes", flight.duration);
		addProperty("Number of stops", flight.stops);
		// A flight counts as in policy when it has no policy ids at all, null or empty.
		addBooleanProperty("Is in Policy", flight.policyItemsIds == null || flight.policyItemsIds.isEmpty());
		addBooleanProperty("Company preferred flight", wrapper.isCompanyPreferred());
		addProperty("Flight type", FlightHelper.getFlightType(flight));
		addProperty("International/Domestic", FlightHelper.getFlightLocality(flight));


	}


	@Override
	public String getModuleName() {
		return ReportingConstants.modules.flightBooking.toString();
	}

	@Override
	public String getScreenName() {
		return outbound ? "Outbound Flights list" : "Return Flights list";
	}

	@Override
	public String getViewName() {
		return (outbound ? ReportingConstants.views.outboundFlightResults : ReportingConstants.views.inboundFlightResults).toString();
	}

	@Override
	public void onResume() {
		markResumeTime();
		super.onResume();
		onLeave();
		trackScreen();
		showPolicyBanner();
	}

	/**
	 * Created lazily from the arguments bundle, or as a new empty instance if the bundle has none.
	 * Timing values are added on every call, but only for keys not already present.
	 */
	private BeldeZoCommonReporting getReporting() {
		if (null == reporting) {
			reporting = BeldeZoCommonReporting.fromBundle(getArguments());

			if (null == reporting) {
				reporting = new BeldeZoCommonReporting();
			}
		}
		addSearchTimings(reporting);
		return reporting;
	}

	/**
	 * Values are in seconds, unlike the millisecond laps in addSearchTimingProperties. The api and
	 * parser values need a positive lastUpdated. The hasValue checks keep the first value, so a
	 * later resume cannot overwrite the timing already stored.
	 */
	private void addSearchTimings(BeldeZoCommonReporting reporting) {
		if (searchResult != null) {
			final long apiResult = searchResult.lastUpdated;
			if (apiResult > 0) {
				if (!reporting.hasValue("Search api time lap")) {
					reporting.putValue("Search api time lap", ReportingHelper.secondsBetween(lastSearch.getSearchBtnClickTimeStamp(), apiResult));
				}
				if (!reporting.hasValue("Search results parser time")) {
					reporting.putValue("Search results parser time", ReportingHelper.secondsBetween(apiResult, getResumeTime()));
				}
			}
		}
		if (lastSearch != null) {
			if (!reporting.hasValue("Search results time to display")) {
				reporting.putValue("Search results time to display", ReportingHelper.secondsBetween(lastSearch.getSearchBtnClickTimeStamp(), getResumeTime()));
			}
		}
	}

	/**
	 * Records the time if no resume has happened yet, so the value is never zero.
	 */
	private long getResumeTime() {
		markResumeTime();
		return resumeTimeMillis;
	}

	/**
	 * A public no-argument constructor lets the platform recreate the fragment. Leg and data are
	 * supplied afterwards through setters.
	 */
	public OutboundInboundFlightsListFragment() {
		super();
	}

	/**
	 * Brings back the list and the menu bar after the not-available state. The event name depends
	 * on whether the host activity is rebooking.
	 */
	private void showAlternativeFlights(View view) {
		showEmptyState(null, null, true);
		menuBar.setVisibility(View.VISIBLE);

		if (getActivity() != null && ((DorroVikOneWayFlightsListActivity) getActivity()).rebookTrip) {
			trackEvent3("Rebook Past Trip - View Alternate Flights", new HashMap<String, Object>());
		} else {
			trackEvent3("Join Trip - View Alternate Flights", new HashMap<String, Object>());
		}
	}

	/**
	 * Collects the descriptions of policies with behavior "2", from the flight first and then from
	 * the bundle. Each id is looked up in the adapter's policy map and must be present there. If
	 * none match, the dialog is created with an empty arguments bundle.
	 */
	private void showPolicyDialog(DorroVikFlightPackageWrapper wrapper) {
		ArrayList<String> blockedPolicyArray = new ArrayList<>();
		HashMap<String, DorroVikPolicy> policyMap = flightsAdapter.getPolicyMap();
		for (String flightPolicy : wrapper.flight.policyItemsIds) {
			if ("2".equals(policyMap.get(flightPolicy).behavior)) {
				blockedPolicyArray.add(policyMap.get(flightPolicy).description);
			}
		}
		for (String bundlePolicy : wrapper.bundle.policyItemsIds) {
			if ("2".equals(policyMap.get(bundlePolicy).behavior)) {
				blockedPolicyArray.add(policyMap.get(bundlePolicy).description);
			}
		}

		Bundle args = new Bundle();
		if (!blockedPolicyArray.isEmpty()) {
			args.putStringArrayList("BUNDLE_POLICIES_KEY", blockedPolicyArray);
			args.putString("BUNDLE_TITLE_KEY", getString(R.string.flight_booking_policy_blocked_dialog_title));
			args.putString("BUNDLE_HEADER_KEY", getString(R.string.flight_booking_policy_blocked_dialog_header));
		}
		FlightBookingPoliciesDialogFragment blockedPoliciesPopup = FlightBookingPoliciesDialogFragment.newInstance(args);
		blockedPoliciesPopup.show(getFragmentManager(), "policiesPopup");
	}

	/**
	 * The footer is shown when filters hid some flights or when more than 12 remain. For example,
	 * 30 of 30 entries shown keeps the footer, and 10 of 10 removes it. The view is inflated only
	 * while no footer is attached. It is bound before it is added, which showFilterNotice relies
	 * on.
	 */
	private void updateFilterFooter() {
		if (packages.size() != searchResult.entries.size() || packages.size() > 12) {
			if (flightsList.getFooterViewsCount() == 0) {
				filterFooter = LayoutInflater.from(getContext()).inflate(R.layout.flight_list_filter_footer_layout, null, false);
			}
			bindFilterFooter(filterFooter);
			if (flightsList.getFooterViewsCount() == 0) {
				flightsList.addFooterView(filterFooter, null, false);
			}
		} else if (filterFooter != null && flightsList.getFooterViewsCount() > 0) {
			flightsList.removeFooterView(filterFooter);
		}
	}

	/**
	 * Zero hidden flights shows the too-many-options text. Otherwise it shows the hidden count,
	 * the filter notice and a button that sends all snapshot entries to the host with the current
	 * filter. The edit link always opens the filters panel.
	 */
	private void bindFilterFooter(View footerView) {
		final int filteredOutFlightsAmount = searchResult.entries.size() - packages.size();

		final TextView filterCounter = (TextView) footerView.findViewById(R.id.tv_filter_counter);
		final TextView editFilter = (TextView) footerView.findViewById(R.id.tv_edit_filter);

		final View filtersGroup = footerView.findViewById(R.id.filter_group);
		final TextView filterMessage = (TextView) footerView.findViewById(R.id.filter_message);

		if (filteredOutFlightsAmount == 0) {
			filtersGroup.setVisibility(View.GONE);
			filterMessage.setVisibility(View.GONE);
			filterCounter.setText(getString(R.string.too_many_options));
			editFilter.setText(getString(R.string.use_filters));
		} else {
			showFilterNotice(filter.hasPriceFilter(), filter.hasOtherFilter, filterMessage);
			filtersGroup.setVisibility(View.VISIBLE);
			editFilter.setText(getString(R.string.edit_filters));
			filterCounter.setText(String.format(getString(R.string.x_flights_are_filtered_out), filteredOutFlightsAmount));
			final View applyFilterBtn = footerView.findViewById(R.id.btn_apply);
			com.appdynamics.eumagent.runtime.c.B(
					applyFilterBtn, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							FragmentActivity act = getActivity();
							if (act instanceof FlightsListHost) {
								((FlightsListHost) act).applyFilters(filter, searchResult.entries, getTag());
								getActivity().invalidateOptionsMenu();
								reportSeeAllFlights();
							}
						}
					});
		}
		com.appdynamics.eumagent.runtime.c.B(
				editFilter, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyHostOfFilterTap(true);
						reportFilterClick(StringUtils.capitalizeWords(editFilter.getText().toString()));
					}
				});

	}

	/**
	 * The message depends on whether this leg's preferred time is an arrival time or a departure
	 * time. The notice is hidden after the first render, when a footer is already attached, or
	 * when neither a price nor a long-duration filter applies. Long duration alone gets its own
	 * wording.
	 */
	private void showFilterNotice(boolean priceChanged, boolean longDuration, TextView textToSet) {
		textToSet.setVisibility(View.VISIBLE);
		if ((outbound ? lastSearch.isOutboundIsArriveTime() : lastSearch.isInboundIsArriveTime())) {
			textToSet.setText(getString(R.string.we_filtered_out_flights_outside_of_your_preferred_landing_time_or_with_long_duration));
		} else {
			textToSet.setText(getString(R.string.we_filtered_out_flights_outside_of_your_preferred_take_off_time_or_with_long_duration));
		}

		if (!firstRender || flightsList.getFooterViewsCount() > 0 || (!priceChanged && !longDuration)) {
			textToSet.setVisibility(View.GONE);
		} else if (!priceChanged && longDuration) {
			textToSet.setText(getString(R.string.we_filtered_out_flights_with_long_durations));
		}

		if (textToSet.getVisibility() == View.VISIBLE) {
			// Two leading spaces are added and the info icon is drawn over the first one. The icon
			// bounds are shifted down by 2 pixels.
			StringBuilder sb = new StringBuilder("  ").append(textToSet.getText().toString());
			SpannableString textWithIcon = new SpannableString(sb.toString());

			Drawable icon = androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_info_black);

			icon.setBounds(0, 2, icon.getIntrinsicWidth(), icon.getIntrinsicHeight() + 2);
			textWithIcon.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			textToSet.setText(textWithIcon);

		}
		firstRender = false;
	}

	/**
	 * Sends the origin of the filter tap together with the current auto-filter label.
	 */
	private void reportFilterClick(String label) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("Origin", label);
		params.put("Auto filter applied", getAutoFilterLabel());
		trackEvent3("Filter Click", params);
	}

	private void reportSeeAllFlights() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("Auto filter applied", getAutoFilterLabel());
		trackEvent3("See All Flights", params);
	}

	/**
	 * "Preferred" means both outbound range thumbs sit inside the slider extremes. Combined with
	 * whether any displayed flight is long, that gives four labels. For example, a narrowed range
	 * with no long flights gives "Preferred", and a full range with a long flight gives "Long
	 * duration".
	 */
	private String getAutoFilterLabel() {
		final boolean isPreferredTimeRange =
				filter.outboundRange.minPrice > SeekBarWithTwoThumb.MIN_PERCENT &&
						filter.outboundRange.maxPrice < SeekBarWithTwoThumb.MAX_PERCENT;
		final boolean isLongDuration = hasLongDurationFlight();
		return isPreferredTimeRange &&
				!isLongDuration ? "Preferred" : (!isPreferredTimeRange &&
				isLongDuration ? "Long duration" : (isPreferredTimeRange && isLongDuration ?
				"Preferred and long duration" : "none"));
	}


	/**
	 * Scans only the rows the adapter currently displays and stops at the first long-duration
	 * flight.
	 */
	private boolean hasLongDurationFlight() {
		boolean result = false;
		for (int i = 0; i < flightsAdapter.getCount(); ++i) {
			DorroVikFlightPackageWrapper wrapper = (DorroVikFlightPackageWrapper) flightsAdapter.getItem(i);
			if (wrapper.isLongDuration) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Uses the outbound range and departure date when an outbound time range exists. Otherwise it
	 * uses the return range and arrival date. Bounds are inclusive, and a long-duration flight
	 * never counts as inside.
	 */
	private boolean isFlightWithinTimeFilter(DorroVikFlightPackageWrapper wrapper) {
		FlightBookingFlightTimeRange timeRange = filter.outboundRange.timeRange == null ? filter.returnRange.timeRange : filter.outboundRange.timeRange;
		Date temDate = filter.outboundRange.timeRange == null ? wrapper.flight.arrivalDate : wrapper.flight.departureDate;

		if (timeRange.startTime.getTime() <= temDate.getTime() && timeRange.endTime.getTime() >= temDate.getTime() && !wrapper.isLongDuration) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Falls back when the filter has no sort order. A sort label equal to the recommended label,
	 * ignoring case, gives the recommended label, and anything else gives cheapest.
	 */
	private String getSortTypeLabelForFilter(FlightBookingFilter filter, boolean forReporting) {
		String result = getSortTypeLabel(filter.sortOrder, forReporting);
		if (null == result) {
			if (filter.getSortLabel().equalsIgnoreCase(FlightBookingFilter.FlightBookingEnum.SORT_RECOMMENDED.label)) {
				result = forReporting ? FlightBookingFilter.FlightBookingEnum.SORT_RECOMMENDED.reporting : getString(R.string.flight_booking_filter_score);
			} else {
				result = forReporting ? FlightBookingFilter.FlightBookingEnum.SORT_CHEAPEST.reporting : getString(R.string.price);
			}
		}
		return result;
	}

	/**
	 * Returns null for a null sortType. Otherwise it returns the enum's reporting name or the
	 * matching localized text.
	 */
	private String getSortTypeLabel(FlightBookingFilter.FlightBookingEnum sortType, boolean forReporting) {
		String result = null;
		if (null != sortType) {
			switch (sortType) {
				case SORT_ARRIVAL:
					result = forReporting ? sortType.reporting : getString(R.string.flight_booking_filter_arrival_time);
					break;
				case SORT_DEPARTURE:
					result = forReporting ? sortType.reporting : getString(R.string.flight_booking_filter_departure_time);
					break;
				case SORT_DURATION:
					result = forReporting ? sortType.reporting : getString(R.string.flight_booking_filter_duration);
					break;
				case SORT_RECOMMENDED:
					result = forReporting ? sortType.reporting : getString(R.string.flight_booking_filter_score);
					break;
				case SORT_CHEAPEST:
					result = forReporting ? sortType.reporting : getString(R.string.price);
					break;
			}
		}
		return result;
	}

	/**
	 * Must be set before initViews for the link to appear. The reporting code also reads it to
	 * tell whether the link was shown.
	 */
	public void setSherpaHandler(SherpaLauncherApi sherpaHandler) {
		this.sherpaHandler = sherpaHandler;
	}
}
