/*
 * Base fragment that shows one trip's itinerary as a list: subclasses supply the layout, header
 * views and an editability rule, and this class loads the trip, builds the rows through
 * ItineraryViewManager and wires list clicks, the context menu, pull-to-refresh, weather, sharing
 * and the trip-purpose dialog. The scheme field, fixed in onCreate from the arguments, picks the
 * data source: SCHEME_SERVER reads ItineraryStore and builds compact rows with a DirectionsHelper,
 * while SCHEME_JSON reads PastTripsManager and builds day rows with a PastTripsItemQuery. Each
 * load path refills or creates the adapter and then installs the matching helper that later
 * position-based actions use.
 */
package com.welderel.ui.fragments.itinerary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.utils.AppContext;
import com.galletix.weather.WeatherLoader;
import com.galletix.weather.WeatherResponse;
import com.utils.common.ServerEnvironments;
import com.utils.common.RequestHelper;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.utils.http.HeaderEntry;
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
import com.welderel.rest.OffChannelRequest;
import com.welderel.rest.OffChannelResponse;
import com.welderel.ui.EnhancedPopupWindow;
import com.welderel.ui.ItineraryAdapter;
import com.welderel.ui.ForecastItemState;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.welderel.ui.activities.singlepane.TripMapActivityImpl;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.customviews.FooterView;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.MiscNotificationsManager;
import com.welderel.utils.TripActionIntents;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for weather results, data-provider count changes, the off-channel JSON
 * response, swipe refresh, footer clicks and permission results, so all of these callbacks land on
 * the same fragment state (trip, listManager, listView).
 */
