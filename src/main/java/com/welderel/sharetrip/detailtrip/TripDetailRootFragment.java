/*
 * Drives a trip detail screen that lists a trip's items in a ListView and loads them from one of
 * three sources, picked by the scheme type read from the fragment arguments (10, 11 or 12).
 * initViews binds the views and creates the ItineraryViewManager, and initViews2 loads the
 * itinerary and calls setupList. For 10 and 12 setupList loads through loadTripData: collaborators
 * and sharing live data for 10, a join-trip call for 12. For 11 it builds the list at once through
 * loadItinerarySync, which may also start a rebook call. Network callbacks post to the main
 * looper, store their results in fields and call the subclass hook fillItems. Later refreshes come
 * from swipe-to-refresh, onResume and refreshList, and row taps and the context menu open item
 * views, web add and edit pages, segment views and the purpose dialog.
 */
package com.welderel.sharetrip.detailtrip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.Air;
import com.common.Hotel;
import com.common.JoinResponse;
import com.common.JoinTripFacade;
import com.common.JoinTripManager;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.utils.AppContext;
import com.galletix.weather.WeatherLoader;
import com.galletix.weather.WeatherResponse;
import com.utils.common.RequestHelper;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.http.HeaderEntry;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.welderel.CountListener;
import com.welderel.DirectionsHelper;
import com.welderel.FragmentCallback;
import com.welderel.ItineraryServiceActions;
import com.welderel.ItineraryStore;
import com.welderel.ItineraryViewManager;
import com.welderel.PastTripsItemQuery;
import com.welderel.PastTripsManager;
import com.welderel.common.utils.HandlerUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.rest.OffChannelRequest;
import com.welderel.rest.OffChannelResponse;
import com.welderel.sharetrip.DialogUtils;
import com.welderel.sharetrip.ShareTripManager;
import com.welderel.sharetrip.pojo.response.CollaboratorResponse;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.tripsapi.ui.TripsApiSegmentsActivity;
import com.welderel.tripsapi.uiadapters.TripsUiAdapter;
import com.welderel.ui.EnhancedPopupWindow;
import com.welderel.ui.ForecastItemState;
import com.welderel.ui.ItineraryAdapter;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.welderel.ui.activities.singlepane.TripMapActivityImpl;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.customviews.FooterView;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.MiscNotificationsManager;
import com.welderel.utils.TripActionIntents;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Base fragment for trip detail lists. Besides its own UI it receives weather results, data
 * provider count changes, the purpose-change JSON reply, swipe refreshes, footer clicks and
 * permission results, and it posts that work to its handler before touching views where the code
 * checks the thread. Subclasses supply the layout, fillItems, the unassigned footer, the trip-list
 * update and row editability.
 */
