/*
 * Runs a round-trip flight booking screen backed by the shared bookingViewModel and its current
 * search state. Choosing an outbound flight stores it and stacks the inbound list on top. Choosing
 * an inbound flight stores a copy of it, then hands off to the seat map or to the next booking
 * step. A later call to openConfirmationActivity or openConfirmationWithoutBooking starts a hotel
 * search, and its callback launches the confirmation activity with the booking extras. Many
 * branches depend on NewAirPlatformHelper.isNewAirPlatformCached(), and the inbound list reuses
 * flow stats captured while the outbound list was set up.
 */
package flight.dorrovik.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import beldezo.BeldeZoCommonReporting;

import com.common.JoinTripManager;
import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.FlightBookingConfirmationActivity;
import flight.dorrovik.FlightHelper;
import flight.dorrovik.HotelAvailabilitySearch;
import flight.dorrovik.apigateway.DorroVikBookModel;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikClassOfService;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightContextRef;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlowStats;
import flight.dorrovik.apigateway.DorroVikSnapshot;
import flight.dorrovik.apigateway.budget.DorroVikBundlePerFares;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;
import flight.dorrovik.controller.FlightBookingFilter;
import flight.dorrovik.controller.FlightTimeFormatter;
import flight.dorrovik.oneway.DorroVikSearchState;
import flight.dorrovik.pojo.FlightBookingFlightTimeRange;
import flight.dorrovik.ui.fragments.OutboundInboundBudgetFlightDetailsFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class DorroVikFlowActivity extends DorroVikInjectableActivity {
	/**
	 * Written only when setupListFragment builds the outbound snapshot, then copied onto inbound
	 * snapshots; it stays null if the outbound list was never set up with a search response.
	 */
	private DorroVikFlowStats outboundFlowStats;
	/**
	 * Replaced on every initFlowController call. The confirmation builders read its request
	 * params, which is sound only because they run from this controller's own callback.
	 */
	private HotelAvailabilitySearch flowController;

	/**
	 * Hotels are searched for the view model's selected outbound and inbound flights. Both
	 * outcomes are routed by the platform flag, not by which open method was called: the new
	 * platform leads to showConfirmationWithoutBooking and legacy to showConfirmationWithBooking.
	 * When no hotels are found the list passed on is null.
	 */
	private void initFlowController() {
		flowController = new HotelAvailabilitySearch();
		flowController.searchHotels(this, bookingViewModel.getCurrentPackage().getOutboundPackage().flight, bookingViewModel.getCurrentPackage().getInboundPackage().flight, new HotelAvailabilitySearch.SearchCallback() {
			@Override
			public void onLoading() {
				// Nothing
			}

			@Override
			public void onHotelsReady(ArrayList hotels) {
				if (NewAirPlatformHelper.isNewAirPlatformCached()) {
					postMultiCityConfirmation(hotels);
					return;
				}
				postSingleConfirmation(hotels);
			}

			@Override
			public void onNoHotels() {
				if (NewAirPlatformHelper.isNewAirPlatformCached()) {
					postMultiCityConfirmation(null);
					return;
				}
				postSingleConfirmation(null);
			}
		});
	}

	/**
	 * Posted through the activity's handler, so the confirmation runs after the callback returns
	 * and its destroyed check is made at that later time.
	 */
	private void postSingleConfirmation(final ArrayList hotels) {
		getHandler().post(() -> showConfirmationWithBooking(hotels));
	}

	private void postMultiCityConfirmation(final ArrayList hotels) {
		getHandler().post(() -> showConfirmationWithoutBooking(hotels));
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, DorroVikBundle> getBundleMap() {
		return bookingViewModel.getBundleMapLiveData().getValue();
	}

	/**
	 * Expects bundleId to be present in the map. getPackageFlights calls this only after it has
	 * checked that the bundle and its segment map are non-null.
	 */
	private DorroVikClassOfService getSegmentClassOfService(String bundleId, String segmentKey) {
		final DorroVikBundle bundle = getBundleMap().get(bundleId);
		return bundle.segmentRelatedInfoMap.get(segmentKey);
	}

	/**
	 * The same string is used as the fragment tag and, for the inbound list, as the back-stack
	 * entry name.
	 */
	private static String getListTag(boolean isOutbound) {
		return isOutbound ? "FLIGHT_SEARCH_OUTBOUND_LIST" : "FLIGHT_SEARCH_INBOUND_LIST";
	}

	/**
	 * Compares every entry with the first, ignoring case. For example, ["ECO","eco"] gives true
	 * and ["ECO","BUS"] gives false, and a one-element list is always true. An empty list throws
	 * IndexOutOfBoundsException from get(0).
	 */
	private boolean allEqualIgnoreCase(ArrayList<String> Input) {
		String FirstString = Input.get(0);
		for (String s : Input) {
			if (!FirstString.equalsIgnoreCase(s)) {
				return false;
			}
		}
		return true;
	}

	private void showConfirmationWithBooking(final ArrayList hotels) {
		if (isActivityDestroyed()) {
			return;
		}

		ReactiveResponseWrapper<DorroVikBookModel> bookModelWrapper = bookingViewModel.getBookModelLiveData().getValue();

		Intent confActivityIntent = new Intent(this, FlightBookingConfirmationActivity.class);
		// applyBrandedFare acts on the object returned by copyParcelable, not on the flight held
		// in the current package.
		DorroVikFlight outboundFlight = (DorroVikFlight) DataStreams.copyParcelable(bookingViewModel.getCurrentPackage().getOutboundPackage().flight, DorroVikFlight.CREATOR);
		if (outboundFlight.hasBrandedFares()) {
			applyBrandedFare(outboundFlight, bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
		}
		confActivityIntent.putExtra("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT", outboundFlight);
		confActivityIntent.putExtra("Return Selected Fare", bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
		if (bookingViewModel.getBookModelLiveData().getValue() != null && bookingViewModel.getBookModelLiveData().getValue().value != null && bookingViewModel.getBookModelLiveData().getValue().value.bookableFlightSeats != null) {
			confActivityIntent.putParcelableArrayListExtra("KEY_SELECTED_SEATS", bookingViewModel.getBookModelLiveData().getValue().value.bookableFlightSeats);
		}
		confActivityIntent.putExtra("KEY_FLIGHT_BOOKING_STATS", flowStats);
		confActivityIntent.putParcelableArrayListExtra("KEY_FLIGHT_BAGGAGE_POLICIES", getSearchResponse().baggagePolicies);
		// Chooses KEY_SELECTED_BUNDLE. The book model's airBundle is used only on the legacy
		// platform, and only when that bundle and its price are both non-null. In every other
		// case, including a missing book model, the current package's bundle is used.
		if (null != bookModelWrapper && null != bookModelWrapper.value) {
			confActivityIntent.putExtra("KEY_BOOKING_TOKEN", bookModelWrapper.value.bookingId);
			if (bookModelWrapper.value.airBundle != null && bookModelWrapper.value.airBundle.segmentRelatedInfoMap != null) {
				confActivityIntent.putExtra("KEY_SEGMENT_INFO_MAP", bookModelWrapper.value.airBundle.segmentRelatedInfoMap);
			}

			if (bookModelWrapper.value.providerInfo != null && bookModelWrapper.value.providerInfo.operationResponse != null && bookModelWrapper.value.providerInfo.operationResponse.data != null && bookModelWrapper.value.providerInfo.operationResponse.data.pnrLocator != null) {
				confActivityIntent.putExtra("FLIGHT_CONFIRMATION_ACTIVITY_CONFIRMATION_KEY", bookModelWrapper.value.providerInfo.operationResponse.data.pnrLocator);
			}
			if (!NewAirPlatformHelper.isNewAirPlatformCached() && null != bookModelWrapper.value.airBundle && null != bookModelWrapper.value.airBundle.price) {
				confActivityIntent.putExtra("KEY_SELECTED_BUNDLE", bookModelWrapper.value.airBundle);
			} else {
				confActivityIntent.putExtra("KEY_SELECTED_BUNDLE", bookingViewModel.getCurrentPackage().getBundle());
			}
		} else {
			confActivityIntent.putExtra("KEY_SELECTED_BUNDLE", bookingViewModel.getCurrentPackage().getBundle());
		}

		DorroVikFlight inboundFlight = (DorroVikFlight) DataStreams.copyParcelable(bookingViewModel.getCurrentPackage().getInboundPackage().flight, DorroVikFlight.CREATOR);
		if (inboundFlight.hasBrandedFares()) {
			applyBrandedFare(inboundFlight, bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareName());
		}
		confActivityIntent.putExtra("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT", inboundFlight);
		confActivityIntent.putExtra("KEY_FLIGHT_REQUEST", bookingViewModel.getFlightRequest());
		confActivityIntent.putExtra("Outbound Selected Fare", bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareName());
		// The trip type uses the prepared outbound copy and the view model's own inbound flight,
		// not the inbound copy built above.
		confActivityIntent.putExtra("Flight type", FlightHelper.getTripFlightType(outboundFlight, bookingViewModel.getCurrentPackage().getInboundPackage().flight));

		putJoinTripExtra(confActivityIntent);

		// hotels is null when the search reported no hotels.
		ExtrasHelper.putCollection(confActivityIntent, "FLIGHT_CONFIRMATION_ACTIVITY_SUGGESTED_HOTELS", hotels);
		ExtrasHelper.putExternalizable(confActivityIntent, "FLIGHT_CONFIRMATION_ACTIVITY_HOTEL_REQUEST", flowController.getRequestParams());

		startActivity(confActivityIntent);
		// The waiting screen is dismissed on a schedule after the confirmation starts, not
		// straight away.
		scheduleWaitingDismiss("FLIGHT_BOOKING_RESERVATION_WAITING_TAG", 1000);
	}

	/**
	 * Unlike the booking path, the reservation extras are filled by putReservationExtras rather
	 * than built from the book model here.
	 */
	private void showConfirmationWithoutBooking(final ArrayList hotels) {
		if (isActivityDestroyed()) {
			return;
		}

		Intent confActivityIntent = new Intent(this, FlightBookingConfirmationActivity.class);
		putReservationExtras(confActivityIntent);
		putJoinTripExtra(confActivityIntent);

		ExtrasHelper.putCollection(confActivityIntent, "FLIGHT_CONFIRMATION_ACTIVITY_SUGGESTED_HOTELS", hotels);
		ExtrasHelper.putExternalizable(confActivityIntent, "FLIGHT_CONFIRMATION_ACTIVITY_HOTEL_REQUEST", flowController.getRequestParams());

		startActivity(confActivityIntent);
		scheduleWaitingDismiss("FLIGHT_BOOKING_RESERVATION_WAITING_TAG", 1000);
	}

	private void showFlightList(boolean isOutbound) {
		// A new filter is built on each call. The sort label from the search response is applied
		// first and then replaced by the view model filter's label further down, because that
		// later setSortLabel call runs second.
		FlightBookingFilter filter = new FlightBookingFilter();

		if (bookingViewModel.getSearchResponseWrapper() != null && bookingViewModel.getSearchResponseWrapper().value != null && bookingViewModel.getSearchResponseWrapper().value.sortingType != null) {
			filter.setSortLabel(bookingViewModel.getSearchResponseWrapper().value.sortingType);
		}

		final Bundle arguments = new Bundle();

		if (reporting != null) {
			BeldeZoCommonReporting.saveToBundle(arguments, reporting);
		}

		arguments.putString("actionbar_title_key", FlightViewHelper.buildTitle(isOutbound, isTitleEnabled(), flightRequest));
		arguments.putString("actionbar_subtitle_key", FlightViewHelper.buildSubtitle(this, isOutbound, false, flightRequest));
		arguments.putBoolean("actionbar_home_as_up_enabled", false);

		arguments.putString("AIRPORT ORIGIN", flightRequest.getDepartureAirport().getCode());
		arguments.putString("AIRPORT DESTINATION", flightRequest.getArrivalAirport().getCode());

		arguments.putSerializable("REQUESTED_ARRIVAL_DATE", flightRequest.getReturnDate());
		arguments.putSerializable("REQUESTED_DEPARTURE_DATE", flightRequest.getDepartureDate());
		putJoinTripArgs(arguments);

		Date dateToUse;
		String timeToUse;
		boolean isArrivalTime;
		// The date, the time text and the arrival flag are all taken from the leg being listed, so
		// the inbound list uses the return date and return time.
		if (isOutbound) {
			dateToUse = flightRequest.getDepartureDate();
			timeToUse = flightRequest.getDepartureArrivalTime();
			isArrivalTime = flightRequest.isOutboundIsArrivalTime();
		} else {
			dateToUse = flightRequest.getReturnDate();
			timeToUse = flightRequest.getReturnDepartureArrivalTime();
			isArrivalTime = flightRequest.isInboundIsArrivalTime();
		}

		// The requested time window filters either the departure or the arrival time
		FlightBookingFlightTimeRange range = new FlightBookingFlightTimeRange();
		Date[] windowValue = FlightTimeFormatter.getFlightTimeWindow(dateToUse, timeToUse);
		range.startTime = windowValue[0];
		range.endTime = windowValue[1];
		// Index 0 of the window becomes the start and index 1 the end. Exactly one of the two
		// ranges holds the window, and the other is cleared to null.
		if (isArrivalTime) {
			filter.outboundRange.timeRange = null;
			filter.returnRange.timeRange = range;
		} else {
			filter.outboundRange.timeRange = range;
			filter.returnRange.timeRange = null;
		}

		filter.stopCount = bookingViewModel.getFilter().stopCount;
		filter.setSortLabel(bookingViewModel.getFilter().getSortLabel());
		final OutboundInboundFlightsListFragment fragment = new OutboundInboundFlightsListFragment();
		fragment.setSherpaHandler(bookingViewModel.createSherpaIntent(this, false, !isOutbound));
		// Only the inbound list gets the join-trip parcelable, and only when the flow began from a
		// join trip.
		if (!isOutbound) {
			DorroVikSnapshot snapshot = bookingViewModel.buildNextRouteResult(filter, bookingViewModel.getSearchResponseWrapper().value);
			snapshot.flowStats = outboundFlowStats;
			if (isFromJoinTrip()) {
				arguments.putParcelable(JoinTripManager.instance.getJoinTripKey(), joinTripAir);
			}
		}

		// Results are attached only when a search response value exists. Otherwise the fragment is
		// shown without a snapshot.
		if (bookingViewModel.getSearchResponseWrapper() != null && bookingViewModel.getSearchResponseWrapper().value != null) {
			setupListFragment(fragment, filter, isOutbound);
		}

		fragment.setArguments(arguments);

		String listTag = getListTag(isOutbound);
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// The outbound list replaces the content with a fade and is not added to the back stack.
		// The inbound list is added over it and pushed onto the back stack, so Back returns to the
		// outbound list. Both commits allow state loss, so they proceed even after state has been
		// saved.
		if (isOutbound) {
			setFragmentFadeAnimation(transaction);
			transaction.replace(R.id.content_frame, fragment, listTag).commitAllowingStateLoss();
		} else {
			setFragmentRightToLeftAnimation(transaction);
			transaction.add(R.id.content_frame, fragment, listTag).addToBackStack(listTag).commitAllowingStateLoss();
		}
	}

	/**
	 * The outbound snapshot sets outboundFlowStats, and the inbound snapshot reuses it. The outbound list
	 * must therefore be set up before the inbound one. Requires a non-null search response value.
	 */
	private void setupListFragment(OutboundInboundFlightsListFragment fragment, FlightBookingFilter filter, boolean outbound) {
		// The outbound snapshot is built from the bundle map as well as the response, while the
		// inbound one is built from the response alone.
		DorroVikSnapshot snapshot;
		if (outbound) {
			snapshot = bookingViewModel.buildOutboundResult(filter, bookingViewModel.getSearchResponseWrapper().value, bookingViewModel.getBundleMapLiveData().getValue());
			outboundFlowStats = snapshot.flowStats;
		} else {
			snapshot = bookingViewModel.buildNextRouteResult(filter, bookingViewModel.getSearchResponseWrapper().value);
			snapshot.flowStats = outboundFlowStats;
		}

		// Every snapshot is stamped with the time the results were received, not with the time the
		// list was built.
		snapshot.lastUpdated = bookingViewModel.getSearchResponseWrapper().value.resultsReceivedTimeStamp;

		fragment.setOutbound(outbound);
		fragment.setSearchResult(snapshot);
		fragment.updateResults(snapshot.alternatives, filter, true);
	}

	@Override
	public String getSegmentAirline(DorroVikFlightSegment segment) {
		// Builds the segment lookup key as airline code, flight number and departure time, joined
		// by underscores. For code XY and number 123 it gives "XY_123_" followed by the departure
		// in yyyy-MM-dd'T'HH:mm form. The format is fixed to GMT so the key does not depend on the
		// device time zone. getPackageFlights uses this key to index segmentRelatedInfoMap.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return segment.airlineCode + "_" + segment.flightNumber + "_" + sdf.format(segment.departureDate);
	}

	@Override
	public void openConfirmationActivity() {
		// Does nothing once the activity is destroyed. The callback, not this method, decides
		// which confirmation screen follows.
		if (!isActivityDestroyed()) {
			initFlowController();
		}
	}

	@Override
	public void openConfirmationWithoutBooking() {
		// Behaves exactly like openConfirmationActivity; the platform flag in the hotel callback
		// picks the screen.
		if (!isActivityDestroyed()) {
			initFlowController();
		}
	}

	@Override
	protected boolean isTitleEnabled() {
		return false;
	}

	public DorroVikFlight findFlightById(String id) {
		return bookingViewModel.getFlightById(id);
	}

	@Override
	public void applyFlightSelectionNewFlow(DorroVikFlightPackageWrapper wrapper) {
		// An outbound pick stores the wrapper itself and opens the inbound list, with no network
		// check.
		if (wrapper.isOutboundFlights()) {
			DorroVikSearchState searchState = bookingViewModel.getCurrentPackage();
			searchState.setOutboundPackage(wrapper);
			bookingViewModel.setSelection(searchState);

			showFlightList(false);
			return;
		}

		// Inbound handling stops silently when there is no network connection.
		if (!NetworkUtils.ensureNetworkConnected()) {
			return;
		}

		DorroVikSearchState searchState = bookingViewModel.getCurrentPackage();
		// A parcel copy of the wrapper, not the wrapper itself, is stored as the inbound package.
		searchState.setInboundPackage((DorroVikFlightPackageWrapper) DataStreams.copyParcelable(wrapper, DorroVikFlightPackageWrapper.CREATOR));
		bookingViewModel.setSelection(searchState);
		bookingViewModel.prepareSelection(bookingViewModel.getCurrentPackage(), bookingViewModel.getSearchResponseWrapper(), bookingViewModel.getBundleMapLiveData().getValue());

		// In this flow the waiting fragment is shown only before seat map booking. The other
		// branch goes to handleCdrFlow without it.
		if (isSeatMapEnabled()) {
			showWaitingFragment(false);
			bookingViewModel.getSeatMapViewModel().applyOnewayBooking(searchState, bookingViewModel, bookingViewModel.getCurrentPackage().getBundle(), bookingViewModel.getAirHubUtil());
		} else {
			handleCdrFlow();
		}
	}

	@Override
	public void onFlightSelected(DorroVikFlightPackageWrapper wrapper) {
		// The platform flag picks between the two selection flows on each selection.
		if (NewAirPlatformHelper.isNewAirPlatformCached()) {
			applyFlightSelectionNewFlow(wrapper);
			return;
		}
		applyFlightSelectionLegacy(wrapper);
	}

	@Override
	public void applyFlightSelectionLegacy(DorroVikFlightPackageWrapper wrapper) {
		if (wrapper.isOutboundFlights()) {
			DorroVikSearchState searchState = bookingViewModel.getCurrentPackage();
			searchState.setOutboundPackage(wrapper);
			bookingViewModel.setSelection(searchState);

			showFlightList(false);
			return;
		}

		if (!NetworkUtils.ensureNetworkConnected()) {
			return;
		}

		// In the legacy flow the waiting fragment is shown before anything is stored, whether or
		// not the seat map is enabled.
		showWaitingFragment(false);

		DorroVikSearchState searchState = bookingViewModel.getCurrentPackage();
		searchState.setInboundPackage((DorroVikFlightPackageWrapper) DataStreams.copyParcelable(wrapper, DorroVikFlightPackageWrapper.CREATOR));
		bookingViewModel.setSelection(searchState);

		if (isSeatMapEnabled()) {
			DorroVikFlightPackageWrapper outboundPackage = bookingViewModel.getCurrentPackage().getOutboundPackage();
			DorroVikFlightPackageWrapper inboundPackage = bookingViewModel.getCurrentPackage().getInboundPackage();
			bookingViewModel.getSeatMapViewModel().applyFlightPackages(outboundPackage, inboundPackage);
		} else {
			// Without a seat map, the legacy flow ends the search with the current package, the
			// response wrapper and the bundle map.
			bookingViewModel.handleSearchComplete(bookingViewModel.getCurrentPackage(), bookingViewModel.getSearchResponseWrapper(), bookingViewModel.getBundleMapLiveData().getValue());
		}
	}

	@Override
	protected void showFlightsList(DorroVikSnapshot snapshot) {
		// The outbound list is always rebuilt from the view model's state.
		showFlightList(true);
	}

	@Override
	protected void showFlightLoader() {
		// The loader always describes the outbound leg.
		boolean isOutbound = true;

		final Bundle arguments = new Bundle();
		arguments.putString("actionbar_title_key", FlightViewHelper.buildTitle(isOutbound, isTitleEnabled(), flightRequest));
		arguments.putString("actionbar_subtitle_key", FlightViewHelper.buildSubtitle(this, isOutbound, false, flightRequest));
		arguments.putBoolean("actionbar_home_as_up_enabled", true);

		arguments.putString("KEY_DESTINATION_AIRPORT", flightRequest.getArrivalAirport().getCode());
		putArrangeeName(arguments, "FLIGHT_LOADER_SCREEN_MESSAGE_TEXT_TA", R.string.flight_booking_loading_screen_searching_flights_ta);
		ExtrasHelper.putExternalizable(arguments, "KEY_FLIGHT_REQUEST", flightRequest);

		RootFragment fragment = FlightLoaderScreenFragment.newInstance(arguments);

		// The loader is added over the content with a plain commit, unlike the list and detail
		// screens, which allow state loss.
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragment.getTagName()).commit();
	}

	@Override
	protected void showFlightDetails(DorroVikFlightPackageWrapper item, String tag, boolean showOnlyFlight) {
		Bundle arguments = new Bundle();

		if (showOnlyFlight) {
			// The current bundle's segment info map is passed only when the screen shows the
			// flight alone.
			arguments.putSerializable("KEY_SEGMENT_INFO_MAP", bookingViewModel.getCurrentPackage().getBundle().segmentRelatedInfoMap);
		}

		arguments.putString("actionbar_title_key", FlightViewHelper.buildTitle(item.isOutboundFlights(), isTitleEnabled(), flightRequest));
		arguments.putString("actionbar_subtitle_key", FlightViewHelper.buildSubtitle(this, item.isOutboundFlights(), true, flightRequest));
		arguments.putBoolean("actionbar_home_as_up_enabled", true);
		arguments.putBoolean("FLIGHT_DETAILS_SHOW_ONLY_FLIGHT", showOnlyFlight);
		arguments.putBoolean("KEY_ONE_WAY_FLIGHT", false);
		arguments.putBoolean("FLIGHT_DETAILS_SHOULD_SHOW_MISSING_LAYOVER_WARNING", true);

		OutboundInboundFlightDetailsFragment fragment;
		// Branded fares use the budget details fragment, and the item's selected fare is reset
		// first, but not when only the flight is shown.
		if (item.hasBrandedFares() && !showOnlyFlight) {
			item.resetSelectedFare();
			fragment = new OutboundInboundBudgetFlightDetailsFragment();
		} else {
			fragment = new OutboundInboundFlightDetailsFragment();
		}
		// The Sherpa link is built for the return leg when only the flight is shown or when the
		// item is not outbound.
		final boolean isReturn = showOnlyFlight || !item.isOutBoundFlight();
		fragment.setSherpaLinkHelper(bookingViewModel.createSherpaIntent(this, true, isReturn));

		// For an inbound item, the outbound leg's airports are compared with this item's. The
		// outbound airports are passed only when they do not match.
		if (!item.isOutBoundFlight()) {
			final DorroVikFlightPackageWrapper outboundWrapper = bookingViewModel.getCurrentPackage().getOutboundPackage();
			FlightHelper.AirportsMismatchStatus mismatch = FlightHelper.getAirportsMismatchStatus(outboundWrapper.flight.origin, outboundWrapper.flight.destination,
					item.flight.origin, item.flight.destination
			);
			fragment.setAirportsMismatchStatus(mismatch);
			if (mismatch != FlightHelper.AirportsMismatchStatus.NO_MISMATCH) {
				arguments.putString("FLIGHT_DETAILS_OUTBOUND_DEPART_AIRPORT", outboundWrapper.flight.origin);
				arguments.putString("FLIGHT_DETAILS_OUTBOUND_ARRIVAL_AIRPORT", outboundWrapper.flight.destination);
			}
		}

		fragment.setFlightPackage(item);
		// Requires the search live data to hold a non-null value.
		fragment.setPolicyItems(bookingViewModel.getSearchLiveData().getValue().value.fareRules);
		fragment.setFlowStats(flowStats);
		fragment.setArguments(arguments);

		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		setFragmentRightToLeftAnimation(transaction);
		transaction.add(R.id.content_frame, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public ArrayList getPackageFlights(final DorroVikFlightPackageWrapper packageItem) {
		final DorroVikFlightPackageWrapper currentPackage = getPackageWrapper();
		ArrayList<String> nextRouteFlightsList = new ArrayList<>();
		if (!packageItem.isOutBoundFlight()) {
			DorroVikFlightContextRef nextRouteData = null;
			// Only the first matching next-route entry is used, because the loop breaks on the
			// first match.
			for (DorroVikFlightContextRef data : currentPackage.flight.fares.get(currentPackage.getSelectedFareIndex()).nextRouteRelatedFlights) {
				if (data.flightIdRef.equalsIgnoreCase(packageItem.flight.flightId)) {
					nextRouteData = data;
					break;
				}
			}
			if (nextRouteData != null) {
				final DorroVikFlight nextRouteFlight = findFlightById(nextRouteData.flightIdRef);
				// Assumes findFlightById returns a flight. The key comes from that flight's first
				// segment.
				if (nextRouteFlight.segments.size() >= 1) {
					String key = getSegmentAirline((DorroVikFlightSegment) nextRouteFlight.segments.get(0));
					for (DorroVikBundlePerFares bundlePerFares : nextRouteData.bundlePerFares) {
						// Only bundles whose segment fares all match, ignoring case, add an entry.
						// A bundle with an empty segmentsFares list throws here.
						if (allEqualIgnoreCase(bundlePerFares.segmentsFares)) {
							DorroVikBundle bundle = getBundleMap().get(bundlePerFares.bundleIdRef);
							if (bundle != null) {
								HashMap<String, DorroVikClassOfService> segmentRelatedInfoMap = bundle.segmentRelatedInfoMap;
								if (segmentRelatedInfoMap != null) {
									DorroVikClassOfService segmentClassOfService = segmentRelatedInfoMap.get(key);
									if (NewAirPlatformHelper.isNewAirPlatformCached()) {
										if (segmentClassOfService != null && segmentClassOfService.fareBrandIds != null) {
											nextRouteFlightsList.add(Arrays.toString(segmentClassOfService.fareBrandIds));
										} else {
											nextRouteFlightsList.add("");
										}
									} else {
										if (segmentClassOfService != null && StringUtils.isNotBlank(segmentClassOfService.brandedFareId)) {
											nextRouteFlightsList.add(segmentClassOfService.brandedFareId);
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			// Requires the current package's flight to have at least one segment. Every fare must
			// have a next-route entry that holds at least one bundlePerFares.
			final DorroVikFlightSegment firstSegment = (DorroVikFlightSegment) currentPackage.flight.segments.get(0);
			String key = getSegmentAirline(firstSegment);
			if (currentPackage.flight.fares.size() >= 1) {
				for (DorroVikFlightFare fare : currentPackage.flight.fares) {
					DorroVikBundle bundle = getBundleMap().get(fare.nextRouteRelatedFlights.get(0).bundlePerFares.get(0).bundleIdRef);
					DorroVikClassOfService segmentClassOfService = bundle != null && bundle.segmentRelatedInfoMap != null ? getSegmentClassOfService(fare.nextRouteRelatedFlights.get(0).bundlePerFares.get(0).bundleIdRef, key) : null;
					if (bundle != null && bundle.segmentRelatedInfoMap != null) {
						if (NewAirPlatformHelper.isNewAirPlatformCached()) {
							if (segmentClassOfService != null && segmentClassOfService.fareBrandIds != null) {
								nextRouteFlightsList.add(Arrays.toString(segmentClassOfService.fareBrandIds));
							} else {
								nextRouteFlightsList.add("");
							}
						} else {
							if (segmentClassOfService != null && StringUtils.isNotBlank(segmentClassOfService.brandedFareId)) {
								nextRouteFlightsList.add(segmentClassOfService.brandedFareId);
							}
						}
					}
				}
			}
		}
		return nextRouteFlightsList;
	}

	@Override
	protected void resetFlightAfterBack() {
		super.resetFlightAfterBack();
		// After the base reset, the inbound flight is replaced with a fresh copy of the result at
		// positionInList in the response's second route (index 1). This requires at least two
		// routes. The state is then written back to the view model.
		DorroVikSearchState searchState = bookingViewModel.getCurrentPackage();
		if (searchState.getInboundPackage() != null) {
			searchState.getInboundPackage().flight = (DorroVikFlight) DataStreams.copyParcelable(bookingViewModel.getSearchResponseWrapper().value.routes.get(1).flights.get(searchState.getInboundPackage().positionInList), DorroVikFlight.CREATOR);
			bookingViewModel.setSelection(searchState);
		}
	}
}
