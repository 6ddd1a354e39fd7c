/*
 * Shows upcoming and past trips in two tabs. Each tab is a RecyclerView that crossfades with an
 * empty-state view when its list becomes empty or nonempty. Lists are loaded through
 * ItineraryQueries, PastTripsManager and ItemListBuilder, and the upcoming list gets a footer item
 * appended whenever it has trips. The tab index in selectedTab (0 upcoming, 1 past) decides what
 * pull-to-refresh, context menu actions and stale past-trip refreshes do. Adapters call back
 * through TripListCallbacks, and context menu choices act on the row that was stored in
 * selectedPosition when the menu was filled. Protected no-op hooks let subclasses react to
 * selection, hotel choice, forward tab moves and past-list updates.
 */
package com.welderel.ui.fragments.itinerary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.utils.AppContext;
import com.utils.common.RequestHelper;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.AppPreferences;
import com.welderel.ItineraryServiceActions;
import com.welderel.PastTripsManager;
import com.welderel.ViewHelper;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.ItineraryListItem;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;
import com.welderel.ui.activities.singlepane.TripMapActivityImpl;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.customviews.FooterView;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.ContactSetup;
import com.welderel.utils.MiscNotificationsManager;

import java.util.ArrayList;
import java.util.List;

public class TripRootFragment extends RootFragment implements TripListCallbacks,SwipeRefreshLayout.OnRefreshListener,
		FooterView.FooterListener
{
    private static final String LOG_TAG = "TripRootFragment";
	
	/**
	 * Past trips as built by loadPastTrips. Entries are cast to ItineraryListItem, and past-trip
	 * menu actions index into this list with selectedPosition.
	 */
	protected List pastTripList;
	private TabHost tabHost;
	private RecyclerView upcomingTripsRecyclerView;
    private RecyclerView pastTripsRecyclerView;
    private View addContactButton;
    /**
     * Created in setupSwipeRefresh. hideRefresh and cancelPullRefresh go through it, and
     * hideRefresh expects setupSwipeRefresh to have run.
     */
    private FooterView pullRefreshHelper;
    protected View upcomingEmptyView;
    protected View pastTripsEmptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Deferred adapter update set by createDeferredUpdateListener and run at most once when the
     * crossfade ends or is cancelled. Each new upcoming load and onDestroy clear it, so an older
     * list waiting behind an animation is dropped in favour of the newer load.
     */
    private Runnable pendingRefreshAction;

    protected ItineraryTripsAdapter pastTripsAdapter;
	private UpcomingTripsAdapter upcomingAdapter;

    private SettingsManager userPreferences;
	/**
	 * Adapter position recorded when a context menu is filled. Menu actions read it back from the
	 * upcoming adapter or from pastTripList, depending on selectedTab.
	 */
	protected int selectedPosition;

	/**
	 * 0 for the upcoming tab, 1 for past. TabSwitchListener compares it with the new tab to pick
	 * the animation direction, then overwrites it.
	 */
	private int selectedTab;
	/**
	 * Cleared in onPause, so onResume reloads the upcoming list only after a pause has happened,
	 * not on the first resume.
	 */
	private boolean isActive = true;

    public TripRootFragment ()
    {
    }

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_itinerary_root;
	}

	public int getSelectedTab()
	{
		return selectedTab;
	}

	@Override
	protected void initViews(View root)
	{
		tabHost = (TabHost) root.findViewById(android.R.id.tabhost);
		upcomingTripsRecyclerView = (RecyclerView) root.findViewById(R.id.trips_recycler_view);
		upcomingTripsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        pastTripsRecyclerView = (RecyclerView) root.findViewById(R.id.past_trips_recycler_view);
        pastTripsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        upcomingEmptyView = root.findViewById(R.id.trips_empty_view);
        addContactButton = upcomingEmptyView.findViewById(R.id.no_upcoming_trips_btn_add_contact);
        pastTripsEmptyView = root.findViewById(R.id.past_trips_empty_view);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.home_trips_swipe_refresh_layout) ;
	}

	/**
	 * The change is posted to the layout's message queue, so it runs on the UI thread whoever
	 * calls. The null check is repeated when the posted task runs.
	 */
	protected void showWaitIndicator(final boolean show )
	{
		if (AppLog.isLoggingEnabled())
		{
			AppLog.info(LOG_TAG,"@@ showWaitIndicator "+show);
		}

		if (swipeRefreshLayout != null)
		{
			swipeRefreshLayout.post(new Runnable ()
			{
				@Override
				public void run()
				{
					if (swipeRefreshLayout != null)
					{
						swipeRefreshLayout.setRefreshing(show);
						swipeRefreshLayout.setEnabled(true);
						swipeRefreshLayout.animate();
					}
				}
			});
		}
	}

	@Override
	protected void setupViews()
	{
		setupTabs();
		setupUpcomingTripsList();
		setupPastTripsList();
		setupSwipeRefresh();
	}

	private void setupTabs()
	{
		// setup() must run before addTab on a TabHost that was found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();

		tabHost.addTab(createTab("tab_upcoming",getResources().getString(R.string.my_trips_upcoming_ab_tablet),R.id.tab_1));
		tabHost.addTab(createTab("tab_past",getResources().getString(R.string.my_trips_past_ab_tablet),R.id.tab_2));
		tabHost.getTabWidget().setDividerDrawable(null);

		// Tab 0 is current after the first addTab, so selectedTab starts in step with the tab
		// host. The listener's constructor captures that tab's view as its first outgoing view.
		selectedTab = 0;
		// 11 selects the fade animation (10 would slide)
		tabHost.setOnTabChangedListener(new TripRootFragment.TabSwitchListener(tabHost, 11));

	}

	/**
	 * With trips, the list gets a trailing footer item. Without trips, the empty view is made
	 * visible at once with no animation. Both branches attach the adapter, so later refreshes can
	 * update it in place.
	 */
	private void setupUpcomingTripsList()
	{
		List upcomingTrips = loadUpcomingTrips();
		// Any deferred update from an earlier animation is discarded because this load replaces
		// it.
		pendingRefreshAction = null;
		boolean trips = addFooterIfNotEmpty(upcomingTrips);

		upcomingAdapter = new UpcomingTripsAdapter(getActivity(),upcomingTrips,this);
		onUpcomingAdapterCreated(upcomingAdapter);

		if (trips)
		{
			upcomingTripsRecyclerView.setAdapter(upcomingAdapter);
		}
		else
		{
			upcomingTripsRecyclerView.setAdapter(upcomingAdapter);
			showView(upcomingEmptyView,upcomingTripsRecyclerView,false);
		}
	}

	/**
	 * The past list gets no footer. When it is empty the adapter is still attached, so
	 * reloadPastTrips can fill it later.
	 */
	private void setupPastTripsList()
	{
		pastTripList = loadPastTrips();
		pastTripsAdapter = new ItineraryTripsAdapter(getActivity(),
            pastTripList, this);

		if (!pastTripList.isEmpty())
		{
			pastTripsRecyclerView.setAdapter(pastTripsAdapter);
		}
		else
		{
            pastTripsRecyclerView.setAdapter(pastTripsAdapter);
			showView(pastTripsEmptyView,pastTripsEmptyView,false);
		}
	}

	protected void onUpcomingAdapterCreated(UpcomingTripsAdapter adapter)
	{
		// subclass callback once an upcoming trips adapter is created and assigned
	}

	/**
	 * setContent(int) uses the view with the id whichTab inside the tab host's content frame, so
	 * R.id.tab_1 and R.id.tab_2 must exist there.
	 */
	private TabHost.TabSpec createTab(String tag, String label, int whichTab)
	{
		View tabIndicator = createTabIndicator(tabHost.getContext(),label,whichTab);
		TabHost.TabSpec tab = tabHost.newTabSpec( tag );
		tab.setIndicator( tabIndicator);
		tab.setContent(whichTab);
		return tab;
	}
	
	private static View createTabIndicator(Context context, String label, int whichTab)
	{
        // Tab 1 gets the left-edge background layout and any other tab gets the right-edge one.
        int r = (whichTab == R.id.tab_1) ? R.layout.my_trips_tab_bg_left : R.layout.my_trips_tab_bg_right;
		// Inflated with no parent because the tab widget attaches the indicator itself.
		View tabIndicator = LayoutInflater.from(context).inflate(r, null);
		TextView tv = (TextView) tabIndicator.findViewById(R.id.myTripsTabsText);
		tv.setText(label);


		return tabIndicator;
	}

    @Override
	protected void setupData()
	{
		// The button fades to transparent over the animator's default duration and is then set to
		// GONE, whatever addContactToAddressBook's outcome.
		addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContactToAddressBook();
                ObjectAnimator anim = ObjectAnimator.ofFloat(addContactButton,"alpha", 0f);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        addContactButton.setVisibility(View.GONE);
                    }
                });
                anim.start();
            }
        });

        pastTripsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            // Pull to refresh is only enabled while the list is scrolled to its top
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstChild = 0;
                 if(pastTripsRecyclerView != null && pastTripsRecyclerView.getChildCount() != 0){
                     View topChild = pastTripsRecyclerView.getChildAt(0);
                        firstChild = topChild.getTop();
                     }
                // The -10 px tolerance means a first row whose top is at -4 px keeps refresh
                // enabled, while one at -30 px disables it. An empty list leaves firstChild at 0,
                // so refresh stays enabled.
                boolean topOfRecyclerViewReached = firstChild >= -10;
                swipeRefreshLayout.setEnabled(topOfRecyclerViewReached);
            }
        });

        upcomingTripsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            // Pull to refresh is only enabled while the list is scrolled to its top
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstChild = 0;
                if(upcomingTripsRecyclerView != null && upcomingTripsRecyclerView.getChildCount() != 0){
                    View topChild = upcomingTripsRecyclerView.getChildAt(0);
                    firstChild = topChild.getTop();
                }
                boolean topOfRecyclerViewReached = firstChild >= -10;
                swipeRefreshLayout.setEnabled(topOfRecyclerViewReached);
            }
        });
	}

	/**
	 * Does nothing when the contact is already installed. Otherwise it tries to install it and
	 * shows a toast either way, hiding the button only on success. Exceptions from install are
	 * caught and reported by toast instead of being thrown.
	 */
	protected void addContactToAddressBook()
	{
		AppLog.debug(getLogTag(), "Adding contact to address book");
		ContactSetup helper = AppPreferences.from(getActivity()).getContactsHelper();
		if (!helper.isInstalled(getActivity()))
		{
			try
			{
                helper.install(getActivity());
                // The button is looked up again from the fragment's root view rather than through
                // addContactButton.
                View button = getView().findViewById(R.id.no_upcoming_trips_btn_add_contact);
                if (button != null)
                {
                    button.setVisibility(View.INVISIBLE);
                }
                Toast.makeText(AppContext.getContext(),getString(R.string.contact_added_msg),Toast.LENGTH_SHORT).show();
            }
			catch (Exception e)
			{
                AppLog.debug(getLogTag(), "Failed to add contact to addressbook: " + e);
				Toast.makeText(AppContext.getContext(),getString(R.string.failed_to_add_contact),Toast.LENGTH_SHORT).show();
			}

		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Used for the hotel permission check in the upcoming context menu and to store the footer
        // setting in onUpcomingFooterClosed.
        userPreferences = SettingsManager.getInstance(getActivity());
    }


	@Override
	public void onDestroy()
	{
		// With the pending action cleared, a crossfade finishing after destruction finds nothing
		// to run and leaves the adapter alone.
		pendingRefreshAction = null;
		userPreferences = null;
		super.onDestroy();
	}

	@Override
	public void onUpcomingTripClicked(int position)
	{
		AppLog.debug(getLogTag(), "Upcoming trip clicked - position = " + position);
		onUpcomingTripSelected(position);
	}

	protected void onUpcomingTripSelected(int position)
	{
		// subclass callback once an upcoming trip is selected
	}

	@Override
	public void onPastTripClicked(int position)
	{
        if (AppLog.isLoggingEnabled())
        {
            AppLog.debug(getLogTag(), "Past trip clicked - position = " + position);
        }

		onPastTripSelected(position);
	}

	protected void onPastTripSelected(int position)
	{
		// subclass callback once a past trip is selected
	}

    @Override
    public void onPause()
    {
        super.onPause();
        isActive = false;
    }

    @Override
	public void onResume()
	{
		super.onResume();

        if(!isActive)
        {
            // Picks up itinerary changes made while the fragment was paused.
            reloadUpcomingTrips();
        }

        PastTripsManager manager = PastTripsManager.getInstanceWithContext(getActivity());
        // Past trips are refreshed only when stale and only while their tab is showing.
        // handleTabChange does the same when the user switches to that tab.
        if (selectedTab == 1)
        {
            manager.refreshIfStale();
        }
	}

	/**
	 * The null check on pastTripsEmptyView skips all work before initViews has run.
	 */
	public void reloadPastTrips()
	{
		if(pastTripsEmptyView != null)
		{
			final List pastTrips = loadPastTrips();
			if (pastTrips == null || pastTrips.size() <= 0)
			{
				showPastTripsEmptyState();
				// The crossfade is skipped when the empty view is already showing, so repeated
				// empty reloads don't replay it.
				if(pastTripsEmptyView.getVisibility() != View.VISIBLE)
				{
					fadeToView(pastTripsEmptyView, pastTripsRecyclerView, null);
				}
			}
			else
			{
				// Going from empty to nonempty, the empty view fades out and the list in. The
				// empty view's text is reset only after that fade finishes.
				if(pastTripsEmptyView.getVisibility() == View.VISIBLE)
				{
					fadeFromView(pastTripsEmptyView,pastTripsRecyclerView, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            showPastTripsEmptyState();
                        }
                    });
				}
				else
				{
                    showPastTripsEmptyState();
				}

				// The field is replaced before posting, so the adapter and the context menu
				// lookups use the same list.
				pastTripList = pastTrips;

				// Posted so the adapter update and the onPastTripsUpdated hook run on the UI
				// thread.
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
                        pastTripsAdapter.setItems(pastTripList);
                        pastTripsAdapter.notifyDataSetChanged();
						// subclass callback once past trips updated.
						onPastTripsUpdated();
					}
				});
			}
		}
	}

	public void refreshPastTrips()
	{
		reloadPastTrips();
	}

	protected void onPastTripsUpdated()
	{
		// subclass callback once past trips updated.
	}

	/**
	 * Groups PastTripsManager's past trips against the current time taken from the settings time
	 * source.
	 */
	protected List loadPastTrips()
	{
        PastTripsManager manager = PastTripsManager.getInstanceWithContext(AppContext.getContext());
		ArrayList pastTrips = manager.getPastTrips();

		return ItemListBuilder.buildGroupedTrips(AppContext.getContext(),pastTrips,
                SettingsManager.getInstance(AppContext.getContext()).getTimeSource().getCurrentTime());
	}

	/**
	 * Takes every itinerary from ItineraryQueries and builds list items with
	 * ItemListBuilder.getPastTrips against the current time. Callers append a footer to the result
	 * through addFooterIfNotEmpty, so the list must be mutable.
	 */
	protected List loadUpcomingTrips()
	{
		List itineraries = ItineraryQueries.getItineraries();
		return ItemListBuilder.getPastTrips(getActivity(), itineraries,
            SettingsManager.getInstance(getActivity()).getTimeSource().getCurrentTime());
	}

	@Override
	protected int getOptionsMenuId()
	{
		return 0;
	}
	
	@Override
	public void fillPastTripContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo, int position)
	{
        // position indexes pastTripList directly and the header is the item's first row. Weather,
        // map and share are hidden because their handlers look only in the upcoming adapter.
        ItineraryListItem trip = (ItineraryListItem) pastTripList.get(position);
		if (trip != null)
		{
			selectedPosition = position;
			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(R.menu.menu_context_trips, contextMenu);
			contextMenu.setHeaderTitle((CharSequence) trip.getRows().get(0));
			contextMenu.findItem(R.id.action_weather).setVisible(false);
			contextMenu.findItem(R.id.action_map).setVisible(false);
			contextMenu.findItem(R.id.action_share).setVisible(false);
		}
	}

	@Override
	public void fillUpcomingTripContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo, int position)
	{
        // The adapter marks the row selected for any trip found. The menu itself is inflated only
        // for itineraries that ItineraryQueries finds and that are not unassigned.
        ItineraryListItem trip = getUpcomingTrip(position);
		if (trip != null)
		{
			upcomingAdapter.setSelectedPosition(position);
			Itinerary itinerary = ItineraryQueries.findItineraryById(trip.getItemId());
			if (itinerary != null && !itinerary.isUnassigned())
			{
				selectedPosition = position;
				MenuInflater inflater = getActivity().getMenuInflater();
				inflater.inflate(R.menu.menu_context_trips, contextMenu);
				contextMenu.setHeaderTitle((CharSequence) trip.getRows().get(0));

				// Show the add hotel menu according to user preferences
				if (userPreferences.isHotelAllowed(getActivity()))
				{
					contextMenu.findItem(R.id.action_hotel).setVisible(true);
				}
			}
		}

	}

	protected ItineraryListItem getUpcomingTrip(int position)
	{
		// Returns null when called before setupUpcomingTripsList has created the adapter.
		return upcomingAdapter == null ? null : upcomingAdapter.getTrip(position);
	}

	protected void onHotelSelected()
	{
		// subclass callback once a hotel selected (via context menu)
	}
	
	protected void setupSwipeRefresh()
	{
		// FooterView receives the fragment's handler, the layout and this fragment as
		// FooterListener, which is how hideRefresh gets called.
		pullRefreshHelper = new FooterView(getHandler2(), swipeRefreshLayout, this);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipe_refresh_seq1), getResources().getColor(R.color.swipe_refresh_seq2),getResources().getColor(R.color.swipe_refresh_seq3));
		// Asks parent views not to intercept touch events, so the swipe layout keeps the gesture.
		swipeRefreshLayout.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public String getBIModuleName() {
		return null;
	}

	@Override
	public String getBIViewName() {
		return null;
	}

	@Override
	public void onRefresh()
	{
		getActivity();
		refreshCurrentTab();
	}

    public void cancelPullRefresh()
    {
        if (pullRefreshHelper != null)
        {
            pullRefreshHelper.stopRefreshing();
        }
    }
	
	/**
	 * Does nothing without a network connection. On tab 0 it calls
	 * ItineraryServiceActions.pauseService, and on tab 1 it asks PastTripsManager to sync current
	 * past trips. Any other tab value does nothing.
	 */
	public void refreshCurrentTab()
	{
		if (NetworkUtils.ensureNetworkConnected())
		{
            if(selectedTab == 0)
            {
                ItineraryServiceActions.pauseService(getActivity());
            }
            else if(selectedTab == 1)
            {
                PastTripsManager manager =
                        PastTripsManager.getInstanceWithContext(getActivity());
                manager.requestSyncCurrent();
            }

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Only trip actions are handled here. super's result is returned in every case, including
		// after a matched action.
		int itemId = item.getItemId();
		if (itemId == R.id.action_view)
		{
			viewSelectedTrip();
		}
		else if (itemId == R.id.action_edit)
		{
			openEditTrip();
		}
		else if (itemId == R.id.action_map)
		{
			openTripMap();
		}
		else if (itemId == R.id.action_hotel)
		{
			onHotelSelected();
		}
		else if (itemId == R.id.action_weather)
		{
			openWeatherForecast();
		}
		else if (itemId == R.id.action_share)
		{
			shareItinerary();
		}
		return super.onContextItemSelected(item);
	}

	private void openWeatherForecast()
	{
		// Reached only from the upcoming menu because the past menu hides the weather item.
		// selectedPosition is therefore an upcoming adapter position.
		ItineraryListItem trip = this.getUpcomingTrip(this.selectedPosition);
		if (trip != null)
		{
			Itinerary itinerary = ItineraryQueries.findItineraryById(trip.getItemId());
			if (itinerary != null)
			{
                Intent intent = new Intent(getBaseActivity(), WeatherForecastRootActivity.class);
                intent.putExtra("trip_id_key", itinerary.getId());
                startActivity(intent);
			}
		}
	}

	private void openEditTrip()
	{
		// Returns without a network connection, before any trip lookup.
		if (!NetworkUtils.ensureNetworkConnected())
		{
			return;
		}
				
		if (this.selectedTab == 0)
		{
			ItineraryListItem trip = this.getUpcomingTrip(this.selectedPosition);
			if (trip != null)
			{
				StringBuilder url = RequestHelper.buildTripUrl(this.getActivity(), "/trips/trip/edit.ahtml?", trip.getItemId());
				String title = getString(R.string.menu_edit_trip);
                WebviewRootActivity.startWebview(this.getActivity(), url.toString(), title, 0, true);
			}
		}
		else
		{
            // For past trips the position indexes pastTripList, and the trip id is passed to the
            // webview as well as the URL.
            ItineraryListItem trip = (ItineraryListItem) this.pastTripList.get(this.selectedPosition);
			StringBuilder url = RequestHelper.buildTripUrl(this.getActivity(), "/trips/trip/edit.ahtml?", trip.getItemId());
			String title = getString(R.string.menu_edit_trip);
            WebviewRootActivity.startPastTripWebview(this.getActivity(), url.toString(), trip.getItemId(), title, 0, true);
		}
	}

	private void openTripMap()
	{
		// Looks only in the upcoming adapter, since the past menu hides the map item.
		ItineraryListItem trip = this.getUpcomingTrip(this.selectedPosition);
		if (trip != null)
		{
			Bundle params = new Bundle();
			// TripMapActivityImpl receives the trip id under the key "id".
			params.putString("id", trip.getItemId());
			Intent intent = new Intent(getActivity(), TripMapActivityImpl.class);
			intent.putExtras(params);
			startActivity(intent);
		}
	}
	
	public void shareItinerary()
	{
		ItineraryListItem trip = this.getUpcomingTrip(this.selectedPosition);
		if (trip != null)
		{
			Itinerary itinerary = ItineraryQueries.findItineraryById(trip.getItemId());
			if (itinerary != null)
			{
				com.welderel.utils.MiscNotificationsManager.getInstance().openTripShare(this.getBaseActivity(), itinerary);
			}
		}
	}
	/**
	 * The menu's view action reuses the click callbacks, so subclass selection hooks run exactly
	 * as they would for a tap.
	 */
	private void viewSelectedTrip()
	{
		if (this.selectedTab == 0)
		{
			this.onUpcomingTripClicked(this.selectedPosition);
		}
		else
		{
			this.onPastTripClicked(this.selectedPosition);
		}

	}

	protected void onTabSwitchedForward()
	{
		// subclass callback when switching to a tab to the right of the current one
	}

	/**
	 * Animates the swap between tab contents and keeps selectedTab in step with the tab host. Type
	 * 10 slides by a full parent width, and any other value fades.
	 */
	public class TabSwitchListener implements
		TabHost.OnTabChangeListener
	{

		private View previousView;
		private View currentView;
		private final TabHost tabHost;
		private final int animationType;

		public TabSwitchListener(TabHost tabHost,int animationType)
		{
			this.tabHost = tabHost;
			// The tab that is current at construction becomes the first view to animate out.
			this.previousView = tabHost.getCurrentView();
			this.animationType = animationType;
		}
		
		private Animation enterFromLeft()
		{
			// A slide moves from one parent width to the left (-1.0) to its place (0) with no
			// vertical movement. A fade goes from alpha 0 to 1.
			Animation trans = animationType == 10 ?
					new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
									   Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f):
					new AlphaAnimation(0,1);

			trans.setInterpolator(new DecelerateInterpolator());
			return applyTabAnimationDefaults(trans);
		}

		private Animation enterFromRight()
		{
			Animation trans = animationType == 10 ?
					new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
									   Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f):
							new AlphaAnimation(0,1);

			trans.setInterpolator(new DecelerateInterpolator());
			return applyTabAnimationDefaults(trans);

		}

		private Animation exitToLeft()
		{
			Animation trans = animationType == 10 ?
					new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
									   Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f):
							new AlphaAnimation(1,0);

			trans.setInterpolator(new AccelerateInterpolator());
			return applyTabAnimationDefaults(trans);

		}

		private Animation exitToRight()
		{
			Animation trans = animationType == 10 ?
					new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
									   Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f):
							new AlphaAnimation(1,0);

			trans.setInterpolator(new AccelerateInterpolator());
			return applyTabAnimationDefaults(trans);
		}

		/**
		 * Final step for every tab animation: it sets 180 ms and then the accelerate interpolator,
		 * which replaces whichever interpolator the caller set.
		 */
		private Animation applyTabAnimationDefaults(final Animation trans)
		{
			trans.setDuration(180);
			trans.setInterpolator( new AccelerateInterpolator());
			return trans;
		}

		@Override
		public void onTabChanged(String tabId)
		{
			this.currentView = this.tabHost.getCurrentView();
			// Compared before selectedTab is updated. Moving from 0 to 1 counts as forward, so the
			// old view exits left and the new one enters from the right; moving from 1 to 0
			// mirrors this.
			if ( this.tabHost.getCurrentTab() > TripRootFragment.this.selectedTab )
			{
                onTabSwitchedForward();
				previousView.setAnimation(exitToLeft());
				currentView.setAnimation(enterFromRight());
			} else{
				previousView.setAnimation( exitToRight());
				currentView.setAnimation( enterFromLeft());
			}
			// The new view becomes the one that animates out at the next change.
			previousView = currentView;

            TripRootFragment.this.selectedTab = this.tabHost.getCurrentTab();
            // Switching to the past tab may start a stale refresh there.
            handleTabChange(TripRootFragment.this.selectedTab);
		}
	}

	/**
	 * Shows the normal empty-state text and hides the loading text. Used both for empty lists and
	 * after the empty view fades out.
	 */
	private void showPastTripsEmptyState()
	{
		if(pastTripsEmptyView != null)
		{
			ViewHelper.setChildVisibility(pastTripsEmptyView, R.id.pastTrip_text, View.VISIBLE);
			ViewHelper.setChildVisibility(pastTripsEmptyView, R.id.pastTrip_loadingText, View.GONE);
		}
	}

	public void showPastTripsText()
	{
        showPastTripsEmptyState();
	}


	/**
	 * The loading text replaces the normal text only while the empty view is visible; otherwise
	 * nothing changes.
	 */
	public void showPastTripsLoading()
	{
		if(pastTripsEmptyView != null)
		{
			if(pastTripsEmptyView.getVisibility() == View.VISIBLE)
			{
				ViewHelper.setChildVisibility(pastTripsEmptyView, R.id.pastTrip_text, View.GONE);
				ViewHelper.setChildVisibility(pastTripsEmptyView, R.id.pastTrip_loadingText, View.VISIBLE);
			}
		}
	}

	/**
	 * With animate false, the view to hide is left untouched and only the other view is made
	 * visible.
	 */
	private void showView(View show, View hide, boolean animate)
	{
		if (animate)
		{
			fadeFromView(hide, show,null);
		}
		else
		{
			show.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Called from onResume. With trips, the adapter's list is replaced with no animation. With
     * none, the empty view always crossfades in and the adapter update waits for that animation.
     */
    private void reloadUpcomingTrips()
    {
        List upcomingTrips = loadUpcomingTrips();
        pendingRefreshAction = null;
        if(addFooterIfNotEmpty(upcomingTrips))
        {
            if(upcomingAdapter != null)
            {
                upcomingAdapter.setTrips(upcomingTrips);
            }
        }
        //Trip list is empty: show the empty view and update the adapter once the animation is done.
        else
        {
            final AnimatorListenerAdapter listener = createDeferredUpdateListener(upcomingTrips);
            fadeToView(upcomingEmptyView,
                upcomingTripsRecyclerView,listener);
        }
    }

	private void fadeToView(View show, View hide, Animator.AnimatorListener listener)
	{
        crossfadeViews(show,hide,listener);
    }

	private void fadeFromView(View hide, View show, Animator.AnimatorListener listener)
	{
        crossfadeViews(show,hide,listener);
	}

    /**
     * Runs two 400 ms animators together. The hidden view fades to alpha 0 while moving 200 px
     * down and becomes GONE at the end. The shown view becomes VISIBLE at the start, then rises
     * from 200 px below to its place while fading to alpha 1.
     */
    private void crossfadeViews(final View show, final View hide, Animator.AnimatorListener listener)
    {
        ObjectAnimator hiders = ObjectAnimator.ofPropertyValuesHolder(hide,
            PropertyValuesHolder.ofFloat("alpha", 0f),
            PropertyValuesHolder.ofFloat("translationY", 200f));
        hiders.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                hide.setVisibility(View.GONE);
            }
        });

        hiders.setDuration(400);


        // Only resting values are reset, so a view caught mid-animation continues from where it
        // is. A view at alpha 1 and translation 0 restarts from alpha 0 at 200 px, while one
        // already at alpha 0.5 keeps that alpha.
        if(show.getTranslationY() == 0)
        {
            show.setTranslationY(200);
        }
        if(show.getAlpha() == 1)
        {
            show.setAlpha(0);
        }

        ObjectAnimator reveal = ObjectAnimator.ofPropertyValuesHolder(show,
            PropertyValuesHolder.ofFloat("alpha", 1f),
            PropertyValuesHolder.ofFloat("translationY", 0f));
        reveal.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                show.setVisibility(View.VISIBLE);
            }
        });

        reveal.setDuration(400);

        AnimatorSet animators = new AnimatorSet();

        if(listener != null)
        {
            // The listener is attached to the set, so it fires only after both animators have
            // finished or the set is cancelled.
            animators.addListener(listener);
        }

        animators.playTogether(hiders,reveal);
        animators.start();
    }

    /**
     * getActivity is checked before posting and again inside the task, because the fragment can be
     * detached in between.
     */
    public void refreshUpcomingTripsOnUiThread()
    {
        Activity activity = getActivity();
        if(activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                Activity activity = getActivity();
                if(activity != null)
                {
                    refreshUpcomingTrips(activity);
                    }
                }
            });
        }
    }

    /**
     * Three cases. With trips, a visible empty view fades out and the adapter updates at once.
     * Without trips and with the empty view hidden, the list crossfades to the empty view and the
     * update waits for the animation. Without trips and with the empty view already showing, the
     * adapter updates at once.
     */
    public void refreshUpcomingTrips(Activity activity)
    {
        final List upcomingTrips = loadUpcomingTrips();
        pendingRefreshAction = null;
        if(addFooterIfNotEmpty(upcomingTrips))
        {
            if(upcomingEmptyView.getVisibility() == View.VISIBLE)
            {
                fadeFromView(upcomingEmptyView,upcomingTripsRecyclerView,null);
            }

            upcomingAdapter.updateTrips(upcomingTrips);
        }
        //Trip list is empty: show the empty view unless it is already shown.
        else
        {
            if(upcomingEmptyView.getVisibility() != View.VISIBLE)
            {
                final AnimatorListenerAdapter listener = createDeferredUpdateListener(upcomingTrips);
                fadeToView(upcomingEmptyView,
                    upcomingTripsRecyclerView,listener);
            }
            else
            {
                upcomingAdapter.updateTrips(upcomingTrips);
            }
        }
    }

    /**
     * Appends the footer item to the caller's own list, changing it. For example, 3 trips become 4
     * items and true is returned, while an empty or null list is left as it is and gives false.
     */
    private boolean addFooterIfNotEmpty(List upcomingTrips)
    {
        if(upcomingTrips != null && !upcomingTrips.isEmpty())
        {
            upcomingTrips.add(UpcomingTripsAdapter.createFooterItem());
            return true;
        }
        else
        {
            return false;
        }
    }

    private void handleTabChange(int currentTab)
    {
        // Only the past tab (1) has work here.
        if(currentTab == 1)
        {
            FragmentActivity context = getActivity();
            if(context != null)
            {
                PastTripsManager manager = PastTripsManager.getInstanceWithContext(context);
                manager.refreshIfStale();
            }
        }
    }

    /**
     * The action is kept in the shared field rather than inside the listener, so a later load or
     * onDestroy can cancel it by clearing the field.
     */
    private AnimatorListenerAdapter createDeferredUpdateListener(
        final List items)
    {
        pendingRefreshAction = new Runnable() {
            @Override
            public void run() {
                if(upcomingAdapter != null)
                {
                    upcomingAdapter.updateTrips(items);
                }
            }
        };

        return new AnimatorListenerAdapter()
        {
            private void runPendingRefresh()
            {
                // Cleared before running, so the action runs at most once even though a cancelled
                // animator reports both cancel and end.
                Runnable action = pendingRefreshAction;
                if (action != null)
                {
                    pendingRefreshAction = null;
                    action.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                runPendingRefresh();
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                runPendingRefresh();
            }
        };
    }

	@Override
	public void onUpcomingFooterClicked() {
		AppLog.debug(getLogTag(), "Upcoming trips footer clicked");
	}

	@Override
	public void hideRefresh() {
		// The refresh indicator is hidden through FooterView.
		pullRefreshHelper.hideLoading();
	}

	@Override
	public void onUpcomingFooterClosed() {
		AppLog.debug(getLogTag(), "Upcoming trips footer close clicked");
		// Turns the calendar display notify setting off. When refreshFooter returns false, the
		// whole adapter is redrawn instead.
		userPreferences.setCalendarDisplayNotify(false);
		if (!upcomingAdapter.refreshFooter())
		{
			upcomingAdapter.notifyDataSetChanged();
		}
	}
}
