/*
 * Hosts the home screen and chooses between two root fragments: the personal home fragment and the
 * travel-arranger fragment from getTelneTiaFragmentClass. onCreate routes share-trip and
 * trip-approval extras to other screens, then resolves telneTiaView from stored prefs, the saved
 * bundle or the launch intent, and adds the matching fragment. A drawer switch records a pending
 * target in DrawerStateListener, and the fragment is swapped only once the drawer finishes
 * closing. onPause and onSaveInstanceState persist the view mode, and a user-API broadcast
 * listener, unregistered on pause and re-registered on resume, re-checks the mode whenever users
 * load.
 */
package com.welderel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.common.CommonBookingHelper;
import com.common.JoinTripFacade;
import com.google.gson.Gson;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.model.provider.ClientConfigFetcher;
import com.galletix.model.provider.UrlCallback;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.utils.AppContext;
import com.galletix.utils.DeepLinkParser;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.DialogHelper;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.HomeScreenPrefs;
import com.welderel.ItineraryServiceActions;
import com.welderel.UserApiBroadcastListener;
import com.welderel.ViewHelper;
import com.welderel.config.DowntimeContentData;
import com.welderel.config.FeatureFlagRegistry;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.geocoding.ReverseGeoCodingCallback;
import com.welderel.geocoding.ReverseGeoCodingCity;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.push.item.ShareTripItem;
import com.welderel.push.item.TripApproval;
import com.welderel.sharetrip.ShareTripManager;
import com.welderel.sharetrip.detailtrip.TripDetailRootActivity;
import com.welderel.sharetrip.viewtrips.ItineraryViewRootActivity;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeFragment;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.exclusive.HomeRootActivity;
import com.welderel.ui.fragments.CWTHomeFragment;
import com.welderel.ui.fragments.CWTRootHomeFragment;
import com.welderel.ui.fragments.home.HomeCardsFragment;
import com.welderel.utils.NewAirPlatformHelper;

import hotel.utils.HotelUtils;

public class HomeActivity extends InjectableHomeActivity implements ReverseGeoCodingCallback {

    private static final String TAG = "HomeActivity";
    /**
     * Shared with the drawer so that a switch picked in the drawer can wait for the close
     * animation before the fragment is replaced.
     */
    private final DrawerStateListener drawerListener = new DrawerStateListener();
    private DrawerLayout drawerLayout;
    private View leftDrawerView;
    private TextView switchViewTextView;
    /**
     * Tab last acted on by onLinkHandled; -1 matches no tab, so after onNewIntent the default tab
     * is applied again.
     */
    private int lastSelectedTab = -1;
    private HomeUserApiListener userApiListener;
    private boolean telneTiaView = false;
    /**
     * Starts at Long.MAX_VALUE so the first onResume computes a negative elapsed time and never
     * clears the traveler selection.
     */
    private long lastPauseTime = Long.MAX_VALUE;
    private boolean clientConfigFetched = false;

    /**
     * Static, so the modal is shown at most once while the class stays loaded, not once per
     * activity instance.
     */
    private static boolean modalShown;
    private TripApprovalHelper tripApprovalUtils;

    /**
     * Shows the flag-driven modal only if the flag is on and the JSON content has both a body and
     * a header; any missing part skips it without setting modalShown.
     */
    private void showHomescreenModal() {
        final boolean bIsModalEnabled = ModelsHub.getInstance().isFeatureFlagEnabled("show-homescreen-modal-android");
        final DowntimeContentData message = (DowntimeContentData) LaunchDarklyFeatureFlagManager.getInstance().jsonVariation("homescreen-modal-content", DowntimeContentData.class, null);

        if (!modalShown && bIsModalEnabled && message != null && message.getBody() != null && message.getHeader() != null) {
            DialogHelper dialogHelper = new DialogHelper(this);
            dialogHelper.showDialog(message.getBody(), message.getHeader(), getString(R.string.dialog_button_ok), true);
            modalShown = true;
        }
    }