public abstract class TripDetailRootFragment extends RootFragment implements WeatherLoader.WeatherCallback, CountListener,
        SimpleJsonDownloader.SimpleJsonDownloaderListener<OffChannelResponse>, SwipeRefreshLayout.OnRefreshListener,
        FooterView.FooterListener, PermissionListener {
    /**
     * The same id is used to request forecasts and to cancel them in onDetach, so both calls must
     * keep one value.
     */
    private static final int WEATHER_REQUEST_ID = 1;
    /**
     * Request code sent with the location permission request. The outcome comes back through this
     * fragment's onGranted or onDenied.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 12321;
    /**
     * Starts at 10. onCreate replaces it with the "scheme_key" argument passed through
     * resolveScheme, so after onCreate it is 10, 11 or 12. loadItinerary, setupList, loadTripData,
     * refreshList, refreshTrip and openItemView all branch on it.
     */
    protected int schemeType = 10;
    /**
     * Collaborator count from the latest collaborator response. It is set before fillItems so the
     * subclass can render it.
     */
    protected int collaboratorCount;
    protected String title;
    protected Hotel hotel;
    protected Air air;
    /**
     * Booking mode written by resolveBookingMode: 0 when no type is enabled, 1 to 4 for the single
     * enabled type, or 5.
     */
    protected int listMode;
    protected Itinerary itinerary;
    protected Trip trip;
    private WeatherLoader weatherManager;
    private ListView listView;
    /**
     * Footer currently added to listView, or null. removeFooter detaches the footer through this
     * reference, so any footer added to the list must be stored here.
     */
    private View footerView;
    /**
     * Trip id from the "id" argument. getTripIdForLookup uses it when no shared trip id exists,
     * and scheme 11 uses it for past-trip sync.
     */
    private String tripId;
    /**
     * Approved trip id copied from the itinerary's info by loadTripList and updateListFromCache.
     * It stays null until one of them runs with a trip.
     */
    private String approvedTripId;
    private ItineraryViewManager listManager;
    /**
     * Share hint popup created by showSharePopup. shareTrip, onPause and onGranted dismiss it.
     */
    private EnhancedPopupWindow sharePopup;
    /**
     * Loading indicator helper built in setupSwipeRefresh. onFooterClick and hideLoading drive it.
     */
    private FooterView loadingHelper;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Index picked in the purpose dialog: 0 is the business entry and 1 the leisure entry. The
     * Apply button reads it to build the request.
     */
    private int selectedPurpose;
    /**
     * Last reply from the join-trip or rebook call. It is set on the main thread just before
     * fillItems runs.
     */
    protected JoinResponse joinResponse;
    /**
     * Set to true when the join call answers or fails, or right away when the join call is
     * skipped, and when a rebook succeeds. fillItems runs after each of these.
     */
    protected boolean joinedTrip;
    /**
     * Static, so one pending action is shared by every instance of this fragment.
     * requestLocationPermission sets it to 1, and onGranted consumes it and resets it to
     * -1.
     */
    private static int pendingAction = -1;
    /**
     * Stays true until the first collaborator fetch answers, with either success or error. While
     * it is true, handleCollaboratorsChanged ignores live-data updates, so the fetch's own result
     * sets the first count.
     */
    private boolean firstLoad = true;

    /**
     * Keeps the requested scheme only when it is 10, 11 or 12; any other value maps to defScheme.
     * For example, resolveScheme(11, 10) returns 11, and resolveScheme(-1, 10) returns 10.
     */
    public static int resolveScheme(int schemeType, int defScheme) {
        switch (schemeType) {
            case 10:
            case 11:
            case 12:
                return schemeType;
            default:
                return defScheme;
        }
    }

    /**
     * Sets the list height to the summed measured height of all its rows.
     */
    public static void fitListHeight(ListView listView) {
        // When the list has headers or footers, ListView.getAdapter returns the wrapping adapter,
        // so those rows are measured too. Each row is built fresh through getView(i, null, ...)
        // and measured without constraints.
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        View view = null;
        final int numOfElements = adapter.getCount();
        for (int i = 0; i < numOfElements; i++) {
            view = adapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider is added between each pair of rows. Rows of 40, 50 and 60 px with a 2 px
        // divider give 150 + 2 × 2 = 154 px.
        params.height = totalHeight + (listView.getDividerHeight() * (numOfElements - 1));
        listView.setLayoutParams(params);

    }

    private void applyConfiguration(Configuration configuration) {
    }

    /**
     * Shows or hides the "updating your trip" banner. A null root view is ignored, and the layout
     * must contain rlUpdatingYourTrip for the cast to work.
     */
    private void setUpdatingVisibility(View rootView, int visibility) {
        if (null == rootView) return;
        ((RelativeLayout) rootView.findViewById(R.id.rlUpdatingYourTrip)).setVisibility(visibility);
    }

    /**
     * Stores the trip name in title and shows it in the action bar. It needs an attached
     * BaseActivity that has a support action bar.
     */
    private void updateTitle(Itinerary trip) {
        title = trip.getInfo().getName();
        getBaseActivity().getSupportActionBar().setTitle(title);
    }

    private String approvedTripIdOf(Itinerary trip) {
        if (trip != null) {
            return trip.getInfo().getApprovedTripId();
        }
        return null;
    }

    /**
     * Used when no itinerary is loaded. It searches the saved past-trips list, only when the
     * latest list is marked saved, for the entry whose id equals tripId, and sets the title from
     * that entry. With no match the title is left as it is.
     */
    private void updateTitleFromList() {
        Activity activity = getActivity();
        if (activity == null)
            return;

        Itinerary trip = null;

        PastTripsManager store = PastTripsManager.getInstanceWithContext(activity);
        if (store.isLatestSaved()) {
            List<Itinerary> trips = store.getPastTrips();
            if (trips != null) {
                for (Itinerary t : trips) {
                    if (t != null) {
                        String id = t.getId();
                        if (id != null) {
                            if (id.equals(tripId)) {
                                trip = t;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (trip != null) {
            updateTitle(trip);
        }
    }


    /**
     * Fills the subclass views. It adds the unassigned footer only when an itinerary is loaded and
     * is marked unassigned.
     */
    private void refreshAfterLoad(View rootView) {
        fillItems(rootView);

        final Itinerary trip = itinerary;
        final boolean unassigned = trip != null && trip.isUnassigned();

        if (unassigned) {
            showUnassignedFooter(rootView);
        }
    }

    /**
     * Subclass hook that fills the views outside the list. It runs after each load and after
     * collaborator, join and rebook replies, on the main thread.
     */
    protected abstract void fillItems(View rootView);


    protected void removeFooter() {
        if (footerView != null) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }

    /**
     * Always clears the previous footer first. When the list has no rows, it adds the empty_trip
     * layout as a footer that cannot be selected.
     */
    protected void updateEmptyFooter(boolean hasData) {
        removeFooter();

        if (!hasData) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View emptyView = inflater.inflate(R.layout.empty_trip, null);
            footerView = emptyView;
            listView.addFooterView(footerView, null, false);
        }
    }

    protected abstract void showUnassignedFooter(View rootView);

    /**
     * Only an empty list is resized here, and the subclass is then told whether trips exist.
     */
    private void onListUpdated(boolean hasData, View rootView) {
        if (!hasData)
            fitListHeight(listView);

        updateTripList(hasData);
    }

    /**
     * Subclass hook that receives whether the list has trips; onListUpdated calls it after any
     * resize.
     */
    protected abstract void updateTripList(Boolean hasTrips);

    /**
     * Registering the list routes row long-presses to onCreateContextMenu and
     * onContextItemSelected.
     */
    private void registerListContextMenu() {
        registerForContextMenu(listView);
        listView.setCacheColorHint(0);
    }

    /**
     * Reads four booking switches. Rail and car also need their feature flags to be on. The method
     * writes listMode and returns it, and the caller assigns the same value again.
     */
    private int resolveBookingMode(SettingsManager settings) {
        boolean flightBooking = settings.isFlightBookingEnabled(getActivity());
        boolean hotelBooking = settings.isHotelBookingEnabled();
        boolean railBooking = settings.isRailBookingEnabled(getActivity())
                && LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-rail-booking-fr", true);
        boolean carBooking = settings.isCarBookingEnabled(getActivity())
                && LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-car-booking", true);

        // Each enabled booking type selects its own mode; more than one selects the combined mode 5
        int enabledCount = 0;
        if (flightBooking) {
            listMode = 1;
            enabledCount = 1;
        }
        if (hotelBooking) {
            enabledCount++;
            listMode = 2;
        }
        if (railBooking) {
            enabledCount++;
            listMode = 3;
        }
        if (carBooking) {
            enabledCount++;
            listMode = 4;
        }
        // When the shared booking switch is off, the else branch runs and gives 5 even with zero
        // or one enabled type. Examples: hotel only with the switch on gives count 1 and mode 2;
        // flight and car give count 2 and mode 5; nothing enabled with the switch on gives mode 0.
        if (enabledCount <= 1 && ModelsHub.getInstance().getSharedData().isBookingEnabled()) {
            if (enabledCount == 0) {
                listMode = 0;
            }
        } else {
            listMode = 5;
        }
        return listMode;
    }

    /**
     * Picks the last row the adapter reports as not enabled whose start date is already past, then
     * offsets it by the header count. It selects that row only when it is in range and not already
     * selected. Example: disabled rows 0, 4 and 9 with past dates at 0 and 4 give activeIndex 4,
     * and with one header the selection is 5.
     */
    private void scrollToActiveItem() {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(getLogTag(), "Scrolling to the active item");
        }

        ItineraryAdapter adapter = listManager.getListAdapter();
        if (adapter != null) {
            Date now = DateUtils.currentCalendar().getTime();
            int count = adapter.getCount();
            int activeIndex = -1;
            for (int i = 0; i < count; i++) {
                if (!adapter.isEnabled(i)) {
                    Date date = adapter.getItem(i).getStartDate();
                    if (date != null && now.after(date)) {
                        activeIndex = i;
                    }
                }
            }

            if (activeIndex >= 0) {
                int selectedPosition = listView.getSelectedItemPosition();
                int position = activeIndex + listView.getHeaderViewsCount();
                if ((selectedPosition == -1 || selectedPosition != position) && position >= 0 && position < listView.getCount()) {
                    listView.setSelection(position);
                }
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        // Count changes may arrive on any thread, so the redraw is posted to the handler. The
        // redraw is skipped when the fragment is destroyed or has no list.
        getHandler2().post(() -> {
            if ((!isDestroyed()) && (listView != null)) {
                listView.invalidateViews();
            }
        });
    }

    @Override
    public void onResult(int requestId, final WeatherResponse result, boolean cached) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(getLogTag(), "Weather data received from request: " + requestId + ". Num of records: " + result.getRecordCount());
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug(getLogTag(), "Updating weather information");
                    }

                    ItineraryViewManager itineraryViewManager = TripDetailRootFragment.this.listManager;
                    if (itineraryViewManager != null) {
                        ItineraryAdapter adapter = itineraryViewManager.getListAdapter();
                        if (adapter != null) {
                            adapter.applyWeatherToAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        if (!isDestroyed()) {
            if (HandlerUtils.isMainThread()) {
                runnable.run();
            } else {
                getHandler2().post(runnable);
            }
        }
    }

    @Override
    public void onError(int requestId) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(getLogTag(), "Error in weather request: " + requestId);
        }

        if (!isDestroyed()) {
            getHandler2().post(() -> {
                if (!isDestroyed()) {
                    BaseActivity baseActivity = getBaseActivity();
                    if (baseActivity != null) {
                        baseActivity.hideProgressDialog();
                    }
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int schemeType = -1;
        Bundle args = getArguments();
        if (args != null) {
            schemeType = args.getInt("scheme_key", -1);
        }

        this.schemeType = resolveScheme(schemeType, 10);
    }

    @Override
    protected void initViews(View rootView) {
        listView = rootView.findViewById(R.id.list_view);
        swipeRefresh = rootView.findViewById(R.id.daily_plan_swipe_refresh_layout);

        initViews2(rootView);
    }

    /**
     * Order matters here. listManager must exist before loadItinerary, whose scheme-12 branch
     * installs an adapter on it. "trip_title" is read before setupList because loadTripData may
     * prefix it with the trip's fullName. After the list loads, forecasts are requested for the
     * adapter's city ids, if it has any.
     */
    protected void initViews2(View rootView) {
        FragmentActivity activity = getActivity();
        listManager = new ItineraryViewManager(activity, this);

        setupSwipeRefresh();
        applyConfiguration(getResources().getConfiguration());

        Bundle bundle = getArguments();

        if (bundle != null) {
            tripId = bundle.getString("id");
        }

        if (tripId != null) {
            itinerary = loadItinerary(tripId);
        }

        // Registers this fragment for count changes from the data provider, which arrive in
        // onCountChanged.
        listManager.getDataProvider().setListener(this);

        SettingsManager settings = SettingsManager.getInstance(activity);
        weatherManager = new WeatherLoader(settings);

        listMode = resolveBookingMode(settings);

        registerListContextMenu();

        if (bundle != null) {
            title = bundle.getString("trip_title");
        }

        setupList(rootView);
        refreshAfterLoad(rootView);
        ItineraryAdapter adapter = listManager.getListAdapter();
        if (adapter != null && adapter.hasCityIds()) {
            weatherManager.requestForecasts(adapter.getCityIds(), WEATHER_REQUEST_ID, this, false);
        }
    }

    /**
     * Schemes 10 and 12 load through loadTripData, which may start network calls. Scheme 11 builds
     * the list synchronously from the itinerary loaded earlier.
     */
    protected void setupList(View rootView) {
        if (schemeType == 10 || schemeType == 12) {
            loadTripData(rootView);
        } else if (schemeType == 11) {
            loadItinerarySync(rootView);
        }
    }

    /**
     * For scheme 10 it returns the stored itinerary, and for 11 the past-trip copy. For 12 it
     * looks up the shared trip, stores it in trip, installs a timeline adapter on listManager and
     * returns null, so itinerary stays null for that scheme. A null tripId returns null and
     * changes nothing.
     */
    private Itinerary loadItinerary(String tripId) {
        if (tripId != null) {
            if (schemeType == 10) {
                return ItineraryStore.ItineraryQueries.findItineraryById(tripId);
            } else if (schemeType == 11) {
                return PastTripsManager.getInstanceWithContext(getActivity()).getItinerary(tripId, 2);
            } else if (schemeType == 12) {
                this.trip = ShareTripManager.getInstance().findTrip(getTripIdForLookup());
                ItineraryAdapter adapter = new ItineraryAdapter(getActivity(), null, TripsUiAdapter.getTripTimelineDetails(getContext(), this.trip));
                listManager.clearListAdapter();
                listManager.setListAdapter(adapter);
            }
        }
        return null;
    }

    /**
     * For scheme 10 it returns early when offline, which skips the list, the observers and the
     * title. Otherwise it starts the collaborator fetch, fills the list at once from the
     * itinerary, and observes the collaborator and sharing live data for the lifetime of the view.
     * For 12 it runs the join-trip call when that feature is enabled and the device is online, and
     * shows the updating banner until the reply.
     */
    private void loadTripData(final View rootView) {
        if (schemeType == 10) {
            if (!NetworkUtils.isNetworkAvailable(getActivity()))
                return;

            ShareTripManager.getInstance().fetchCollaborators(new ObjectCallback() {
                @Override
                public void onObject(Object o) {
                    CollaboratorResponse collaboratorResponse = (CollaboratorResponse) o;
                    handleCollaborators(collaboratorResponse);
                }

                @Override
                public void onError(Throwable cause, HappyBaseError error, String errorServerMessage, ResponseBody body) {
                    // An error still ends the first load, so later live-data updates apply; the
                    // count is left unchanged.
                    Activity activity = getActivity();
                    if (activity != null) {
                        new Handler(Looper.getMainLooper()).post(() -> firstLoad = false);
                    }
                }

                public void handleCollaborators(CollaboratorResponse response) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Callbacks may arrive off the main thread, so the update is posted to the
                        // main looper. An empty or missing collaborator list leaves the count and
                        // the views as they were.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            firstLoad = false;
                            if (response != null && response.getData() != null && response.getData().getCollaborators() != null) {
                                if (response.getData().getCollaborators().size() > 0) {
                                    collaboratorCount = response.getData().getCollaborators().size();
                                    fillItems(rootView);
                                }
                            }
                        });
                    }
                }
            }, getTripIdForLookup());
            loadTripList();
            // After the first fetch, live-data updates set collaboratorCount even when the list is
            // empty, unlike the first fetch, which ignores an empty list.
            ShareTripManager.getInstance().collaboratorsLiveData.observe(getViewLifecycleOwner(), collaboratorChange -> handleCollaboratorsChanged(rootView, collaboratorChange));
            ShareTripManager.getInstance().loadingLiveData.observe(getViewLifecycleOwner(), isLoading -> handleTripShared(isLoading));
        } else if (schemeType == 12) {
            boolean isRefreshAllowed = JoinTripManager.instance.isJoinTripEnabled();
            if (isRefreshAllowed && NetworkUtils.ensureNetworkConnected()) {
                setUpdatingVisibility(rootView, View.VISIBLE);
                JoinTripManager.instance.loadJoinTrip(ServerEnvironments.getInstance().getJoinTripUrl(), getTripIdForLookup(), new ObjectCallback() {
                    @Override
                    public void onObject(Object o) {
                        JoinResponse joinResponse = (JoinResponse) o;
                        handleJoinResponse(joinResponse);
                    }

                    @Override
                    public void onError(Throwable cause, HappyBaseError error, String errorServerMessage, ResponseBody body) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // A failed join still sets joinedTrip and fills the views, without
                            // storing a joinResponse.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                setUpdatingVisibility(rootView, View.GONE);
                                joinedTrip = true;
                                fillItems(rootView);
                            });
                        }
                    }

                    public void handleJoinResponse(JoinResponse joinResponse) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                setUpdatingVisibility(rootView, View.GONE);
                                TripDetailRootFragment.this.joinResponse = joinResponse;
                                joinedTrip = true;
                                fillItems(rootView);
                            });
                        }
                    }
                });
            } else {
                joinedTrip = true;
                fillItems(rootView);
            }
            // Attaches listManager's adapter when listView has none yet and resizes the list. For
            // this scheme that adapter comes from loadItinerary.
            ItineraryAdapter adapter = listManager.getListAdapter();
            if (adapter == null || listView.getAdapter() == null) {
                listView.setAdapter(adapter);
                fitListHeight(listView);
            }
        }
        // With a shared trip, the title becomes the trip's fullName plus "'s " plus the current
        // title: fullName "X" and title "Trip" give "X's Trip".
        if (trip != null) {
            title = trip.fullName + "'s " + title;
        }
        if (title != null) {
            getBaseActivity().getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Ignored while the first fetch is pending (firstLoad is true) and when the fragment has no
     * activity.
     */
    private void handleCollaboratorsChanged(View rootView, CollaboratorResponse collaboratorChange) {
        Activity activity = getActivity();
        if ((activity != null) && (!firstLoad)) {
            if (collaboratorChange != null && collaboratorChange.getData() != null && collaboratorChange.getData().getCollaborators() != null) {
                collaboratorCount = collaboratorChange.getData().getCollaborators().size();
                fillItems(rootView);
            }
        }
    }

    /**
     * Shows the success dialog for 3000 ms, then posts false so the same true value does not show
     * it again.
     */
    private void handleTripShared(Boolean isLoading) {
        if (isLoading && getActivity() != null) {
            DialogUtils.showInfoDialogTimed(getBaseActivity(), DialogUtils.InfoOption.SHARETRIPSUCCESS, "", false, 3000L);
            ShareTripManager.getInstance().loadingLiveData.postValue(Boolean.FALSE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks the data provider to refresh on each resume, then tells subclasses the screen is
        // visible.
        ItineraryViewManager manager = listManager;
        if (manager != null) {
            manager.getDataProvider().refresh();
        }
        onVisibilityChange(true);
    }

    /**
     * Called with true each time the screen comes back to the front and with false when it leaves.
     */
    public void onVisibilityChange(boolean isVisible) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int id = item.getItemId();
        switch (id) {
            case R.id.action_edit_car_details:
            case R.id.action_edit_flight_details:
            case R.id.action_edit_hotel_details:
            case R.id.action_edit_meeting_details:
            case R.id.action_edit_train_details:
                editItemAt(toAdapterPosition(info.position));
                break;

            case R.id.action_view_car_details:
            case R.id.action_view_flight_details:
            case R.id.action_view_hotel_details:
            case R.id.action_view_meeting_details:
            case R.id.action_view_train_details:
                openItemView(toAdapterPosition(info.position), false);
                break;

            case R.id.action_get_directions:
                ItineraryViewManager manager = listManager;
                if (manager != null) {
                    DirectionsHelper directionsHelper = manager.getDirectionsHelper();
                    if (directionsHelper != null) {
                        FragmentActivity activity = getActivity();
                        directionsHelper.selectAndRoute(toAdapterPosition(info.position), activity);
                    }
                }
                break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Example: with one header view, raw position 3 becomes adapter index 2. Without a listView
     * the position is returned unchanged.
     */
    private int toAdapterPosition(int rawPosition) {
        if (this.listView != null) {
            return rawPosition - this.listView.getHeaderViewsCount();
        }
        return rawPosition;
    }

    private ForecastItemState getEntryAt(int position) {
        Object rawItem = getItemAt(position);
        return (rawItem instanceof ForecastItemState) ? (ForecastItemState) rawItem : null;
    }

    private ForecastItemState getItemRowAt(int position) {
        Object rawItem = getRawItemAt(position);
        return (rawItem instanceof ForecastItemState) ? (ForecastItemState) rawItem : null;
    }

    /**
     * Reads from listView's own adapter, which includes header rows, so callers pass raw list
     * positions. It returns null when the position is out of range or no adapter is set.
     */
    private Object getRawItemAt(int position) {
        if (listView != null) {
            Adapter adapter = listView.getAdapter();
            if (adapter != null) {
                int count = adapter.getCount();
                if (position >= 0 && position < count) {
                    return adapter.getItem(position);
                }
            }
        }

        return null;
    }

    private Object getItemAt(int position) {
        return getRawItemAt(position);
    }

    /**
     * Needs a network connection. The position is an adapter index checked against listManager's
     * adapter, and the item is taken from the directions helper at that same index.
     */
    private void editItemAt(int position) {
        if (!NetworkUtils.ensureNetworkConnected())
            return;

        ItineraryViewManager listManager = this.listManager;
        if (listManager != null) {
            DirectionsHelper directionsHelper = listManager.getDirectionsHelper();
            ItineraryAdapter adapter = listManager.getListAdapter();
            if (directionsHelper != null) {
                if ((adapter != null) && (position >= 0) && (position < adapter.getCount())) {
                    ItineraryItemBase row = directionsHelper.getItemAt(position);
                    if (row != null) {
                        openEditItem(row);
                    }
                }
            }
        }
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return getListLayoutId();
    }

    protected abstract int getListLayoutId();

    @Override
    protected void setupViews() {
    }

    @Override
    protected void setupData() {
        // The row-click listener below acts on the tapped row's item type: 7 opens the related
        // trip message intent, 8 does nothing, 9 shows the purpose dialog. Any other type opens
        // the item view with the header-adjusted position.
        com.appdynamics.eumagent.runtime.c.D(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(getLogTag(), "Item selected: " + position);
                }

                Adapter adapter = listView.getAdapter();
                if (adapter != null) {
                    ForecastItemState row = getEntryAt(position);
                    if (row != null) {
                        int itemType = row.getItemType();
                        if (itemType == 7) {
                            // Reads itinerary, so type 7 rows expect a loaded itinerary.
                            // onBeforeOpenItem runs only when an intent resolves.
                            Intent relatedEmailIntent = TripActionIntents.resolveTripIntentWithFlag(itinerary.getTripMessageById(row.getItemId()), getActivity(), true, itinerary.getId());
                            if (relatedEmailIntent != null) {
                                onBeforeOpenItem();
                                startActivity(relatedEmailIntent);
                            }
                        } else if (itemType == 8) {

                        } else if (itemType == 9) {
                            showOffChannelDialog();
                        } else {
                            listManager.getListAdapter();
                            // isPast tells whether the row is past its cutoff, checked against the
                            // settings time source.
                            openItemView(toAdapterPosition(position), row.isPastCutoff(SettingsManager.getInstance(getActivity()).getTimeSource()));
                        }
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // do nothing
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty list counts as top 0. Swipe-to-refresh is enabled only while the list's
                // first row is visible and its top is at -1 or below it on screen (top ≥ -1),
                // which allows a 1 px offset.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= -1);
            }
        });
    }

    /**
     * Shown only for trips not yet past by the settings clock. Purpose 0 shows the "to leisure"
     * message and preselects index 0; any other purpose shows "to business" and preselects index
     * 1. Apply sends BUSINESS for index 0 and LEISURE otherwise, to the update-type URL followed
     * by "trip".
     */
    private void showOffChannelDialog() {
        Date currentTime = SettingsManager.getInstance(getActivity()).getTimeSource().getCurrentDate();
        if (!itinerary.isPassTrip(currentTime)) {
            String businessTypeText = getResources().getString(R.string.off_channel_business_type_value);
            String leisureTypeText = getResources().getString(R.string.off_channel_leisure_type_value);

            TextView textView = new TextView(getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(getResources().getColor(R.color.t12));
            // setPadding takes raw pixels, so these values are not scaled for screen density.
            textView.setPadding(22, 25, 22, 25);
            textView.setLayoutParams(layoutParams);
            if (itinerary.getInfo().getPurpose() == 0) {
                textView.setText(getResources().getString(R.string.off_channel_dialog_message_to_leisure));
                selectedPurpose = 0;
            } else {
                textView.setText(getResources().getString(R.string.off_channel_dialog_message_to_business));
                selectedPurpose = 1;
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

            dialog.setSingleChoiceItems(new CharSequence[]{businessTypeText, leisureTypeText}, selectedPurpose, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedPurpose = which;
                }
            });
            dialog.setTitle(getResources().getString(R.string.off_channel_trip_title));
            dialog.setView(textView);
            dialog.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OffChannelRequest offChannelRequest = new OffChannelRequest();
                    offChannelRequest.query.tripId = itinerary.getId();
                    if (selectedPurpose == 0) {
                        offChannelRequest.update.purpose = "BUSINESS";
                    } else {
                        offChannelRequest.update.purpose = "LEISURE";
                    }
                    String url = ServerEnvironments.getInstance().getUpdateTypeUrl() + "trip";
                    sendOffChannelRequest(offChannelRequest, url);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        }
    }

    /**
     * Sends a POST with JSON accept and content-type headers and parses the reply as an
     * OffChannelResponse. The progress dialog and the request start only when a BaseActivity is
     * attached, and onJsonResult hides the dialog.
     */
    private void sendOffChannelRequest(OffChannelRequest offChannelRequest, String url) {
        ArrayList<NamedValue> headers = new ArrayList<>();
        headers.add(new HeaderEntry("Accept", "application/json"));
        headers.add(new HeaderEntry("Content-Type", "application/json"));
        String method = "POST";
        SimpleJsonDownloaderPrefs prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(url, headers,
                new GenericJsonParser<>(offChannelRequest, OffChannelResponse.class), itinerary.getId(), method);
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.showProgressDialog("", getResources().getString(R.string.dialog_progress_wait_title), false);
            SimpleJsonDownloader.doDownload(prefs, baseActivity, this, true);
        }
    }

    @Override
    public void onJsonResult(final OffChannelResponse offChannelResponse, boolean fromCache) {
        // Success means a header status code of exactly 200000, and only then is the trip
        // refreshed. Both steps run on the handler, and the dialog is hidden only while the
        // fragment is alive.
        final boolean success = (offChannelResponse.header.statusCode == 200000);
        getHandler2().post(() -> {
            if (success) {
                refreshTrip();
            }
            if (!isDestroyed()) {
                BaseActivity baseActivity = getBaseActivity();
                if (baseActivity != null) {
                    baseActivity.hideProgressDialog();
                }
            }
        });
    }

    @Override
    public void onFooterClick() {
        // A footer tap shows the loading state, and hideLoading clears it.
        loadingHelper.showLoading();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture runs the same refresh as a successful purpose change.
        refreshTrip();
    }

    /**
     * Called after the network check in openEditTrip, even when no itinerary is loaded and no page
     * opens.
     */
    protected void onBeforeEditTrip() {
        /* default no-op */
    }

    /**
     * Called once online, before the type is checked, so it runs even for types that open no page.
     */
    protected void onBeforeAddItem() {
        /* default no-op */
    }

    /**
     * Called just before the related message intent starts.
     */
    protected void onBeforeOpenItem() {
        /* default no-op */
    }

    /**
     * Builds "<server>/trips/trip/<kind>/add.ahtml?tripId=<encoded id>&" and appends the language
     * parameter. kind is car, flight, hotel, meeting or transport. For TYPE_HOTEL the path is
     * ".../trips/trip/hotel/add.ahtml?tripId=...&". Other types set format to null and nothing
     * opens.
     */
    public void openAddItemUrl(int itemType) {
        if (!NetworkUtils.ensureNetworkConnected())
            return;

        onBeforeAddItem();

        String itemTitle = "";
        String format = "/trips/trip/";
        String url = null;

        FragmentActivity activity = getActivity();
        if (itinerary != null && activity != null) {
            switch (itemType) {
                case ItineraryItemBase.TYPE_CAR_RENTAL:
                    itemTitle = getString(R.string.menu_add_car);
                    format += "car";
                    break;

                case ItineraryItemBase.TYPE_FLIGHT:
                    itemTitle = getString(R.string.menu_add_flight);
                    format += "flight";
                    break;

                case ItineraryItemBase.TYPE_HOTEL:
                    itemTitle = getString(R.string.menu_add_hotel);
                    format += "hotel";
                    break;

                case ItineraryItemBase.TYPE_MEETING:
                    itemTitle = getString(R.string.menu_add_meeting);
                    format += "meeting";
                    break;

                case ItineraryItemBase.TYPE_TRAIN:
                    itemTitle = getString(R.string.menu_add_transportation);
                    format += "transport";
                    break;

                default:
                    format = null;
                    break;
            }

            if (format != null) {
                String baseUrl = ServerEnvironments.getInstance().getServerUrl();
                StringBuilder sb = new StringBuilder(baseUrl);
                sb.append(format);
                sb.append("/add.ahtml?tripId=");
                sb.append(UrlEncoder.encode(itinerary.getId()));
                sb.append('&');
                RequestHelper.appendLanguage(activity, sb);
                url = sb.toString();

                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(getClass().getSimpleName(), "@@ opening URL in webView: - " + sb);
                }
            }

            if (url != null) {
                openWebPage(url, itemTitle);
            }
        }
    }

    /**
     * Uses the same URL pattern as openAddItemUrl, with edit.ahtml and an extra itemId. The title
     * defaults to the edit-trip string and each known type replaces it. It reads
     * itinerary.getId(), so it expects a loaded itinerary.
     */
    protected void openEditItem(ItineraryItemBase row) {
        String itemTitle = null;
        String format = "/trips/trip/";

        String url = null;

        FragmentActivity activity = getActivity();
        if (row != null && activity != null) {
            itemTitle = getString(R.string.menu_edit_trip);
            switch (row.getTypeId()) {
                case ItineraryItemBase.TYPE_CAR_RENTAL:
                    itemTitle = getString(R.string.menu_edit_car_details);
                    format += "car";
                    break;

                case ItineraryItemBase.TYPE_FLIGHT:
                    itemTitle = getString(R.string.menu_edit_flight_details);
                    format += "flight";
                    break;

                case ItineraryItemBase.TYPE_HOTEL:
                    itemTitle = getString(R.string.menu_edit_hotel_details);
                    format += "hotel";
                    break;

                case ItineraryItemBase.TYPE_MEETING:
                    itemTitle = getString(R.string.menu_edit_meeting_details);
                    format += "meeting";
                    break;

                case ItineraryItemBase.TYPE_TRAIN:
                    itemTitle = getString(R.string.menu_edit_transportation_details);
                    format += "transport";
                    break;

                default:
                    format = null;
                    break;
            }

            if (format != null) {
                String baseUrl = ServerEnvironments.getInstance().getServerUrl();
                StringBuilder sb = new StringBuilder(baseUrl);
                sb.append(format);
                sb.append("/edit.ahtml?tripId=");
                sb.append(UrlEncoder.encode(itinerary.getId()));
                sb.append("&itemId=");
                sb.append(UrlEncoder.encode(row.getId()));
                sb.append('&');
                RequestHelper.appendLanguage(activity, sb);
                url = sb.toString();
            }

            if (url != null) {
                openWebPage(url, itemTitle);
            }
        }
    }

    protected final String getItineraryId() {
        return this.itinerary == null ? null : this.itinerary.getId();
    }

    protected Itinerary getItinerary() {
        return this.itinerary;
    }

    /**
     * Opens "<server>/trips/trip/edit.ahtml?tripId=<encoded id>&" plus the language in the web
     * view. It needs a network connection, an itinerary and an activity.
     */
    public void openEditTrip() {
        if (!NetworkUtils.ensureNetworkConnected())
            return;

        onBeforeEditTrip();

        String itemTitle = null;
        String format = "/trips/trip/edit.ahtml?tripId=";

        String url = null;

        FragmentActivity activity = getActivity();
        if (itinerary != null && activity != null) {
            String urlPrefix = ServerEnvironments.getInstance().getServerUrl();
            StringBuilder sb = new StringBuilder(urlPrefix);
            sb.append(format);
            sb.append(UrlEncoder.encode(itinerary.getId()));
            sb.append('&');
            RequestHelper.appendLanguage(activity, sb);
            url = sb.toString();

            itemTitle = getString(R.string.menu_edit_trip);

            openWebPage(url, itemTitle);
        }
    }

    protected void openWebPage(String url, String title) {
        WebviewRootActivity.startWebview(getActivity(), url, title, 0, true);
    }

    /**
     * The first block needs an itinerary and a directions helper. It selects the index and removes
     * "OPEN_FROM" from the arguments when "item_id" is also present, so that value is used only
     * once. It then starts ItemViewRootActivity. For scheme 12 the row at this position is also
     * opened as a segment, and the first block is skipped there unless a subclass sets itinerary.
     */
    protected void openItemView(int position, boolean isPast) {
        ItineraryViewManager manager = listManager;
        if ((manager != null) && (itinerary != null)) {
            DirectionsHelper directionsHelper = manager.getDirectionsHelper();
            ItineraryAdapter adapter = manager.getListAdapter();
            if (directionsHelper != null) {
                if ((adapter != null) && (position >= 0) && (position < adapter.getCount())) {
                    directionsHelper.setSelectedIndex(position);
                    Bundle bundle = getArguments();
                    if (bundle != null && bundle.containsKey("item_id") && bundle.containsKey("OPEN_FROM")) {
                        bundle.remove("OPEN_FROM");
                    }
                    ItineraryItemBase row = directionsHelper.getItemAt(position);
                    if (row != null) {
                        Intent itemIntent = new Intent(getActivity(), ItemViewRootActivity.class);
                        ItemViewRootActivity.fillIntent(itemIntent, row.getItineraryId(), row.getTypeId(), row.getId(), directionsHelper.getLodgingTypeId(), isPast);
                        itemIntent.putExtra("ItemViewRootActivity.selected_item_raw_position", position);
                        startActivity(itemIntent);
                    }
                }
            }
        }

        if (getSchemeType() == 12) {
            Object itemAt = listManager.getListAdapter().getItem(position);
            openSegmentView((ForecastItemState) itemAt);
        }
    }

    /**
     * Maps the item type to a segment view type: 1→4, 2→3, 3→2, 6→5. Any other type leaves 0 and
     * nothing opens. The segment is looked up in trip through a UserContext built from the
     * account, trip and item ids, so trip must be set, as loadItinerary does for scheme 12.
     */
    protected void openSegmentView(ForecastItemState row) {
        int typeId = row.getItemType();
        int type = 0;
        if (typeId == 1) {
            type = 4;
        } else if (typeId == 2) {
            type = 3;
        } else if (typeId == 3) {
            type = 2;
        } else if (typeId == 6) {
            type = 5;
        }

        UserContext userContext = new UserContext();
        userContext.setUserId(trip.accountId);
        userContext.tripId = trip.tripId;
        userContext.itemId = row.getItemId();

        if (type != 0) {
            BaseSegment itemToView = trip.getSegment(userContext);
            Intent segmentIntent = new Intent(getActivity(), TripsApiSegmentsActivity.class);
            ExtrasHelper.getExternalizable(segmentIntent, "TRIPS_API_SEGMENT_VIEW_ITEM_KEY", itemToView);
            ExtrasHelper.getExternalizable(segmentIntent, "USER_CONTEXT_KEY", userContext);
            segmentIntent.putExtra("TRIPS_API_SEGMENT_VIEW_TYPE_KEY", type);
            segmentIntent.putExtra("isfrom", true);
            startActivity(segmentIntent);
        }
    }

    public void openTripMap() {
        // Passes only the itinerary id under "id", and does nothing when no itinerary is loaded.
        if (itinerary != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", itinerary.getId());
            Intent mapIntent = new Intent(getActivity(), TripMapActivityImpl.class);
            mapIntent.putExtras(bundle);
            startActivity(mapIntent);
        }
    }

    /**
     * Scheme 12 has no refresh here. silent matters only for 11, where it decides whether a trip
     * that is no longer stored closes the screen; for 10 a missing trip always closes it.
     */
    public void refreshList(boolean silent) {
        if (schemeType == 10) {
            updateListFromCache(silent);
        } else if (schemeType == 11) {
            refreshLegacyList(silent);
        }
    }

    public int getSchemeType() {
        return schemeType;
    }

    /**
     * Does nothing when offline. Scheme 10 pauses the itinerary service, scheme 11 asks the
     * past-trips manager to sync tripId, and scheme 12 does nothing.
     */
    public void refreshTrip() {
        if (NetworkUtils.ensureNetworkConnected()) {
            boolean isLatest = (schemeType == 10);
            if (isLatest) {
                ItineraryServiceActions.pauseService(AppContext.getContext());
            } else if (schemeType == 11) {
                PastTripsManager manager = PastTripsManager.getInstanceWithContext(AppContext.getContext());
                manager.requestSync(tripId);
            }
        }
    }

    public void shareTrip() {
        // A hint popup that is showing is marked shared and dismissed before the share screen
        // opens for the lookup id.
        if (sharePopup != null) {
            MiscNotificationsManager.getInstance().markTripShared(itinerary);
            sharePopup.dismiss();
        }
        ShareTripManager.getInstance().openShareTripActivity(getBaseActivity(), getTripIdForLookup());
    }

    /**
     * Dismisses any earlier popup first. A new popup is built only when the anchor is visible and
     * the notifications manager says the hint should show. Tapping it marks the trip shared and
     * shares it, while a touch outside only marks it shared.
     */
    public void showSharePopup(final View context) {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }

        if ((context != null) && (context.getVisibility() == View.VISIBLE) && MiscNotificationsManager.getInstance().shouldShowTripShare(getActivity(), itinerary)) {
            sharePopup = MiscNotificationsManager.getInstance().createSharePopup(getActivity(), getString(R.string.share_trip_popup_text_itinerary));
            com.appdynamics.eumagent.runtime.c.B(sharePopup.getContentView(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sharePopup != null) {
                        MiscNotificationsManager.getInstance().markTripShared(itinerary);
                        sharePopup.dismiss();
                    }
                    shareTrip();
                }
            });
            sharePopup.setTouchOutsideListener(new EnhancedPopupWindow.TouchOutsideListener() {
                @Override
                public void onOutsideTouch() {
                    MiscNotificationsManager.getInstance().markTripShared(itinerary);
                }
            });

            // Showing is delayed by 100 ms on the anchor's queue and is skipped if the fragment is
            // destroyed by then.
            context.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        sharePopup.showAnchoredTo(context);
                    }
                }
            }, 100L);
        }
    }

    public String getTripIdForLookup() {
        // Prefers the shared trip's tripId and falls back to the "id" argument.
        return ((this.trip != null) && (this.trip.tripId != null)) ? this.trip.tripId : this.tripId;
    }

    public String getApprovedTripId() {
        return approvedTripId;
    }

    /**
     * Rebuilds a past trip's day list. When the past-trips manager has no such trip and silent is
     * true, it searches the full past-trip list for the "id" argument and reloads synchronously
     * from the match. With no match it hands control to the FragmentCallback activity or presses
     * back. When the trip is missing and silent is false, nothing changes.
     */
    private void refreshLegacyList(boolean silent) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(getLogTag(), "~~ update list");
        }

        Activity activity = getActivity();
        if (activity != null) {
            // An open context menu points at the old row positions, so it is closed before the
            // rebuild.
            activity.closeContextMenu();

            Itinerary trip = PastTripsManager.getInstanceWithContext(activity).getItinerary(tripId, 2);
            if (trip == null) {
                if (silent) {
                    List<Itinerary> trips = PastTripsManager.getInstanceWithContext(activity).getPastTrips();
                    if (getArguments() != null) {
                        for (Itinerary pastTrip : trips) {
                            if (pastTrip.getId().equals(getArguments().get("id"))) {
                                itinerary = pastTrip;
                                loadItinerarySync(getView());
                                return;
                            }
                        }
                    }

                    FragmentCallback callback = (FragmentCallback) RootFragment.castActivityOfType(FragmentCallback.class, activity);

                    if (callback == null) {
                        activity.onBackPressed();
                    } else {
                        callback.onFragmentAttached(this);
                    }
                }
            } else {
                updateTitle(trip);

                List<ForecastItemState> tripList = listManager.buildDayList(activity, trip, null);
                ItineraryAdapter listAdapter = listManager.getListAdapter();

                // Creates the adapter when none exists or the list has lost it, and otherwise
                // replaces the items in place. The empty footer is updated in both cases.
                if ((listAdapter == null) || (listView.getAdapter() == null)) {
                    listAdapter = listManager.createListAdapter(activity, trip, tripList);
                    updateEmptyFooter(tripList.size() != 0);
                    listView.setAdapter(listAdapter);
                } else {
                    updateEmptyFooter(tripList.size() != 0);
                    listAdapter.setItems(tripList, trip, true);
                }

                // The directions helper is rebuilt for every new adapter or trip, using the same 2
                // that was passed to getItinerary.
                listManager.setDirectionsHelper(new PastTripsItemQuery(listAdapter, trip.getId(), 2));
                listAdapter.notifyDataSetChanged();

                // Only the first successful load also runs refreshAfterLoad, so fillItems and the
                // unassigned footer appear once the itinerary becomes known.
                if (itinerary == null) {
                    itinerary = trip;
                    refreshAfterLoad(getView());
                } else {
                    itinerary = trip;
                }

                View rootView = getView();
                if (rootView != null) {
                    // Passes false, so the list is resized and the subclass is told there are no
                    // trips.
                    onListUpdated(false, rootView);
                }
            }
        }
    }

    /**
     * Looks up the current itinerary by its id. When it is not found, the screen is left through
     * FragmentCallback or by pressing back. Otherwise it refreshes the title and the approved id,
     * rebuilds the compact list and the directions helper, reloads the city ids and requests
     * forecasts for them.
     */
    public void updateListFromCache(boolean silent) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(getLogTag(), "~~ update list");
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.closeContextMenu();

            String itineraryId = getItineraryId();
            Itinerary trip;
            if (itineraryId == null) {
                trip = null;
            } else {
                trip = ItineraryStore.ItineraryQueries.findItineraryById(itineraryId);
            }
            if (trip == null) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(getLogTag(), "Can't find trip to display. exiting fragment");
                }

                FragmentCallback callback = (FragmentCallback) RootFragment.castActivityOfType(FragmentCallback.class, activity);

                if (callback == null) {
                    activity.onBackPressed();
                } else {
                    callback.onFragmentAttached(this);
                }
            } else {
                updateTitle(trip);
                approvedTripId = approvedTripIdOf(trip);

                // Current trips use the compact list, while past trips use buildDayList.
                List<ForecastItemState> tripList = listManager.buildCompactList(activity, trip, null);
                ItineraryAdapter listAdapter = listManager.getListAdapter();

                if ((listAdapter == null) || (listView.getAdapter() == null)) {

                    listAdapter = listManager.createListAdapter(activity, trip, tripList);
                    updateEmptyFooter(tripList.size() != 0);
                    listView.setAdapter(listAdapter);
                    fitListHeight(listView);
                } else {
                    updateEmptyFooter(tripList.size() != 0);
                    listAdapter.setItems(tripList, trip, true);
                }

                listManager.setDirectionsHelper(new DirectionsHelper(listAdapter, trip.getId()));
                listAdapter.notifyDataSetChanged();
                // City ids are reloaded after the items are set, so the forecast request covers
                // the new rows.
                listAdapter.loadCityIds();

                itinerary = trip;

                if (listAdapter.hasCityIds()) {
                    weatherManager.requestForecasts(listAdapter.getCityIds(), WEATHER_REQUEST_ID, this, false);
                }
            }
        }
    }


    /**
     * With an itinerary and an activity it builds the day list. Without one it installs an empty
     * list, takes the title from the saved past-trips list and requests a sync through
     * refreshTrip. In both cases, when rebooking is enabled and the device is online, it shows the
     * banner and calls rebook.
     */
    protected void loadItinerarySync(View rootView) {
        Itinerary trip = itinerary;
        FragmentActivity activity = getActivity();

        if ((trip != null) && (activity != null)) {
            List<ForecastItemState> tripList = listManager.buildDayList(activity, trip, null);
            updateEmptyFooter((tripList.size() != 0));

            ItineraryAdapter listAdapter = listManager.getListAdapter();

            if ((listAdapter == null) || (listView.getAdapter() == null)) {
                listAdapter = listManager.createListAdapter(activity, trip, tripList);
                listView.setAdapter(listAdapter);
                fitListHeight(listView);
            } else {
                listAdapter.setItems(tripList, trip, true);
            }

            listManager.setDirectionsHelper(new PastTripsItemQuery(listAdapter, trip.getId(), 2));
            updateTitle(trip);
        } else {
            List<ForecastItemState> tripList = new ArrayList<>();

            removeFooter();

            ItineraryAdapter listAdapter = listManager.getListAdapter();

            if ((listAdapter == null) || (listView.getAdapter() == null)) {
                listAdapter = listManager.createListAdapter(activity, trip, tripList);
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.setItems(tripList, trip, true);
            }

            // No itinerary is known here, so the helper is keyed by the argument tripId.
            listManager.setDirectionsHelper(new PastTripsItemQuery(listAdapter, tripId, 2));
            updateTitleFromList();
            if (rootView != null) {
                // Passes true, so the list is not resized and the subclass is told trips exist.
                onListUpdated(true, rootView);
            }

            refreshTrip();
        }
        JoinTripFacade joinTripFacade = JoinTripFacade.INSTANCE;
        boolean isRebookAllowed = joinTripFacade.isRebookEnabled();
        if (isRebookAllowed && NetworkUtils.ensureNetworkConnected()) {
            setUpdatingVisibility(rootView, View.VISIBLE);
            joinTripFacade.rebookTrip(this.getTripIdForLookup(), new ObjectCallback() {
                @Override
                public void onObject(Object o) {
                    JoinResponse joinResponse = (JoinResponse) o;
                    handleRebookResponse(joinResponse);
                }

                @Override
                public void onError(Throwable cause, HappyBaseError error, String errorServerMessage, ResponseBody body) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        new Handler(Looper.getMainLooper()).post(() -> setUpdatingVisibility(rootView, View.GONE));
                    }
                }

                public void handleRebookResponse(JoinResponse joinResponse) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            setUpdatingVisibility(rootView, View.GONE);
                            joinedTrip = true;
                            TripDetailRootFragment.this.joinResponse = joinResponse;
                            fillItems(rootView);
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the compact list for the current itinerary, then updates the adapter, the directions
     * helper, the title, the scroll position and the approved id. Reusing an existing adapter
     * leaves the empty footer unchanged.
     */
    protected void loadTripList() {
        Itinerary trip = itinerary;
        Activity activity = getActivity();
        if ((trip != null) && (activity != null)) {
            List<ForecastItemState> tripList = listManager.buildCompactList(activity, trip, null);

            ItineraryAdapter listAdapter = listManager.getListAdapter();

            if ((listAdapter == null) || (listView.getAdapter() == null)) {
                listAdapter = listManager.createListAdapter(activity, trip, tripList);
                updateEmptyFooter((tripList.size() != 0));
                listView.setAdapter(listAdapter);
                fitListHeight(listView);
            } else {
                listAdapter.setItems(tripList, trip, true);
            }

            listManager.setDirectionsHelper(new DirectionsHelper(listAdapter, trip.getId()));
            listAdapter.notifyDataSetChanged();
            updateTitle(trip);

            scrollToActiveItem();

            approvedTripId = approvedTripIdOf(trip);

            Bundle bundle = getArguments();
            // When the arguments carry action "app_actions.action.VIEW_ITINERARY_ITEM", the action
            // is removed so it runs once, and the first row whose item id equals "item_id" is
            // opened.
            if ("app_actions.action.VIEW_ITINERARY_ITEM".equals(ExtrasHelper.getString(bundle, "action"))) {
                if (bundle != null) {
                    bundle.remove("action");
                    String itemId = ExtrasHelper.getString(bundle, "item_id");
                    if (itemId != null) {
                        int position = -1;

                        // The loop index is an adapter position, which is what openItemView
                        // expects.
                        for (int i = 0, numOfElements = listAdapter.getCount(); i < numOfElements; i++) {
                            ForecastItemState row = listAdapter.getItem(i);
                            if (itemId.equals(row.getItemId())) {
                                position = i;
                                break;
                            }
                        }

                        if (position >= 0) {
                            openItemView(position, false);
                        }
                    }
                }
            }
        }
    }


    public void hideLoading() {
        this.loadingHelper.hideLoading();
    }


    protected void setupSwipeRefresh() {
        // FooterView receives the handler and the swipe layout. This fragment receives onRefresh
        // and the footer clicks.
        loadingHelper = new FooterView(getHandler2(), swipeRefresh, this);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.swipe_refresh_seq1),
                getResources().getColor(R.color.swipe_refresh_seq2),
                getResources().getColor(R.color.swipe_refresh_seq3));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        applyConfiguration(newConfig);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(getLogTag(), "Context menu created");
        }

        Itinerary trip = itinerary;
        ItineraryViewManager manager = listManager;
        if ((trip != null) && (manager != null)) {
            final DirectionsHelper directionsHelper = manager.getDirectionsHelper();
            if (directionsHelper != null) {
                if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                    int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
                    ForecastItemState raw = getItemRowAt(position);
                    MenuInflater inflater = getActivity().getMenuInflater();
                    inflater.inflate(R.menu.menu_context_daily_plan, menu);

                    if (raw != null) {
                        menu.setHeaderTitle(raw.getItemText(0));

                        ItineraryItemBase row = directionsHelper.getItemAt(toAdapterPosition(position));

                        // An unassigned trip hides every edit entry, whether or not the row is
                        // editable.
                        boolean hide = trip.isUnassigned();
                        boolean canEdit = (row != null) && isRowEditable(row);

                        int itemType = raw.getItemType();
                        switch (itemType) {
                            case 1:
                                menu.findItem(R.id.action_view_car_details).setVisible(true);
                                if (!hide && canEdit) {
                                    menu.findItem(R.id.action_edit_car_details).setVisible(true);
                                }

                                break;

                            case 2:
                                menu.findItem(R.id.action_view_flight_details).setVisible(true);
                                if (!hide && canEdit) {
                                    menu.findItem(R.id.action_edit_flight_details).setVisible(true);
                                }
                                break;

                            case 3:
                                menu.findItem(R.id.action_view_hotel_details).setVisible(true);
                                if (!hide && canEdit) {
                                    menu.findItem(R.id.action_edit_hotel_details).setVisible(true);
                                }
                                break;

                            case 5:
                                menu.findItem(R.id.action_view_meeting_details).setVisible(true);
                                if (!hide && canEdit) {
                                    menu.findItem(R.id.action_edit_meeting_details).setVisible(true);
                                }
                                break;

                            case 6:
                                menu.findItem(R.id.action_view_train_details).setVisible(true);
                                if (!hide && canEdit) {
                                    menu.findItem(R.id.action_edit_train_details).setVisible(true);
                                }
                                break;
                            case 10:
                                menu.findItem(R.id.action_view_booking_details).setVisible(true);
                                break;
                            case 7:
                            case 8:
                            case 9:
                                return;
                        }

                        menu.findItem(R.id.action_get_directions).setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Subclass rule for whether a row may be edited; it controls the edit entries in the context
     * menu.
     */
    protected abstract boolean isRowEditable(ItineraryItemBase row);

    @Override
    public void onDestroy() {
        // Releases listManager before the superclass teardown.
        ItineraryViewManager manager = listManager;
        if (manager != null) {
            manager.release();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cancels the pending forecast request. weatherManager is created in initViews2.
        weatherManager.cancel(WEATHER_REQUEST_ID);
    }

    @Override
    public void onPause() {
        // Leaving the screen while the hint is showing marks the trip shared and dismisses the
        // hint before invisibility is reported.
        if (sharePopup != null) {
            MiscNotificationsManager.getInstance().markTripShared(itinerary);

            sharePopup.dismiss();
        }
        onVisibilityChange(false);

        super.onPause();
    }

    protected ItineraryViewManager getListManager() {
        return this.listManager;
    }

    /**
     * The bundle carries "tripID" and, when the stored location has a city id, "currentCity".
     */
    public void showWeather() {
        if (this.itinerary != null) {
            AppLog.debug(getLogTag(), "Showing weather for: " + this.itinerary.getInfo().getName());
            final Bundle bundle = new Bundle();
            bundle.putString("tripID", itinerary.getId());
            Location location = ItineraryStore.ItineraryQueries.findLocationById(this.itinerary.getId());
            if (location != null && location.getCityId() != null) {
                bundle.putString("currentCity", location.getCityId());
            }

            final Intent intent = new Intent(getActivity(), WeatherForecastRootActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    @Override
    public void onDenied() {

    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    protected void requestLocationPermission() {
        pendingAction = 1;
        // The result comes back to this fragment, where onGranted runs showWeather for the pending
        // value.
        getBaseActivity().requestPermissions(PermissionChecker.getLocationPermissions(), MY_PERMISSIONS_REQUEST_LOCATION, this);
    }

    @Override
    public void onGranted() {
        // Value 2 repeats shareTrip's popup handling before sharing; any value other than 1 or 2
        // does nothing. The value is reset to -1 afterwards.
        switch (pendingAction) {
            case 1:
                showWeather();
                break;
            case 2:
                if (sharePopup != null) {
                    MiscNotificationsManager.getInstance().markTripShared(itinerary);
                    sharePopup.dismiss();
                }
                shareTrip();
                break;
        }
        pendingAction = -1;
    }
}
