/*
 * Runs the arranger home screen: a two-page pager, with a trips summary on page 0 and a travelers
 * list on page 1, under a tab strip with counts and a sliding indicator. A view model scoped to
 * the host activity, the TelneTiaManager singleton and TelneTiaRepository supply the lists, counts
 * and state, and LiveData observers push updates back into the adapters and tab labels.
 * onCreateView inflates the main binding and setupView creates the page bindings. onLoadData then
 * wires the scroll controller, pager, tabs and lists in a fixed order, and onViewReady starts
 * draining queued trip-update events. The app bar offset, the trips list scroll position and a
 * delayed ScrollHandler together decide when the scroll controller is locked.
 */
package com.welderel.telnetia.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.OnRebindCallback;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.utils.ToastUtils;
import com.utils.common.app.AppSettings;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.CommonUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.TravelerSettings;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.databinding.TelneTiaMainBinding;
import com.welderel.databinding.SummaryHeaderBinding;
import com.welderel.databinding.TripsHeaderBinding;
import com.welderel.databinding.UsersContainerBinding;
import com.welderel.databinding.TripsContainerBinding;
import com.welderel.geocoding.ReverseGeoCodingCity;
import com.welderel.home.services.HomeService;
import com.welderel.hotelbooking.HotelBookingExtras;
import com.welderel.telnetia.controller.TripsAdapter;
import com.welderel.telnetia.controller.UsersAdapter;
import com.welderel.telnetia.controller.ScrollController;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.Message;
import com.welderel.tripsapi.ui.TripsApiSegmentsActivity;
import com.welderel.tripsapi.uiadapters.HotelAvailabilityAdapter;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.customviews.TabLayoutWithLinearGradientSlidingStrip;
import com.welderel.ui.customviews.IndicatorInterpolator;
import com.welderel.ui.fragments.CWTRootHomeFragment;
import com.welderel.ui.home.services.HomeServiceImpl;
import com.welderel.telnetia.model.TelneTiaManager;
import com.welderel.telnetia.model.TelneTiaRepository;
import com.welderel.telnetia.model.ArrangeeSession;
import com.welderel.telnetia.model.TripsUpdateEvent;
import com.welderel.telnetia.model.NetworkResult;
import com.welderel.tripsapi.model.DailyPlanInfo;
import com.welderel.tripsapi.UpcomingTripsManager;
import com.welderel.ui.AppNavigator;

import hotel.utils.HotelBundleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serves as both the home page and the listener for the users and trips adapters, so row actions
 * such as daily plans, sharing, segment details and hotel booking come back here.
 */
@Deprecated
public class TelneTiaHomeFragment extends CWTRootHomeFragment implements UsersAdapter.Listener, TripsAdapter.Listener {

    private static final String TAG = TelneTiaHomeFragment.class.getSimpleName();

    /**
     * Bindings for the main layout, the two pager pages and the two custom tab headers; the page
     * and header bindings are created lazily and then reused for the fragment's life.
     */
    TelneTiaMainBinding mainBinding;
    TripsContainerBinding tripsBinding;
    UsersContainerBinding usersBinding;
    TripsHeaderBinding travelersHeaderBinding;
    SummaryHeaderBinding summaryHeaderBinding;

    private TripsAdapter tripsAdapter;
    private UsersAdapter usersAdapter;
    private ScrollController scrollController;
    /**
     * Traveler preferences loaded in initUsersList and written back in onPause.
     */
    private Map<String, Long> travelerSettings;
    /**
     * Holds the running indicator animation so that the next animation or a direct placement can
     * cancel it first.
     */
    private Animator indicatorAnimator;
    private TelneTiaViewModel viewModel;

    /**
     * One shared runnable, so scheduling again replaces the pending lock check instead of queuing
     * a second one.
     */
    private final ScrollHandler scrollHandler = new ScrollHandler();
    private final IndicatorInterpolator indicatorInterpolator = new IndicatorInterpolator();

    /**
     * Set once updateTravelerSetting has forced the traveler setting on.
     */
    private boolean travelerSettingUpdated = false;
    /**
     * onPause saves travelerSettings only while this is true, then clears it.
     */
    private boolean travelerSettingsChanged = false;
    /**
     * True only when the last app bar offset was exactly 0, meaning the bar is fully expanded.
     */
    private boolean appBarExpanded = false;
    /**
     * Width of one tab slot in pixels; 0 means it has not been measured yet.
     */
    private float indicatorWidth = 0F;

    /**
     * Observes the trip update broadcasts and handles every pending trip update event.
     */
    private void initLiveDataObservers() {

        if(AppLog.isLoggable()) {
            AppLog.debug("@@ initLiveDataObservers ");
        }

        // Registers no observer once the fragment is destroyed.
        if(isDestroyed()) {
            return;
        }

        TelneTiaViewModel viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);

