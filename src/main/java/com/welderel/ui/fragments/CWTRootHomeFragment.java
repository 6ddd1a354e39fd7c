/*
 * Drives a home screen that pairs a collapsible app bar with either a trip-cards area or an
 * empty-trips view, and adds drawer navigation, a time-of-day greeting and sync-driven refreshes.
 * App bar offsets go to AppBarOffsetListener, which posts one update to the handler and forwards
 * the latest offset to headerListener once the bar is laid out and not inside a layout pass. Card
 * state arrives through CardsCallback and reaches onCardsStateChanged, which computes a mode code
 * (1 for cards, 2 or 3 for the empty-trips view) and lets showTripsMode swap the two views.
 * SyncBroadcastReceiver turns status broadcasts into onSyncAnimationStart and onSyncAnimationStop;
 * a stop that arrives while resumed is false is held in pendingSyncStop and replayed in onStart.
 * onCreate must run before the empty-trips and toolbar-visibility paths, because they dereference
 * homeController.
 */
package com.welderel.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.utils.AppConfig;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.AbstractReportingListener;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.welderel.ItineraryServiceActions;
import com.welderel.ItineraryStore;
import com.welderel.LeftDrawerRootFragment;
import com.welderel.NotificationsSettingsActivity;
import com.welderel.SettingsWrapperActivity;
import com.welderel.StatusFlags;
import com.welderel.ViewHelper;
import com.welderel.common.utils.MathUtils;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.geocoding.ReverseGeoCodingCallback;
import com.welderel.home.services.ItemAdapter;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.ThemeColorUtils;
import com.welderel.ui.activities.multipane.FlightSchedulesRootActivity;
import com.welderel.ui.activities.multipane.FlightStatusRootActivity;
import com.welderel.ui.activities.singlepane.AboutRootActivity;
import com.welderel.ui.activities.singlepane.CurrencyConverterRootActivity;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.cards.CardState;
import com.welderel.ui.cards.CardStateListener;
import com.welderel.ui.fragments.home.HomeCardsFragment;
import com.welderel.ui.home.services.HomeServicesListAdapter;
import com.welderel.ui.home_screen.AnimationTracker;
import com.welderel.ui.home_screen.DeferredVisibility;
import com.welderel.ui.home_screen.NoUpcomingTripsController;
import com.welderel.ui.home_screen.OffsetListener;
import com.welderel.ui.home_screen.ScrollOffsetState;
import com.welderel.ui.home_screen.StateListener;
import com.welderel.ui.home_screen.ToggleState;
import com.welderel.ui.home_screen.WeatherPermissionHandler;
import com.welderel.utils.TaggedValue;
import com.welderel.utils.android.MemoryMonitor.Snapshot;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Subclasses must implement onAppBarExpandChanged and may override the empty hooks onLayoutReady,
 * onAppBarCollapseChanged, onSyncAnimationStart, openTravelProfile and onExpandedChanged. The
 * fragment adds itself as the app bar's offset listener in onResume.
 */
public abstract class CWTRootHomeFragment extends LeftDrawerRootFragment implements AppBarLayout.OnOffsetChangedListener, ReverseGeoCodingCallback, PermissionListener {
    /**
     * Scrolls the attached NestedScrollView back to the top, but acts on the posted path only once
     * the app bar's behavior offset is zero. While it smooth-scrolls it switches over-scroll off,
     * and it restores the saved mode when the scroll settles, reverses or moves sideways.
     */
    protected final class ScrollResetHelper implements NestedScrollView.OnScrollChangeListener, Runnable {
        /**
         * True only while this helper has switched over-scroll off for its own smooth scroll;
         * onScrollChange reads it to know that the saved mode must be put back.
         */
        private boolean overScrollChanged = false;
        /**
         * The mode the current scroll view had when it was attached. OVER_SCROLL_NEVER when no
         * view is attached, which also means restoreScroll has nothing to switch off and leaves
         * the flag false.
         */
        private int overScrollMode = View.OVER_SCROLL_NEVER;
        private NestedScrollView scrollView;

        /**
         * The outer class creates the single instance held in scrollHelper, so listener
         * registration and handler callbacks always refer to that one object.
         */
        private ScrollResetHelper() {
        }

        @Override
        public void run() {
            // Posted by scrollToTopIfNeeded. getAppBarScrollOffset returns 0 both for a fully
            // expanded bar and when the bar has no AppBarLayout.Behavior, so in either case the
            // scroll view is reset.
            if (isZero(getAppBarScrollOffset(appBarLayout))) {
                restoreScroll();
            }
        }

        private void restoreScroll() {
            final NestedScrollView scrollView = ScrollResetHelper.this.scrollView;
            // A view that is already at the top needs no work, so the over-scroll mode is not
            // touched in that case.
            if (scrollView != null && scrollView.getScrollY() > 0) {
                // A laid-out view can animate; a view that has not been laid out yet jumps
                // straight to 0 with scrollTo and keeps its over-scroll mode.
                if (ViewCompat.isLaidOut(scrollView)) {
                    // Over-scroll is switched off so the smooth scroll runs without over-scroll
                    // effects; the flag lets onScrollChange restore the saved mode afterwards. A
                    // saved mode of NEVER needs no change and sets no flag.
                    if (overScrollMode != View.OVER_SCROLL_NEVER) {
                        overScrollChanged = true;
                        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }

                    scrollView.smoothScrollTo(0, 0);
                } else {
                    scrollView.scrollTo(0, 0);
                }
            }
        }

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // The saved mode returns when the view reaches the top, starts moving down (scrollY
            // grows) or moves horizontally; events from any other view are ignored. Example: a
            // step from oldScrollY 40 to scrollY 25 keeps over-scroll off, a later step from 25 to
            // 0 restores it.
            if (overScrollChanged && v == this.scrollView && (scrollY == 0 || oldScrollY < scrollY || oldScrollX != scrollX)) {
                overScrollChanged = false;
                v.setOverScrollMode(overScrollMode);
            }
        }

        /**
         * For a laid-out view the check is deferred to run on the handler; removing the callback
         * before posting keeps at most one reset queued even when this is called several times in
         * a row.
         */
        public void scrollToTopIfNeeded() {
            final NestedScrollView scrollView = this.scrollView;
            if (scrollView != null && scrollView.getScrollY() > 0) {
                if (ViewCompat.isLaidOut(scrollView)) {
                    final Handler handler = getHandler2();
                    handler.removeCallbacks(ScrollResetHelper.this);
                    handler.post(ScrollResetHelper.this);
                } else {
                    // Before layout there is nothing to animate, so the offset is set at once and
                    // the app bar offset check in run is skipped.
                    scrollView.scrollTo(0, 0);
                }
            }
        }

        /**
         * Moves the scroll listener from the old view to the new one and records the new view's
         * over-scroll mode so it can be restored later; passing null detaches and resets the saved
         * mode.
         */
        public void setScrollView(NestedScrollView value) {
            final NestedScrollView scrollView = ScrollResetHelper.this.scrollView;
            if (scrollView != null) {
                // The cast selects the NestedScrollView listener setter, so clearing it does not
                // resolve to the View overload.
                scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            }

            if (value == null) {
                overScrollMode = View.OVER_SCROLL_NEVER;
            } else {
                overScrollMode = value.getOverScrollMode();
                value.setOnScrollChangeListener(ScrollResetHelper.this);
            }

            this.scrollView = value;
        }