public abstract class DailyPlanRootFragment extends RootFragment implements WeatherLoader.WeatherCallback, CountListener,
        SimpleJsonDownloader.SimpleJsonDownloaderListener<OffChannelResponse>,
        SwipeRefreshLayout.OnRefreshListener,
        FooterView.FooterListener, PermissionListener
{
    /**
     * Permission action codes stored in pendingPermissionAction so that onGranted knows what to
     * run once the shared permission request returns.
     */
    private static final int PERMISSION_NONE = -1;
    private static final int PERMISSION_WEATHER = 1;
    private static final int PERMISSION_SHARE_TRIP = 2;

    /**
     * Set just before a permission request and reset to PERMISSION_NONE at the end of onGranted;
     * being static, one value is shared by every instance of this class and its subclasses.
     */
    private static int pendingPermissionAction = PERMISSION_NONE;

    /**
     * Values of the scheme field; any other value found in the arguments is replaced by
     * SCHEME_SERVER through resolveScheme in onCreate.
     */
    private static final int SCHEME_SERVER = 10;
    private static final int SCHEME_JSON = 11;

    /**
     * Request code passed with both the contacts and the location permission requests; the pending
     * action, not this code, tells the two apart.
     */
    private static final int REQUEST_PHONE = 12321;
    /**
     * Created in initListView and released in onDestroy; it owns the list adapter, the data
     * provider and the current DirectionsHelper that click and menu handlers read.
     */
    private ItineraryViewManager listManager;
    /**
     * Trip id from the "id" argument; the JSON scheme looks trips up by it, and the server scheme
     * uses it only for the first lookup in initListView.
     */
    private String itineraryId;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Wraps the swipe layout; onFooterClick starts its refreshing state and hideRefreshing stops
     * it.
     */
    private FooterView loadingHelper;
    /**
     * Issues forecast requests with request id 1, the id that onDetach cancels.
     */
    private WeatherLoader weatherRequester;
    /**
     * Set in initListView from SettingsManager.isHotelAllowed; kept protected so subclasses can
     * read it.
     */
    protected boolean showWeatherSetting;

    private ListView listView;
    /**
     * Share hint popup; it is dismissed but never set back to null, so a non-null value means one
     * was created at some point in this fragment.
     */
    private EnhancedPopupWindow popupWindow;
    private String tripTitle;
    /**
     * The displayed itinerary; null until a lookup succeeds, and most actions (map, weather, edit,
     * open item) return early while it is null.
     */
    protected Itinerary trip;
    /**
     * Chosen row in the off-channel dialog: 0 is the first choice and 1 the second; it is preset
     * from the trip's purpose and read by the Apply button.
     */
    private int purposeIndex;
    /**
     * The empty-trip footer; non-null only while it is attached to listView.
     */
    private View footerView;
    /**
     * Default data source until onCreate reads the "scheme_key" argument.
     */
    protected int scheme = SCHEME_SERVER;

    /**
     * Decides whether the context menu shows the edit action for an item; the action also needs
     * the trip not to be unassigned.
     */
    protected abstract boolean isEditable(ItineraryItemBase item);

    /**
     * Layout returned by getLayoutId; initViews expects it to contain list_view and
     * daily_plan_swipe_refresh_layout, and setLoadingVisible expects loading_message_view.
     */
    protected abstract int getContentLayoutId();

    /**
     * Called once from setupViews during initListView with the fragment's root view, after the
     * adapter has been set.
     */
    protected abstract void addHeaderViews(View view);

    /**
     * Called when the trip is unassigned, either during initListView or the first time
     * refreshTripList finds a trip.
     */
    protected abstract void addUnassignedHeader(View view);

    public int getScheme() {
        return scheme;
    }

    /**
     * Reloads the list from the source chosen by scheme; initTrip becomes the first flag, which in
     * the JSON path decides whether a missing trip triggers a sync and leaves the fragment.
     */
    public void refreshList(boolean initTrip) {
        switch (scheme) {
            case SCHEME_SERVER: {
                refreshTripFromStore(initTrip);
                break;
            }
            case SCHEME_JSON: {
                refreshTripList(initTrip);
                break;
            }
        }
    }

    @Override
    protected void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.daily_plan_swipe_refresh_layout);
        initListView(view);
    }

    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected void setupData() {
        com.appdynamics.eumagent.runtime.c.D(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (AppLog.isLoggable()) {
                    AppLog.debug(getLogTag(), "Item selected: " + position);
                }

                // No adapter yet means no rows to act on, so the click is ignored.
                ListAdapter listAdapter = listView.getAdapter();
                if (listAdapter == null) {
                    return;
                }

                // listView.getAdapter() includes any header and footer rows, so the raw list
                // position is used here; rows that are not ForecastItemState, such as the
                // empty-trip footer added with null data, give null and the click is dropped.
                ForecastItemState listItem = getListItemAt(position);
                if (listItem == null) {
                    return;
                }

                // Row type picks the action: 7 starts the intent built from the trip message with
                // this id, after the onAfterAddItem hook; 8 does nothing; 9 opens the purpose
                // dialog.
                switch (listItem.getItemType()) {
                    case 7: // trip message
                        Intent intent = TripActionIntents.resolveTripIntentWithFlag(trip.getTripMessageById(listItem.getItemId()), getActivity(), true, trip.getId());
                        if (intent != null) {
                            onAfterAddItem();
                            startActivity(intent);
                        }
                        break;
                    case 8:
                        break;
                    case 9: // off-channel trip
                        showOffChannelDialog();
                        break;
                    // Other rows open the item screen; openItemView indexes the ItineraryAdapter
                    // directly, so header rows are subtracted first, e.g. list position 5 with 2
                    // headers becomes adapter index 3.
                    default:
                        ItineraryAdapter adapter = listManager.getListAdapter();
                        // use adapter position
                        openItemView(toAdapterPosition(position));
                        break;
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no child rows the offset counts as 0, which enables refresh. Otherwise
                // refresh is enabled only when the first row is shown at most 1 pixel above the list top.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= -1);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Order matters: the refresh setup needs the swipe layout, the trip must be looked up before
     * loadListContent and setupViews branch on it, and the forecast request comes last because it
     * reads city ids from the adapter those steps built.
     */
    protected void initListView(View parentView)
    {
        Activity activity = getActivity();

        this.listManager = new ItineraryViewManager(activity, this);
        setupRefresh();

        // disable pull to refresh while in landscape
        updateRefreshEnabled(getResources().getConfiguration());
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            this.itineraryId = arguments.getString("id");
        }

        // findItinerary reads scheme, which onCreate has already resolved from the arguments.
        if(itineraryId != null)
        {
            this.trip = findItinerary(itineraryId);
        }
        // Count changes from the data provider arrive in onCountChanged, which redraws the visible
        // rows.
        listManager.getDataProvider().setListener(this);

        SettingsManager sm = SettingsManager.getInstance(activity);
        this.weatherRequester = new WeatherLoader(sm);
        showWeatherSetting = sm.isHotelAllowed(activity);

        registerListContextMenu();

        if (arguments != null) {
            this.tripTitle = arguments.getString("trip_title");
        }

        // Rows are loaded before setupViews, so headers and the share button are added to a list
        // whose adapter is already set.
        loadListContent(parentView);
        setupViews(parentView);

        // request forecasts if the adapter needs them
        ItineraryAdapter adapter = listManager.getListAdapter();
        // Only asks for weather when the adapter has city ids; results come back through onResult
        // or onError.
        if(adapter != null && adapter.hasCityIds()) {
            // request weather data
            weatherRequester.requestForecasts(adapter.getCityIds(),
                    1, this, false);
        }
    }

    /**
     * JSON scheme fills the day view and may show the loading view on parentView; server scheme
     * fills the compact list, which ignores parentView.
     */
    protected void loadListContent(View parentView)
    {
        switch(scheme) {
            case SCHEME_JSON: {
                populateItineraryView(parentView);
                break;
            }
            case SCHEME_SERVER: {
                populateTripList();
                break;
            }
        }
    }

    /**
     * Returns the given scheme when it is one of the two known values and defScheme otherwise;
     * e.g. arguments without "scheme_key" give getInt's default 0, which resolves to
     * SCHEME_SERVER.
     */
    public static int resolveScheme(int scheme, int defScheme) {
        switch (scheme) {
            case SCHEME_JSON: {
                break;
            }
            case SCHEME_SERVER: {
                break;
            }
            default:
                scheme = defScheme;
        }

        return scheme;
    }

    /**
     * Always removes the current footer first, so at most one is attached; callers pass
     * items.size() != 0, so an empty list (size 0, clear false) gets the non-selectable empty_trip
     * footer and a non-empty list gets none.
     */
    protected void setEmptyFooter(boolean clear) {
        removeFooter();

        if(!clear) {
            footerView = getActivity().getLayoutInflater().inflate(R.layout.empty_trip, null);
            listView.addFooterView(footerView, null, false);
        }
    }

    /**
     * FooterView is built with the fragment handler and the swipe layout, and this fragment
     * receives both the swipe refresh and footer click callbacks.
     */
    protected void setupRefresh() {
        loadingHelper = new FooterView(getHandler2(), swipeRefreshLayout, this);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.swipe_refresh_seq1),
                getResources().getColor(R.color.swipe_refresh_seq2),
                getResources().getColor(R.color.swipe_refresh_seq3));
    }

    /**
     * Re-applies the landscape rule on rotation, since refresh enablement is otherwise changed
     * only by the scroll listener.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // disable pull to refresh while in landscape
        updateRefreshEnabled(newConfig);
    }

    /**
     * info.position counts header rows, so every action converts it with toAdapterPosition before
     * indexing the adapter or helper; the super result is returned for all items.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId())
        {
            case R.id.action_view_flight_details:
            case R.id.action_view_hotel_details:
            case R.id.action_view_car_details:
            case R.id.action_view_train_details:
            case R.id.action_view_meeting_details: { //open item
                openItemView(toAdapterPosition(info.position));
                break;
            }

            case R.id.action_edit_flight_details:
            case R.id.action_edit_hotel_details:
            case R.id.action_edit_car_details:
            case R.id.action_edit_train_details:
            case R.id.action_edit_meeting_details: {
                editItemAt(toAdapterPosition(info.position));
                break;
            }

            // Directions need both the manager and its current helper; without either the
            // selection is silently ignored.
            case R.id.action_get_directions: {
                if (listManager != null) {
                    DirectionsHelper helper = listManager.getDirectionsHelper();
                    if (helper != null) {
                        FragmentActivity activity = getActivity();
                        helper.selectAndRoute(toAdapterPosition(info.position), activity);
                    }
                }
                break;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Runs before the view is created in the fragment lifecycle, so initListView and findItinerary
     * always see the resolved scheme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            int s = arguments.getInt("scheme_key");
            scheme = resolveScheme(s, SCHEME_SERVER);
        }
        else
        {
            scheme = SCHEME_SERVER;
        }
    }

    /**
     * Shows only the actions that fit the pressed row: the view action by row type, the edit
     * action when the trip is not unassigned and isEditable accepts the item, and directions for
     * every type except 7, 8 and 9, which return before that.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);

        if (AppLog.isLoggable()) AppLog.debug(getLogTag(), "Context menu created");

        // Without a trip or a helper there is nothing to act on, so the menu is left empty.
        if (trip == null || listManager == null) {
            return;
        }

        DirectionsHelper helper = listManager.getDirectionsHelper();
        if (helper == null) {
            return;
        }

        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            int position = info.position;
            // getListItem takes the raw list position, while helper.getItemAt below takes the
            // header-adjusted one; both refer to the same row.
            ForecastItemState listItem = getListItem(position);
            Activity activity = getActivity();
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.menu_context_daily_plan, menu);
            if (listItem != null) {
                menu.setHeaderTitle(listItem.getItemText(0));

                ItineraryItemBase item = helper.getItemAt(toAdapterPosition(position));
                final boolean isUnassigned = trip.isUnassigned();
                boolean isEditable = item != null && isEditable(item);
                switch (listItem.getItemType()) {
                    case 2: // flight
                        menu.findItem(R.id.action_view_flight_details).setVisible(true);
                        if (!isUnassigned && isEditable) {
                            menu.findItem(R.id.action_edit_flight_details).setVisible(true);
                        }
                        break;

                    case 3: // hotel
                        menu.findItem(R.id.action_view_hotel_details).setVisible(true);
                        if (!isUnassigned && isEditable) {
                            menu.findItem(R.id.action_edit_hotel_details).setVisible(true);
                        }
                        break;

                    case 1: // car rental
                        menu.findItem(R.id.action_view_car_details).setVisible(true);
                        if (!isUnassigned && isEditable) {
                            menu.findItem(R.id.action_edit_car_details).setVisible(true);
                        }
                        break;

                    case 6: // train
                        menu.findItem(R.id.action_view_train_details).setVisible(true);
                        if (!isUnassigned && isEditable) {
                            menu.findItem(R.id.action_edit_train_details).setVisible(true);
                        }
                        break;

                    case 5: // meeting
                        menu.findItem(R.id.action_view_meeting_details).setVisible(true);
                        if (!isUnassigned && isEditable) {
                            menu.findItem(R.id.action_edit_meeting_details).setVisible(true);
                        }
                        break;

                    case 10:
                        menu.findItem(R.id.action_view_booking_details).setVisible(true);
                        break;
                    case 7:
                    case 8:
                    case 9:
                        return;
                    default:
                        break;
                }

                menu.findItem(R.id.action_get_directions).setVisible(true);
            }
        }
    }

    /**
     * Releases the manager before the base class tears down the fragment.
     */
    @Override
    public void onDestroy()
    {
        if (listManager != null)
        {
            listManager.release();
        }
        super.onDestroy();
    }

    /**
     * Cancels the forecast request with id 1, the id both requestForecasts calls use, so no result
     * arrives for a detached fragment.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        weatherRequester.cancelRequest(1);
    }

    /**
     * Opens the trip map with the trip id under "id"; nothing happens before a trip is loaded.
     */
    public void showTripMap() {
        if (trip != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("id", trip.getId());
            Intent intent = new Intent(getActivity(), TripMapActivityImpl.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Passes the trip id as "tripID" and, when the store has a location with a city id for that
     * trip id, the city as "currentCity".
     */
    public void showWeather() {
        if (trip != null)
        {
            AppLog.debug(getLogTag(), "Showing weather for: " + trip.getInfo().getName());

            Bundle bundle = new Bundle();
            bundle.putString("tripID", trip.getId());

            Location location = ItineraryStore.ItineraryQueries.findLocationById(trip.getId());
            if (location != null)
            {
                String currentCity = location.getCityId();
                if (currentCity != null)
                {
                    bundle.putString("currentCity", currentCity);
                }
            }
            Intent intent = new Intent(getActivity(), WeatherForecastRootActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * May arrive off the main thread, so the progress dialog is hidden through the handler;
     * destruction is checked before posting and again when the runnable runs, since the fragment
     * can be destroyed in between.
     */
    @Override
    public void onError(int requestId)
    {
        if (AppLog.isLoggable())
            AppLog.debug(getLogTag(), "Error in weather request: " + requestId);

        if (!this.isDestroyed())
        {
            getHandler2().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!DailyPlanRootFragment.this.isDestroyed())
                    {
                        BaseActivity activity = getBaseActivity();
                        if (activity != null)
                        {
                            activity.hideProgressDialog();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause()
    {
        // Every path that dismisses the share popup also reports it through markTripShared:
        // here, the popup click, touch outside, and onGranted.
        if (popupWindow != null)
        {
            MiscNotificationsManager.getInstance().markTripShared(trip);

            popupWindow.dismiss();
        }
        super.onPause();
    }

    /**
     * Each resume asks the data provider to refresh, which may lead to onCountChanged.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (listManager != null)
        {
            listManager.getDataProvider().refresh();
        }
    }

    /**
     * A pull on the swipe layout asks the data source to sync, the same step used after a
     * successful purpose change.
     */
    @Override
    public void onRefresh()
    {
        refreshFromServer();
    }

    @Override
    public void onFooterClick() {
        loadingHelper.startRefreshing();
    }

    protected ItineraryViewManager getListManager() {
        return listManager;
    }

    /**
     * Example: with 1 header, list position 3 maps to adapter index 2, and the header itself at
     * position 0 maps to -1, which openItemView and editItemAt reject by their bounds checks.
     */
    private int toAdapterPosition(int listPosition) {
        // if the list view has headers, subtract them from the position
        return listView != null ? listPosition - listView.getHeaderViewsCount() : listPosition;
    }

    /**
     * Sets the title only when PastTripsManager reports its latest data saved and a past trip with
     * id equal to itineraryId exists; otherwise the title stays as it was.
     */
    private void updateTitleFromList() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PastTripsManager manager = PastTripsManager.getInstanceWithContext(activity);
            Itinerary it = null;
            if(manager.isLatestSaved()) {
                List<Itinerary> list = manager.getPastTrips();
                if(list != null) {
                    for(Itinerary i : list) {
                        if(i != null) {
                            String id = i.getId();
                            if(id != null && id.equals(itineraryId)) {
                                it = i;
                                break;
                            }
                        }
                    }
                }

                if (it != null) {
                    showTripTitle(it);
                }
            }
        }
    }

    /**
     * JSON scheme loader: with a trip it shows the day rows; without a trip or activity it shows
     * an empty list, takes the title from past trips, shows the loading view and requests a sync,
     * and refreshTripList later hides that view.
     */
    protected void populateItineraryView(View parentView) {
        Itinerary itinerary = trip;
        FragmentActivity activity = getActivity();
        if (itinerary == null || activity == null) {
            List<ForecastItemState> items = new ArrayList<>();
            removeFooter();
            ItineraryAdapter adapter = listManager.getListAdapter();

            // An existing adapter is reused only while the list still holds an adapter; otherwise
            // a new one is created and attached.
            if(adapter == null || listView.getAdapter() == null) {
                adapter = listManager.createListAdapter(activity, itinerary, items);
                listView.setAdapter(adapter);
            }
            else {
                adapter.setItems(items, itinerary, true);
            }

            listManager.setDirectionsHelper(new PastTripsItemQuery(adapter, itineraryId, 2));
            updateTitleFromList();
            if(parentView != null) {
                setLoadingVisible(true, parentView);
            }

            refreshFromServer();
        }
        else {
            List<ForecastItemState> items = listManager.buildDayList(activity, itinerary, null);
            // Footer is set before the adapter is attached so an empty trip shows the empty_trip
            // view.
            setEmptyFooter(items.size() != 0);
            ItineraryAdapter adapter = listManager.getListAdapter();
            if(adapter == null || listView.getAdapter() == null) {
                adapter = listManager.createListAdapter(activity, itinerary, items);
                listView.setAdapter(adapter);
            }
            else {
                adapter.setItems(items, itinerary, true);
            }

            listManager.setDirectionsHelper(new PastTripsItemQuery(adapter, itinerary.getId(), 2));
            showTripTitle(itinerary);
        }
    }

    /**
     * Server scheme loader: does nothing until both the trip and the activity exist, then fills
     * the compact list, installs a DirectionsHelper, scrolls to the current item and handles a
     * pending app action.
     */
    protected void populateTripList()
    {
        Itinerary itinerary = trip;
        FragmentActivity activity = getActivity();
        if (itinerary == null || activity == null)
        {
            return;
        }

        List<ForecastItemState> items = listManager.buildCompactList(activity, itinerary, null);
        ItineraryAdapter adapter = listManager.getListAdapter();
        // When an adapter is reused the footer is left unchanged; it is only set when the adapter
        // is first created.
        if (adapter != null && listView.getAdapter() != null)
        {
            adapter.setItems(items, itinerary, true);
        }
        else
        {
            adapter = listManager.createListAdapter(activity, itinerary, items);
            setEmptyFooter(items.size() != 0);
            listView.setAdapter(adapter);
        }

        listManager.setDirectionsHelper(new DirectionsHelper(adapter, itinerary.getId()));
        adapter.notifyDataSetChanged();
        showTripTitle(itinerary);
        scrollToActiveItem();

        // open the item requested by the app action, once
        Bundle arguments = getArguments();
        // The "action" key is removed from the arguments Bundle before the item opens, so the
        // request is handled once even though the arguments outlive this call.
        if ("app_actions.action.VIEW_ITINERARY_ITEM".equals(ExtrasHelper.getString(arguments, "action")) && arguments != null)
        {
            arguments.remove("action");
            String itemId = ExtrasHelper.getString(arguments, "item_id");
            if (itemId != null)
            {
                int position = -1;
                // Linear search for the row whose item id matches; the index found is already an
                // adapter index, so it goes to openItemView without header adjustment, and no
                // match opens nothing.
                for (int i = 0; i < adapter.getCount(); i++)
                {
                    if (itemId.equals(adapter.getItem(i).getItemId()))
                    {
                        position = i;
                        break;
                    }
                }
                if (position >= 0)
                {
                    openItemView(position);
                }
            }
        }
    }

    /**
     * Needs a BaseActivity with a support action bar; the title is also kept in tripTitle.
     */
    private void showTripTitle(Itinerary it) {
        tripTitle = it.getInfo().getName();
        getBaseActivity().getSupportActionBar().setTitle(tripTitle);
    }

    /**
     * Clearing footerView after removal lets setEmptyFooter tell whether a footer is attached.
     */
    protected void removeFooter() {
        if(footerView != null) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }

    /**
     * Headers first, then the share button; the unassigned header is added here only when the trip
     * is already known, and refreshTripList adds it otherwise.
     */
    private void setupViews(View view)
    {
        addHeaderViews(view);
        setupShareButton(view);

        if (trip != null && trip.isUnassigned())
        {
            addUnassignedHeader(view);
        }
    }

    /**
     * b true shows the loading message, false removes it from layout with GONE.
     */
    private void setLoadingVisible(boolean b, View view) {
        View loadingView = view.findViewById(R.id.loading_message_view);
        if(b) {
            loadingView.setVisibility(View.VISIBLE);
        }
        else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier popup; a new one appears only when the anchor is visible and
     * MiscNotificationsManager says to show it, and its click and outside-touch handlers mark the
     * trip shared.
     */
    private void showSharePopup(final View anchor)
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }

        if ((anchor != null) && anchor.getVisibility() == View.VISIBLE)
        {
            if (MiscNotificationsManager.getInstance().shouldShowTripShare(getActivity(), trip))
            {
                popupWindow = MiscNotificationsManager.getInstance().createSharePopup(getActivity(), getString(R.string.share_trip_popup_text_itinerary));
                com.appdynamics.eumagent.runtime.c.B(popupWindow.getContentView(), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (popupWindow != null)
                        {
                            MiscNotificationsManager.getInstance().markTripShared(trip);
                            popupWindow.dismiss();
                        }
                        MiscNotificationsManager.getInstance().openTripShare(getBaseActivity(), trip);
                    }
                });

                popupWindow.setTouchOutsideListener(new EnhancedPopupWindow.TouchOutsideListener()
                {
                    @Override
                    public void onOutsideTouch()
                    {
                        MiscNotificationsManager.getInstance().markTripShared(trip);
                    }
                });

                // The popup is shown 100 ms later from the anchor's queue and skipped if the
                // fragment has been destroyed by then.
                anchor.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!isDestroyed())
                        {
                            popupWindow.showAnchoredTo(anchor);
                        }
                    }
                }, 100L);
            }
        }
    }

    /**
     * JSON scheme refresh: reloads the trip from PastTripsManager, refills the day rows and on the
     * first arrival of a trip sets up the share button and unassigned header.
     */
    private void refreshTripList(boolean first)
    {

        if (AppLog.isLoggable())
            AppLog.info(getLogTag(), "~~ update list");

        Activity activity = getActivity();

        if (activity == null)
        {
            return;
        }

        // Closes any open context menu, since its stored position would refer to the rows being
        // replaced.
        activity.closeContextMenu();

        // This local trip shadows the field; the field keeps the previous trip until the end,
        // where its null state tells whether this is the first arrival.
        Itinerary trip = PastTripsManager.getInstanceWithContext(activity).getItinerary(itineraryId, 2);
        if (trip == null) {
            // Only the first refresh reacts to a missing trip, by asking for a sync and leaving
            // the fragment; later refreshes without a trip just return.
            if (first) {
                PastTripsManager.getInstanceWithContext(activity).requestSyncCurrent();
                FragmentCallback callback = (FragmentCallback) castActivityOfType(FragmentCallback.class, activity);

                // if the activity isn't callback oriented - exit the fragment
                if (callback == null) {
                    activity.onBackPressed();
                } else {
                    // request the activity to exit the fragment
                    callback.onFragmentAttached(this);
                }
            }

            return;
        }

        showTripTitle(trip);
        List<ForecastItemState> listItems = listManager.buildDayList(activity, trip, null);
        ItineraryAdapter adapter = listManager.getListAdapter();
        if (adapter != null && listView.getAdapter() != null) {
            setEmptyFooter(listItems.size() != 0);
            adapter.setItems(listItems, trip, true);
        } else {
            adapter = listManager.createListAdapter(activity, trip, listItems);
            setEmptyFooter(listItems.size() != 0);
            listView.setAdapter(adapter);
        }
        listManager.setDirectionsHelper(new PastTripsItemQuery(adapter, trip.getId(), 2));
        adapter.notifyDataSetChanged();

        // The header views were already added by initListView. The share button and the
        // unassigned header are set up only the first time a trip arrives. Later refreshes just
        // swap the trip, so headers are never added twice.
        if (this.trip == null) {
            this.trip = trip;
            View root = getView();
            setupShareButton(root);
            if (trip.isUnassigned()) {
                addUnassignedHeader(root);
            }
        } else {
            this.trip = trip;
        }

        // Hides the loading view that populateItineraryView shows when it starts without a trip.
        View rootView = getView();
        if(rootView != null) {
            setLoadingVisible(false, rootView);
        }
    }

    /**
     * Does nothing without a network connection; the server scheme pauses the itinerary service
     * and the JSON scheme requests a sync of itineraryId.
     */
    public void refreshFromServer() {
        if (!NetworkUtils.ensureNetworkConnected()) {
            return;
        }
        switch (scheme)
        {
            case SCHEME_SERVER: {
                ItineraryServiceActions.pauseService(AppContext.getContext());
                break;
            }
            case SCHEME_JSON: {
                PastTripsManager.getInstanceWithContext(AppContext.getContext()).requestSync(itineraryId);
                break;
            }
        }
    }

    /**
     * Server scheme refresh: the trip is looked up again by the id of the current trip, so a
     * missing current trip or a trip gone from the store makes the fragment leave, whatever first
     * is.
     */
    public void refreshTripFromStore(boolean first)
    {
        if (AppLog.isLoggable())
            AppLog.info(getLogTag(), "~~ update list");

        Activity activity = getActivity();
        if (activity == null)
        {
            return;
        }

        activity.closeContextMenu();

        String tripId = getTripId();

        Itinerary trip = tripId == null ? null : ItineraryStore.ItineraryQueries.findItineraryById(tripId);
        if (trip == null)
        {
            if (AppLog.isLoggable())
            {
                AppLog.debug(getLogTag(), "Can't find trip to display. exiting fragment");
            }

            FragmentCallback callback = (FragmentCallback) castActivityOfType(FragmentCallback.class, activity);

            // if the activity isn't callback oriented - exit the fragment
            if (callback == null)
            {
                activity.onBackPressed();
            }
            else
            {
                // request the activity to exit the fragment
                callback.onFragmentAttached(this);
            }
            return;
        }

        // Title, rows, footer and helper are all updated from the freshly read trip before the
        // field is replaced.
        showTripTitle(trip);

        List<ForecastItemState> listItems = listManager.buildCompactList(activity, trip, null);
        ItineraryAdapter adapter = listManager.getListAdapter();

        if (adapter != null && listView.getAdapter() != null)
        {
            setEmptyFooter(listItems.size() != 0);
            adapter.setItems(listItems, trip, true);
        }
        else
        {
            adapter = listManager.createListAdapter(activity, trip, listItems);
            setEmptyFooter(listItems.size() != 0);
            listView.setAdapter(adapter);
        }

        listManager.setDirectionsHelper(new DirectionsHelper(adapter, trip.getId()));
        adapter.notifyDataSetChanged();
        // City ids are reloaded so the forecast request below covers the cities of the updated
        // rows.
        adapter.loadCityIds();

        this.trip = trip;

        if(adapter.hasCityIds()) {
            // request weather data
            weatherRequester.requestForecasts(adapter.getCityIds(),
                    1, this, false);
        }
    }

    public void hideRefreshing()
    {
        loadingHelper.stopRefreshing();
    }

    public void showShareDialog()
    {
        MiscNotificationsManager.getInstance().openTripShare(getBaseActivity(), trip);
    }

    private void registerListContextMenu()
    {
        // Registers the list for context menus and sets a transparent cache color hint.
        registerForContextMenu(listView);
        this.listView.setCacheColorHint(0);
    }

    /**
     * Refresh is allowed in any orientation except landscape.
     */
    private void updateRefreshEnabled(Configuration config)
    {
        swipeRefreshLayout.setEnabled(config.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Does nothing until a trip is loaded or when the layout has no share button; a click asks for
     * the contacts permission and onGranted then opens sharing.
     */
    private void setupShareButton(final View rootView)
    {
        if (trip == null)
        {
            return;
        }
        View shareButton = rootView.findViewById(R.id.btn_share_by_email);
        if (shareButton == null)
        {
            return;
        }

        com.appdynamics.eumagent.runtime.c.B(shareButton, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestContactsPermission();
            }
        });
        showSharePopup(shareButton);
    }

    /**
     * Marks share as the pending action before the request so onGranted opens the share screen.
     */
    private void requestContactsPermission() {
        pendingPermissionAction = PERMISSION_SHARE_TRIP;
        getBaseActivity().requestPermission(Manifest.permission.READ_CONTACTS, REQUEST_PHONE, this);
    }

    protected void openWebView(String url, String title)
    {
        WebviewRootActivity.startWebview(getActivity(), url, title, 0, true);
    }

    /**
     * Returns null for a missing list or adapter and for positions outside 0..count-1; the
     * position is a list position, headers included.
     */
    private Object getAdapterItem(int position) {
        ListView lv = listView;
        Object item = null;
        if(lv != null) {
            Adapter adapter = lv.getAdapter();
            if(adapter != null) {
                int listSize = adapter.getCount();
                if(position >= 0 && position < listSize) {
                    item = adapter.getItem(position);
                }
            }
        }

        return item;
    }

    private Object getRawItem(int position) {
        return getAdapterItem(position);
    }

    /**
     * getListItem and getListItemAt give the same result, a ForecastItemState or null.
     */
    private ForecastItemState getListItem(int position)
    {
        Object item = getAdapterItem(position);
        return item instanceof ForecastItemState ? (ForecastItemState) item : null;
    }

    private ForecastItemState getListItemAt(int position) {
        Object item = getRawItem(position);
        return item instanceof ForecastItemState ? (ForecastItemState) item : null;
    }

    // Set scroll position to the currently active item
    private void scrollToActiveItem()
    {
        if (AppLog.isLoggable())
            AppLog.debug(getLogTag(), "Scrolling to the active item");

        ItineraryAdapter adapter = listManager.getListAdapter();
        if (adapter == null)
        {
            return;
        }

        java.util.Date timeNow = DateUtils.currentCalendar().getTime();

        int itemCount = adapter.getCount();
        int selectItemIndex = -1;
        for (int i = 0; i < itemCount; ++i)
        {
            boolean isAd = adapter.isEnabled(i);

            // the last disabled item that started in the past
            if (!isAd)
            {
                ForecastItemState item = adapter.getItem(i);
                java.util.Date itemStartTime = item.getStartDate();
                if (itemStartTime != null)
                {
                    if (timeNow.after(itemStartTime))
                    {
                        selectItemIndex = i;
                    }
                }
            }
        }

        if (selectItemIndex >= 0)
        {
            int selectedPosition = listView.getSelectedItemPosition();
            int selectItemGlobalIndex = selectItemIndex + listView.getHeaderViewsCount();

            if (selectedPosition == ListView.INVALID_POSITION || selectedPosition != selectItemGlobalIndex)
            {
                if (selectItemGlobalIndex >= 0 && selectItemGlobalIndex < listView.getCount())
                {
                    listView.setSelection(selectItemGlobalIndex);
                }
            }
        }
    }

    // open the itemView screen for the selected item. this will be either a flight, hotel, train, etc.
    protected void openItemView(int pos) {
        if(listManager == null || trip == null) {
            return;
        }

        DirectionsHelper helper = listManager.getDirectionsHelper();
        ItineraryAdapter adapter = listManager.getListAdapter();

        if(helper == null || adapter == null || pos < 0 || pos >= adapter.getCount()) {
            return;
        }

        // move selection to the requested item
        helper.setSelectedIndex(pos);

        // When the fragment was opened for a specific item, the "OPEN_FROM" argument is dropped
        // here.
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            if (arguments.containsKey("item_id"))
            {
                if (arguments.containsKey("OPEN_FROM"))
                {
                    arguments.remove("OPEN_FROM");
                }
            }
        }

        ItineraryItemBase item = helper.getItemAt(pos);
        if(item != null) {
            Intent intent = new Intent(getActivity(), ItemViewRootActivity.class);
            ItemViewRootActivity.putItemExtras(intent,
                    item.getItineraryId(), item.getTypeId(), item.getId(),
                    helper.getLodgingTypeId(), false);
            // The adapter index goes along as an extra so the item screen knows which row was
            // opened.
            intent.putExtra("ItemViewRootActivity.selected_item_raw_position", pos);
            startActivity(intent);
        }
    }

    // opens the web view editing screen from which we can edit the currently selected item. this can be either a car