        TelneTiaManager.getInstance().getTripsUpdates().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable final String update) {
                //receives trip update broadcast
                ConcurrentLinkedQueue<TripsUpdateEvent> eventQueue = TelneTiaManager.getInstance().getPendingTripsEvents();
                // The posted string is ignored; each change drains the whole queue in FIFO order,
                // so several events queued before one tick are all handled.
                while (!eventQueue.isEmpty()) {
                    TripsUpdateEvent tripsUpdateEvent = eventQueue.poll();
                    handleEvent(tripsUpdateEvent);
                }
            }

            private void handleEvent(TripsUpdateEvent tripsUpdateEvent) {

                if(AppLog.isLoggable()) {
                    AppLog.log(TAG, "@@ TripsUpdateEvent onChanged got " + tripsUpdateEvent.getEventType());
                }

                if(tripsUpdateEvent == null) {
                    return;
                }

                // Fetched again per event from the activity scope, so the same instance as the
                // fragment's other lookups is used.
                TelneTiaViewModel viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);

                // Every event, whatever its type, first resets the scroll controller, reloads the
                // trips adapter and tab count and refreshes view-model state, but only while the
                // fragment is alive.
                if(!isDestroyed()) {
                    scrollController.reset();

                    if (tripsAdapter != null) {
                        tripsAdapter.reload();
                        refreshTripCount();
                    }

                    viewModel.refreshState();
                }

                switch (tripsUpdateEvent.getEventType()) {
                    case "ON_NEW_TA_RESPONSE":
                        refreshUsers();
                        break;

                    // No break here: after switching to the travelers tab, control falls into the
                    // trips-changed case, so the count, trips list, state and scroll controller
                    // are refreshed as well.
                    case "UIEVENT_MY_TRAVELERS_LINK_CLICKED":
                        selectTab(1);
                    case "UIEVENT_TRIPS_CHANGED":
                        refreshTripCount();
                        tripsAdapter.notifyDataSetChanged();

                        viewModel.refreshState();

                        scrollController.reset();
                        break;

                    // Shows a popup whose argument is the current arrangee count as text.
                    case "UIEVENT_MAX_REACHED":
                        showMaxReachedDialog();
                        break;

                    // Rebinds every traveler row so that follow toggles show the state left after
                    // the failed monitor call.
                    case "MONITOR_OP_FAILED":
                        // refresh if monitoring failed
                        if (usersAdapter != null) {
                            usersAdapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * summaryHeaderBinding is assigned inside the expression before refreshTripCount runs, because
     * refreshTripCount writes into its summaryCount view.
     */
    private void addSummaryTab() {
        View customView = (summaryHeaderBinding = SummaryHeaderBinding.inflate(getLayoutInflater(), mainBinding.tabLayout, false)).rootLayout;

        refreshTripCount();

        mainBinding.tabLayout.getTabAt(0).setCustomView(customView);
    }

    /**
     * Builds the travelers tab header with the view model's arrangee count; refreshTabHeaders
     * later writes into travelersHeaderBinding, so this must run before any refreshUsers call.
     */
    private void addUsersTab() {
        travelersHeaderBinding = TripsHeaderBinding.inflate(getLayoutInflater(), mainBinding.tabLayout, false);

        int arrangeeCount = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class).getArrangeeCount();
        View customView = travelersHeaderBinding.rootLayout;
        setTabLabel(arrangeeCount, travelersHeaderBinding.countText, getString(R.string.cwt2go_travel_arranger_tab_travelers_label), true);

        mainBinding.tabLayout.getTabAt(1).setCustomView(customView);
    }

    private void initTripsController() {
        // The controller is driven through the fragment's handler and hosted in controllerHost;
        // the pager listener, onOffsetChanged and isAtTop rely on it existing, so onLoadData
        // creates it first.
        this.scrollController = new ScrollController(getHandler2(), mainBinding.controllerHost);
    }

    private void setupTabs() {

        // Links the tab strip to the pager whose adapter setupViewPager installs first; the custom
        // headers below are then set on tabs 0 and 1 by position.
        mainBinding.tabLayout.setupWithViewPager(mainBinding.viewPager);

        // Highlight the selected tab and reset the unselected one
        mainBinding.tabLayout.addOnTabSelectedListener(new TabLayoutWithLinearGradientSlidingStrip.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutWithLinearGradientSlidingStrip.Tab tab) {
                updateTabSelection(tab);
            }

            @Override
            public void onTabUnselected(TabLayoutWithLinearGradientSlidingStrip.Tab tab) {
                // Undoes updateTabSelection's styling: white background and normal-weight wtc01
                // text; each custom header must contain a view with id count.
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    tabView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                    TextView textView = (TextView) tabView.findViewById(R.id.count);
                    textView.setTypeface(null, Typeface.NORMAL);
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.wtc01));
                }
            }

            @Override
            public void onTabReselected(TabLayoutWithLinearGradientSlidingStrip.Tab tab) {
            }
        });

        addSummaryTab();

        addUsersTab();

        // Slides the indicator to the currently selected tab; if the width is still 0 it only
        // measures, and alignIndicator places the indicator after layout.
        animateIndicator();

        // Applies the selected styling to tab 0 directly, so the first tab looks selected without
        // any selection event.
        updateTabSelection(mainBinding.tabLayout.getTabAt(0));

        // Starts the network observer only after the tabs exist, because it looks up the progress
        // views inside the tab layout.
        observeNetworkState();
    }

    /**
     * Creates the trips adapter once and locks or unlocks the scroll controller
     * according to the scroll position of the trips list.
     */
    private void initTripsList() {
        // Guarded so that a repeated onLoadData neither creates a second adapter nor adds a second
        // scroll listener.
        if (tripsAdapter == null) {
            TelneTiaViewModel viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);

            tripsAdapter = new TripsAdapter(this, viewModel);
            tripsBinding.recycler.setAdapter(tripsAdapter);

            tripsBinding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Remembers that a scroll reached the top, so the lock can be decided once
                // scrolling settles.
                private boolean scrolledToTop = false;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only the trips page drives the lock; scrolling while the travelers page
                    // shows changes nothing.
                    if (mainBinding.viewPager.getCurrentItem() == 0) {
                        // The top requires both an expanded app bar and a list that cannot scroll
                        // further up (direction -1).
                        boolean atTop = appBarExpanded && !recyclerView.canScrollVertically(-1);

                        // cancel any pending lock while scrolling
                        scrollHandler.cancel(false);

                        if (atTop) {
                            scrolledToTop = true;
                        } else {
                            scrolledToTop = false;
                            // Leaving the top unlocks the controller at once, without waiting for
                            // the scroll to go idle.
                            scrollController.setLocked(false, false);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    super.onScrollStateChanged(view, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (scrolledToTop) {
                            scrolledToTop = false;

                            // Checks the position again after scrolling stops, because fling
                            // momentum may have moved the list away from the top.
                            if (isAtTop()) {
                                // Locks 300 ms after settling; passing restart true replaces any
                                // lock already pending.
                                scrollHandler.schedule(true, 300);
                            } else {
                                scrollHandler.cancel(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the users adapter once, requests all travelers and
     * observes the selected traveler.
     */
    private void initUsersList() {

        if(AppLog.isLoggable()) {
            AppLog.log(TAG, "@@ initUsersListAdapter ");
        }

        // Only the first successful call runs the setup, which is why the request for all
        // travelers is sent only once per adapter.
        if (getActivity() == null || usersAdapter != null) {
            return;
        }

        // Settings come from the app preferences; onPause saves them back when they are flagged as
        // changed.
        travelerSettings = TravelerSettings.load(AppSettings.getPreferences(getActivity()));

        TelneTiaViewModel viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);

        usersAdapter = new UsersAdapter(viewModel);

        // Resets the repository, clears the selected traveler and clears filters before fetching,
        // so the request starts from the full, unfiltered traveler list.
        TelneTiaRepository.reset();

        //Clear the selected traveler
        TelneTiaManager.getInstance().getSelectedArrangee().setValue(null);

        TelneTiaRepository.clearFilters();

        //Requesting travelers list
        TelneTiaRepository.fetch("FETCH_ALL_ARRANGEES", 0, 0, null);
        usersBinding.usersRecycler.setAdapter(usersAdapter);

        //Update travelers list until result arrived
        refreshUsers();

        TelneTiaRepository.observeSelectedArrangee(this, new Observer<Arrangee>() {

            @Override
            public void onChanged(Arrangee arrangee) {
                if(getActivity() == null) {
                    return;
                }

                // A non-null selection narrows the list to that one traveler, resolved through the
                // view model; a null selection restores the full list through refreshUsers.
                if (arrangee != null) {
                    if(AppLog.isLoggable()) {
                        AppLog.log(TAG, "@@ onChanged show only this RNG: " + arrangee);
                    }

                    //Only selected arrangee
                    TelneTiaViewModel viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);
                    Arrangee currentArrangee = viewModel.resolveArrangee(arrangee);
                    viewModel.setSelectedName(currentArrangee.getFullName());

                    ArrayList<Arrangee> arrangees = new ArrayList<>();
                    arrangees.add(currentArrangee);
                    usersAdapter.setArrangees(arrangees, TelneTiaHomeFragment.this, true);

                    // Stores the traveler's position in the manager's full list, or the position
                    // it would have in sorted order if the list does not contain it.
                    int index = indexOfArrangee(arrangee);
                    TelneTiaManager.getInstance().setSelectedIndex(index);

                    // Clears the session once the single traveler is shown.
                    ArrangeeSession.clear();
                }
                else {
                    // refresh show all arrangees
                    refreshUsers();
                }
            }
        });
    }

    private void setNoResultsText() {
        tripsBinding.noResultsText.setText(R.string.cwt2go_travel_arranger_no_traveler);
    }

    /**
     * The travel-arranger-android-car flag turns car support on only when it is present and true;
     * a missing key gives false. All rows are then rebound, and a null map changes nothing.
     */
    private void applyCarFeature(HashMap map) {
        if (map != null) {
            Boolean car = (Boolean) map.get("travel-arranger-android-car");
            viewModel.setCarEnabled(car != null ? car : false);

            usersAdapter.notifyItemRangeChanged(0, usersAdapter.getItemCount());
        }

    }

    /**
     * Example: with arrangees [A, C] and input B, contains fails, a sorted copy [A, B, C] is made
     * and 1 is returned; the manager's own list is left untouched and arrangees must be Comparable
     * for the sort.
     */
    private int indexOfArrangee(Arrangee input) {
        ArrayList arrangees = TelneTiaManager.getInstance().getArrangees();
        if (arrangees.contains(input)) {
            return arrangees.indexOf(input);
        }

        arrangees = new ArrayList(arrangees);
        arrangees.add(input);
        Collections.sort(arrangees);
        return arrangees.indexOf(input);
    }

    private void observeNetworkState() {
        ModelsHub.getInstance().observeNetworkActivity(this, new Observer<HashMap<String, Integer>>() {

            // Finds a progress view inside the tab layout and changes its visibility only when it
            // differs; if the view is not found the call does nothing.
            private void setVisible(int id, boolean visible) {

                View progressBar = mainBinding.tabLayout.findViewById(id);
                if (progressBar == null) {
                    return;
                }

                if(visible) {
                    if(progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if(progressBar.getVisibility() != View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onChanged(HashMap<String, Integer> values) {

                if(getActivity() == null) {
                    return;
                }

                if(AppLog.isLoggable()) {
                    AppLog.log(TAG, "@@ onChanged observeNetworkChanges " + values);
                }

                NetworkResult result = TelneTiaRepository.parseState(values);

                // With logging on, an error is only logged, with text chosen by the failed
                // operation; with logging off, a generic error toast is shown instead.
                if (result.isError()) {

                    if(AppLog.isLoggable()) {
                        String errorMessage;
                        switch (result.getOperation()) {

                            case "GET_TRIPS":
                                errorMessage = "Error " + result.getMessage() + " occurred while fetching traveler's trips.\nPlease try again later.";
                                break;

                            case "ARRANGEE_SEARCH":
                                errorMessage = "Error " + result.getMessage() + " occurred while fetching traveler's data.\nPlease try again later.";
                                break;

                            case "ARRANGEE_MONITOR":
                                errorMessage = "Error " + result.getMessage() + " occurred while trying to set follow state.\nPlease try again later.";
                                break;

                            default:
                                errorMessage = "Error " + result.getMessage();
                                break;
                        }
                        AppLog.log(TAG, errorMessage);
                    }
                    else {
                        ToastUtils.show(R.string.general_procedure_error);
                    }
                }

                // Each tab's progress bar follows its own loading flag, while the trips page
                // indicator follows users loading.
                setVisible(R.id.trip_progress, result.isTripsLoading());
                setVisible(R.id.users_progressbar, result.isUsersLoading());

                if (result.isUsersLoading()) {
                    tripsBinding.loadingIndicator.show();
                } else {
                    tripsBinding.loadingIndicator.hide();
                }

                // Refreshes view-model state on every network change, whether or not there was an
                // error.
                TelneTiaViewModel viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);
                viewModel.refreshState();
            }
        });
    }

    /**
     * Reached both from the tab listener and once directly from setupTabs for tab 0.
     */
    private void updateTabSelection(TabLayoutWithLinearGradientSlidingStrip.Tab tab) {

        if(AppLog.isLoggable()) {
            AppLog.log(TAG, "@@ onTabSelected " + tab);
        }

        View tabView = tab.getCustomView();

        // Called on every selection, so the indicator also follows selections made by swiping the
        // pager.
        animateIndicator();

        if (tabView != null) {
            tabView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wtc01));
            TextView textView = (TextView) tabView.findViewById(R.id.count);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        // Selecting the travelers tab, position 1, refreshes trips through the users adapter; the
        // adapter must already exist at that point.
        if (tab.getPosition() == 1) {
            usersAdapter.refreshTrips();
        }
    }

    /**
     * Refresh the view using the latest arrangee list
     * Uses the existing adapter if exists
     */
    private void refreshUsers() {
        // Runs before the first fetch result arrives as well; an empty list or a missing adapter
        // shows the no-users view instead of the list.
        TelneTiaViewModel viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);

        ArrayList<Arrangee> travelers = viewModel.getArrangees();

        if (usersAdapter == null || CollectionUtils.isEmpty(travelers)) {
            usersBinding.noUsersView.setVisibility(View.VISIBLE);
            usersBinding.usersRecycler.setVisibility(View.GONE);
        } else {
            usersAdapter.setArrangees(travelers, this, true);
            usersBinding.noUsersView.setVisibility(View.GONE);
            usersBinding.usersRecycler.setVisibility(View.VISIBLE);
        }

        // Always updates the travelers tab label afterwards, even when no rows are shown.
        refreshTabHeaders();
    }

    private void showMaxReachedDialog() {
        LimitReachedPopupFragment.newInstance("" + TelneTiaManager.getInstance().getArrangeeCount()).show(getFragmentManager(), "max_reached_dialog");
    }

    @Override
    public void onDailyPlanSelected(DailyPlanInfo dailyPlanInfo) {
        openDailyPlan(dailyPlanInfo);
    }

    private void openDailyPlan(DailyPlanInfo dailyPlanInfo) {
        // open Daily plan from link
        Intent intent = new Intent(getActivity(), TripsApiDailyPlanActivity.class);
        // The user context travels as a serializable extra, and the action bar extras give the
        // opened screen its title, subtitle and up button.
        CommonUtils.putSerializableExtra(intent, "USER_CONTEXT_KEY", dailyPlanInfo.userContext);

        //Set title, subtitle and home back button
        intent.putExtra("actionbar_title_key", dailyPlanInfo.title);
        intent.putExtra("actionbar_subtitle_key", dailyPlanInfo.subtitle);
        intent.putExtra("actionbar_home_as_up_enabled", true);

        // Opens the plan flagged as upcoming.
        intent.putExtra("DAILY_PLAN_IS_UPCOMING_FLAG", true);
        getActivity().startActivity(intent);
    }

    @Override
    public void onShareRequested(String title, String body, DailyPlanInfo userContext) {

        // The share subject is the resource string formatted with the title; the daily plan
        // argument is not used here.
        String subject = String.format(getString(R.string.cwt2go_travel_arranger_share_subject), title);

        shareText(subject, body);
    }

    /**
     * @param subject - mail subject
     * @param body    - mail body
     */
    private void shareText(String subject, String body) {
        Intent txtIntent = new Intent();
        txtIntent.setAction(Intent.ACTION_SEND);
        txtIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        txtIntent.putExtra(Intent.EXTRA_TEXT, body);
        txtIntent.setType("text/plain");
        // The body is also set as sms_body, the extra that messaging apps read for the message
        // text.
        txtIntent.putExtra("sms_body", body);

        // The chooser has an empty title and starts only if some activity can handle the
        // plain-text send intent.
        Intent emailIntent = Intent.createChooser(txtIntent, "");

        if (txtIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    private void setupViewPager() {
        mainBinding.viewPager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup collection, int position) {
                View pageView;
                if (position == 0) {
                    // Both pages come from getTripsView and getUsersView, which return already
                    // created views, so a page removed and instantiated again reuses the same view
                    // and bindings.
                    pageView = getTripsView(collection);
                } else {
                    pageView = getUsersView(collection);
                }

                if (pageView != null) {
                    // Clamps the insert index to the child count: position 1 with one child
                    // inserts at 1, and position 1 with no children inserts at 0.
                    collection.addView(pageView, (collection.getChildCount() <= position) ? collection.getChildCount() : position);
                }

                return pageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // Fixed at two pages, 0 for trips and 1 for travelers; the tab headers are set on
                // these two positions.
                return 2;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            @Override
            public void destroyItem(ViewGroup collection, int position, Object view) {
                // The page object is its own view, as isViewFromObject expects, so destroying a
                // page just detaches that view.
                if (view instanceof View) {
                    collection.removeView((View) view);
                }
            }

        });

        mainBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (scrollController != null) {
                    switch (position) {
                        // On the trips page the controller is hidden and enabled only when isAtTop
                        // holds.
                        case 0:
                            scrollController.hide();

                            scrollController.setEnabled(isAtTop());

                            break;
                        case 1:
                            // On the travelers page the controller is paused and then resumed.
                            scrollController.pause();

                            scrollController.resume();
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Counts rows from the users adapter, 0 if it is missing, and refreshes the traveler setting
     * before building the label.
     */
    private void refreshTabHeaders() {
        TelneTiaViewModel viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);

        int itemCount = usersAdapter == null ? 0 : usersAdapter.getCount();

        updateTravelerSetting(viewModel.isTravelerSettingOn());

        setTabLabel(itemCount, travelersHeaderBinding.countText, getString(R.string.cwt2go_travel_arranger_tab_travelers_label), true);
    }

    private void updateTravelerSetting(boolean usersVisible) {

        // Writes true to the traveler setting only when it is currently off, and records that it
        // did so.
        if (!usersVisible) {
            TravelerSettings.setTravelerSetting(AppSettings.getPreferences(getActivity()), true);
            travelerSettingUpdated = true;
        }
    }

    /**
     * Sets a tab label with its item count; a "+" is appended when the count is over the maximum.
     *
     * @param itemCount    the number of items; replaced by the traveler count when the traveler setting is on
     *                     (travelers tab) or by the maximum when the trips count exceeds it (trips tab)
     * @param numberView   the text view of the tab
     * @param label        - read from strings file
     * @param isForTrvlTab true for the travelers tab, false for the trips tab
     */
    private void setTabLabel(int itemCount, TextView numberView, String label, boolean isForTrvlTab) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        Locale locale = Locale.US;
        boolean overMax = false;

        if (isForTrvlTab) {
            // The travelers label shows the manager's total arrangee count with a plus sign
            // whenever the traveler setting is on.
            overMax = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class).isTravelerSettingOn();
            if (overMax) {
                itemCount = TelneTiaManager.getInstance().getArrangeeCount();
            }
        } else {
            // The trips tab tests the adapter's row count, not itemCount. Example: 73 rows with
            // label Summary gives "Summary (50+)"; 12 rows gives "Summary (12)".
            overMax = exceedsTripLimit(tripsAdapter == null ? 0 : tripsAdapter.getCount());

            if (overMax) {
                itemCount = 50;
            }
        }

        String tabLabel = overMax
                ? String.format(locale, "%s (%d+)", label, itemCount)
                : String.format(locale, "%s (%d)", label, itemCount);

        numberView.setText(tabLabel);
    }

    /**
     * Updates the trips count shown in the summary tab label.
     */
    private void refreshTripCount() {
        int itemCount;
        // Before the trips adapter exists, the label shows 0.
        if (tripsAdapter == null) {
            // list has not been initialized
            itemCount = 0;
        } else {
            itemCount = TelneTiaManager.getInstance().getTripCount();
            // Tells the adapter whether the manager's trip count is above 50, the same bound that
            // exceedsTripLimit uses.
            tripsAdapter.setLimitReached(itemCount > 50, true);
        }

        setTabLabel(itemCount, summaryHeaderBinding.summaryCount, getString(R.string.cwt2go_travel_arranger_tab_summary_label), false);
    }

    private boolean exceedsTripLimit(int itemCount) {
        return itemCount > 50;
    }

    /**
     * Calculate the indicator's translation X, centring the indicator under the given tab.
     *
     * @param indicator      the indicator view
     * @param indicatorWidth width of a tab slot in pixels
     * @param tabPosition    the tab
     *
     * @return the translation X in pixels, never negative
     */
    static int computeIndicatorX(View indicator, float indicatorWidth, int tabPosition) {
        // Example: slot width 200, indicator width 60; tab 0 gives 0+100-30=70 and tab 1 gives
        // 200+100-30=270. An indicator 300 wide on tab 0 gives -50, which is clamped to 0.
        float offset = tabPosition * indicatorWidth;
        int indicatorLeft = Math.round(offset + indicatorWidth / 2F - indicator.getWidth() / 2F);
        return indicatorLeft <= 0 ? 0 : indicatorLeft;
    }

    private void initLists() {
        // Trips first, then users; both guard against building their adapter twice.
        initTripsList();

        initUsersList();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "TA View Screen Displayed";
    }

    @Override
    public String getTrackingScreenName() {
        return "TA view screen";
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }


    @Override
    protected HomeService createHomeService() {
        return new HomeServiceImpl();
    }

    @Override
    public void openSegmentDetail(UserContext userContext) {
        // Looks up the segment by user context and opens the segments screen with the segment, the
        // context and view type 3.
        BaseSegment segment = UpcomingTripsManager.getInstance().getSegment(userContext);

        Intent segmentIntent = new Intent(getActivity(), TripsApiSegmentsActivity.class);
        CommonUtils.putSerializableExtra(segmentIntent, "TRIPS_API_SEGMENT_VIEW_ITEM_KEY", segment);
        CommonUtils.putSerializableExtra(segmentIntent, "USER_CONTEXT_KEY", userContext);
        segmentIntent.putExtra("TRIPS_API_SEGMENT_VIEW_TYPE_KEY", 3);
        startActivity(segmentIntent);
    }

    @Override
    public void onHotelBookingRequested(Message message, UserContext userContext) {
        // The arrangee is added to the bundle only when the manager finds one for the user id.
        Arrangee arrangee = TelneTiaManager.getInstance().findArrangee(userContext.getUserId());
        Bundle bundle = new Bundle();
        if (arrangee != null) {
            HotelBundleUtils.putArrangee(bundle, arrangee);
        }

        HotelAvailabilityRequestParams params = HotelAvailabilityAdapter.buildHotelAvailabilityParams(message, null, getContext());
        Context context;
        String destination;
        // Parameters built from the message send the user straight to hotel results; without them,
        // the booking screen opens with only the arrangee, if any.
        if (params != null) {
            HotelBookingExtras.putRequestParams(bundle, params);
            context = getContext();
            destination = "HOTEL_RESULTS";
        } else {
            context = getContext();
            destination = "HOTEL_BOOKING_CWT";
        }

        AppNavigator.navigate(context, destination, false, bundle);
    }

    @Override
    public void onCityResolved(ReverseGeoCodingCity city) {
    }

    public void selectTab(int position) {
        mainBinding.tabLayout.selectTab(mainBinding.tabLayout.getTabAt(position));

        // Going back to the summary tab also clears the current arrangee.
        if(position == 0) {
            Arrangee.setCurrentArrange(null);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // At an offset of 0 or more the header is fully opaque; a negative offset fades it from 1
        // toward 0 as the bar collapses.
        if (offset >= 0) {
            if(headerView != null) {
                headerView.setAlpha(1.0f);
            }
        } else {
            fadeHeader(appBarLayout, headerView, offset, 1.0f, 0.0f);
        }

        // The lock needs three conditions: the app bar fully expanded, the trips page showing, and
        // the list unable to scroll up.
        boolean atTop = offset == 0;

        appBarExpanded = atTop;

        if (atTop) {
            atTop = mainBinding.viewPager.getCurrentItem() == 0;

            if (atTop) {
                atTop = !tripsBinding.recycler.canScrollVertically(-1);
            }
        }

        if (atTop) {
            // Schedules the lock 500 ms later unless the controller is paused; if any condition
            // fails, the pending lock is cancelled and the controller unlocked at once.
            if (!scrollController.isPaused()) {
                scrollHandler.schedule(true, 500);
            }
        } else {
            scrollHandler.cancel(false);

            scrollController.setLocked(false, false);
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     boolean attachToRoot) {

        // Returns the binding inflated in onCreateView, so mainBinding must already be set when
        // this is called.
        return mainBinding.getRoot();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.travel_arranger_main;
    }

    /**
     * @param view - root view
     */
    @Override
    protected void setupView(View view) {
        super.setupView(view);

        refreshLayout = mainBinding.refreshLayout;

        // A limit of 1 keeps the other of the two pages alive while it is off screen.
        mainBinding.viewPager.setOffscreenPageLimit(1);

        // Creates both page bindings now, so the recycler setup below and later code can use
        // tripsBinding and usersBinding.
        initTripsView(mainBinding.viewPager);

        initUsersView(mainBinding.viewPager);

        FragmentActivity activity = getActivity();

        // Both lists use a vertical linear layout and a fixed size.
        tripsBinding.recycler.setHasFixedSize(true);
        tripsBinding.recycler.setLayoutManager(new LinearLayoutManager(activity));

        usersBinding.usersRecycler.setHasFixedSize(true);
        usersBinding.usersRecycler.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        if (getActivity() != null) {
            // Keeps the activity-scoped view model in a field; applyCarFeature relies on it being
            // set.
            viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);
            viewModel.init(getActivity());
            viewModel.attach(getActivity());

            // Order matters: the controller must exist before the pager and tabs, and setupTabs
            // creates travelersHeaderBinding, which refreshUsers writes into through
            // refreshTabHeaders.
            initTripsController();
            setupViewPager();
            setupTabs();

            initLists();

            refreshUsers();
            setNoResultsText();
            this.setupAppBar();

            // Computes the initial lock from the current app bar offset in the same way as
            // onOffsetChanged, but applies it directly instead of after a delay.
            int offset = CWTRootHomeFragment.getAppBarScrollOffset(appBarLayout);

            boolean atTop = offset == 0;

            appBarExpanded = atTop;

            if (atTop) {
                atTop = mainBinding.viewPager.getCurrentItem() == 0;

                if (atTop) {
                    atTop = !tripsBinding.recycler.canScrollVertically(-1);
                }
            }

            scrollController.setLocked(atTop, true);

            if (Arrangee.isArrangerMode()) {
                // Only in arranger mode, and only when the intent extra equals 777 (the default is
                // -1), does the screen open on the travelers tab showing the current arrangee.
                int travelerIndex = getActivity().getIntent().getIntExtra("open_with_traveler_tab_key", -1);

                if (travelerIndex == 777) {
                    selectTab(1);
                    viewModel.showArrangee(Arrangee.getCurrentArrange());

                    // If the summary conditions still hold, a lock is scheduled 300 ms later.
                    if (this.isAtTop()) {
                        scrollHandler.schedule(true, 300);
                    }
                }
            }
        }
    }

    /**
     * Null checks come first, so this is false until the controller and the bindings exist.
     */
    boolean isAtTop() {
        return scrollController != null &&
                mainBinding.viewPager != null &&
                tripsBinding.recycler != null &&
                mainBinding.viewPager.getCurrentItem() == 0 &&
                appBarExpanded &&
                !tripsBinding.recycler.canScrollVertically(-1);
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    protected int getBottomPadding() {
        return 0;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // The trip-update observer starts only once the view is ready.
        initLiveDataObservers();
    }

    @Override
    public void addAnalyticsProperties() {
        super.addAnalyticsProperties();

        // The counts are read from the activity-scoped view model.
        TelneTiaViewModel viewModel = ViewModelProviders.of(getActivity()).get(TelneTiaViewModel.class);

        addProperty("# of Travelers", viewModel.getArrangeeCount());

        addProperty("# of monitored travelers", viewModel.getMonitoredCount());

        addProperty("# of listed travelers", viewModel.getArrangeeCount());
    }

    @Override
    public String getReportingViewName() {
        return ReportingConstants.views.telneTiaHomeScreen.toString();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.telneTia.toString();
    }

    /**
     * Inner class called on the main thread by the Handler when it's timed post expires.
     */
    final class ScrollHandler implements Runnable {
        /**
         * Mirrors whether this runnable is posted, so cancel removes callbacks only when needed
         * unless asked to interrupt.
         */
        private boolean scheduled = false;

        public void schedule(boolean restart, long millis) {
            // If already posted and restart is false, the call does nothing, which keeps the
            // earlier deadline.
            boolean willSchedule = !scheduled;

            if (!willSchedule && restart) {
                getHandler2().removeCallbacks(this);

                willSchedule = true;

                scheduled = false;
            }

            if (willSchedule) {
                // A delay of 0 or less posts at once; if postDelayed returns false, a plain post
                // is tried and its result stored.
                if (millis <= 0 || (!(scheduled = getHandler2().postDelayed(this, millis)))) {
                    scheduled = getHandler2().post(this);
                }
            }
        }

        public void cancel(boolean interrupt) {
            if (interrupt || scheduled) {
                getHandler2().removeCallbacks(this);

                scheduled = false;
            }
        }

        @Override
        public void run() {
            // Clears the flag before working, so a schedule call made during the run posts again.
            scheduled = false;

            // Skipped after destruction; onDestroy also cancels with interrupt.
            if (!isDestroyed()) {
                refreshScrollLock();
            }
        }
    }

    /**
     * Only ever locks; unlocking is done where the top is left.
     */
    void refreshScrollLock() {

        if (isAtTop()) {
            scrollController.setLocked(true, true);
        }
    }

    void alignIndicator() {
        // Places the indicator when the measured width changes, or on the first call when the
        // width was still 0.
        boolean updated = false;
        if (indicatorWidth == 0F) {
            updated = true;
        }

        if (measureIndicatorWidth() || updated) {
            placeIndicator();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(AppLog.isLoggable()) {
            AppLog.log(TAG, "@@ onCreateView TelneTiaHomeFragment");
        }

        // Registers the screen with the repository and inflates mainBinding before calling super,
        // because createContentView returns its root.
        TelneTiaRepository.registerScreen(this);

        mainBinding = TelneTiaMainBinding.inflate(inflater, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // Hides the trips loading indicator, then removes the scroll runnable unconditionally.
        final WaitingIndicator waitingIndicator = tripsBinding.loadingIndicator;
        if (waitingIndicator != null) {
            waitingIndicator.hide();
        }

        scrollHandler.cancel(true);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if(travelerSettingsChanged) {
            // Save the traveler settings
            TravelerSettings.save(AppSettings.getPreferences(getActivity()), travelerSettings);
            travelerSettingsChanged = false;
        }

        // The arrangee session is cleared on every pause.
        ArrangeeSession.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Aligns the indicator at once if the layout is already measured, and again on each later
        // layout.
        if (ViewCompat.isLaidOut(mainBinding.indicatorLayout)) {
            alignIndicator();
        }

        // Align the indicator again on layout
        CommonUtils.onLayout(mainBinding.indicatorLayout, this::alignIndicator);

        // Feature flag updates go to applyCarFeature for as long as this fragment observes them.
        ModelsHub.getInstance().observeFeatureFlags(this, this::applyCarFeature);
    }


    void initUsersView(ViewGroup collection) {
        getUsersView(collection);
    }

    void initTripsView(ViewGroup collection) {
        getTripsView(collection);
    }

    View getUsersView(ViewGroup collection) {
        // Inflates the users page only once; later calls return the same root.
        View root = usersBinding == null ? null : usersBinding.rootLayout;

        return root == null
                ? (usersBinding = UsersContainerBinding.inflate(getLayoutInflater(), collection, false)).rootLayout
                : root;
    }

    View getTripsView(ViewGroup collection) {
        View root = tripsBinding == null ? null : tripsBinding.container;

        if(root == null) {
            tripsBinding = TripsContainerBinding.inflate(getLayoutInflater(), collection, false);
            // The trips page is bound to both the manager singleton and the activity-scoped view
            // model.
            tripsBinding.setManager(TelneTiaManager.getInstance());

            TelneTiaViewModel viewModel = new ViewModelProvider(getActivity()).get(TelneTiaViewModel.class);
            tripsBinding.setViewModel(viewModel);

            tripsBinding.addOnRebindCallback(new OnRebindCallback() {
                @Override
                public boolean onPreBind(ViewDataBinding binding) {
                    if(AppLog.isLoggable()) {
                        AppLog.log(TAG, "@@ onPreBind called on TelneTiaTripsContainerClBinding");
                    }

                    // Before each rebind, shows the loading indicator if it is hidden and either a
                    // trips fetch or an arrangee search is active on the network.
                    if(!tripsBinding.loadingIndicator.isShowing() &&
                            (ModelsHub.getInstance().isNetworkActive("GET_TRIPS") || ModelsHub.getInstance().isNetworkActive("ARRANGEE_SEARCH"))) {
                        tripsBinding.loadingIndicator.show();
                    }

                    return super.onPreBind(binding);
                }
            });

            root = tripsBinding.container;
        }

        return root;
    }

    boolean measureIndicatorWidth() {
        if (mainBinding.indicatorLayout != null) {
            // Half of the inner width, one slot per tab. Example: width 440 with 20 padding on
            // each side gives (440-40)/2 = 200; a negative result becomes 0.
            float paddedWidth = (mainBinding.indicatorLayout.getWidth()
                    - (mainBinding.indicatorLayout.getPaddingLeft() + mainBinding.indicatorLayout.getPaddingRight()))
                    / 2F;

            if (paddedWidth < 0) {
                paddedWidth = 0;
            }

            // Returns true only when the stored width changed, which tells alignIndicator to place
            // the indicator again.
            if (paddedWidth != indicatorWidth) {
                indicatorWidth = paddedWidth;

                return true;
            }
        }

        return false;
    }

    void placeIndicator() {
        View indicator = mainBinding.indicator;
        TabLayoutWithLinearGradientSlidingStrip tabLayout = mainBinding.tabLayout;

        if (tabLayout != null && indicator != null) {
            int selectedPosition = tabLayout.getSelectedTabPosition();

            // Cancels any running slide and jumps straight to the selected tab, with no animation.
            Animator animator = indicatorAnimator;
            if (animator != null) {
                animator.cancel();
                indicatorAnimator = null;
            }

            int indicatorX = computeIndicatorX(indicator, indicatorWidth, selectedPosition);
            indicator.setTranslationX(indicatorX);
        }
    }

    void animateIndicator() {
        if (indicatorWidth <= 0F) {
            // not measured yet
            measureIndicatorWidth();
        }

        // Copied after measuring, so a width still 0 skips the animation entirely.
        float indicatorWidth = this.indicatorWidth;

        if (indicatorWidth > 0) {
            View indicator = mainBinding.indicator;

            int selectedTabPosition = mainBinding.tabLayout.getSelectedTabPosition();
            int indicatorX = computeIndicatorX(indicator, indicatorWidth, selectedTabPosition);
            // Slides from the current translation to the target over 600 ms; any running animation
            // is cancelled first, so two slides never run at once.
            ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "translationX",
                    new float[]{indicator.getTranslationX(), indicatorX});
            animator.setInterpolator(indicatorInterpolator);
            animator.setDuration(600);

            Animator oldAnimator = indicatorAnimator;
            if (oldAnimator != null) {
                oldAnimator.cancel();
                indicatorAnimator = null;
            }

            indicatorAnimator = animator;
            animator.start();
        }
    }

}