        /**
         * Called from onDestroy. It uses getHandlerIfCreated and skips the removal when that
         * returns null, so a queued reset never runs after destruction.
         */
        void cancelScroll() {
            final Handler handler = getHandlerIfCreated();
            if (handler != null) {
                handler.removeCallbacks(ScrollResetHelper.this);
            }
        }
    }

    /**
     * Forwards card state changes from the cards fragment to the home fragment's visibility and
     * mode logic.
     */
    public class CardsCallback implements CardStateListener {
        @Override
        public void onExpandedChanged(boolean cardsExpanded) {
            // Both arguments get the same value: true shows contentView with a fade-in, false
            // hides it at once with no animation, because the animate flag is false too.
            boolean flag = (isPastTripsSyncing() && cardsExpanded);
            updateHomeButtonsVisibility(flag, flag, false);
        }

        @Override
        public void onFlagChanged(Boolean bool) {
            // With null, the state is re-read from the current cards fragment through
            // onCardsLoaded and its isReady value; a non-null value goes straight to
            // onCardsStateChanged.
            if (bool == null) {
                onCardsLoaded(getCardsFragment());
            } else {
                onCardsStateChanged(bool);
            }
        }
    }


    /**
     * Pixel sizes read from resources in one place. In this class buttonTextSizeTwoLinesMin
     * decides in bindButtonText which of a state's two strings a button shows.
     */
    protected static class HomeScreenDimens {
        protected int buttonMinHeight;
        protected int buttonsBottomSpacer;
        protected int buttonTextSize;
        protected int buttonTextSizeMin;
        protected int buttonTextSizeTwoLinesMin;
        protected int collapsedHeight;
        protected int height;
        protected int minHeight;

        /**
         * getDimensionPixelSize rounds each value to whole pixels. All fields stay 0 until this is
         * called.
         */
        protected void loadDimensions(Resources resources) {
            height = resources.getDimensionPixelSize(R.dimen.homeScreen_wrapper_layout_layout_height);
            minHeight = resources.getDimensionPixelSize(R.dimen.homeScreen_wrapper_layout_layout_minHeight);
            collapsedHeight = resources.getDimensionPixelSize(R.dimen.homeScreen_AppBarLayout_collapsed_height);
            buttonMinHeight = resources.getDimensionPixelSize(R.dimen.homeScreen_wrapper_layout_button_min_height);
            buttonTextSize = resources.getDimensionPixelSize(R.dimen.homeScreen_wrapper_layout_button_textSize);
            buttonTextSizeTwoLinesMin = resources.getDimensionPixelSize(R.dimen.homeScreen_wrapper_layout_button_textSize_2_lines_minimum);
            buttonTextSizeMin = resources.getDimensionPixelSize(R.dimen.homeScreen_wrapper_layout_button_textSize_minimum);
            buttonsBottomSpacer = resources.getDimensionPixelSize(R.dimen.homeScreen_wrapper_layout_buttons_bottom_spacer);
        }
    }

    /**
     * Handles the three actions registered in registerSyncReceiver. Only the current-status action
     * changes fragment state; the two past-trips actions only write debug logs.
     */
    protected class SyncBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent subIntent;
            // Intents without an action are ignored, so the later getAction calls never see null.
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();

                if (action.equals("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION")) {
                    // The first status notification clears syncReceiverActive, so computeModeCode
                    // no longer returns mode 3 just because the receiver is registered.
                    syncReceiverActive = false;
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug(CWTRootHomeFragment.this.getLogTag(), "MyTripsBroadcast received - sync current status");
                    }
                    // Flags are read from the intent extras; null flags leave the animation hooks
                    // untouched, though syncReceiverActive has already been cleared above.
                    StatusFlags statusFlags = ItineraryServiceActions.getFlagsFromIntent(intent);
                    if (statusFlags != null) {
                        // A started sync takes priority: if the flags report both started and
                        // finished, only onSyncAnimationStart runs. Finished or failed leads to
                        // onSyncAnimationStop, and the past-trips syncing state is stored in every
                        // case with flags.
                        boolean isCurrentTrips = statusFlags.isSyncFinished();
                        setPastTripsSyncing(statusFlags.isPastTripsSyncing());
                        if (statusFlags.isSyncStarted()) {
                            if (AppLog.isLoggingEnabled()) {
                                AppLog.debug(CWTRootHomeFragment.this.getLogTag(), "Start sync animation");
                            }
                            onSyncAnimationStart();
                        } else if (isCurrentTrips || statusFlags.isSyncFailed()) {
                            if (AppLog.isLoggingEnabled()) {
                                AppLog.debug(CWTRootHomeFragment.this.getLogTag(), "stop sync animation");
                            }
                            onSyncAnimationStop();
                        }
                    }
                } else if (action.equals("com.welderel.current_app.pastTrips.SYNC_STARTED")) {
                    if(AppLog.isLoggingEnabled()) {
                        AppLog.debug(getLogTag(), "Start sync animation");
                    }
                } else if ((subIntent = intent).getAction().equals("com.welderel.current_app.pastTrips.SYNC_COMPLETE")) {
                    if(AppLog.isLoggingEnabled()) {
                        AppLog.debug(getLogTag(), "MyTripsBroadcast received - sync past trips");
                    }
                    if ("com.welderel.current_app.pastTrips.SYNC_COMPLETE".equals(subIntent.getAction())) {
                        if ("-1".equals(subIntent.getStringExtra("pastTrips.id"))) {

                            if(AppLog.isLoggingEnabled()) {
                                AppLog.debug(getLogTag(), "stop sync animation");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Coalesces app bar offset changes: offsets reported before the posted run executes collapse
     * into one call to onAppBarOffsetChanged with the latest value. It also acts as a global
     * layout listener, so an update deferred because the bar was not ready can be delivered after
     * the next layout pass.
     */
    protected class AppBarOffsetListener implements Runnable, ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * True while a posted run is still queued on the handler; removeCallbacks uses it to skip
         * needless handler work.
         */
        private boolean isPending = false;
        /**
         * True from the first offset of a batch until that offset is delivered or cancelled;
         * offsets reported in between only overwrite pendingOffset and post nothing new.
         */
        private boolean isUpdating = false;
        /**
         * Latest reported offset; earlier ones in the same batch are dropped. Example: offsets
         * -10, -40 and -90 reported before the run give one delivery of -90.
         */
        private int pendingOffset;
        protected void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            final AppBarLayout expectedAppBarLayout = CWTRootHomeFragment.this.appBarLayout;
            // Offsets from any app bar other than the one the fragment currently holds are
            // ignored.
            if (expectedAppBarLayout == appBarLayout) {
                pendingOffset = verticalOffset;
                if (!isUpdating) {
                    isUpdating = true;
                    // Handler.post returns false if the message could not be queued, in which case
                    // isPending stays false and removeCallbacks has nothing to remove.
                    isPending = getHandler2().post(AppBarOffsetListener.this);
                }
            }
        }
        /**
         * Drops the batch in progress and its queued run, then detaches this object from the app
         * bar's global layout callbacks.
         */
        protected void resetListener() {
            isUpdating = false;
            removeCallbacks();
            registerLayoutListener();
        }

        /**
         * Delivers only when a batch is open and isAppBarReady holds. If the bar is not ready,
         * isUpdating stays true and nothing is posted again, so delivery waits for the next
         * onGlobalLayout call.
         */
        private void updateAppBarIfReady() {
            if (isUpdating) {
                final AppBarLayout appBarLayout = CWTRootHomeFragment.this.appBarLayout;
                if (isAppBarReady(appBarLayout)) {
                    // The batch is closed before the callback, so an offset reported from inside
                    // onAppBarOffsetChanged starts a new batch instead of being lost.
                    isUpdating = false;
                    removeCallbacks();
                    onAppBarOffsetChanged(appBarLayout, pendingOffset);
                }
            }
        }

        /**
         * Skipped when nothing is queued; uses getHandlerIfCreated and does nothing when that
         * returns null.
         */
        private void removeCallbacks() {
            if (isPending) {
                isPending = false;
                final Handler handler = getHandlerIfCreated();
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
            }
        }

        /**
         * Detaches appBarListener from the app bar's global layout callbacks; with no app bar it
         * does nothing.
         */
        private void registerLayoutListener() {
            final AppBarLayout appBarLayout = CWTRootHomeFragment.this.appBarLayout;
            if (appBarLayout != null) {
                ExtrasHelper.removeOnGlobalLayoutListener(appBarLayout, appBarListener);
            }
        }

        /**
         * Ends a batch without delivering its offset and removes the queued run.
         */
        protected void cancelPendingUpdate() {
            if (isUpdating) {
                isUpdating = false;
            }
            removeCallbacks();
        }

        /**
         * Removing before adding keeps appBarListener registered once, even when this is called
         * repeatedly.
         */
        protected void attachListeners() {
            final AppBarLayout base = appBarLayout;
            if (base != null) {
                ExtrasHelper.removeOnGlobalLayoutListener(base, appBarListener);
                ExtrasHelper.addOnGlobalLayoutListener(base, appBarListener);
            }
        }

        /**
         * Does the same as registerLayoutListener: detaches the layout listener.
         */
        protected void refreshListener() {
            registerLayoutListener();
        }

        @Override
        public void onGlobalLayout() {
            // Retries a delivery that the posted run could not make because the app bar was not
            // ready at that time.
            updateAppBarIfReady();
        }

        @Override
        public void run() {
            // Cleared first because the message has now left the queue; once the fragment reports
            // isDestroyed nothing is delivered.
            isPending = false;
            if (!isDestroyed()) {
                updateAppBarIfReady();
            }
        }
    }

    /**
     * Returns TRUE when getTopAndBottomOffset() is 0 and FALSE when it equals minus the total scroll range. It returns
     * null in between or when the app bar has no AppBarLayout.Behavior. With a range of 300, -300
     * gives FALSE and -120 gives null.
     */
    protected static Boolean getExpandedState(AppBarLayout base) {
        AppBarLayout.Behavior ab = getAppBarBehavior(base);
        if (ab != null) {
            int offset = ab.getTopAndBottomOffset();
            //noinspection ConstantConditions,IfCanBeSwitch
            if (offset == 0) {
                return Boolean.TRUE;
            } else if  (-offset == base.getTotalScrollRange()) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * One instance per fragment; attachListeners and registerLayoutListener add and remove this
     * exact object, so it must not be replaced.
     */
    final AppBarOffsetListener appBarListener = new AppBarOffsetListener();
    /**
     * Supplies tripsButton's two string resource ids and its action key through bindButtonText.
     */
    final ScrollOffsetState tripsButtonState = new ScrollOffsetState();
    /**
     * showTripsMode stores the app bar's expanded state here the first time it shows the
     * empty-trips view, and only while no override is set.
     */
    final ToggleState expansionState = new ToggleState();
    /**
     * Eases the arrow rotation in animateArrowRotation.
     */
    final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    final ScrollResetHelper scrollHelper = new ScrollResetHelper();
    /**
     * Shapes the alpha fades in the two updateAlpha methods; the accelerate curve squares its
     * input, so a fraction of 0.5 becomes an alpha of 0.25.
     */
    final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Reused by updateAlphaByWindowPosition so no array is allocated on each call; index 1
     * receives the view's y position in the window.
     */
    private final int[] locationBuffer = new int[2];

    /**
     * Created on first use in updateHomeButtonsVisibility and bound to contentView at that moment;
     * it is not rebuilt if contentView later changes.
     */
    protected DeferredVisibility visibilityAnimator;
    protected StateListener homeScreenListener = null;
    OffsetListener headerListener = null;
    /**
     * Stays 0 until showTripsMode applies mode 1, 2 or 3; onCardsStateChanged treats 0 as always
     * needing an update.
     */
    int currentMode = 0;

    private BroadcastReceiver syncReceiver;
    /**
     * When the arrow animation ends, passes homeScreenListener the inverse of expandedFlag; while
     * the flag is still null resolveFlag gives true, so the listener gets false.
     */
    protected final AnimationTracker animatorListener = new AnimationTracker() {
        @Override
        public void onAnimationEnd(Animator animator) {
            final boolean visible = !resolveFlag(true);
            final StateListener listener = homeScreenListener;
            if (listener != null) {
                listener.onStateChanged(visible);
            }
            super.onAnimationEnd(animator);
        }
    };

    /**
     * All fields are 0 until loadDimensions runs; with 0, bindButtonText never finds a size below
     * buttonTextSizeTwoLinesMin and always picks the getRange string.
     */
    HomeScreenDimens dimens = new HomeScreenDimens();

    /**
     * Paired with primaryButton in bindButtons.
     */
    ScrollOffsetState secondaryButtonState = new ScrollOffsetState();

    /**
     * Holds a key char and a value; updateTabState and the mode-1 switch in showTripsMode write to
     * it, so it must be set before either runs.
     */
    TaggedValue tabState;

    Toolbar toolbar;

    View emptyStateView;

    ImageView logoImage;

    TextView dateText;

    CollapsingToolbarLayout collapsingToolbar;

    TextView subtitleText;
    protected TextView welcomeText;
    protected ViewGroup toolbarLineLayout;

    View refreshIconView;

    View arrowView;

    View clickToCallButton;

    View headerView;

    View tripsContainer;

    Button primaryButton;

    NoUpcomingTripsController homeController = null;


    /**
     * Target of updateHomeButtonsVisibility and of the fades in animateViewAlpha.
     */
    View contentView;

    Button tripsButton;

    View noTripsView;

    /**
     * Cleared by showTripsMode when it switches from the empty-trips view to the cards.
     */
    boolean needsRefresh = false;

    /**
     * Shown for mode 1 and hidden for modes 2 and 3 by showTripsMode, opposite to noTripsView.
     */
    NestedScrollView scrollView;

    /**
     * Optional; when it is set and visible, computeModeCode returns 3 for an expanded state, and
     * setExpandedState passes the expanded state to it.
     */
    CardState cardsController;

    CardsCallback cardsCallback = new CardsCallback();


    boolean pendingLoad = false;

    boolean visibleFlag = true;

    /**
     * Null until setExpandedState runs; it then holds the collapsed state, the inverse of the
     * expanded argument.
     */
    Boolean expandedFlag;

    /**
     * Built once and reused, so repeated showTripsMode calls attach the same listener object.
     */
    View.OnClickListener emptyTripsClickListener;

    int lastScrollState = -1;

    /**
     * Set in onStart and cleared only in prepareSync; it decides whether a sync stop is handled at
     * once or deferred.
     */
    boolean resumed = false;
    /**
     * Records a sync stop that arrived while resumed was false. Only prepareSync clears it, so
     * every onStart until then replays it through onLoadComplete.
     */
    boolean pendingSyncStop = false;
    String userName;

    /**
     * Receives user info from ModelsHub; null values are ignored, any other value rebuilds the
     * welcome text.
     */
    Observer tripsObserver = new Observer<UserInfo>() {
        @Override
        public void onChanged(UserInfo userInfo) {
            if (userInfo != null) {
                CWTRootHomeFragment.this.showWelcomeMessage(userInfo);
            }
        }
    };

    Snapshot themeHelper;

    /**
     * Weak, so the cached fragment does not stay reachable through this field; getCardsFragment
     * resolves it again by tag when the cached one is gone, destroyed or re-parented.
     */
    WeakReference cardsFragmentRef;

    /**
     * Set true in onCreate and on registration, cleared by the first status notification or by
     * unregistering; computeModeCode reads it through isSyncReceiverActive.
     */
    private boolean syncReceiverActive = false;

    /**
     * Written from each status notification's flags and reset on unregister; CardsCallback shows
     * contentView only while it is true.
     */
    private boolean pastTripsSyncing = false;

    @Override
    protected ItemAdapter createHomeServicesAdapter() {
        // Wraps the adapter from createSecondaryAdapter in the home services list adapter for the
        // current activity.
        return new HomeServicesListAdapter(getActivity(), this.createSecondaryAdapter());
    }

    protected boolean isAppBarReady(AppBarLayout testLayout) {
        // Ready means laid out at least once and not inside a layout pass; AppBarOffsetListener
        // defers delivery until both hold.
        return testLayout != null && ViewCompat.isLaidOut(testLayout) && !ViewCompat.isInLayout(testLayout);
    }

    protected void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Receives the coalesced offset from AppBarOffsetListener; an override that skips super
        // stops headerListener updates.
        final OffsetListener listener = headerListener;
        if (listener != null) {
            listener.onOffsetChanged(appBarLayout, verticalOffset);
        }
    }

    @Override
    protected int getMenuButtonId() {
        return R.id.btn_menu_drawer;
    }

    /**
     * Pads the drawer's insets view at the top by the system window top inset, so drawer content
     * starts below the status bar area.
     */
    private void setupDrawerInsets() {
        final View drawerLayout = this.drawerLayout;
        if (drawerLayout != null) {
            final View insetsContainer = drawerLayout.findViewById(R.id.drawer_insets_layout);
            final View insetsView = drawerLayout.findViewById(R.id.drawer_insets_view);
            if (insetsContainer != null && insetsView != null) {
                OnApplyWindowInsetsListener listener = new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                        if (windowInsetsCompat != null) {
                            int statusBarHeight = windowInsetsCompat.getSystemWindowInsetTop();
                            // Padding is changed only when it differs, so the new dispatch started
                            // by requestApplyInsets finds nothing to change and the cycle ends.
                            if (insetsView.getPaddingTop() != statusBarHeight) {
                                insetsView.setPadding(insetsView.getPaddingLeft(), statusBarHeight, insetsView.getPaddingRight(), insetsView.getPaddingBottom());
                                ViewCompat.requestApplyInsets(insetsView);
                            }
                        }
                        // The insets are returned unchanged, so children of the container still
                        // receive them.
                        return windowInsetsCompat;
                    }
                };
                ViewCompat.setOnApplyWindowInsetsListener(insetsContainer, listener);
            }
        }
    }


    /**
     * Does nothing if a receiver is already registered. Senders must hold the permission from
     * AppConfig.getGeneralPermission, onReceive runs on a Handler tied to the calling thread's
     * looper, and the itinerary service is restarted after registration.
     */
    protected void registerSyncReceiver() {
        if (syncReceiver == null) {
            syncReceiver = new SyncBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION");
            intentFilter.addAction("com.welderel.current_app.pastTrips.SYNC_COMPLETE");
            intentFilter.addAction("com.welderel.current_app.pastTrips.SYNC_STARTED");
            getActivity().registerReceiver(syncReceiver, intentFilter, AppConfig.getGeneralPermission(getActivity()), new Handler(), 4);
            // Marks the receiver active, so an expanded computeModeCode gives 3 until the first
            // status notification.
            syncReceiverActive = true;
            ItineraryServiceActions.restartService(getActivity());
        }
    }

    /**
     * The click records an "Assistance Clicked" property, lets the reporting listener handle the
     * click, then opens contact with the drawer flag false. Visibility is updated even when the
     * button is absent, since updateAssistanceVisibility skips a null view.
     */
    private void setupClickToCall() {
        final View clickToCallButton = this.clickToCallButton;
        if (clickToCallButton != null) {
            com.appdynamics.eumagent.runtime.c.B(clickToCallButton, new AbstractReportingListener(this.getBIModuleName(), this.getBIViewName(), "assistanceButton", "", this.getBaseActivity()) {
                @Override
                public void onClick(View view) {
                    CWTRootHomeFragment.this.addProperty("Assistance Clicked", Boolean.TRUE);
                    super.onClick(view);
                    CWTRootHomeFragment.this.openContactCounsel(false);
                }
            });
        }

        this.updateAssistanceVisibility(SettingsManager.getInstance(this.getActivity()), this.clickToCallButton);
    }

    protected void onLayoutReady() {
    }

    /**
     * Returns 1 when not expanded. When expanded it returns 3 if hasHomeScreenData is set and the
     * itinerary store has no data, or while the sync receiver is active, or while cardsController
     * is visible; otherwise 2. Example: expanded true, hasHomeScreenData false, receiver inactive
     * and no controller gives 2.
     */
    public int computeModeCode(boolean expanded, boolean hasHomeScreenData) {
        final int mode;
        if (expanded) {
            boolean noData = hasHomeScreenData && !ItineraryStore.getInstance().hasData();
            boolean cardsVisible = isSyncReceiverActive() || (cardsController != null && cardsController.isVisible());

            if (noData || cardsVisible) {
                mode = 3;
            } else {
                mode = 2;
            }
        } else {
            mode = 1;
        }
        return mode;
    }

    /**
     * Stores 'O' for true or 'C' for false as tabState's key, keeps its current value, and saves
     * the formatted result with setWhatsNextViewStatus.
     */
    public void updateTabState(boolean value) {

        SettingsManager settings = SettingsManager.getInstance(getActivity());

        final char tabKey = value ? 'O' : 'C';

        tabState.set(tabKey, tabState.getValue());
        settings.setWhatsNextViewStatus(tabState.format());

    }

    /**
     * Calls the collapse hook before setExpanded, which animates by AppBarLayout's default rules;
     * without an app bar neither runs.
     */
    protected final void expandAppBar(boolean expanded) {
        if (appBarLayout != null) {
            onAppBarCollapseChanged(expanded);
            appBarLayout.setExpanded(expanded);
        }
    }

    /**
     * Same order as expandAppBar but with an explicit animate flag and the abstract
     * onAppBarExpandChanged hook.
     */
    protected final void applyAppBarExpanded(boolean visible, boolean animate) {
        if (appBarLayout != null) {
            onAppBarExpandChanged(visible);
            appBarLayout.setExpanded(visible, animate);
        }
    }

    /**
     * Needs homeController, which onCreate creates. The cards fragment is read straight from the
     * weak reference, so a fragment not yet cached by getCardsFragment is not told about the
     * change.
     */
    protected void notifyCardsRefresh(boolean expanded) {
        setToolbarButtonsVisible(expanded);
        setHomeButtonsVisible(expanded);
        final HomeCardsFragment dataFragment = (HomeCardsFragment) ObjectUtils.getReferent(cardsFragmentRef);
        if (dataFragment != null) {
            dataFragment.setCardsScrollEnabled(expanded);
        }
    }

    /**
     * Clears both sync flags with the receiver, so a later registerSyncReceiver starts from a
     * known state and computeModeCode stops returning 3 for the receiver alone.
     */
    protected void unregisterSyncReceiver() {
        if (syncReceiver != null) {
            ExtrasHelper.unregisterReceiver(getActivity(), syncReceiver);
            syncReceiver = null;
            pastTripsSyncing = false;
            syncReceiverActive = false;
        }
    }

    private void setHomeButtonsVisible(boolean visible) {
        // Applies theme colors to the controller's header and title views and switches its waiting
        // indicator; homeController must exist.
        ThemeColorUtils.applyThemeColors(getActivity(), homeController.getHeaderViews(), homeController.getTitleViews(), visible);
        ThemeColorUtils.setIndicatorActive(homeController.getWaitingIndicator(), visible);
    }

    protected static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * Returns expandedFlag, or defaultValue while setExpandedState has not run.
     */
    protected boolean resolveFlag(boolean defaultValue) {
        final Boolean flag = expandedFlag;
        return flag != null ? flag : defaultValue;
    }

    /**
     * Turns the three-state result into a boolean; a bar part-way through its range, or without an
     * AppBarLayout.Behavior, gives defaultValue.
     */
    protected static boolean getExpandedOrDefault(AppBarLayout base, boolean defaultValue) {
        final Boolean flag = getExpandedState(base);
        return flag != null ? flag : defaultValue;
    }

    /**
     * A part-collapsed bar counts as expanded. Example: range 300 with offset -120 gives true,
     * offset -300 gives false.
     */
    public boolean isAppBarExpanded() {
        return getExpandedOrDefault(appBarLayout, true);
    }

    public Boolean getAppBarExpandedState() {
        return getExpandedState(appBarLayout);
    }

    protected void updateClickToCallVisibility(SettingsManager settings) {
        // Looks the button up in the activity each time instead of using the cached
        // clickToCallButton field.
        final View clickToCall = ViewHelper.findViewOfTypeById(getActivity(), View.class, R.id.btn_click_to_call);
        updateAssistanceVisibility(settings, clickToCall);
    }

    protected boolean isPastTripsSyncing() {
        return pastTripsSyncing;
    }

    protected void onAppBarCollapseChanged(boolean collapsing) {
    }

    protected abstract void onAppBarExpandChanged(boolean expanding);



    public void collapseAppBar() {
        expandAppBar(false);
    }

    protected void setPastTripsSyncing(boolean value) {
        this.pastTripsSyncing = value;
    }

    /**
     * The view is visible if a corporate travel agent is used, isIsosEnabled is true or ModelsHub
     * has a valid dialed number, and gone otherwise; a null view is skipped.
     */
    protected void updateAssistanceVisibility(SettingsManager settings, View clickToCall) {
        int visibility;
        if (clickToCall != null) {
            if (settings.isCorporateTravelAgentUsed() || settings.isIsosEnabled() || ModelsHub.getInstance().hasValidDialedNumber()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            clickToCall.setVisibility(visibility);
        }
    }

    /**
     * Rotates arrowView from its current angle to 180 when expanded is true and to 360 otherwise.
     * The duration is 0, which applies the end angle at once, when refreshIconView is not laid out
     * or the fragment is not resumed; the laid-out check uses refreshIconView while arrowView is
     * the one rotated.
     */
    protected void animateArrowRotation(boolean expanded) {
        final AnimatorSet animatorSet = new AnimatorSet();
        final float toRotation = getRotationForState(expanded);
        final int duration;
        if (!ViewCompat.isLaidOut(refreshIconView) || !isResumed()) {
            duration = 0;
        } else {
            duration = 360;
        }
        final ObjectAnimator anim = ObjectAnimator.ofFloat(arrowView, "rotation", arrowView.getRotation(), toRotation);
        anim.setDuration(duration);
        anim.setInterpolator(decelerateInterpolator);
        animatorSet.play(anim);
        animatorListener.cancelAndStart(animatorSet);
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }

    // Fades the view by how much of it is still visible below the given top offset in the window.
    protected void updateAlphaByWindowPosition(View view, int topOffset, float heightFraction, float threshold) {
        if (view != null) {
            final int[] location = locationBuffer;
            view.getLocationInWindow(location);
            final int top = location[1];
            final int visibleHeight = view.getHeight() - view.getPaddingBottom();
            // range spans from topOffset down to the view's visible bottom; position is the y at
            // heightFraction of the visible height. Example: top 100, topOffset 0, height 200 with
            // no bottom padding and heightFraction 0.5 give range 300, position 200 and ratio
            // 0.67; with threshold 0.5 the alpha is about 0.44.
            final float range = top - topOffset + visibleHeight;
            final float position = top + visibleHeight * heightFraction;
            final float fraction;
            if (position > 0.0F && range > 0.0F) {
                final float ratio = position / range;
                // Ratios at or below threshold snap to 0, so the view turns fully transparent
                // instead of fading through that last part.
                fraction = MathUtils.clamp(0.0F, !(ratio > threshold) ? 0.0F : ratio, 1.0F);
            } else {
                fraction = 0.0F;
            }
            view.setAlpha(MathUtils.clamp(0.0F, accelerateInterpolator.getInterpolation(fraction), 1.0F));
        }
    }

    // Fades the view by the remaining part of the app bar's scroll range.
    protected void updateAlphaByScrollOffset(AppBarLayout appBarLayout, View view, int verticalOffset, float heightFraction, float threshold) {
        if (appBarLayout != null && view != null) {
            // position is the part of the scroll range still left: offset 0 gives the full range,
            // offset minus the range gives 0. Example: range 200, offset -50 and threshold 0.5
            // give ratio 0.75 and an alpha of about 0.56.
            final float range = appBarLayout.getTotalScrollRange();
            final float position = verticalOffset + range;
            final float fraction;
            if (position > 0.0F && range > 0.0F) {
                final float ratio = position / range;
                fraction = MathUtils.clamp(0.0F, !(ratio > threshold) ? 0.0F : ratio, 1.0F);
            } else {
                // With no scroll range, or with the bar fully scrolled, the view ends at alpha 0.
                fraction = 0.0F;
            }
            view.setAlpha(MathUtils.clamp(0.0F, accelerateInterpolator.getInterpolation(fraction), 1.0F));
        }
    }

    /**
     * Sets the arrow angle at once without animation, stores the collapsed state in expandedFlag
     * and expands or collapses the bar, animating only when updateUI is true. Example: expanded
     * true gives rotation 360 and expandedFlag false.
     */
    public void setExpandedState(boolean expanded, boolean updateUI) {
        final boolean collapsed = !expanded;
        final float rotation = getRotationForState(collapsed);
        if (arrowView != null) {
            arrowView.setRotation(rotation);
        }

        expandedFlag = collapsed;
        applyAppBarExpanded(expanded, updateUI);
        if (cardsController != null) {
            cardsController.setOnScreen(expanded);
        }
    }

    public void onExpandedChanged() {
    }

    protected void refreshHomeContent() {
        // onLoadComplete routes here; it rebinds the user observer, the click-to-call visibility
        // and the adapter.
        final SettingsManager settings = SettingsManager.getInstance(getActivity());
        loadUserProfile(settings);
        updateClickToCallVisibility(settings);
        refreshAdapter();

    }

    /**
     * Rebinds at the button's current text size, so the label choice follows that size; the
     * content description always uses the getOffset string.
     */
    private void bindButton(Button button, ScrollOffsetState state) {
        if (button != null) {
            bindButtonText(button, state, (int) button.getTextSize(), false);
            AccessibilityUtils.setContentDescription(button, getString(state.getOffset()));
        }
    }

    /**
     * Applies a pixel text size, picks the label by size and keeps the action key tag matched to
     * state.getLastKey(); without an activity nothing changes.
     */
    protected void bindButtonText(Button button, ScrollOffsetState state, int textSize, boolean force) {
        if (button != null && state != null) {
            final Activity context = getActivity();
            if (context != null) {
                final float oldSize = button.getTextSize();
                // The size is in pixels. Unless force is set, the size is applied
                // only when it differs after conversion to dp, so sub-dp pixel differences cause
                // no relayout.
                if (oldSize != textSize && (force || DisplayUtils.pxToDp(context, (int) oldSize) != DisplayUtils.pxToDp(getActivity(), textSize))) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                final String newText;
                // Sizes below buttonTextSizeTwoLinesMin use the getOffset string, others the
                // getRange string. Example: with a minimum of 36 px, a 30 px size picks getOffset.
                if (textSize < dimens.buttonTextSizeTwoLinesMin) {
                    newText = getString(state.getOffset());
                } else {
                    newText = getString(state.getRange());
                }
                // Text is set only when it changes, which skips a needless setText call.
                if (!newText.equals(button.getText())) {
                    button.setText(newText);
                }

                Object oldKey = button.getTag(R.id.home_screen_btn_action_id_tag_key);
                final Integer newKey = state.getLastKey();
                // A null key clears an existing tag; an equal key leaves the tag alone, and any
                // other key replaces it.
                if (newKey == null) {
                    if (oldKey != null) {
                        button.setTag(R.id.home_screen_btn_action_id_tag_key, newKey);
                    }
                } else if (!newKey.equals(oldKey)) {
                    button.setTag(R.id.home_screen_btn_action_id_tag_key, newKey);
                }
            }
        }
    }

    protected void bindButtons() {
        bindButton(primaryButton, secondaryButtonState);
        bindButton(tripsButton, tripsButtonState);
    }

    protected void onSyncAnimationStart() {
    }

    protected void onSyncAnimationStop() {
        // While not resumed the stop is held in pendingSyncStop; onStart replays it.
        if (resumed) {
            onLoadComplete(true);
        } else {
            pendingSyncStop = true;
        }
    }

    protected void refreshUserState() {
        loadUserProfile(SettingsManager.getInstance(getActivity()));
    }

    protected void loadUserProfile(SettingsManager settings) {
        // Passes this fragment and tripsObserver to ModelsHub.observeUser; tripsObserver then
        // rebuilds the greeting.
        ModelsHub.getInstance().observeUser(CWTRootHomeFragment.this, tripsObserver);
    }

    private void showWelcomeMessage(UserInfo userInfo) {
        final Resources resources = getResources();
        // Hours come from DateUtils' calendar: 5 to 11 morning, 12 to 17 afternoon, 18 to 21
        // evening, 22 to 4 night. Example: 21:30 gives evening, 22:00 gives night.
        final int hour = DateUtils.currentCalendar().get(Calendar.HOUR_OF_DAY);
        final String firstName = userInfo.getFirstName();
        CharSequence message;
        final String greeting;
        if (hour < 22 && hour >= 5) {
            if (hour >= 5 && hour < 12) {
                greeting = resources.getString(R.string.home_screen_welcome_message_greeting_good_morning);
            } else if (hour >= 12 && hour < 18) {
                greeting = resources.getString(R.string.home_screen_welcome_message_greeting_good_afternoon);
            } else {
                greeting = resources.getString(R.string.home_screen_welcome_message_greeting_good_evening);
            }
        } else {
            greeting = resources.getString(R.string.home_screen_welcome_message_greeting_good_night);
        }
        message = greeting;
        // An empty or missing first name leaves the plain greeting. Otherwise both parts go
        // through the HTML escaper before they are inserted into the HTML format.
        if (!StringUtils.isEmpty(firstName)) {
            message = Html.fromHtml(resources.getString(R.string.home_screen_welcome_message_greeting_format_html,
                    com.utils.common.utils.commons.lang3.StringEscapes.escapeExtended(greeting),
                    com.utils.common.utils.commons.lang3.StringEscapes.escapeExtended(firstName)));
        }
        final TextView welcome = welcomeText;
        if (welcome != null) {
            welcome.setText(message);
        }
    }

    protected void onLoadComplete(boolean state) {
        // Refreshes the user observer, click-to-call visibility and adapter through
        // refreshHomeContent.
        refreshHomeContent();
    }

    /**
     * Without animation any running fade is replaced and the visibility and full alpha are set at
     * once. With animation a fade starts only when the animator's pending target differs, or when
     * the visibility changes while nothing is animating.
     */
    public void updateHomeButtonsVisibility(boolean expanded, boolean animate, boolean isArrowClick) {
        final View target = this.contentView;
        if (target != null) {
            if (visibilityAnimator == null) {
                visibilityAnimator = new DeferredVisibility(contentView);
            }
            if (target != null) {
                final int visibilityNew = expanded ? View.VISIBLE : View.GONE;
                final int visibilityOld = target.getVisibility();
                final boolean changed = (visibilityOld != visibilityNew);
                if (!animate) {
                    visibilityAnimator.cancelAndStart(null);
                    target.setVisibility(visibilityNew);
                    target.setAlpha(1.0f);
                } else {
                    boolean pending = visibilityAnimator.isDifferentFrom(visibilityNew);
                    if (pending || (changed && !visibilityAnimator.isAnimating())) {
                        // expanding is true when no fade is running, so animateViewAlpha starts
                        // from a fixed alpha; when one is running it starts from the current alpha
                        // instead.
                        boolean expanding = !visibilityAnimator.isAnimating();
                        animateViewAlpha(target, expanded, expanding, isArrowClick);
                    }
                }
            }
        }
    }

    /**
     * Base duration is 200 ms; an arrow click with no fade running raises it to 320 ms for showing
     * and 340 ms for hiding. A fresh show starts at alpha 0 for arrow clicks and 0.9 otherwise.
     */
    private void animateViewAlpha(View view, boolean visible, boolean expanding, boolean isArrowClick) {
        final AnimatorSet animset = new AnimatorSet();
        ObjectAnimator anim;
        int duration = 200;
        //noinspection IfCanBeSwitch
        if (visible) {
            if (isArrowClick && expanding) {
                duration += 120;
            }
            final float startValue;
            if (expanding) {
                float f = isArrowClick ? 0f : 0.9f;
                startValue = f;
            } else {
                startValue = view.getAlpha();
            }
            anim = ObjectAnimator.ofFloat(view, "alpha", startValue, 1f);
        } else {
            if (isArrowClick && expanding) {
                duration += 140;
            }
            final float startValue = expanding ? 1.0f : view.getAlpha();
            anim = ObjectAnimator.ofFloat(view, "alpha", startValue, 0f);
        }
        // The fade takes zero time when the view is not laid out or the fragment is not resumed,
        // so the end state applies at once.
        final boolean animate = ViewCompat.isLaidOut(view) && isResumed();
        final int dur = animate ? duration : 0;
        // The view is made visible first so a fade-out can be seen. GONE is applied only at the
        // end, through setPendingVisibility.
        view.setVisibility(View.VISIBLE);
        anim.setDuration(dur);
        animset.play(anim);
        visibilityAnimator.cancelAndStart(animset);
        if (!visible) {
            visibilityAnimator.setPendingVisibility(View.GONE);
        }
        animset.addListener(visibilityAnimator);
        animset.start();
    }

    public void updateMode(boolean expanded) {
        // Passes hasData false, so the noData case in computeModeCode never applies on this path.
        refreshMode(expanded, false);
    }

    public void refreshMode(boolean expanded, boolean hasData) {
        // Computes the mode code and hands it with hasData to showTripsMode.
        showTripsMode(computeModeCode(expanded, hasData), hasData);
    }

    protected static AppBarLayout.Behavior getAppBarBehavior(AppBarLayout appBarLayout) {
        final CoordinatorLayout.Behavior behavior = getCoordinatorBehavior(appBarLayout);
        // Null when the bar is not in a CoordinatorLayout or has another behavior type.
        return (behavior instanceof AppBarLayout.Behavior) ? (AppBarLayout.Behavior) behavior : null;
    }

    protected static int getAppBarScrollOffset(AppBarLayout appBarLayout) {
        final AppBarLayout.Behavior behavior = getAppBarBehavior(appBarLayout);
        // Reports 0 without an AppBarLayout.Behavior, which callers such as ScrollResetHelper.run
        // read as fully expanded.
        return behavior == null ? 0 : behavior.getTopAndBottomOffset();
    }

    /**
     * Sets the view's alpha between from (app bar expanded) and to (scrolled by its whole range);
     * a larger offset, such as offset * 4, reaches to sooner.
     */
    protected void applyParallax(View view, int verticalOffset, float from, float to) {
        final AppBarLayout appBarLayout = this.appBarLayout;
        final int range = appBarLayout == null ? 0 : appBarLayout.getTotalScrollRange();
        if (view != null && range > 0) {
            // Example: range 200, offset -50, from 1 and to 0 give fraction 0.25 and alpha 0.75. A
            // range of 0 leaves the alpha unchanged.
            final float fraction = Math.min(1f, Math.max(0f, -verticalOffset / (float) range));
            view.setAlpha(from + (to - from) * fraction);
        }
    }

    protected static CoordinatorLayout.Behavior getCoordinatorBehavior(AppBarLayout appBarLayout) {
        // A null app bar or non-coordinator layout params give null.
        final ViewGroup.LayoutParams params = appBarLayout == null ? null : appBarLayout.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            return ((CoordinatorLayout.LayoutParams) params).getBehavior();
        }
        return null;
    }

    private void setToolbarButtonsVisible(boolean visible) {
        // Applies theme colors to the controller's loading and searching views; homeController
        // must exist.
        ThemeColorUtils.applyThemeColors(getActivity(), homeController.getLoadingViews(), homeController.getSearchingViews(), visible);
    }

    protected float getRotationForState(boolean collapsing) {
        // 360 draws the same as 0, so the two states differ by a half turn.
        return collapsing ? 180.0f : 360f;
    }

    @Override
    public String getTagName() {
        // Uses the runtime subclass's simple name, so each subclass gets its own tag.
        return getClass().getSimpleName();
    }

    /**
     * When the bar has an AppBarLayout.Behavior, its drag callback allows dragging the bar by
     * touch in every case; without one nothing is set.
     */
    private void setupAppBarBehavior() {
        final AppBarLayout base = appBarLayout;
        final AppBarLayout.Behavior ab = getAppBarBehavior(base);
        if (ab != null) {
            ab.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    @Override
    protected void initViews(View rootView) {
        toolbarLineLayout = (ViewGroup) rootView.findViewById(R.id.toolbar_line_layout);
        // The toolbar line layout also serves as the inherited container.
        container = toolbarLineLayout;
        clickToCallButton = ViewHelper.findViewOfType(rootView, View.class, R.id.btn_click_to_call);
        appBarLayout = (AppBarLayout) ViewHelper.requireViewOfType(rootView, AppBarLayout.class, R.id.app_bar);

        Activity baseActivity = requireActivity();
        // Drawer views come from the host activity, not from rootView; requireActivity throws when
        // the fragment is not attached, and a missing left_drawer throws when its list is looked
        // up.
        drawerLayout = (DrawerLayout) baseActivity.findViewById(R.id.drawer_layout);

        drawerView = baseActivity.findViewById(R.id.left_drawer);
        drawerListView = (ListView) drawerView.findViewById(R.id.left_drawer_list);
    }

    /**
     * Any code other than 1, 2 or 3, including 0, changes nothing; if either view is missing the
     * call returns early.
     */
    public void showTripsMode(int tripsContentType, boolean hasData) {
        final View emptyTrips = noTripsView;
        // Here contentView is the scroll view, not the contentView field.
        final View contentView = this.scrollView;
        if (emptyTrips == null || contentView == null) {
            return;
        }
        // 2 and 3 show the empty-trips view, 1 shows the cards
        //noinspection IfCanBeSwitch
        if (tripsContentType == 2 || tripsContentType == 3) {
            emptyTrips.setVisibility(View.VISIBLE);
            // The empty-trips layout is inflated from its stub only while the controller has no
            // root view.
            boolean noSyncNeeded = homeController.hasRootView();
            if (!noSyncNeeded) {
                ViewHelper.findOrInflateView(emptyTrips, R.id.no_upcoming_trips_view, R.id.no_upcoming_trips_view_stub);
            }

            final TextView t = (TextView) emptyTrips.findViewById(R.id.no_upcoming_trips_common_text);
            // With email forwarding off a fixed text is used; with it on, the app name and
            // forwarding address are formatted into the line.
            if (!ModelsHub.getInstance().getSharedData().isEmailForwardingEnabled()) {
                t.setText(R.string.your_cwt_trips);
            } else {
                t.setText(getString(R.string.empty_upcoming_trips_formatted_line, getString(R.string.app_name), getString(R.string.forward_email_address)));
            }

            if (emptyTripsClickListener == null) {
                emptyTripsClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAppBarExpanded()) {
                            CWTRootHomeFragment.this.collapseAppBar();
                        }
                    }
                };
            }

            com.appdynamics.eumagent.runtime.c.B(emptyTrips, emptyTripsClickListener);
            contentView.setVisibility(View.GONE);

            // Mode 3 shows the controller's content, mode 2 its loading state.
            if (tripsContentType == 3) {
                homeController.showContent();
            } else {
                homeController.showLoading();
            }
            currentMode = tripsContentType;
            // The expanded state is captured only while no override exists; later calls keep the
            // first value.
            if(this.expansionState.getOverrideValue() == null) {
                expansionState.setOverride(isAppBarExpanded());
            }

        } else if (tripsContentType == 1) {
            // True only when the empty-trips view was laid out and visible, that is a real switch
            // from the empty view to the cards.
            boolean switching = ViewCompat.isLaidOut(emptyTrips) && emptyTrips.getVisibility() == View.VISIBLE;

            contentView.setVisibility(View.VISIBLE);
            emptyTrips.setVisibility(View.GONE);
            homeController.stopIndicator();
            if(switching) {
                HomeCardsFragment cardsFragment = getCardsFragment();
                if(cardsFragment != null) {
                    final String city = cardsFragment.getCityName();
                    // With a city name, tabState takes 'C' and the city and is saved as closed,
                    // then the bar collapses with animation; with hasData, setExpandedState also
                    // sets the arrow, expandedFlag and cardsController. No city means no collapse.
                    if (city != null) {
                        needsRefresh = false;
                        tabState.set('C', city);
                        updateTabState(false);
                        if (hasData) {
                            setExpandedState(false, true);
                        } else {
                            applyAppBarExpanded(false, true);
                        }
                    }
                }
            }
            currentMode = tripsContentType;
        }
    }

    @Override
    protected void setupViews() {
        // Runs after the inherited setup; onLayoutReady comes last, so subclasses find drawer
        // insets, click-to-call and the drag callback already in place.
        super.setupViews();
        setupDrawerInsets();
        setupClickToCall();
        setupAppBarBehavior();
        onLayoutReady();
    }

    public void onCardsLoaded(HomeCardsFragment cardsFragment) {
        // A null fragment is ignored; otherwise its isReady value is the has-trips state.
        if (cardsFragment != null) {
            final boolean expanded = cardsFragment.isReady();
            onCardsStateChanged(expanded);
        }

    }

    public void onCardsStateChanged(boolean hasScheduledTrips) {

        final int currentMode = this.currentMode;
        // hasScheduledTrips is used as the expanded input with hasData false, and the mode is
        // applied only when none has been yet or it differs. Example: currentMode 1 and true with
        // nothing else active give 2, so the empty-trips view is shown.
        final int mode = computeModeCode(hasScheduledTrips, false);

        if (currentMode == 0 || currentMode != mode) {
            updateMode(hasScheduledTrips);
        }
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.homeScreen.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.homeScreen.toString();
    }

    protected boolean isSyncReceiverActive() {
        return syncReceiverActive;
    }

    protected void openTravelProfile(boolean fromDrawer) {
    }

    protected void openItinerary(boolean fromDrawer) {
        // The airport maps item in the drawer also opens this trips screen.
        startIntent(NavigationHelper.buildIntent("NAV_VIEW_TRIPS", 0, null), fromDrawer);
    }

    public HomeCardsFragment getCardsFragment() {
        HomeCardsFragment cardsFragment = (HomeCardsFragment) ObjectUtils.getReferent(cardsFragmentRef);
        // The cached fragment is reused only while it exists, is not destroyed and is still a
        // child of this fragment; otherwise the "cards_fragment" tag lookup is cached, or null is
        // returned and the old reference is kept.
        if (cardsFragment == null || cardsFragment.isDestroyed() || cardsFragment.getParentFragment() != this) {
            final Fragment fragment = this.getChildFragmentManager().findFragmentByTag("cards_fragment");
            if (fragment instanceof HomeCardsFragment) {
                cardsFragment = (HomeCardsFragment) fragment;
                cardsFragmentRef = new WeakReference<>(cardsFragment);
            } else {
                cardsFragment = null;
            }
        }
        return cardsFragment;
    }

    @Override
    protected void onDrawerItemSelected(int id) {
        // Each item logs a service id and, except company travel updates, records a property
        // before opening its screen; unknown ids do nothing.
        FragmentActivity activity = getActivity();
        switch (id) {
            case R.id.home_screen_item_weather_forecast:
                logServiceClick("SERVICE_ID_WEATHER_FORECAST");
                addProperty("Weather Forecast", Boolean.TRUE);
                requestWeatherPermissions();
                break;
            case R.id.home_screen_item_currency_converter:
                logServiceClick("SERVICE_ID_CURRENCY");
                addProperty("Currency Converter", Boolean.TRUE);
                startActivityWithAnim(new Intent(activity, CurrencyConverterRootActivity.class));
                break;
            case R.id.home_screen_item_portrait_profile:
                logServiceClick("SERVICE_ID_PROFILE");
                addProperty("My Travel Profile", Boolean.TRUE);
                openTravelProfile(true);
                break;
            case R.id.home_screen_item_flight_status:
                logServiceClick("SERVICE_ID_FLIGHT_STATUS");
                addProperty("Flight Status", Boolean.TRUE);
                startActivityWithAnim(new Intent(activity, FlightStatusRootActivity.class));
                break;
            case R.id.home_screen_item_flight_schedules:
                logServiceClick("SERVICE_ID_FLIGHT_SEARCH");
                addProperty("Flight Schedules", Boolean.TRUE);
                startActivityWithAnim(new Intent(activity, FlightSchedulesRootActivity.class));
                break;
            case R.id.home_screen_item_click_to_call:
                logServiceClick("SERVICE_ID_ASSISTANCE");
                addProperty("Assistance", Boolean.TRUE);
                openContactCounsel(true);
                break;
            case R.id.home_screen_item_airport_maps:
                logServiceClick("SERVICE_ID_AIRPORT_MAPS");
                addProperty("Airport Maps", Boolean.TRUE);
                openItinerary(true);
                break;
            case R.id.home_screen_item_travel_notifications:
                logServiceClick("SERVICE_ID_NOTIFICATION");
                addProperty("Travel Notifications", Boolean.TRUE);
                Intent notificationsIntent = ExtrasHelper.newIntent(activity, NotificationsSettingsActivity.class);
                notificationsIntent.putExtra("orientation_lock", true);
                startActivityWithAnim(notificationsIntent);
                break;
            case R.id.home_screen_item_settings:
                logServiceClick("SERVICE_ID_SETTINGS");
                addProperty("Settings", Boolean.TRUE);
                Intent settingsIntent = ExtrasHelper.newIntent(activity, SettingsWrapperActivity.class);
                settingsIntent.putExtra("orientation_lock", true);
                startActivityWithAnim(settingsIntent);
                break;
            case R.id.home_screen_item_company_travel_updates:
                logServiceClick("SERVICE_ID_COMPANY_TRAVEL_UPDATES");
                // Started in a new task through NavigationHelper instead of with this fragment's
                // transition.
                NavigationHelper.startScreenInNewTask("POLICY_GUIDANCE", Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.home_screen_item_about:
                logServiceClick("SERVICE_ID_ABOUT");
                addProperty("About", Boolean.TRUE);
                startActivityWithAnim(new Intent(activity, AboutRootActivity.class));
                break;
            case R.id.home_screen_item_support:
                logServiceClick("SERVICE_ID_SUPPORT_AND_FEEDBACK");
                addProperty("Support & Feedback", Boolean.TRUE);
                openSupportFeedback();
                break;
        }
    }

    void logServiceClick(String serviceId) {

    }

    protected void openSupportFeedback() {
        final Activity context = this.getActivity();
        // Offline, only a cancelable message dialog is shown. Online, the values of
        // getPrimaryEmail and getAppVersion go to getLocalizedUrl, and the result opens in the
        // webview screen with a transition.
        if (NetworkUtils.isNetworkAvailable(context)) {

            SettingsManager settings = SettingsManager.getInstance(context);

            String url = settings.getPrimaryEmail();
            String language = settings.getAppVersion();
            url = ServerEnvironments.getInstance().getLocalizedUrl(context, url, language);

            final String title = context.getString(R.string.support_and_feedback);
            WebviewRootActivity.startWebview(context, url, title, 4, true);
            overrideActivityTransition();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.feedback_not_connectivity_text).setCancelable(true);
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public final void requestWeatherPermissions() {
        // Requests the location permissions under request code 12321; WeatherPermissionHandler
        // receives the result.
        final WeatherPermissionHandler listener = new WeatherPermissionHandler(this);
        getBaseActivity().requestPermissions(PermissionChecker.getLocationPermissions(), 12321, listener);
    }

    @Override
    public void onCreate(Bundle savedState) {
        // syncReceiverActive starts true, so an expanded computeModeCode gives 3 until the first
        // status notification or unregister. homeController is created here before super.onCreate;
        // showTripsMode, notifyCardsRefresh and the visibility helpers dereference it.
        syncReceiverActive = true;
        homeController = new NoUpcomingTripsController(getActivity(), getLogTag());
        super.onCreate(savedState);
    }

    @Override
    public void onDestroy() {
        // Unregisters after the inherited teardown and removes any queued scroll reset.
        super.onDestroy();
        unregisterSyncReceiver();
        scrollHelper.cancelScroll();
    }

    @Override
    public void onResume() {
        // Adds the fragment as offset listener on each resume; appBarLayout must have been set by
        // initViews by then.
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A deferred sync stop is replayed through onLoadComplete, which reloads the user too;
        // without one only the user is reloaded.
        resumed = true;
        if (pendingSyncStop) {
            onLoadComplete(true);
        } else {
            refreshUserState();
        }
    }

    protected void prepareSync() {
        // Resets the started flag and any deferred stop before registering, so stops arriving
        // before the next onStart are deferred.
        resumed = false;
        pendingSyncStop = false;
        registerSyncReceiver();
    }

}
