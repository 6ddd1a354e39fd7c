/*
 * Shows the user's trips on a two-tab screen: upcoming trips, with a colleagues' trips list when
 * trip sharing is on, and past trips, each in its own RecyclerView. initViews looks up the views,
 * and setupViews then builds the tabs, adapters, show-more toggle and swipe-to-refresh. Later,
 * refreshTrips, refreshUpcomingTrips, refreshPastTrips and refreshColleagueTrips reload the lists,
 * crossfading between a list and its empty-state view through crossfadeViews. The currentTab field
 * is shared with the inner TabChangeAnimator and decides what a refresh or an edit acts on.
 * selectedPosition, set when a context menu is filled, picks the trip that a later menu action
 * uses. Colleague trips and travel alerts arrive through LiveData observers that update the
 * adapters.
 */
package com.welderel.sharetrip.viewtrips;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.JoinTripFacade;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.utils.AppContext;
import com.utils.common.RequestHelper;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.ui.NavigationHelper;
import com.welderel.ItineraryServiceActions;
import com.welderel.PastTripsManager;
import com.welderel.ShareTripDB;
import com.welderel.ViewHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.push.item.ShareTripItem;
import com.welderel.sharetrip.ShareTripManager;
import com.welderel.travelalerts.TripAlertsRedifinedData;
import com.welderel.travelalerts.model.CriticalAlertsViewModel;
import com.welderel.ui.ItemListBuilder;
import com.welderel.sharetrip.detailtrip.TripDetailRootActivity;
import com.welderel.ui.ItineraryListItem;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;
import com.welderel.ui.activities.singlepane.CalendarSyncRootActivity;
import com.welderel.ui.activities.singlepane.TripMapActivityImpl;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.customviews.FooterView;
import com.welderel.ui.fragments.DotWaitingFragment;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.itinerary.ItineraryTripsAdapter;
import com.welderel.ui.fragments.itinerary.TripListCallbacks;
import com.welderel.utils.MiscNotificationsManager;

import java.util.ArrayList;
import java.util.List;