// rental, flight, hotel, etc.
    private void editItemAt(int pos) {
        if (NetworkUtils.ensureNetworkConnected()) {
            if (listManager != null) {
                DirectionsHelper helper = listManager.getDirectionsHelper();
                ItineraryAdapter adapter = listManager.getListAdapter();
                if(helper != null && adapter != null && pos >= 0 && pos < adapter.getCount()) {
                    ItineraryItemBase item = helper.getItemAt(pos);
                    if (item != null) {
                        showEditItemPage(item);
                    }
                }
            }
        }
    }

    /**
     * Builds the server's edit page URL from the item type; e.g. type 3 with trip id T1 and item
     * id I9 gives serverUrl + "/trips/trip/hotel/edit.ahtml?tripId=T1&itemId=I9&" followed by the
     * language parameter. Types other than 1, 2, 3, 5 and 6 set sb to null and open nothing.
     */
    protected void showEditItemPage(ItineraryItemBase item) {
        if ((item != null) && (getActivity() != null))
        {
            StringBuilder sb = new StringBuilder(ServerEnvironments.getInstance().getServerUrl());

            sb.append("/trips/trip/");

            String title = getString(R.string.menu_edit_trip);
            switch(item.getTypeId()) {
                case 1:
                    sb.append("car");
                    title = getString(R.string.menu_edit_car_details);
                    break;
                case 2:
                    sb.append("flight");
                    title = getString(R.string.menu_edit_flight_details);
                    break;
                case 3:
                    sb.append("hotel");
                    title = getString(R.string.menu_edit_hotel_details);
                    break;
                case 5:
                    sb.append("meeting");
                    title = getString(R.string.menu_edit_meeting_details);
                    break;
                case 6:
                    sb.append("transport");
                    title = getString(R.string.menu_edit_transportation_details);
                    break;
                default:
                    sb = null;
            }

            if(sb != null) {
                sb.append("/edit.ahtml?tripId=");
                sb.append(UrlEncoder.encode(trip.getId()));
                sb.append("&itemId=");
                sb.append(UrlEncoder.encode(item.getId()));
                sb.append('&');

                Activity activity = getActivity();
                RequestHelper.appendLanguageParam(activity, sb);
                openWebView(sb.toString(), title);
            }
        }
    }

    /**
     * Requires a network connection; the onBeforeEditTrip hook runs before the trip and activity
     * are checked, so it can run even when no page opens.
     */
    public void showEditTripPage() {
        if (!NetworkUtils.ensureNetworkConnected()) {
            return;
        }
        onBeforeEditTrip();
        Activity activity = getActivity();
        if (trip != null && activity != null) {
            StringBuilder sb = new StringBuilder(ServerEnvironments.getInstance().getServerUrl());

            sb.append("/trips/trip/edit.ahtml?tripId=");
            sb.append(UrlEncoder.encode(trip.getId()));
            sb.append('&');
            RequestHelper.appendLanguageParam(activity, sb);
            String title = getString(R.string.menu_edit_trip);
            openWebView(sb.toString(), title);
        }
    }

    /**
     * Same URL scheme as editing but with add.ahtml and no item id; unknown types open nothing,
     * though onBeforeAddItem has already run.
     */
    public void showAddItemPage(int type) {
        if (!NetworkUtils.ensureNetworkConnected()) {
            return;
        }
        onBeforeAddItem();
        Activity activity = getActivity();

        if (trip != null && activity != null) {
            StringBuilder sb = new StringBuilder(ServerEnvironments.getInstance().getServerUrl());
            sb.append("/trips/trip/");

            String title;
            switch (type) {
                case 2:
                    title = getString(R.string.menu_add_flight);
                    sb.append("flight");
                    break;

                case 3:
                    title = getString(R.string.menu_add_hotel);
                    sb.append("hotel");
                    break;

                case 1:
                    title = getString(R.string.menu_add_car);
                    sb.append("car");
                    break;

                case 6:
                    title = getString(R.string.menu_add_transportation);
                    sb.append("transport");
                    break;
                case 5:
                    title = getString(R.string.menu_add_meeting);
                    sb.append("meeting");
                    break;
                default:
                    title = "";
                    sb = null;
                    break;
            }

            if (sb != null) {
                sb.append("/add.ahtml?tripId=");
                sb.append(UrlEncoder.encode(trip.getId()));
                sb.append('&');
                RequestHelper.appendLanguageParam(activity, sb);
                openWebView(sb.toString(), title);
            }
        }
    }

    /**
     * Empty hooks run around add and edit actions; subclasses override them.
     */
    protected void onBeforeAddItem()
    {
    }

    protected void onAfterAddItem()
    {
    }

    protected void onBeforeEditTrip()
    {
    }

    /**
     * Success is decided on this thread from the header status code; the handler then syncs on
     * success and hides the progress dialog shown by sendOffChannelRequest.
     */
    @Override
    public void onJsonResult(final OffChannelResponse response, boolean cancelled)
    {
        final boolean success = response.header.statusCode == 200000;
        getHandler2().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (success)
                {
                    refreshFromServer();
                }

                if (!isDestroyed())
                {
                    BaseActivity activity = getBaseActivity();
                    if (activity != null)
                    {
                        activity.hideProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * The count itself is not used; the visible rows are redrawn on the main thread if the
     * fragment is still alive.
     */
    @Override
    public void onCountChanged(int count)
    {
        getHandler2().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isDestroyed() && listView != null)
                {
                    listView.invalidateViews();
                }
            }
        });
    }

    /**
     * Applies the forecast to every adapter row and refreshes the list, running inline on the main
     * thread and posting otherwise; the runnable re-checks destruction because it may run later.
     */
    @Override
    public void onResult(int requestId, final WeatherResponse response, boolean b) {
        if(AppLog.isLoggable()) {
            AppLog.debug(getLogTag(), "Weather data received from request: " + requestId +
            ". Num of records: " + response.getRecordCount());
        }
        final Runnable doUpdate = new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }

                if(AppLog.isLoggable()) AppLog.debug(getLogTag(), "Updating weather information");
                ItineraryViewManager listManager = DailyPlanRootFragment.this.listManager;
                if(listManager != null) {
                    ItineraryAdapter listAdapter = listManager.getListAdapter();
                    if(listAdapter != null) {
                        listAdapter.applyWeatherToAll(response);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        if(!isDestroyed()) {
            if(HandlerUtils.isMainThread()) {
                doUpdate.run();
            }
            else {
                getHandler2().post(doUpdate);
            }
        }
    }

    /**
     * Runs the action stored before the request: weather shows the forecast screen, share
     * dismisses the hint popup, marks the trip shared and opens sharing; the pending action is
     * cleared either way.
     */
    @Override
    public void onGranted() {
        switch(pendingPermissionAction) {
            case PERMISSION_WEATHER: {
                showWeather();
                break;
            }
            case PERMISSION_SHARE_TRIP: {
                if (popupWindow != null)
                {
                    MiscNotificationsManager.getInstance().markTripShared(trip);

                    popupWindow.dismiss();
                }
                MiscNotificationsManager.getInstance().openTripShare(getBaseActivity(), trip);
                break;
            }
        }

        pendingPermissionAction = PERMISSION_NONE;
    }

    /**
     * Nothing happens on denial, and pendingPermissionAction keeps its value until the next
     * request overwrites it.
     */
    @Override
    public void onDenied() {
    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    /**
     * Stores the weather action and requests the location permissions, so a grant leads to
     * showWeather.
     */
    protected void requestStoragePermission() {
        pendingPermissionAction = PERMISSION_WEATHER;
        getBaseActivity().requestPermissions(PermissionChecker.getLocationPermissions(), REQUEST_PHONE, this);
    }

    public String getItineraryId()
    {
        return itineraryId;
    }

    /**
     * Id of the loaded trip, or null before one is found; refreshTripFromStore relies on it.
     */
    protected final String getTripId()
    {
        return trip == null ? null : trip.getId();
    }

    protected Itinerary getTrip()
    {
        return trip;
    }

    /**
     * Looks the trip up in the source matching scheme; a null id or an unknown scheme gives null.
     */
    private Itinerary findItinerary(String tripId) {
        if (tripId != null) {
            if (scheme == SCHEME_SERVER) {
                return ItineraryStore.ItineraryQueries.findItineraryById(tripId);
            }
            if(scheme == SCHEME_JSON) {
                return PastTripsManager.getInstanceWithContext(getActivity()).getItinerary(tripId, 2);
            }
        }

        return null;
    }

    /**
     * Only for trips that isPassTrip rejects at the settings time source's current time; purpose 0
     * presets the first choice with the to-leisure message, any other purpose the second choice
     * with the to-business message.
     */
    private void showOffChannelDialog()
    {
        java.util.Date currentDate = SettingsManager.getInstance(getActivity()).getTimeSource().now();

        if (!trip.isPassTrip(currentDate))
        {
            String business = getResources().getString(R.string.off_channel_business_type_value);
            String leisure = getResources().getString(R.string.off_channel_leisure_type_value);

            final TextView message = new TextView(getActivity());
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            message.setGravity(Gravity.CENTER_VERTICAL);
            message.setTextColor(getResources().getColor(R.color.t12));
            // setPadding takes pixels, so these values do not scale with screen density.
            message.setPadding(22, 25, 22, 25);
            message.setLayoutParams(params);

            if (trip.getInfo().getPurpose() == 0)
            {
                message.setText(getResources().getString(R.string.off_channel_dialog_message_to_leisure));
                purposeIndex = 0;
            }
            else
            {
                message.setText(getResources().getString(R.string.off_channel_dialog_message_to_business));
                purposeIndex = 1;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Choices are listed as business then leisure; tapping one only updates purposeIndex,
            // and nothing is sent until Apply.
            builder.setSingleChoiceItems(new CharSequence[]{business, leisure}, purposeIndex, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    purposeIndex = which;
                }
            });

            builder.setTitle(getResources().getString(R.string.off_channel_trip_title));
            builder.setView(message);

            builder.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    OffChannelRequest offChannelRequest = new OffChannelRequest();
                    offChannelRequest.query.tripId = trip.getId();

                    // purposeIndex 0 sends "BUSINESS" and any other value "LEISURE".
                    if (purposeIndex == 0)
                    {
                        offChannelRequest.update.purpose = "BUSINESS";
                    }
                    else
                    {
                        offChannelRequest.update.purpose = "LEISURE";
                    }

                    // The request goes to the update-type URL with "trip" appended.
                    String url = ServerEnvironments.getInstance().getUpdateTypeUrl() + "trip";
                    sendOffChannelRequest(offChannelRequest, url);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Posts the request as JSON with Accept and Content-Type headers; the parser serializes the
     * request and reads the reply as OffChannelResponse, delivered to onJsonResult.
     */
    private void sendOffChannelRequest(OffChannelRequest offChanalRequest, String url)
    {
        ArrayList<NamedValue> headers = new ArrayList<NamedValue>();
        headers.add(new HeaderEntry("Accept", "application/json"));
        headers.add(new HeaderEntry("Content-Type", "application/json"));

        SimpleJsonDownloaderPrefs jsonPrefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(
                url, headers, new GenericJsonParser<OffChannelRequest, OffChannelResponse>(offChanalRequest, OffChannelResponse.class),
                trip.getId(), "POST");
        BaseActivity activity = getBaseActivity();

        // Without a BaseActivity nothing is sent; otherwise a non-cancelable progress dialog stays
        // up until onJsonResult hides it.
        if (activity != null)
        {
            activity.showProgressDialog("", getResources().getString(R.string.dialog_progress_wait_title), false);
            SimpleJsonDownloader.doDownload(jsonPrefs, activity, this, true);
        }
    }
}