    /**
     * Returns true only when it started a screen: ItineraryViewRootActivity for a share-trip
     * parcel, or TripDetailRootActivity when the target-id extra equals 691. The AUTO_OPEN_CHAT
     * flag is copied onto either target.
     */
    private boolean handleShareTripIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }

        Intent targetIntent;
        if (extras.getParcelable("share trip") != null) {
            targetIntent = new Intent(this, ItineraryViewRootActivity.class);

            ShareTripItem item = extras.getParcelable("share trip");
            if (item == null) {
                return false;
            }

            targetIntent.putExtra("share trip", item);
        } else if (extras.getInt("contains_target_id_key") == 691) {
            targetIntent = new Intent(this, TripDetailRootActivity.class);

            targetIntent.putExtra("id", intent.getStringExtra("id"));
            targetIntent.putExtra("scheme_key", 10);
            targetIntent.putExtra("is_share", intent.getBooleanExtra("is_share", false));
        } else {
            return false;
        }

        if (extras.getBoolean("AUTO_OPEN_CHAT", false)) {
            targetIntent.putExtra("AUTO_OPEN_CHAT", true);
        }
        startActivity(targetIntent);
        return true;
    }

    /**
     * Routes a trip-approval push by its type, compared case-insensitively: approved opens trip
     * details, request or rejected opens the trip lobby with the arrangee extras, and reminder or
     * action-required opens the approval screen. Any other type does nothing.
     */
    private void handleTripApprovalPush() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null || extras.getParcelable("trip approval") == null) {
            return;
        }

        TripApproval item = extras.getParcelable("trip approval");
        if (item == null) {
            return;
        }

        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("TripApprovalPushNotification checkTripApprovalPushNotificationData", "TripApproval: " + new Gson().toJson(item));
        }

        if (item.getType().equalsIgnoreCase("TRIP_APPROVAL_REQUEST_APPROVED_PUSH_NOTIFICATION")) {
            Bundle bundle = new Bundle();
            bundle.putString("actionbar_title_key", "Trip Details");
            bundle.putBoolean("actionbar_home_as_up_enabled", true);
            bundle.putParcelable("trip approval", item);
            Intent tripDetailIntent = new Intent(this, TripDetailRootActivity.class);
            tripDetailIntent.putExtras(bundle);
            startActivity(tripDetailIntent);
        } else if (item.getType().equalsIgnoreCase("TRIP_APPROVAL_REQUEST_PUSH_NOTIFICATION") ||
                item.getType().equalsIgnoreCase("TRIP_APPROVAL_REQUEST_REJECTED_PUSH_NOTIFICATION")) {

            NavigationHelper.startScreen(this, "BOOK_TRIP_LOBBY", Intent.FLAG_ACTIVITY_CLEAR_TOP, createTripLobbyBundle());
        } else if (item.getType().equalsIgnoreCase("TRIP_APPROVAL_REMINDER_PUSH_NOTIFICATION") ||
                item.getType().equalsIgnoreCase("TRIP_APPROVAL_ACTION_REQUIRED_PUSH_NOTIFICATION")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("trip approval", item);
            NavigationHelper.startScreen(this, "NAV_TRIP_APPROVAL", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);

        // Flushed before anything else so the routing below starts from an empty join-trip state.
        JoinTripFacade.INSTANCE.flushTripState();
        tripApprovalUtils = TripApprovalHelper.INSTANCE;
        // Only on a fresh start; on recreation the pushed intent was already handled and would
        // otherwise open its target screen a second time.
        if (inState == null) {
            handleShareTripIntent();
            handleTripApprovalPush();
        }
        // The layout must exist before bindViews looks up the drawer and before updateViewMode
        // sets the switch label.
        setContentView(R.layout.activity_home_screen);
        showHomescreenModal();
        bindViews();
        updateViewMode(true, inState);
        // Must follow updateViewMode, which sets telneTiaView and so decides which fragment
        // is added.
        setupInitialFragment();

        new FeatureFlagRegistry(this);
        NewAirPlatformHelper.resetOverride();
        // Client config is fetched once per activity, the first time a user with an anonymised uid
        // arrives; clientConfigFetched blocks later updates.
        ModelsHub.getInstance().observeUser(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                UserInfo userInfo = (UserInfo) o;

                if (userInfo != null && userInfo.getAnonymisedUid() != null && !clientConfigFetched) {
                    callClientConfig(userInfo);
                }
            }
        });

        tripApprovalUtils.registerObserver(this.getApplicationContext(), this);

        tripApprovalUtils.refreshItinerary(this.getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        // Unregisters here as well as in onPause, since the listener may have been registered
        // again by onResume.
        unregisterLocalListener();
        userApiListener = null;
        ShareTripManager.getInstance().clearCache();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@", "onNewIntent()  (HomeActivity.java:475)");
        }
        // Cleared so that onLinkHandled treats the default tab of the new intent as not yet
        // applied.
        lastSelectedTab = -1;
        super.onNewIntent(intent);
        // Unlike onCreate, only the share-trip extras are checked here; trip-approval pushes in a
        // new intent are not routed.
        if (!handleShareTripIntent()) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.warn(TAG, "intent not consumed: " + intent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
        // Stores the current view mode, which resolveTelneTiaMode reads on the next create.
        HomeScreenPrefs.setHomeScreen(SettingsManager.getInstance(this), telneTiaView);
        // Paired with getUserApiListener in onResume, which registers the listener again.
        unregisterLocalListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserApiListener();
        // After more than ten minutes away (600000 ms) the traveler selection is cleared; at nine
        // minutes it is kept.
        if ((System.currentTimeMillis() - lastPauseTime) > DateUtils.MINUTE_IN_MILLIS * 10) {
            TelneTiaController.getInstance().setTravelerSelected(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores 1 or 2 (see getCurrentViewState). resolveTelneTiaMode restores it from this
        // bundle.
        HomeRootActivity.setTelneTiaMode(outState, getCurrentViewState(telneTiaView));
    }

    @Override
    protected void onSyncActive() {

    }

    /**
     * Ignored once the activity is finishing or destroyed; a successful load re-evaluates whether
     * the arranger mode is still available.
     */
    void onUserApiReady(boolean loaded, boolean wasApiCall, HomeUserApiListener listener) {
        if (isFinishing() || isActivityDestroyed()) {
            return;
        }

        if (loaded) {
            onViewModeChanged();
        }
    }

    @Override
    protected void onSyncDone() {

    }

    @Override
    protected void onOpenHome() {
        // Does nothing when the personal home fragment is not the one shown.
        final CWTHomeFragment cwtHomeFragment = (CWTHomeFragment) findFragment(CWTHomeFragment.class);
        if (cwtHomeFragment != null) {
            cwtHomeFragment.openTripsScreenAlt();
        }
    }

    public void launchTripsRoot() {
        ItineraryServiceActions.pauseService(this);
    }

    @Override
    protected void handleTripLink(DeepLinkParser linkParser) {
        super.handleTripLink(linkParser);
        Intent intent = CommonBookingHelper.createHotelBookingIntent(this);
        // Fixed campaign tags marking the booking as opened from an email link.
        intent.putExtra("ANALITICS_PARAMETER_KEY", "&utm_source=mobile&utm_medium=email&utm_campaign=email");

        final HotelAvailabilityRequestParams availabilityRequestParams = linkParser.getHotelParams();
        if (availabilityRequestParams != null) {
            HotelBookingIntents.putAvailabilityExtras(intent, availabilityRequestParams);
        }
        // Only the extras of the built intent are passed on; NavigationHelper launches the hotel
        // booking screen from them.
        NavigationHelper.operateNavigationWithExtras(this, "HOTEL_BOOKING_CWT", false, intent.getExtras());
    }

    @Override
    protected void handleNavigationLink(Bundle bundle) {
        // Opens chat in a new task, marked as opened from a URL, only when no chat is active;
        // otherwise the link is dropped.
        if (!ModelsHub.getInstance().getChatStateHolder().isChatActive()) {
            Bundle navigationWithExtrasBundle = new Bundle();
            navigationWithExtrasBundle.putBoolean("is_open_from_url", true);
            NavigationHelper.startScreenInNewTaskWithExtras("NAV_CHAT", Intent.FLAG_ACTIVITY_NEW_TASK, navigationWithExtrasBundle);
        }
    }

    @Override
    public String getBIEventName() {
        return "Silent Migration";
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.homeScreen.toString();
    }

    @Override
    public String getBIScreenNameForOrigin() {
        return telneTiaView ? "TA view screen" : "Home Screen";
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.homeScreen.toString();
    }

    @Override
    public synchronized boolean isInAppMessagesContainer() {
        return true;
    }

    @Override
    public void onCityResolved(ReverseGeoCodingCity city) {
        // Forwards a resolved city only to a live activity whose cards fragment exists.
        if (city != null && !isActivityDestroyed()) {
            HomeCardsFragment cardsFragment = getHomeCardsFragment();
            if (cardsFragment != null) {
                cardsFragment.onCityResolved(city);
            }
        }
    }

    @Override
    protected void onLinkHandled(boolean wasOpen) {
        // Acts once per default tab; a repeated call with the same defaultTab does nothing until
        // onNewIntent resets lastSelectedTab.
        if (lastSelectedTab != defaultTab) {
            lastSelectedTab = defaultTab;
            if (!wasOpen) {

                CWTHomeFragment cwtHomeFragment = (CWTHomeFragment) findFragment(CWTHomeFragment.class);
                if (cwtHomeFragment != null) {
                    // Tab 1 opens trips and tab 2 hotel search; other values only record the tab.
                    switch (defaultTab) {
                        case 1:
                            cwtHomeFragment.openTripsScreen();
                            break;
                        case 2:
                            cwtHomeFragment.openHotelSearch();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When a root home fragment is present it decides whether to close the drawer or finish,
        // instead of the default back handling.
        CWTRootHomeFragment rootFragment = (CWTRootHomeFragment) findFragment(CWTRootHomeFragment.class);
        if (rootFragment == null) {
            super.onBackPressed();
        } else {
            rootFragment.closeDrawerOrFinish();
        }
    }

    private CWTRootHomeFragment createHomeFragment() {
        return CWTHomeFragment.newInstance();
    }

    private void updateSwitchViewState(boolean enabled) {
        setSwitchContainerVisible(enabled);
        if (enabled) {
            updateSwitchLabel();
        }
    }

    /**
     * Creates and registers the listener lazily, and re-registers an existing one after onPause
     * has unregistered it.
     */
    private HomeUserApiListener getUserApiListener() {
        HomeUserApiListener rc = userApiListener;
        if (rc == null) {
            rc = new HomeUserApiListener(this);
            rc.registerUsersReceiver(this);
            userApiListener = rc;
        } else if (!rc.isRegistered()) {
            rc.registerUsersReceiver(this);
        }
        return rc;
    }

    // 1 = travel arranger view, 2 = personal view
    private int getCurrentViewState(boolean fallback) {
        // Example: with a fragment of neither class shown, fallback true gives 1 and false gives
        // 2.
        int rc = 2;
        Fragment fragment = getContentFragment();
        if (fragment.getClass().equals(getTelneTiaFragmentClass())) {
            rc = 1;
        } else if (fragment instanceof CWTHomeFragment) {
            rc = 2;
        } else {
            rc = fallback ? 1 : rc;
        }
        return rc;
    }

    private String getSwitchViewLabel() {
        int textId = telneTiaView ? R.string.home_screen_switch_view_to_personal_view : R.string.home_screen_switch_view_to_travel_arranger;
        return getString(textId);
    }

    /**
     * Carries the current user's arrangee details into the trip lobby screen.
     */
    private Bundle createTripLobbyBundle() {
        Bundle rc = new Bundle();
        UserInfo ui = (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue();
        HotelUtils.putArrangeeExtras(rc, ui);
        return rc;
    }

    private void bindViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // The switch text view is looked up inside the left drawer, so the drawer layout must
        // contain it.
        leftDrawerView = drawerLayout.findViewById(R.id.left_drawer);
        switchViewTextView = leftDrawerView.findViewById(R.id.switch_home_screen_fragment_text_view);

        drawerLayout.addDrawerListener(drawerListener);
    }

    private void setSwitchContainerVisible(boolean enabled) {

        View switchContainer = ViewHelper.findViewOfTypeById(this, View.class, R.id.switch_home_screen_fragment_container);
        if (switchContainer != null) {
            if (enabled) {
                switchContainer.setVisibility(View.VISIBLE);
                // The click only records the target and closes the drawer; the fragment swap waits
                // for DrawerStateListener.
                com.appdynamics.eumagent.runtime.c.B(ViewHelper.findViewOfType(switchContainer, View.class, R.id.switch_home_screen_fragment), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TelneTiaController.getInstance().onSwitchView();
                        NewAirPlatformHelper.resetOverride();
                        toggleViewFromSwitch();
                    }
                });
            } else {
                switchContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns true when the switch visibility or the view mode changed. isTelneTiaEnabled
     * can clear telneTiaView, which is why the old value is compared.
     */
    private boolean refreshViewMode() {
        // Example: when arranger mode becomes unavailable while the switch is visible, enabled is
        // false and the container visible, so the switch is hidden and true is returned.
        boolean old = telneTiaView;
        boolean enabled = isTelneTiaEnabled();
        if (enabled != isSwitchContainerVisible() || (old != telneTiaView)) {
            updateSwitchViewState(enabled);
            return true;
        }
        return false;
    }

    private boolean updateViewMode(boolean forceUpdate, Bundle savedInstanceState) {
        boolean old = telneTiaView;
        // Side effect: this sets telneTiaView.
        boolean enabled = resolveTelneTiaMode(savedInstanceState);
        // onCreate passes forceUpdate true so the switch row is always set up on first creation.
        if (forceUpdate || (old != telneTiaView)) {
            updateSwitchViewState(enabled);
            return true;
        }
        return false;
    }

    private boolean resolveTelneTiaMode(Bundle savedInstanceState) {
        String lastHomeScreen = HomeScreenPrefs.getLastHomeScreen(SettingsManager.getInstance(this));
        boolean enabled = TelneTiaController.getInstance().isTelneTia();
        // A stored home screen equal to the personal fragment's simple name selects personal view;
        // null or any other value selects arranger view, but only when the mode is enabled.
        telneTiaView = enabled && (lastHomeScreen == null || !lastHomeScreen.equals(CWTHomeFragment.class.getSimpleName()));
        if (enabled) {
            // A saved bundle wins over the launch intent; 1 forces arranger view, 2 forces
            // personal view, any other value keeps the preference result.
            int state = savedInstanceState == null ? HomeRootActivity.getTelneTiaMode(getIntent())
                    : HomeRootActivity.getTelneTiaMode(savedInstanceState);
            if (state == 1) {
                telneTiaView = true;
            } else if (state == 2) {
                telneTiaView = false;
            }
        }
        // Returns whether the mode is available, not which view was chosen; telneTiaView carries
        // the choice.
        return enabled;

    }

    private boolean isSwitchContainerVisible() {
        View switchContainer = ViewHelper.findViewOfTypeById(this, View.class, R.id.switch_home_screen_fragment_container);

        if (switchContainer == null || switchContainer.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    private void toggleViewFromSwitch() {
        // Targets the opposite of the view now shown.
        boolean telneTia = !telneTiaView;
        drawerListener.setPendingTarget(telneTia);
        drawerLayout.closeDrawer(leftDrawerView);
    }

    /**
     * When the drawer check holds, the label update is deferred until the listener's opened or
     * closed callback consumes pendingOpen; otherwise it is applied now.
     */
    private void closeDrawerOrUpdateLabel() {
        if (drawerLayout.isDrawerOpen(leftDrawerView)) {
            drawerListener.setPendingOpen(true);
        } else {
            updateSwitchLabel();
        }
    }

    private void unregisterLocalListener() {
        if (userApiListener != null) {
            userApiListener.unregister();
        }
    }

    private void updateSwitchLabel() {
        switchViewTextView.setText(getSwitchViewLabel());
    }

    /**
     * Swaps the fragment only when refreshViewMode saw a change, so repeated user loads with no
     * change leave the screen alone.
     */
    void onViewModeChanged() {
        if (refreshViewMode()) {
            switchFragment(telneTiaView);
        }
    }

    private boolean isTelneTiaEnabled() {
        // When arranger mode is unavailable, personal view is forced regardless of what was shown.
        boolean enabled = TelneTiaController.getInstance().isTelneTia();
        if (!enabled)
            telneTiaView = false;
        return enabled;
    }

    private void callClientConfig(UserInfo userInfo) {
        // Set before the request so a second user update cannot start another fetch, even if this
        // one fails.
        clientConfigFetched = true;
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ callClientConfig " + userInfo);
        }

        ClientConfigFetcher clientConfigFetcher = new ClientConfigFetcher();
        String hotelBaseUrl = ServerEnvironments.getInstance().getHotelBaseUrl();
        clientConfigFetcher.fetchClientConfig(new UrlCallback() {
            @Override
            public void onUrlResult(String result, String callName) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ clientConfigFetcher: onFetchCallback = " + result);
                }

                // Only a SUCCESS result notifies the reporting manager; other results are only
                // logged.
                if ("SUCCESS".equals(result)) {
                    MainVariantProvider.getMainVariant().getThirdPartyReportingManager(AppContext.getContext()).onConfigUpdated("client-config/v1");
                }
            }
        }, hotelBaseUrl, userInfo.getSubGuid());
    }

    private void setupInitialFragment() {
        // After recreation the fragment manager has already restored the fragment, so the find
        // checks prevent adding a duplicate.
        CWTRootHomeFragment fragment = null;
        if (telneTiaView) {
            if (findFragment(getTelneTiaFragmentClass()) == null) {
                fragment = createTelneTiaFragment();
            }
        } else {
            if (findFragment(CWTHomeFragment.class) == null) {
                fragment = createHomeFragment();
            }
        }

        if (fragment != null) {
            String tag = fragment.getTagName();
            // replace clears anything in content_frame; the fragment's own tag name is used so
            // later finds match it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment, tag)
                    .commit();
        }

    }

    /**
     * Does nothing if the target fragment is already showing. telneTiaView changes only when
     * a replacement is committed, and the drawer or label is always updated afterwards.
     */
    void switchFragment(boolean toTelneTia) {
        CWTRootHomeFragment fragment = null;
        Fragment startFragment = getContentFragment();
        if (toTelneTia) {
            Class clazz = getTelneTiaFragmentClass();
            if (!startFragment.getClass().equals(clazz)) {
                fragment = createTelneTiaFragment();
                // Entering arranger view always starts with no traveler selected.
                TelneTiaController.getInstance().setTravelerSelected(false);
            }
        } else {
            if (!(startFragment instanceof CWTHomeFragment)) {
                fragment = HomeActivity.this.createHomeFragment();
            }
        }
        if (fragment != null) {
            String tag = fragment.getTagName();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(R.id.content_frame, fragment, tag);
            transaction.commit();
            telneTiaView = toTelneTia;
        }
        closeDrawerOrUpdateLabel();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Lets the shown root fragment react when the user leaves the app.
        final CWTRootHomeFragment fragment = (CWTRootHomeFragment) findFragment(CWTRootHomeFragment.class);
        if (fragment != null) {
            fragment.onExpandedChanged();
        }

    }

    public String getAutomationScreenTitle() {
        return getString(R.string.automation_home_screen);
    }

    /**
     * Must agree with createTelneTiaFragment, since switchFragment and getCurrentViewState compare
     * the shown fragment's exact class to this one.
     */
    public Class getTelneTiaFragmentClass() {
        return TAHomeFragment.class;
    }

    public CWTRootHomeFragment createTelneTiaFragment() {
        return new TAHomeFragment();
    }

    @Override
    public boolean shouldSendEventsAutomatically() {
        return false;
    }

    /**
     * Holds the activity as its handle; a null handle unregisters the receiver instead of
     * dispatching.
     */
    static final class HomeUserApiListener extends UserApiBroadcastListener {

        HomeUserApiListener(HomeActivity activity) {
            setHandle(activity);
            setUnregisterOnNullHandle(true);
        }

        @Override
        protected void onUsersLoaded(boolean result, boolean callMade, Object object) {
            dispatchToActivity(result, callMade, (HomeActivity) object);
        }

        protected void dispatchToActivity(boolean loaded, boolean wasApiCall, HomeActivity activity) {

            if (activity == null) {
                unregister();
            } else {
                activity.onUserApiReady(loaded, wasApiCall, this);
            }

        }
    }


    /**
     * Runs a pending view switch once the left drawer closes, either from onDrawerClosed or when a
     * slide covers enough distance.
     */
    final class DrawerStateListener implements DrawerLayout.DrawerListener {

        // 0 = no pending switch, 1 = switch to travel arranger view, 2 = switch to personal view
        private int drawerState = 0;
        /**
         * First slide offset seen after a switch was requested; 0 means not yet recorded.
         */
        private float onDrawerClosed = 0.0f;
        /**
         * Set by closeDrawerOrUpdateLabel so the switch label is refreshed on the next open or
         * close of the left drawer.
         */
        private boolean pendingOpen = false;

        private void completeDrawerClose() {
            int state = drawerState;
            // State is cleared before switching so that whichever of the slide threshold and
            // onDrawerClosed fires second finds 0 and switches nothing.
            drawerState = 0;
            onDrawerClosed = 0.0f;
            switch (state) {
                case 2: {
                    switchFragment(false);
                    break;
                }
                case 1: {
                    switchFragment(true);
                    break;
                }
            }
        }

        private boolean consumePendingOpen(View v) {
            if (pendingOpen && v == leftDrawerView) {
                pendingOpen = false;
                return true;
            }
            return false;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (drawerView == leftDrawerView) {
                // Reopening the drawer cancels any pending switch.
                resetDragState();
                if (consumePendingOpen(drawerView)) {
                    updateSwitchLabel();
                }
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            if (drawerView == leftDrawerView) {
                completeDrawerClose();
                if (consumePendingOpen(drawerView)) {
                    updateSwitchLabel();
                }
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            if (drawerView == leftDrawerView) {
                // Example: a first offset of 0.95 is recorded; a later 0.02 gives 0.93, which
                // meets 0.92 and switches early. A rise above 0.95 means the drawer is opening
                // again, so the switch is cancelled.
                if (drawerState != 0) {
                    if (onDrawerClosed == 0.0f) {
                        onDrawerClosed = slideOffset;
                    } else if (onDrawerClosed < slideOffset) {
                        resetDragState();
                    } else if (onDrawerClosed - slideOffset >= 0.92f) {
                        completeDrawerClose();
                    }
                }
            }
        }

        void resetDragState() {
            drawerState = 0;
            onDrawerClosed = 0.0f;
        }

        void setPendingTarget(boolean targetTa) {
            drawerState = targetTa ? 1 : 2;
        }

        public void setPendingOpen(boolean pending) {
            pendingOpen = pending;
        }

    }

}