public class ViewTripRootFragment extends RootFragment implements TripListCallbacks,
        SwipeRefreshLayout.OnRefreshListener,
        FooterView.FooterListener {

	/**
	 * Callbacks from the trip list adapters back into this fragment. Each of the two anonymous
	 * implementations here leaves empty the methods that its own list does not use.
	 */
	public interface TripCallbacks {

		void onUpcomingTripSelected(int position);

		void onColleagueTripClick(int position);

		void onDelayedRefresh();

		void onEmptyState();
	}

	/**
	 * Animates the switch between the two tab contents and keeps the outer currentTab in step with
	 * the selected tab. It remembers the view currently shown so that the next change can animate
	 * that view out.
	 */
	public class TabChangeAnimator implements TabHost.OnTabChangeListener {

		private final TabHost tabHost;
		/**
		 * Mode 10 slides the views sideways across the parent, and any other value cross-fades
		 * them by alpha. setupTabs passes 11, so the tabs fade.
		 */
		private final int animationMode;
		private View nextView, currentView;

		public TabChangeAnimator(final TabHost tabHost, final int animationMode) {
			this.tabHost = tabHost;
			currentView = tabHost.getCurrentView();
			this.animationMode = animationMode;
		}

		/**
		 * Incoming view for a backward move. In mode 10 it slides from one parent width to the
		 * left (-1) to its place (0). Otherwise it fades from 0 to 1.
		 */
		private Animation createEnterFromLeft() {
			final Animation animation = this.animationMode == 10 ?
					new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f,
							Animation.RELATIVE_TO_PARENT, 0f,
							Animation.RELATIVE_TO_PARENT, 0f,
							Animation.RELATIVE_TO_PARENT, 0f)
					: new AlphaAnimation(0f, 1f);
			animation.setInterpolator(new DecelerateInterpolator());
			return applyTabDuration(animation);
		}

		/**
		 * Incoming view for a forward move. In mode 10 it starts one parent width to the right
		 * (1.0) and slides to 0.
		 */
		private Animation createEnterFromRight() {
			final Animation animation = this.animationMode == 10 ?
					new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
							Animation.RELATIVE_TO_PARENT, 0f,
							Animation.RELATIVE_TO_PARENT, 0f,
							Animation.RELATIVE_TO_PARENT, 0f)
					: new AlphaAnimation(0f, 1f);
			animation.setInterpolator(new DecelerateInterpolator());
			return applyTabDuration(animation);
		}

		/**
		 * Outgoing view for a forward move. In mode 10 it slides from 0 to one width left (-1).
		 * Otherwise it fades from 1 to 0.
		 */
		private Animation createExitToLeft() {
			final Animation animation = this.animationMode == 10 ?
					new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, -1f,
							Animation.RELATIVE_TO_PARENT, 0f,
							Animation.RELATIVE_TO_PARENT, 0f)
					: new AlphaAnimation(1f, 0f);
			animation.setInterpolator(new AccelerateInterpolator());
			return applyTabDuration(animation);
		}

		private Animation createExitToRight() {
			final Animation animation = this.animationMode == 10 ?
					new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, 1.0f,
							Animation.RELATIVE_TO_PARENT, 0f,
							Animation.RELATIVE_TO_PARENT, 0f)
					: new AlphaAnimation(1f, 0f);
			animation.setInterpolator(new AccelerateInterpolator());
			return applyTabDuration(animation);
		}

		/**
		 * Sets a 180 ms duration and an AccelerateInterpolator. This replaces the interpolator the
		 * create methods set just before, so this is the one the animation runs with.
		 */
		private Animation applyTabDuration(final Animation animation) {
			animation.setDuration(180);
			animation.setInterpolator(new AccelerateInterpolator());
			return animation;
		}

		@Override
		public void onTabChanged(final String tabId) {
			nextView = tabHost.getCurrentView();
			// Compares the new tab index with the last one stored in the outer currentTab. A
			// higher index counts as a forward move: the old view leaves to the left and the new
			// one enters from the right. Only forward moves call onTabChangedHook. Example: moving
			// from tab 0 to tab 1 takes this branch, and moving from 1 to 0 takes the else branch.
			if (tabHost.getCurrentTab() > currentTab) {
				onTabChangedHook();
				currentView.setAnimation(createExitToLeft());
				nextView.setAnimation(createEnterFromRight());
			} else {
				currentView.setAnimation(createExitToRight());
				nextView.setAnimation(createEnterFromLeft());
			}

			// Stores the new view and index so that the next change animates from here.
			// onTabSelected then runs the per-tab work for the newly selected tab.
			currentView = nextView;
			currentTab = tabHost.getCurrentTab();
			onTabSelected(currentTab);
		}

	}

	/**
	 * Tab indices in the order setupTabs adds the tabs. currentTab is compared against these.
	 */
	private static final int UPCOMING_TAB = 0;
	private static final int PAST_TAB = 1;

	private TabHost tabHost;
	private RecyclerView upcomingTripsRecyclerView;
	private UpcomingTripsListAdapter upcomingAdapter;
	/**
	 * Index of the visible tab. It is written by setupTabs, handleRebookArgument and
	 * TabChangeAnimator, and read by refreshTrips, openEditTrip, openSelectedTrip and onResume.
	 */
	private int currentTab;
	/**
	 * Position of the trip whose context menu was last filled. The fill methods set it, and the
	 * menu actions read it, on the list that currentTab selects or, for map, weather and share,
	 * always on the upcoming adapter.
	 */
	protected int selectedPosition;
	protected View myTripsEmptyView;
	/**
	 * Stays true until the first onPause, so the first onResume skips refreshEmptyState, because
	 * setupUpcomingTrips has just set the empty state.
	 */
	private boolean isFirstResume = true;
	private FooterView footerView;
	protected View colleagueTripsEmptyView;
	protected View tripsContainerView;
	protected List colleagueTrips;
	private TripsListAdapter colleagueAdapter;
	private Runnable pendingRefresh; // Stores and runs pending trip refresh
	private RecyclerView colleagueTripsRecyclerView;
	protected List pastTrips;
	private RecyclerView pastTripsRecyclerView;
	private SettingsManager settings;
	private SwipeRefreshLayout swipeRefreshLayout;
	protected ItineraryTripsAdapter pastTripsAdapter;
	private RelativeLayout syncCalendarLayout;
	private LinearLayout colleaguesTripsLayout;
	private ShareTripItem shareTripItem;
	private TextView rebookTripText;
	private TextView showMoreLessText;

	/**
	 * Defers an upcoming-list update until a crossfade ends. The update is stored in
	 * pendingRefresh, and the returned listener runs it on either cancel or end. The stored
	 * runnable is cleared before it runs, so it runs at most once even when both cancel and end
	 * are reported for the same animator. If setupUpcomingTrips, refreshUpcomingTrips,
	 * refreshEmptyState or onDestroy null pendingRefresh first, the deferred update is dropped.
	 */
	private AnimatorListenerAdapter createCollapseListener(final List list) {

		pendingRefresh = new Runnable() {

			@Override
			public void run() {
				if (upcomingAdapter != null) {
					upcomingAdapter.updateTrips(list);
				}
			}
		};

		// Create listener
		AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

			private void runPendingRefresh() {
				Runnable pending = pendingRefresh;
				if (pending != null) {
					pendingRefresh = null;
					pending.run();
				}
			}

			@Override
			public void onAnimationCancel(final Animator animation) {
				super.onAnimationCancel(animation);
				runPendingRefresh();
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				super.onAnimationEnd(animation);
				runPendingRefresh();
			}
		};
		return listener;
	}

	protected void onTabChangedHook() {
		// base implementation - do nothing
	}

	// Create a tab spec
	private TabHost.TabSpec createTabSpec(final String tag, final String name, final int content) {
		final View view = createTabView(tabHost.getContext(), name, content);

		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		spec.setIndicator(view);
		spec.setContent(content);

		return spec;
	}

	// Create the view for the tab
	private static View createTabView(final Context context, final String text, final int content) {
		// Inflated with a null parent, so the layout is not attached here. TabHost attaches it as
		// the indicator.
		View view = LayoutInflater.from(context).inflate(R.layout.view_trips_tab_bg, null);

		TextView tv = view.findViewById(R.id.myTripsTabsText);
		tv.setText(text);

		return view;
	}

	@Override
	protected int getOptionsMenuId() {
		return 0;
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
	protected void setupViews() {
		readShareTripArgument();
		setupTabs();
		setupUpcomingTrips();
		setupPastTrips();
		setupShowMore();
		setupSwipeRefresh();

		com.appdynamics.eumagent.runtime.c.B(syncCalendarLayout, view -> openCalendarSync(view));
	}

	/**
	 * When the arguments carry a ShareTripItem under "share trip" and sharing is enabled with a
	 * network connection, shows the waiting dialog. The item is kept in shareTripItem, and
	 * refreshColleagueTrips passes it to the colleague adapter once. The colleague adapter's
	 * onDelayedRefresh callback removes the dialog.
	 */
	private void readShareTripArgument() {
		Bundle args = getArguments();
		if (args == null) {
			return;
		}

		shareTripItem = args.getParcelable("share trip");
		if (shareTripItem == null) {
			return;
		}

		ShareTripManager manager = ShareTripManager.getInstance();
		if (manager.isShareTripEnabled() && NetworkUtils.ensureNetworkConnected()) {
			showWaitingDialog(true);
		}
	}

	private void setupTabs() {
		tabHost.setup();
		tabHost.addTab(createTabSpec("tab_upcoming", getResources().getString(R.string.upcoming), R.id.tab_1));
		tabHost.addTab(createTabSpec("tab_past", getResources().getString(R.string.past), R.id.tab_2));
		// Removes the divider drawable between the tab indicators.
		tabHost.getTabWidget().setDividerDrawable(null);
		currentTab = UPCOMING_TAB;
		// The listener is set after both tabs are added, so adding them does not run the animator.
		tabHost.setOnTabChangedListener(new TabChangeAnimator(tabHost, 11));

		handleRebookArgument();
	}

	/**
	 * With "rebook_trip" true, opens on the past tab. currentTab is set before setCurrentTab, so
	 * when the tab-change listener fires, its index is not greater and the animator takes its
	 * backward branch, then onTabSelected(1) asks PastTripsManager to refresh if stale.
	 */
	private void handleRebookArgument() {
		Bundle args = getArguments();
		if (args == null || !args.getBoolean("rebook_trip", false)) {
			return;
		}

		currentTab = PAST_TAB;
		tabHost.setCurrentTab(currentTab);
	}

	/**
	 * Builds the upcoming adapter from the current itineraries, starts observing travel alerts for
	 * it, and sets the first empty or non-empty state without animation. The calendar-sync row is
	 * shown only when there are trips.
	 */
	private void setupUpcomingTrips() {
		List trips = loadUpcomingTrips();
		boolean hasTrips = hasTrips(trips);

		pendingRefresh = null;
		upcomingAdapter = new UpcomingTripsListAdapter(getActivity(), trips, new TripCallbacks() {

			@Override
			public void onUpcomingTripSelected(final int position) {
				onUpcomingTripClickHook(position);
			}

			@Override
			public void onColleagueTripClick(final int position) {
				// Not used when upcoming trips callbacks are used.
			}

			@Override
			public void onDelayedRefresh() {
				// Not used in upcoming trips table.
			}

			@Override
			public void onEmptyState() {
				// Not used in upcoming trips table.
			}
		});

		observeTravelAlerts(upcomingAdapter);
		upcomingTripsRecyclerView.setAdapter(upcomingAdapter);

		if (!hasTrips) {
			// showOrAnimate with false only makes the empty view visible. The RecyclerView's
			// visibility is left as it is.
			showOrAnimate(myTripsEmptyView, upcomingTripsRecyclerView, false);
			syncCalendarLayout.setVisibility(View.GONE);
		} else {
			syncCalendarLayout.setVisibility(View.VISIBLE);
			tripsContainerView.setBackgroundColor(ContextCompat.getColor(getBaseActivity(), R.color.wtc10));
		}
	}

	protected void onUpcomingTripClickHook(int indexInAdapter) {
		openTripDetails(getTripAt(indexInAdapter), 10);
	}

	/**
	 * A colleague's trip opens in the trip details as a shared trip (scheme 12), which offers to
	 * join it.
	 */
	protected void onColleagueTripClickHook(int position) {
		ItineraryListItem item = (ItineraryListItem) colleagueTrips.get(position);
		Intent intent = new Intent(getActivity(), TripDetailRootActivity.class);
		intent.putExtra("id", item.getItemId());
		intent.putExtra("trip_title", (String) item.getRows().get(0));
		intent.putExtra("scheme_key", 12);
		startActivity(intent);
	}

	protected void onPastTripClickHook(int indexInAdapter) {
		openTripDetails((ItineraryListItem) pastTrips.get(indexInAdapter), 11);
	}

	/** schemeType 10 opens an upcoming trip from the synced trips, 11 a past one from the past trips. */
	private void openTripDetails(ItineraryListItem item, int schemeType) {
		if (item != null) {
			Bundle extras = new Bundle();
			extras.putString("id", item.getItemId());
			extras.putInt("scheme_key", schemeType);
			extras.putBoolean("HAS_APPROVED", item.isApproved());
			extras.putString("HAS_APPROVED_ID", item.getApproveId());
			NavigationHelper.startScreenInNewTaskWithExtras("NAV_TRIPS_DETAIL_ACTIVITY", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);
		}
	}

	/**
	 * Every time the shared alerts LiveData emits while this fragment is at least started, the
	 * alert badges of all upcoming trips are rebuilt. The CriticalAlertsViewModel is scoped to
	 * this fragment.
	 */
	protected void observeTravelAlerts(final UpcomingTripsListAdapter adapter) {
		ModelsHub modelsHub = ModelsHub.getInstance();
		CriticalAlertsViewModel alertsViewModel = ViewModelProviders.of(this)
				.get(CriticalAlertsViewModel.class);

		modelsHub.getLiveDataFor(TripAlertsRedifinedData.class)
				.observe(this, alerts -> applyTravelAlerts(adapter, alertsViewModel,
						(TripAlertsRedifinedData) alerts));
	}

	/**
	 * Clears all alert info, then stores one AlertData per trip in the adapter. A trip with no
	 * alerts in the view model gets a zero count and a non-critical flag. Example: a trip with 2
	 * alerts, one critical, gets (true, 2, warning icon) if isTripCritical reports true, and a
	 * trip with none gets (false, 0, warning icon). The emitted value itself is not read; the view
	 * model is queried instead.
	 */
	private static void applyTravelAlerts(final UpcomingTripsListAdapter adapter,
			final CriticalAlertsViewModel viewModel,
			final TripAlertsRedifinedData alerts) {
		adapter.clearAlertInfo();
		List<ItineraryListItem> trips = adapter.getTrips();
		for (ItineraryListItem trip : trips) {
			String tripId = trip.getItemId();

			int alertCount = 0;
			boolean isCritical = false;
			if (CollectionUtils.isNotEmptyCollection(viewModel.getAlertsForTrip(tripId))) {
				isCritical = viewModel.isTripCritical(tripId);
				alertCount = viewModel.countAlertsForTrip(tripId);
			}

			ItineraryListItem.AlertData newData =
					new ItineraryListItem.AlertData(isCritical, alertCount, R.drawable.icon_travel_alert_warning);
			adapter.putAlertInfo(tripId, newData);
		}
	}

	/**
	 * The past adapter is attached even when the list is empty, so that refreshPastTrips can later
	 * fill it with setItems. For an empty list the rebook text is made visible.
	 */
	private void setupPastTrips() {
		pastTrips = loadPastTripList();
		pastTripsAdapter = new ItineraryTripsAdapter(getActivity(), pastTrips, this);
		if (!pastTrips.isEmpty()) {
			pastTripsRecyclerView.setAdapter(pastTripsAdapter);
		} else {
			pastTripsRecyclerView.setAdapter(pastTripsAdapter);
			showOrAnimate(rebookTripText, rebookTripText, false);
		}
		showRebookPrompt();
	}

	private void showRebookPrompt() {
		// Only turns the rebook prompt on. Nothing here hides it when the conditions fail.
		if (JoinTripFacade.INSTANCE.isRebookEnabled() && JoinTripFacade.INSTANCE.hasTrips()) {
			rebookTripText.setVisibility(View.VISIBLE);
			rebookTripText.setText(R.string.want_to_reb);
		}
	}

	/**
	 * Animated, the in-view crossfades over the out-view. Otherwise only the in-view is made
	 * visible.
	 */
	private void showOrAnimate(final View inView, final View outView, final boolean shouldAnimated) {
		if (shouldAnimated) {
			crossfadeViews(inView, outView, null);
		} else {
			inView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With sharing on, the show-more toggle is wired and shown only when there are more than 3
	 * upcoming trips (4 or more). The list starts in its show-more state, the colleague section is
	 * shown, and colleague trips load each time the share LiveData emits. With sharing off, the
	 * list is given the show-less label and both the colleague section and the toggle are hidden.
	 */
	private void setupShowMore() {
		if (ShareTripManager.getInstance().isShareTripEnabled()) {
			com.appdynamics.eumagent.runtime.c.B(showMoreLessText, this::onShowMoreToggle);
			// loadUpcomingTrips queries the store each time it is called, so this line and the
			// next each build their own list.
			showMoreLessText.setVisibility(loadUpcomingTrips().size() > 3 ? View.VISIBLE : View.GONE);
			showMoreLessText.setText(getString(R.string.show_more));
			upcomingAdapter.setTripsWithShowMore(getString(R.string.show_more), loadUpcomingTrips());
			colleaguesTripsLayout.setVisibility(View.VISIBLE);
			ShareTripManager.getInstance().getShareTripLiveData()
					.observe(getViewLifecycleOwner(), json -> loadColleagueTrips((String) json));
		} else {
			upcomingAdapter.setTripsWithShowMore(getString(R.string.show_less), loadUpcomingTrips());
			colleaguesTripsLayout.setVisibility(View.GONE);
			showMoreLessText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setupData() {

		// Pull-to-refresh is enabled only while the list sits at, or within 10 px of, its top. The
		// top of the first child view is the measure. Example: a first row at top -25 disables
		// refresh, and one at -4 enables it. An empty list counts as 0 and so enables it.
		pastTripsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(final RecyclerView view, final int scrollState) {
			}

			@Override
			public void onScrolled(final RecyclerView view, final int dx, final int dy) {

				final int topRowVerticalPosition = (pastTripsRecyclerView != null
						&& pastTripsRecyclerView.getChildCount() != 0) ?
						pastTripsRecyclerView.getChildAt(0).getTop() : 0;

				swipeRefreshLayout.setEnabled((topRowVerticalPosition >= -10));
			}
		});

		// Same top-of-list rule as the past list, applied to the upcoming list.
		upcomingTripsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(final RecyclerView view, final int scrollState) {
				// Nothing to do here
			}

			@Override
			public void onScrolled(final RecyclerView view, final int dx, final int dy) {

				final int topRowVerticalPosition = (upcomingTripsRecyclerView != null
						&& upcomingTripsRecyclerView.getChildCount() != 0) ?
						upcomingTripsRecyclerView.getChildAt(0).getTop() : 0;

				swipeRefreshLayout.setEnabled((topRowVerticalPosition >= -10));
			}
		});

	}

	@Override
	protected void initViews(final View root) {
		// The TabHost must use the platform id android.R.id.tabhost, because TabHost.setup looks
		// up its tab widget and content by the platform ids.
		tabHost = root.findViewById(android.R.id.tabhost);
		colleaguesTripsLayout = root.findViewById(R.id.llColleaguesTrips);
		upcomingTripsRecyclerView = root.findViewById(R.id.trips_recycler_view);
		showMoreLessText = root.findViewById(R.id.tvShowMoreLess);
		colleagueTripsRecyclerView = root.findViewById(R.id.rvColleaguesTrips);
		syncCalendarLayout = root.findViewById(R.id.rlSyncCalendar);
		upcomingTripsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		colleagueTripsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		pastTripsRecyclerView = root.findViewById(R.id.past_trips_recycler_view);
		pastTripsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		swipeRefreshLayout = root.findViewById(R.id.home_trips_swipe_refresh_layout);

		rebookTripText = root.findViewById(R.id.tvRebookTrip);

		myTripsEmptyView = root.findViewById(R.id.llMyTripsEmptyView);
		colleagueTripsEmptyView = root.findViewById(R.id.llColleagueTripsEmptyView);
		tripsContainerView = root.findViewById(R.id.llView);
	}

	/**
	 * Does nothing without a network connection. On the upcoming tab it pauses the itinerary
	 * service and then either refreshes shares or resets the list to its show-less form. On the
	 * past tab it requests a sync from PastTripsManager.
	 */
	public void refreshTrips() {
		if (NetworkUtils.ensureNetworkConnected()) {
			if (currentTab == UPCOMING_TAB) {
				ItineraryServiceActions.pauseService(getActivity());
				shareOrShowMore();
			} else if (currentTab == PAST_TAB) {
				PastTripsManager.getInstanceWithContext(getActivity()).requestSyncCurrent();
			}
		}
	}

	/**
	 * With sharing on, only the share store is asked to refresh, and the colleague list updates
	 * later through its LiveData observer. With sharing off, the upcoming list and its controls
	 * are reset the same way as in setupShowMore.
	 */
	private void shareOrShowMore() {
		if (ShareTripManager.getInstance().isShareTripEnabled()) {
			ShareTripDB.INSTANCE.refreshShares();
		} else {
			upcomingAdapter.setTripsWithShowMore(getString(R.string.show_less), loadUpcomingTrips());
			colleaguesTripsLayout.setVisibility(View.GONE);
			showMoreLessText.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the past tab has work on selection: PastTripsManager refreshes if its data is stale. A
	 * detached fragment skips it.
	 */
	private void onTabSelected(int position) {
		switch (position) {
		case PAST_TAB:
			Activity activity = getActivity();
			if (activity != null) {
				PastTripsManager.getInstanceWithContext(activity).refreshIfStale();
			}
			break;
		}
	}

	protected void onHotelAction() {
		// base implementation - do nothing
	}

	protected void onPastTripsUpdated() {
		// base implementation - do nothing
	}

	public void reloadPastTrips() {
		refreshPastTrips();
	}

	public void hidePastTripLoading() {
		showPastTripText();
	}

	/**
	 * Shows the text child of the rebook view and hides its loading child. Does nothing before
	 * initViews.
	 */
	private void showPastTripText() {
		if (rebookTripText != null) {
			ViewHelper.setChildVisibility(rebookTripText, R.id.pastTrip_text, View.VISIBLE);
			ViewHelper.setChildVisibility(rebookTripText, R.id.pastTrip_loadingText, View.GONE);
		}
	}

	/**
	 * Swaps to the loading child only while the rebook view is visible.
	 */
	public void showPastTripLoading() {
		if (rebookTripText != null && rebookTripText.getVisibility() == View.VISIBLE) {
			ViewHelper.setChildVisibility(rebookTripText, R.id.pastTrip_text, View.GONE);
			ViewHelper.setChildVisibility(rebookTripText, R.id.pastTrip_loadingText, View.VISIBLE);
		}
	}

	/**
	 * Needs a network connection. On the upcoming tab, the trip comes from the upcoming adapter
	 * and a null result is skipped. On the past tab, it comes straight from pastTrips at
	 * selectedPosition, which must be in range. The past variant also passes the trip id to its
	 * web view screen.
	 */
	private void openEditTrip() {
		if (!NetworkUtils.ensureNetworkConnected()) {
			return;
		}
		if (currentTab == UPCOMING_TAB) {
			ItineraryListItem item = getTripAt(selectedPosition);
			if (item != null) {
				StringBuilder url = RequestHelper.buildTripUrl(
						getActivity(), "/trips/trip/edit.ahtml?", item.getItemId());
				String title = getString(R.string.menu_edit_trip);
				WebviewRootActivity.startWebview(getActivity(), url.toString(), title, 0, true);
			}
		} else {
			ItineraryListItem item = (ItineraryListItem) pastTrips.get(selectedPosition);
			StringBuilder url = RequestHelper.buildTripUrl(getActivity(), "/trips/trip/edit.ahtml?",
					item.getItemId());
			String title = getString(R.string.menu_edit_trip);
			WebviewRootActivity.startPastTripWebview(getActivity(), url.toString(), item.getItemId(),
					title, 0, true);
		}
	}

	/**
	 * Always reads the trip from the upcoming adapter. The past-trip context menu hides this
	 * action.
	 */
	public void shareTrip() {
		ItineraryListItem item = getTripAt(selectedPosition);
		if (item != null) {
			Itinerary itinerary = ItineraryQueries.findItineraryById(item.getItemId());
			if (itinerary != null) {
				MiscNotificationsManager.getInstance().openTripShare(getBaseActivity(), itinerary);
			}
		}
	}

	/**
	 * Routes through the click handlers, so a menu "view" logs and opens details the same way a
	 * tap does.
	 */
	private void openSelectedTrip() {
		if (currentTab == UPCOMING_TAB) {
			onUpcomingTripClicked(selectedPosition);
		} else {
			onPastTripClicked(selectedPosition);
		}
	}

	/**
	 * Opens the map for the upcoming trip at selectedPosition, passing its id as "id".
	 */
	private void openTripMap() {
		ItineraryListItem item = getTripAt(selectedPosition);
		if (item != null) {
			Bundle data = new Bundle();
			data.putString("id", item.getItemId());
			Intent intent = new Intent(getActivity(), TripMapActivityImpl.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	}

	/**
	 * The forecast screen gets the itinerary's own id, looked up from the store, not the list item
	 * id.
	 */
	private void openWeatherForecast() {
		ItineraryListItem item = getTripAt(selectedPosition);
		if (item != null) {
			Itinerary itinerary = ItineraryQueries.findItineraryById(item.getItemId());
			if (itinerary != null) {
				Intent intent = new Intent(getBaseActivity(), WeatherForecastRootActivity.class);
				intent.putExtra("trip_id_key", itinerary.getId());
				startActivity(intent);
			}
		}
	}

	/**
	 * Rebuilds the past list from PastTripsManager. With trips, the rebook view, if visible,
	 * crossfades out while the list appears, and the adapter gets the new list on the UI thread.
	 * Without trips, the loading child is replaced by the text child and, unless the rebook view
	 * is already visible, the rebook view crossfades in over the list. Nothing happens before
	 * initViews has set rebookTripText.
	 */
	public void refreshPastTrips() {
		if (rebookTripText != null) {
			final List trips = loadPastTripList();
			if (trips != null && trips.size() > 0) {
				if (rebookTripText.getVisibility() == View.VISIBLE) {
					fadeInView(rebookTripText, pastTripsRecyclerView, new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(final Animator animator) {
							super.onAnimationEnd(animator);
							showPastTripText();
						}
					});
				} else {
					showPastTripText();
				}

				pastTrips = trips;
				// runOnUiThread runs the block directly on the main thread, or posts it from any
				// other thread, so the adapter is always changed on the main thread.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pastTripsAdapter.setItems(pastTrips);
						pastTripsAdapter.notifyDataSetChanged();
						onPastTripsUpdated();
					}
				});
			} else {
				showPastTripText();
				if (rebookTripText.getVisibility() != View.VISIBLE) {
					fadeOutView(rebookTripText, pastTripsRecyclerView, null);
				}
			}
		}
	}

	/**
	 * Reconciles the upcoming list with a fresh load. Going from empty to non-empty, the empty
	 * view fades out and the list appears before the update. Going from non-empty to empty, the
	 * empty view appears first and the adapter update waits until the fade ends, through
	 * createCollapseListener. Any earlier deferred update is dropped first.
	 */
	public void refreshUpcomingTrips(final android.app.Activity activity) {
		final List trips = loadUpcomingTrips();

		pendingRefresh = null;
		if (hasTrips(trips)) {
			if (myTripsEmptyView.getVisibility() == View.VISIBLE) {
				fadeInView(myTripsEmptyView, upcomingTripsRecyclerView, null);
				syncCalendarLayout.setVisibility(View.VISIBLE);
			}

			upcomingAdapter.updateTrips(trips);
		} else {
			if (myTripsEmptyView.getVisibility() == View.VISIBLE) {
				upcomingAdapter.updateTrips(trips);
			} else {
				fadeOutView(myTripsEmptyView, upcomingTripsRecyclerView, createCollapseListener(trips));
				syncCalendarLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Null and empty lists both count as having no trips.
	 */
	private boolean hasTrips(final List trips) {
		return trips != null && !trips.isEmpty();
	}

	/**
	 * Builds the colleague adapter and registers its removal observer only on the first call.
	 * Later calls return the cached adapter, and the callbacks object built on those calls is not
	 * used.
	 */
	private TripsListAdapter createColleagueAdapter() {
		TripCallbacks tripCallbacks;
		tripCallbacks = new TripCallbacks() {

			@Override
			public void onUpcomingTripSelected(final int position) {
				// Not used when colleague trips callbacks are used.
			}

			@Override
			public void onColleagueTripClick(int position) {
				onColleagueTripClickHook(position);
			}

			@Override
			public void onDelayedRefresh() {
				// Removes the waiting dialog 1000 ms later, on the looper of the calling thread.
				new Handler().postDelayed(this::dismissDialog, 1000);
			}

			private void dismissDialog() {
				dismissWaitingDialog();
			}

			// Switches the colleague section to its empty view, but only once both views have been
			// found.
			@Override
			public void onEmptyState() {
				if (colleagueTripsEmptyView != null && colleagueTripsRecyclerView != null) {
					colleagueTripsEmptyView.setVisibility(View.VISIBLE);
					colleagueTripsRecyclerView.setVisibility(View.GONE);
				}
			}
		};

		if (colleagueAdapter == null) {
			colleagueAdapter = new TripsListAdapter(getActivity(), colleagueTrips, tripCallbacks);
			ShareTripManager.getInstance().tripsLiveData.observe(getViewLifecycleOwner(),
					isRemovedTrip -> onColleagueTripsChanged((Boolean) isRemovedTrip));
		}
		return colleagueAdapter;
	}

	/**
	 * Removes the DotWaitingFragment added by showWaitingDialog, found by the same tag. It is
	 * skipped when the activity is gone or destroyed. commitAllowingStateLoss avoids the exception
	 * a plain commit throws after the activity's state is saved.
	 */
	public void dismissWaitingDialog() {
		final FragmentActivity activity = getActivity();
		if (activity == null || activity.isDestroyed()) {
			return;
		}

		FragmentManager manager = activity.getSupportFragmentManager();
		Fragment fragment = manager.findFragmentByTag(DotWaitingFragment.class.getSimpleName());
		if (fragment != null) {
			manager.beginTransaction()
					.remove(fragment)
					.disallowAddToBackStack()
					.commitAllowingStateLoss();
		}
	}

	/**
	 * The first argument is the view that leaves and the second the one that appears, the reverse
	 * of crossfadeViews' order.
	 */
	private void fadeInView(final View outView, final View inView,
			final Animator.AnimatorListener listener) {
		crossfadeViews(inView, outView, listener);
	}

	private void fadeOutView(final View appearingView, final View disappearingView,
			final Animator.AnimatorListener listener) {
		crossfadeViews(appearingView, disappearingView, listener);
	}

	/**
	 * Runs two 400 ms animators together. The leaving view fades to alpha 0 while sliding 200 px
	 * down, and is set GONE at the end. The appearing view is set VISIBLE when its animation
	 * starts and moves to alpha 1 and translation 0. The optional listener is attached to the set,
	 * not to either animator.
	 */
	private void crossfadeViews(final View appearingView, final View disappearingView,
			final Animator.AnimatorListener listener) {
		ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(disappearingView,
				PropertyValuesHolder.ofFloat("alpha", 0.f),
				PropertyValuesHolder.ofFloat("translationY", 200.f)
		);
		fadeOut.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(final Animator animation) {
				super.onAnimationEnd(animation);
				disappearingView.setVisibility(View.GONE);
			}
		});
		fadeOut.setDuration(400);

		// The appearing view is moved to its start values only when it is at rest. A view left
		// part-way by an earlier animation animates on from where it is.
		if (appearingView.getTranslationY() == 0) {
			appearingView.setTranslationY(200);
		}
		if (appearingView.getAlpha() == 1) {
			appearingView.setAlpha(0.f);
		}
		ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(appearingView,
				PropertyValuesHolder.ofFloat("alpha", 1.f),
				PropertyValuesHolder.ofFloat("translationY", 0.f)
		);
		fadeIn.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(final Animator animation) {
				super.onAnimationStart(animation);
				appearingView.setVisibility(View.VISIBLE);
			}
		});
		fadeIn.setDuration(400);

		AnimatorSet animatorSet = new AnimatorSet();

		if (listener != null) {
			animatorSet.addListener(listener);
		}

		animatorSet.playTogether(fadeOut, fadeIn);
		animatorSet.start();
	}

	/**
	 * Creates the FooterView used by onFooterScroll and cancelFooterAnimation, registers this
	 * fragment for pull-to-refresh and sets the three spinner colors.
	 */
	protected void setupSwipeRefresh() {
		footerView = new FooterView(getHandler2(), swipeRefreshLayout, this);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipe_refresh_seq1),
				getResources().getColor(R.color.swipe_refresh_seq2),
				getResources().getColor(R.color.swipe_refresh_seq3));
		swipeRefreshLayout.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onRefresh() {
		getActivity();
		refreshTrips();
	}

	@Override
	public void onFooterScroll() {
		footerView.handleScroll();
	}

	@Override
	public void onUpcomingFooterClosed() {
		AppLog.debug(getLogTag(), "Upcoming trips footer close clicked");
		settings.setCalendarDisplayNotify(false);
		if (!upcomingAdapter.updateShowMoreItem()) {
			upcomingAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads footerView into a local before checking, so the null check and the call use the same
	 * reference.
	 */
	public void cancelFooterAnimation() {
		final FooterView view = footerView;
		if (view != null) {
			view.cancelAnimation();
		}
	}

	/**
	 * Invoked when an upcoming trip is selected by the user or via context menu.
	 *
	 * @param position position of the trip in the list view adapter
	 */
	@Override
	public void onUpcomingTripClicked(final int position) {
		AppLog.debug(getLogTag(), "Upcoming trip clicked - position = " + position);
		onUpcomingTripClickHook(position);
	}

	/**
	 * Invoked when a past trip is selected by the user or via context menu.
	 *
	 * @param position position of the trip in the list view adapter
	 */
	@Override
	public void onPastTripClicked(final int position) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(getLogTag(), "Past trip clicked - position = " + position);
        }
        onPastTripClickHook(position);
	}

	/**
	 * Invoked when a long-press is performed on a past trip in the list view.
	 *
	 * @param menu menu to be populated with context UI
	 * @param v row view where user has requested for context menu
	 * @param menuInfo menu info object as provided by Android
	 * @param position position of the trip in the list view adapter
	 */
	@Override
	public void fillPastTripContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo, final int position) {
		ItineraryListItem item = (ItineraryListItem) pastTrips.get(position);
		if (item != null) {
			selectedPosition = position;
            Activity activity = getActivity();
            MenuInflater inflater = activity.getMenuInflater();
			inflater.inflate(R.menu.menu_context_trips, menu);
			menu.setHeaderTitle((CharSequence) item.getRows().get(0));
			menu.findItem(R.id.action_weather).setVisible(false);
			menu.findItem(R.id.action_map).setVisible(false);
			menu.findItem(R.id.action_share).setVisible(false);
		}
	}

	/**
	 * Invoked when a long-press is performed on an upcoming trip in the list view.
	 *
	 * @param menu menu to be populated with context UI
	 * @param v row view where user has requested for context menu
	 * @param menuInfo menu info object as provided by Android
	 * @param position position of the trip in the list view adapter
	 */
	@Override
	public void fillUpcomingTripContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo, final int position) {
		ItineraryListItem item = getTripAt(position);
		if (item != null) {
			upcomingAdapter.setSelectedPosition(position);
			Itinerary itinerary = ItineraryQueries.findItineraryById(item.getItemId());
			if (itinerary != null && !itinerary.isUnassigned()) {
				selectedPosition = position;
                Activity activity = getActivity();
                MenuInflater inflater = activity.getMenuInflater();
				inflater.inflate(R.menu.menu_context_trips, menu);
				menu.setHeaderTitle((CharSequence) item.getRows().get(0));
				if (settings.isHotelAllowed(getActivity())) {
					menu.findItem(R.id.action_hotel).setVisible(true);
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Each branch works on the trip at selectedPosition, which the last context-menu fill set.
		int itemId = item.getItemId();
		if (itemId == R.id.action_view) {
			openSelectedTrip();
		} else if (itemId == R.id.action_edit) {
			openEditTrip();
		} else if (itemId == R.id.action_map) {
			openTripMap();
		} else if (itemId == R.id.action_hotel) {
			onHotelAction();
		} else if (itemId == R.id.action_weather) {
			openWeatherForecast();
		} else if (itemId == R.id.action_share) {
			shareTrip();
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Reads all itineraries from the store and turns them into list items with
	 * ItemListBuilder.getPastTrips, using the date from the settings time source.
	 */
	protected List loadUpcomingTrips() {
		List trips = ItineraryQueries.getItineraries();
		return ItemListBuilder.getPastTrips(getActivity(), trips,
				SettingsManager.getInstance(getActivity()).getTimeSource().getDate());
	}

	/**
	 * Groups PastTripsManager's trips with ItemListBuilder.buildGroupedTrips, using AppContext's
	 * context rather than the fragment's activity.
	 */
	protected List loadPastTripList() {
		ArrayList trips = PastTripsManager.getInstanceWithContext(AppContext.getContext())
				.getPastTrips();
		return ItemListBuilder.buildGroupedTrips(AppContext.getContext(), trips,
				SettingsManager.getInstance(AppContext.getContext()).getTimeSource().getDate());
	}

	/**
	 * Returns null until setupUpcomingTrips has built the adapter. Callers skip their action on
	 * null.
	 */
	protected ItineraryListItem getTripAt(final int position) {
		return upcomingAdapter == null ? null : upcomingAdapter.getTrip(position);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_itinerary_view_root;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = SettingsManager.getInstance(getActivity());
	}

	/**
	 * Drops any deferred list update so that it cannot run after destruction.
	 */
	@Override
	public void onDestroy() {
		pendingRefresh = null;
		settings = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		isFirstResume = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFirstResume) {
			refreshEmptyState();
		}
		PastTripsManager tripsManager = PastTripsManager.getInstanceWithContext(getActivity());
		if (currentTab == PAST_TAB) {
			tripsManager.refreshIfStale();
		}
	}

	/**
	 * Sets the upcoming empty state without animation and drops any deferred update. With trips,
	 * the change applies only if the adapter exists. Without trips, the empty view is shown and
	 * the list hidden.
	 */
	private void refreshEmptyState() {
		final List trips = loadUpcomingTrips();
		pendingRefresh = null;

		if (hasTrips(trips)) {
			if (upcomingAdapter != null) {
				upcomingAdapter.replaceTrips(trips);
				syncCalendarLayout.setVisibility(View.VISIBLE);
				myTripsEmptyView.setVisibility(View.GONE);
				upcomingTripsRecyclerView.setVisibility(View.VISIBLE);
			}
		} else {
			syncCalendarLayout.setVisibility(View.GONE);
			myTripsEmptyView.setVisibility(View.VISIBLE);
			upcomingTripsRecyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onUpcomingFooterClicked() {
		AppLog.debug(getLogTag(), "Upcoming trips footer clicked");
	}

	/**
	 * Adds a DotWaitingFragment to content_frame, tagged with its simple class name so that
	 * dismissWaitingDialog can find it. The appear and disappear animations are used only when
	 * asked. It requires an attached activity.
	 */
	public void showWaitingDialog(final boolean shouldAnimate) {
		Bundle args = new Bundle();
		DotWaitingFragment waitingFragment = DotWaitingFragment.newInstance(args);

		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		if (shouldAnimate) {
			transaction.setCustomAnimations(R.anim.appear, R.anim.disappear, R.anim.appear, R.anim.disappear);
		}

		transaction.add(R.id.content_frame, waitingFragment, DotWaitingFragment.class.getSimpleName())
				.commitAllowingStateLoss();
	}

	private void openCalendarSync(View view) {
		Intent intent = new Intent(getActivity(), CalendarSyncRootActivity.class);
		startActivity(intent);
	}

	/**
	 * Toggles the label by comparing the shown text with the show-more string, then hands the new
	 * label to the adapter with a fresh trip list. Example: text "show more" becomes "show less",
	 * and the adapter gets the show-less label.
	 */
	private void onShowMoreToggle(final View view) {
		showMoreLessText.setText(
				showMoreLessText.getText().toString().equals(ViewTripRootFragment.this
						.getString(R.string.show_more)) ? getString(R.string.show_less)
						: getString(R.string.show_more)
		);
		upcomingAdapter.setTripsWithShowMore(showMoreLessText.getText().toString(), loadUpcomingTrips());
	}

	/**
	 * Parses on the thread that delivered the value, then posts the view update to the main
	 * looper.
	 */
	private void loadColleagueTrips(String json) {
		colleagueTrips = ShareTripManager.getInstance().parseTrips(json);
		new Handler(Looper.getMainLooper()).post(this::refreshColleagueTrips);
	}

	/**
	 * Skipped once the fragment is detached. The share item from the arguments goes to the first
	 * update only and is then cleared. An empty list shows the colleague empty view. Otherwise the
	 * list is shown, the container gets its non-empty background, the section gets 60 px of top
	 * padding, and the trip count is recorded through addProperty.
	 */
	private void refreshColleagueTrips() {
		if (getActivity() == null) {
			return;
		}

		if (colleagueAdapter == null) {
			colleagueAdapter = createColleagueAdapter();
			colleagueTripsRecyclerView.setAdapter(colleagueAdapter);
		}

		colleagueAdapter.updateTrips(colleagueTrips, shareTripItem);
		colleagueAdapter.notifyDataSetChanged();
		shareTripItem = null;
		if (colleagueTrips.size() == 0) {
			colleagueTripsRecyclerView.setVisibility(View.GONE);
			colleagueTripsEmptyView.setVisibility(View.VISIBLE);
		} else {
			tripsContainerView.setBackgroundColor(ContextCompat.getColor(getBaseActivity(), R.color.wtc10));
			colleaguesTripsLayout.setPadding(0, 60, 0, 0);
			addProperty("Number of Colleagues Trips", colleagueTrips.size());
			colleagueTripsRecyclerView.setVisibility(View.VISIBLE);
			colleagueTripsEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * On true, asks the adapter to confirm the removal and posts FALSE back to the LiveData, so
	 * that the next emission does not show the confirmation again. Nothing happens before the
	 * adapter exists.
	 */
	private void onColleagueTripsChanged(final Boolean isRemovedTrip) {
		if (isRemovedTrip) {
			if (colleagueAdapter != null) {
				colleagueAdapter.showRemovalConfirmation();
				ShareTripManager.getInstance().tripsLiveData.postValue(Boolean.FALSE);
			}
		}
	}

}
