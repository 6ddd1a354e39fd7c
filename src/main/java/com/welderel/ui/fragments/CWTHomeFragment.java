/*
 * Runs the home screen: a collapsing app-bar header with two action buttons, a child cards
 * fragment, badges, an ad banner or encouragement message, and a chat sticker. Each app-bar offset
 * passes through onAppBarOffsetChanged into onOffsetChanged, which resizes and fades the header,
 * sets badge visibility and feeds ScrollDebouncer; ScrollDirectionTracker turns card scrolling
 * into more debounced requests. onCreate restores saved state, setupViews wires the views and
 * creates the cards fragment, onStart binds the cards model and picks the first expansion, and
 * onResume subscribes to flags, ads, chat and user broadcasts. Fields such as cardsController,
 * expandedFlag and the flag mirrors carry state between these callbacks and the LiveData
 * observers.
 */
package com.welderel.ui.fragments;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.appbar.AppBarLayout;
import com.galletix.cwttogo.R;
import com.galletix.model.ClientConfig;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.AbstractReportingListener;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.json.networkobj.Cobranding;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.security.DeviceSecurity;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ItineraryCityUtils;
import com.welderel.ItineraryStore;
import com.welderel.ShareTripDB;
import com.welderel.UserApiBroadcastListener;
import com.welderel.ViewHelper;
import com.welderel.common.utils.HandlerUtils;
import com.welderel.common.utils.MathUtils;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.commonui.TouchDelegateUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.flightcancel.CancelFlightViewController;
import com.welderel.geocoding.CurrentCityCache;
import com.welderel.geocoding.ReverseGeoCodingCity;
import com.welderel.home.services.ItemSource;
import com.welderel.im.model.SmoochChatManager;
import com.welderel.im.viewModel.HomeScreenChatViewModel;
import com.welderel.notifications.NotificationPermissionActivity;
import com.welderel.policyguidance.PolicyGuidanceUtils;
import com.welderel.policyguidance.view.PolicyGuidanceDialog;
import com.welderel.policyguidance.view.PolicyGuidanceNetworkFetcher;
import com.welderel.sharetrip.viewtrips.ItineraryViewRootActivity;
import com.welderel.travelalerts.TripAlertsRedifinedData;
import com.welderel.travelalerts.model.CriticalAlertsViewModel;
import com.welderel.travelalerts.model.TravelAlertsLoader;
import com.welderel.travelalerts.model.TravelAlertsViewModel;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.cards.CardState;
import com.welderel.ui.cards.cardsdb.NextTripDb;
import com.welderel.ui.fragments.home.DeltaScrollListener;
import com.welderel.ui.fragments.home.HomeCardsFragment;
import com.welderel.ui.home.services.HomeServicesFullItem;
import com.welderel.ui.home_screen.ScrollOffsetState;
import com.welderel.ui.home_screen.OffsetListener;
import com.welderel.ui.home_screen.StateListener;
import com.welderel.utils.ImageLoadHelper;
import com.welderel.utils.TaggedValue;
import com.welderel.utils.android.LocalBroadcastListener;
import com.welderel.utils.android.MemoryMonitor;

import flight.dorrovik.DorroVikPrefs;
import hotel.encouragmentmessages.controller.EncouragementMessageManager;
import hotel.encouragmentmessages.network.response.EncouragementMessageResponse;
import hotel.encouragmentmessages.network.response.EncouragementMessageTypeResponse;
import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;
import hotel.utils.HotelUtils;
import ssoauth.helpers.AuthenticationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CWTHomeFragment extends CWTRootHomeFragment implements OpenXAdManager.OpenXListener, StateListener, OffsetListener {

	/**
	 * Shortest delay, in milliseconds, before a debounced banner toggle runs. scheduleUpdate uses
	 * it when the caller gives no delay and no animation ran in the last second.
	 */
	private static final long TOGGLE_BAR_DEBOUNCE_TIMEOUT = 230L;

	private static final String LOG_TAG = "CWTHomeFragment";
	/**
	 * Merges bursts of expand and collapse requests from offset changes, card scrolling and state
	 * changes into one delayed animateBanner call.
	 */
	protected final ScrollDebouncer scrollDebouncer = new ScrollDebouncer();

	/**
	 * Slides the chat sticker in and out. applyChatState is the only code that calls it.
	 */
	private final SpringAnimationHolder springAnimator = new SpringAnimationHolder();
	/**
	 * updateCardsPause attaches this to the cards fragment while the flight badge is shown, so
	 * that card scrolling can request banner toggles.
	 */
	private final DeltaScrollListener scrollDirectionTracker = new ScrollDirectionTracker();
	private TelneTiaController telneTiaController;
	protected EncouragementMessageManager encouragementController;
	/**
	 * Set after each load to true when the cards fragment is not ready. ScrollDebouncer.run
	 * animates the banner only while this is true.
	 */
	private boolean cardsScrollPending = false;
	/**
	 * Set when animateBanner expands the banner, and reported as "Air Toast Promotion Seen" in
	 * onLeave.
	 */
	private boolean airToastSeen = false;
	private boolean flightBadgeSeen = false;
	/**
	 * Set when the profile screen is opened. refreshTelneTia then runs one forced user load and
	 * clears it.
	 */
	private boolean telneTiaPending = false;
	/**
	 * These two fields mirror the safety-alerts flag and the flight-awareness flag. The
	 * feature-flag observer registered in onResume writes them, and both stay false until its
	 * first update.
	 */
	private boolean tripAlertsEnabled;
	private boolean flightAwarenessEnabled;
	private OpenXResponse openXResponse;
	/**
	 * Written on the UI thread once the ad request returns, with or without an ad. The
	 * encouragement message is not shown until this is true.
	 */
	private boolean openXResponded = false;
	/**
	 * Restored from saved state in onCreate and passed to the ad subscription in onResume.
	 */
	private String telneTiaGuid = null;
	private boolean cobrandingActive = false;
	private EncouragementMessageResponse encouragementResponse;
	private TextView encouragementText;
	private View encouragementContainer;
	private ImageView encouragementImage;
	private CoordinatorLayout coordinatorLayout;
	private View sync_status_container;
	/**
	 * The last canCancel result seen by the user observer. It is null until the first user update,
	 * so that first update always updates the badge.
	 */
	private Boolean cachedFlightAwareness;
	/**
	 * Created in onViewCreated and cleared in onDestroy. The ad subscription receives this wrapper
	 * instead of the fragment itself.
	 */
	private OpenXAdManager.WeakOpenXListener weakOpenXListener;
	private ImageView brandImage;
	private TextView poweredByText;
	private TextView toolbarSubtitle;
	private HomeScreenChatViewModel chatViewModel;
	private HomeBroadcastListener broadcastListener;
	/**
	 * The banner state that animateBanner last applied. requestBarDelayed compares new requests
	 * with it to skip toggles that would change nothing.
	 */
	private boolean barExpanded = false;
	/**
	 * Offset in pixels used to park the banner below the screen before it has been measured. Each
	 * animateBanner call replaces it with the measured height.
	 */
	private float bannerHeight = 80;
	private View bottomBanner;
	private View chatView;
	private View awarenessBadge;
	private View alertsBadge;
	/**
	 * tripAlertsChanged tells whether critical alerts exist. tripAlertsPendingChange latches once
	 * a critical itinerary has collapsed the bar, so that collapse happens once and
	 * onSaveInstanceState then saves the bar as expanded.
	 */
	private boolean tripAlertsChanged = false, tripAlertsPendingChange = false;
	private TextView chatBadge;
	/**
	 * Starts at -1 so that the first chat state counts as a change in updateChatBadge, even with
	 * zero unread. hideChatLoader shows the badge only for a positive count.
	 */
	private int chatUnreadCount = -1;

	public static CWTHomeFragment newInstance() {
		return new CWTHomeFragment();
	}

	public CWTHomeFragment() {
		tabState = new TaggedValue(new char[]{'C', 'O', 'N'});
	}

	/**
	 * When shown is true, attaches the direction tracker to the cards fragment; otherwise resets
	 * the cards scroll. Does nothing while no cards fragment is attached.
	 */
	private void updateCardsPause(boolean isShown) {
		HomeCardsFragment homeCardsFragment = getCardsFragment();
		if (isShown) {
			if (homeCardsFragment != null)
				homeCardsFragment.setDeltaScrollListener(scrollDirectionTracker);
		} else {
			if (homeCardsFragment != null)
				homeCardsFragment.resetCardsScroll();
		}
	}

	private void pauseCardsFragment() {
		HomeCardsFragment homeCardsFragment = getCardsFragment();

		if(null != homeCardsFragment)
			homeCardsFragment.resetCardsScroll();
	}

	/**
	 * Stores the response, then tries to show the message. showEncouragementIfReady also waits for
	 * the ad result, so the two responses may arrive in either order.
	 */
	protected void onEncouragementResponse(EncouragementMessageResponse response) {
		encouragementResponse = response;
		showEncouragementIfReady();
	}

	/**
	 * Called by HomeBroadcastListener. Refreshes only after a successful, stale user load while
	 * the fragment is still alive.
	 */
	void onUserApiUpdate(boolean success, boolean isStale) {
		if (!isDestroyed() && success && isStale)
			refreshTelneTiaDelayed();
	}

	/**
	 * The view's tag is checked against the codes 1 to 7 that updateBookingButtons passes to the
	 * button states. Any other value, a tag that is not an Integer, or a null view does nothing.
	 * When booking is disabled, the hotel, flight and trip actions report the OBT label.
	 */
	void onActionButtonClicked(View view) {
		Object tag = view == null ? null : view.getTag(R.id.home_screen_btn_action_id_tag_key);
		final boolean isBookingEnabled = ModelsHub.getInstance().getSharedData().isBookingEnabled();

		if(tag instanceof Integer) {
			switch ((Integer) tag) {
				case 1:
					addProperty("View Trips Clicked", true);
					openTripsScreen();
					break;
				case 2:
					addProperty(isBookingEnabled ? "Book a Trip Clicked" : "OBT App button clicked", true);
					openTripLobby();
					break;
				case 3:
					addProperty(isBookingEnabled ? "Book a Hotel Clicked" : "OBT App button clicked", true);
					openHotelSearch();
					break;
				case 4:
					addProperty(isBookingEnabled ? "Book a Flight Clicked" : "OBT App button clicked", true);
					openFlightSearch();
					break;
				case 5:
					addProperty("Book a Train Clicked", true);
					openTrainSearch();
					break;
				case 6:
					addProperty("Book a Car Clicked", true);
					// Of all the actions, only the car action also sends a separate tracked event,
					// with an empty property map.
					trackEvent3("Book a Car Clicked" ,  new HashMap<>());
					openCarSearch();
					break;
				case 7:
					addProperty(ModelsHub.getInstance().getSharedData().isProfileTool() ? "My Profile Clicked" : "OBT Profile Clicked", true);
					openTravelProfile(false);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Turns scroll tracking on only when the badge is visible and DorroVikPrefs is available or
	 * not enabled, which is the same test onOffsetChanged uses for canToggle. Example: visible,
	 * enabled but not available gives false, so the cards scroll is reset.
	 */
	void updateFlightBadgeVisibility(boolean isVisible) {
		updateCardsPause(isVisible && (DorroVikPrefs.getInstance(getContext()).isAvailable() || !DorroVikPrefs.getInstance(getContext()).isEnabled()));
	}

	@Override
	protected ItemSource createSecondaryAdapter() {
		return new HomeServicesFullItem();
	}

	/**
	 * Clears any pending expansion value, so the next edge that onOffsetChanged reaches is
	 * recorded fresh.
	 */
	@Override
	protected void onAppBarCollapseChanged(boolean collapsed) {
		super.onAppBarCollapseChanged(collapsed);
		expansionState.clearPending();
	}

	/**
	 * Asks the city cache for the current city with this fragment as the listener, which leads on
	 * to onCityResolved, and tells the third-party tools manager about the grant.
	 */
	@Override
	public void onGranted() {
		Context context = getContext();
		CurrentCityCache.getInstance(context).requestCurrentCity(this);
		MainVariantProvider.getInstance().getThirdPartyToolsManager().onLocationPermissionGranted(context);
	}

	@Override
	public void onDenied() {

	}

	/**
	 * Acts only when the badge's current visibility differs from the wanted one; a badge in the
	 * GONE state matches neither test and is left alone. While visibleFlag is set, the wanted
	 * value is passed inverted. The change uses the fast 100 ms transition.
	 */
	protected void updateAlertsBadge(boolean isTripAlertsEnabled) {
		boolean isTripAlertsVisible = isTripAlertsEnabled && tripAlertsChanged;
		if (alertsBadge.getVisibility() == View.VISIBLE && !isTripAlertsVisible
				|| alertsBadge.getVisibility() == View.INVISIBLE && isTripAlertsVisible) {

			if (!visibleFlag) {
				setViewVisibilityAnimated(alertsBadge, true, isTripAlertsVisible);
			} else {
				setViewVisibilityAnimated(alertsBadge, true, !isTripAlertsVisible);
			}
		}
	}

	private boolean isTripAlertsChangePending() {
		return tripAlertsPendingChange;
	}

	/**
	 * The awareness badge is marked shown in DorroVikPrefs only until it has been reported. It
	 * is visible only while the cards are not already showing flights. flightBadgeSeen feeds the
	 * "Flight Badge Shown" report flag.
	 */
	protected void updateFlightAwarenessBadge(boolean isFlightAwarenessEnabled) {
		boolean isFlightAwarenessVisible = false;
		boolean isReported = DorroVikPrefs.getInstance(getContext()).isRestricted();

		// When the flag is on, the badge is marked shown unless isRestricted says it was already
		// reported. It shows only while cardsController reports the cards off screen;
		// cardsController is assigned in onStart, so this needs onStart to have bound the cards.
		// When the flag is off, the badge hides with the slow transition.
		if (isFlightAwarenessEnabled) {
			if (!isReported) {
				DorroVikPrefs.getInstance(getContext()).markShown("awareness_badge");
			}
			isFlightAwarenessVisible = !(cardsController.isOnScreen());
			flightBadgeSeen = true;

		}
		setViewVisibilityAnimated(awarenessBadge, false, isFlightAwarenessVisible);
	}

	/**
	 * Applies one chat state in a fixed order: loader, report, error dialog, then the sticker.
	 * updateChatView must run before the spring animation, because animateTo returns at once for a
	 * null view. It must also run before updateChatBadge, which looks the badge up inside
	 * chatView.
	 */
	protected void applyChatState(final HomeScreenChatViewModel.HomeScreenChatState homeScreenChatState, androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener endListener) {
		if (homeScreenChatState.presentLoader) {
			showChatLoader();
		} else {
			hideChatLoader();
		}
		if (homeScreenChatState.shouldReportChatIconPresented) {
			reportChatIconPresented();
		}
		if (homeScreenChatState.shouldPresetErrorMessage) {
			showAlertDialog(getString(R.string.failed_to_connect_msg_body), getString(R.string.failed_to_connect_msg_header), getString(R.string.dialog_button_close), true, null);
		}
		boolean isChatEnabled = homeScreenChatState.presentChat;

		int unreadMessages = homeScreenChatState.unreadMessages;
		// Prepare the appearing\disappearing CW sticker.
		updateChatView(isChatEnabled);

		// Apply the animation config.
		springAnimator.animateTo(chatView,
				DisplayUtils.dpToPxApp(100), DisplayUtils.dpToPxApp(15), isChatEnabled, endListener);

		// Update CW sticker unread count.
		updateChatBadge(isChatEnabled, unreadMessages);
	}

	/**
	 * Replaces the sticker icon with the loader and hides the unread badge. Does nothing until the
	 * sticker has been inflated.
	 */
	public void showChatLoader() {
		if (chatView == null) {
			return;
		}
		// Hide the unread badge while loading.
		if (chatBadge != null) {
			chatBadge.setVisibility(View.GONE);
		}
		chatView.findViewById(R.id.chat_tag).setVisibility(View.GONE);
		chatView.findViewById(R.id.loader_button).setVisibility(View.VISIBLE);
	}

	public void hideChatLoader() {
		if (chatView == null) {
			return;
		}
		chatView.findViewById(R.id.chat_tag).setVisibility(View.VISIBLE);
		chatView.findViewById(R.id.loader_button).setVisibility(View.GONE);
		// chatUnreadCount becomes positive only inside updateChatBadge, after chatBadge has been
		// assigned, so the badge reference is set whenever this branch runs.
		if (chatUnreadCount > 0) {
			chatBadge.setVisibility(View.VISIBLE);
			chatBadge.setText(Integer.toString(chatUnreadCount));
			pulseView(chatBadge);
		}
	}

	private void updateChatBadge(boolean isChatEnabled, int unreadMessages) {
		// Acts only when chat is enabled, the unread count has changed and the fragment is
		// attached. A nonzero count shows, fills and pulses the badge and records USED_CHAT, which
		// requestNotificationPermission reads later. Example: counts 0 then 3 first hide the
		// badge, then show "3" with a pulse.
		if (isChatEnabled && unreadMessages != chatUnreadCount && isAdded()) {
			chatUnreadCount = unreadMessages;
			if (chatBadge == null) {
				chatBadge = (TextView) chatView.findViewById(R.id.chat_ellipse);
			}
			if (chatUnreadCount == 0) {
				chatBadge.setVisibility(View.GONE);
			} else {
				chatBadge.setVisibility(View.VISIBLE);
				chatBadge.setText(Integer.toString(unreadMessages));
				pulseView(chatBadge);
				ModelsHub.getInstance().getStatusTracker().putBoolean("USED_CHAT", true);
			}
		}
	}

	private void pulseView(TextView badge) {
		// Scales to 120% around the view's centre over 100 ms, then reverses once, for a 200 ms
		// pulse in total.
		Animation pulseAnim = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulseAnim.setRepeatMode(Animation.REVERSE);
		pulseAnim.setRepeatCount(1);
		pulseAnim.setDuration(100);
		badge.startAnimation(pulseAnim);
	}

	/**
	 * Reports only when the host is HomeActivity, using its automation title and the unread count
	 * from the view model.
	 */
	private void reportChatIconPresented() {
		Context context = getContext();
		if (context == null) {
			return;
		}
		if (context instanceof HomeActivity) {
			SmoochChatManager.trackChatEvent(context, chatViewModel.getCurrentState().unreadMessages,
					((HomeActivity) context).getAutomationScreenTitle(), "IM-Chat-Display");
		}
	}

	private void updateChatView(boolean isChatEnabled) {
		// Inflated the first time chat is enabled while the fragment is attached, and added to
		// fill the coordinator layout; later calls reuse it. A click starts the user request,
		// opens the chat screen and records USED_CHAT.
		if (isChatEnabled && chatView == null && isAdded()) {
			chatView = getLayoutInflater().inflate(R.layout.chat_home_screen, coordinatorLayout, false);
			com.appdynamics.eumagent.runtime.c.B(chatView.findViewById(R.id.chat_tag), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppLog.isEnabled()) AppLog.info(LOG_TAG, "@@ in onClick on chat");
					chatViewModel.userRequest();
					chatViewModel.openScreen(getActivity());
					ModelsHub.getInstance().getStatusTracker().putBoolean("USED_CHAT", true);
				}
			});
			CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			coordinatorLayout.addView(chatView, params);
		}
	}

	public void showAlertDialog(final String message, final String title, final String positiveButtonText, final boolean isCancelable, final DialogInterface.OnClickListener positiveButtonClickListener) {
		// The dialog is built inside a posted Runnable, so it is created on the handler's thread
		// after this method returns, and the context is read at that point. A null title or a null
		// button text leaves that part out.
		getHandler2().post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

				builder.setMessage(message)
						.setCancelable(isCancelable);

				if (title != null) {
					builder.setTitle(title);
				}

				if (positiveButtonText != null) {
					builder.setPositiveButton(positiveButtonText, positiveButtonClickListener);
				}

				builder.create().show();
			}
		});

	}

	@Override
	public String getTrackingScreenName() {
		return "Home Screen Displayed";
	}

	/**
	 * Records the new expansion as an override and applies it at once. Edges reached in
	 * onOffsetChanged, by contrast, may stay pending.
	 */
	@Override
	protected void onAppBarExpandChanged(boolean isExpanded) {
		expansionState.setOverride(isExpanded);
		expansionState.applyState(isExpanded);
	}

	@Override
	protected void setPastTripsSyncing(boolean syncing) {
		super.setPastTripsSyncing(syncing);
		// noTrips takes the cards fragment's isReady value. While syncing, the buttons are
		// switched on only when that value is false and the cards are on screen; when syncing ends
		// they are switched off. A ready cards fragment also triggers onCardsStateChanged(true).
		HomeCardsFragment cardsFragment = getCardsFragment();
		boolean noTrips = cardsFragment != null && cardsFragment.isReady();
		CardState cardsController = this.cardsController;
		if (cardsController != null) {
			cardsController.setVisibleAndNotify(isPastTripsSyncing(), true);
		}
		if (syncing) {
			if (!noTrips && cardsController != null && cardsController.isOnScreen()) {
				updateHomeButtonsVisibility(true, true, true);
			}
		} else {
			updateHomeButtonsVisibility(false, true, true);
		}

		if (noTrips) {
			onCardsStateChanged(true);
		}
	}

	/**
	 * Runs for every app-bar offset: 0 when fully expanded, and minus the total scroll range when
	 * fully collapsed. Resizes the header and its bottom spacer, scales the button text, fades
	 * header views, tracks expandedFlag, records edge states, sets the badges and feeds the
	 * debouncer. cardsController must already be set by onStart.
	 */
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {
		final View header = headerView;
		final CWTRootHomeFragment.HomeScreenDimens homeScreenDimens = dimens;
		// Calculate how the expanded header should be sized vertically.
		final int headerFullHeight = homeScreenDimens.height;
		final int headerMinHeight = homeScreenDimens.minHeight;
		final int headerBorderHeight = homeScreenDimens.collapsedHeight;
		// Example for the header height: range 300, offset -100, collapsed height 50, app bar 600
		// high with the header bottom at 550 gives 300 - 100 + 50 - 50 = 200. The result is then
		// capped at the full header height and raised to 0 if negative.
		final int totalScrollRange = appBarLayout.getTotalScrollRange();
		// Make sure the height will not go above the max header height.
		int headerHeight = Math.min(totalScrollRange + verticalOffset + headerBorderHeight - (appBarLayout.getHeight() - header.getBottom()), headerFullHeight);

		// Make sure the height doesn't go below zero.
		if (headerHeight < 0) {
			headerHeight = 0;
		}

		// Top means offset 0; bottom means the offset equals minus the scroll range. With a scroll
		// range of zero, only the top state applies.
		final boolean scrolledTop = verticalOffset == 0;
		final boolean scrolledBottom = !scrolledTop && (-verticalOffset) == totalScrollRange;
		final boolean atEdge = scrolledTop || scrolledBottom;
		int updatedHeight;
		ViewGroup.LayoutParams headerLayoutParams = header.getLayoutParams();
		if (headerLayoutParams != null) {
			// The primary button's margins reduce the room left for the spacer. Layout params
			// without margins count as zero.
			final ViewGroup.LayoutParams layoutParams = primaryButton.getLayoutParams();
			final int marginTop, marginBottom;
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				final ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) layoutParams;
				marginTop = rlp.topMargin;
				marginBottom = rlp.bottomMargin;
			} else {
				marginBottom = 0;
				marginTop = 0;
			}
			// The header never goes below minHeight. Below this point, the primary button's width
			// is used as its height.
			updatedHeight = Math.max(headerMinHeight, headerHeight);
			final int buttonLikeHeight = primaryButton.getWidth();
			final View bottomSpacer = ViewHelper.findViewOfType(header, View.class, R.id.buttons_bottom_spacer);
			if (null != bottomSpacer) {
				final ViewGroup.LayoutParams spacerLayoutParams = bottomSpacer.getLayoutParams();
				if (null != spacerLayoutParams) {
					final int bottomSpacerHeight = dimens.buttonsBottomSpacer;
					int heightVisible;
					// The spacer gets the header height left after the button and its margins,
					// with the height capped at full size, and then minus the spacer's own
					// margins. Example: height 300, margins 10 and 10, button 120, spacer margins
					// 20 gives 140. That value goes through MathUtils.clamp with 0 and the
					// configured spacer height, and layout changes only if the result differs.
					if (updatedHeight < headerFullHeight) {
						heightVisible = updatedHeight - (marginTop + buttonLikeHeight + marginBottom);
					} else {
						heightVisible = headerFullHeight - (marginTop + buttonLikeHeight + marginBottom);
					}
					if (spacerLayoutParams instanceof ViewGroup.MarginLayoutParams) {
						final ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) spacerLayoutParams;
						heightVisible -= rlp.topMargin + rlp.bottomMargin;
					}
					final int newBottomSpacerHeight = MathUtils.clamp(0, heightVisible, bottomSpacerHeight);
					if (newBottomSpacerHeight != bottomSpacer.getHeight()) {
						spacerLayoutParams.height = newBottomSpacerHeight;
						bottomSpacer.setLayoutParams(spacerLayoutParams);
					}
				}
			}
			// Height and text are rewritten only when the header height actually changes, which
			// avoids a layout pass on every offset.
			if (updatedHeight != header.getHeight()) {
				headerLayoutParams.height = updatedHeight;
				header.setLayoutParams(headerLayoutParams);
				final CWTRootHomeFragment.HomeScreenDimens textDimens = dimens;
				final int zoomStartHeight = textDimens.buttonMinHeight;
				int newTextDimenPx = textDimens.buttonTextSize;
				final int minTextZoom = textDimens.buttonTextSizeMin;
				// The text size depends on the header height.
				if (updatedHeight < buttonLikeHeight) {
					final float heightDifference = buttonLikeHeight - zoomStartHeight;
					newTextDimenPx = MathUtils.clamp(minTextZoom,
							Math.round(minTextZoom + (heightDifference > 0.0F ? (newTextDimenPx - minTextZoom) / heightDifference : 1.0F) * (updatedHeight - zoomStartHeight)),
							newTextDimenPx);
				}

				bindButtonText(primaryButton, secondaryButtonState, newTextDimenPx, atEdge);
				bindButtonText(tripsButton, tripsButtonState, newTextDimenPx, atEdge);
			}

			// At offset 0 every view is fully opaque and the logo can be clicked. While scrolled,
			// views fade through applyParallax: the logo at four times the offset and a visible
			// encouragement message at six times. The logo stops taking clicks.
			if (verticalOffset >= 0) {
				final View container = this.container;
				if (container != null) {
					container.setAlpha(1);
				}
				final View textContainer = tripsContainer;
				if (textContainer != null) {
					textContainer.setAlpha(1);
				}
				final View logoImage = this.logoImage;
				if (logoImage != null) {
					logoImage.setAlpha(1);
					this.logoImage.setClickable(true);
				}
				if (encouragementContainer.getVisibility() == View.VISIBLE) {
					encouragementContainer.setAlpha(1);
				}
			} else {
				applyParallax(this.container, verticalOffset, 1, 0);
				applyParallax(tripsContainer, verticalOffset, 1, 0);
				applyParallax(this.logoImage, verticalOffset * 4, 0.4f, 0.1f);
				this.logoImage.setClickable(false);
				if (encouragementContainer.getVisibility() == View.VISIBLE) {
					applyParallax(encouragementContainer, verticalOffset * 6, 0.4f, 0.1f);
				}
			}
		} else {
			updatedHeight = 0;
		}

		// A null expandedFlag means unknown, so the first offset always counts as a change. After
		// that the flag flips only on reaching the opposite edge, collapsed to top or expanded to
		// bottom; offsets between the edges never flip it.
		final Boolean prevExpanded = this.expandedFlag;
		final boolean wasExpanded;
		final boolean isExpandedChanged;
		if (prevExpanded == null) {
			wasExpanded = scrolledTop;
			isExpandedChanged = true;
		} else {
			wasExpanded = prevExpanded;
			isExpandedChanged = (!wasExpanded && scrolledTop) || (wasExpanded && scrolledBottom);
		}

		if (isExpandedChanged) {
			animateArrowRotation(wasExpanded);
			notifyCardsRefresh(scrolledTop);
			this.expandedFlag = wasExpanded ? Boolean.FALSE : Boolean.TRUE;
			setAppBarArrowState(!wasExpanded);
		}

		boolean showAlertsBadge;
		final boolean isFast;
		boolean badgeEligible;
		// Between the edges: the alerts badge is hidden, transitions are fast, and the flight
		// badge is eligible only while the header height is above 0 and below 52% of its full
		// height.
		if (!scrolledTop && !scrolledBottom) {
			showAlertsBadge = false;
			isFast = true;
			badgeEligible = isScrolledPastThreshold(updatedHeight, headerFullHeight);
		} else {
			if (scrolledTop) {
				scrollHelper.scrollToTopIfNeeded();
			}
			// Key saved as lastDefaultTabId. The top edge gives 3 when drawerMode is non-zero and
			// 0 otherwise; the bottom edge gives 1.
			final int newStateKey;
			if (scrolledTop) {
				newStateKey = drawerMode != 0 ? 3 : 0;
			} else {
				newStateKey = 1;
			}
			if (newStateKey != lastScrollState) {
				lastScrollState = newStateKey;
			}
			// An edge is committed only when it matches the pending value left by an earlier edge.
			// Otherwise it becomes the new pending value. Example: reaching the top while the top
			// is already pending commits it.
			final Boolean lastExpanded = expansionState.getPendingValue();
			if (lastExpanded != null && lastExpanded == scrolledTop) {
				expansionState.setStateOnly(scrolledTop);
				expansionState.setStateNow(scrolledTop);
			} else {
				expansionState.setPending(scrolledTop);
			}
			if (scrolledTop && !scrolledBottom) {
				badgeEligible = false;
				showAlertsBadge = true;
			} else if (!scrolledTop && scrolledBottom) {
				showAlertsBadge = false;
				badgeEligible = true;
			} else {
				showAlertsBadge = false;
				badgeEligible = false;
			}
			isFast = false;
		}

		// The flight badge needs eligibility and its flag. The alerts badge needs the top edge,
		// its flag and a critical alert.
		final boolean showFlightBadge = badgeEligible ? flightAwarenessEnabled : false;
		setViewVisibilityAnimated(awarenessBadge, isFast, showFlightBadge);
		setViewVisibilityAnimated(alertsBadge, isFast, showAlertsBadge && tripAlertsEnabled && this.tripAlertsChanged);

		// Track the scroll position and debounce the bar toggle to prevent a flickering header.
		if (verticalOffset < 0) {
			// Only runs while scrolled. canToggle is the same test as in
			// updateFlightBadgeVisibility. If the scroll view is visible and cannot scroll further
			// down, eligibility is dropped, so the debouncer is asked for true only while more
			// content lies below.
			final boolean canToggle = !(!DorroVikPrefs.getInstance(getContext()).isAvailable() && DorroVikPrefs.getInstance(getContext()).isEnabled());
			if (badgeEligible) {
				final View scrollView = this.scrollView;
				if (scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
					badgeEligible = this.scrollView.canScrollVertically(1);
				}
			}
			scrollDebouncer.requestBar(badgeEligible && canToggle);
		}
		// The cards count as on screen only at the top edge; updateFlightAwarenessBadge reads this
		// value.
		cardsController.setOnScreen(scrolledTop);
	}

	@Override
	public String getScreenName() {
		return "Home Screen";
	}

	/**
	 * Ignores expansion requests while the policy guidance banner should show, so the bar stays
	 * where applyPolicyGuidance put it.
	 */
	@Override
	public void setExpandedState(boolean expand, boolean byMenuClick) {
		if (PolicyGuidanceUtils.instance.shouldShowBanner()) {
			return;
		}
		super.setExpandedState(expand, byMenuClick);
	}

	@Override
	public void onExpandedChanged() {
		super.onExpandedChanged();
	}

	/**
	 * This is to manage scroll direction to trigger auto collapse so users may see the trips tab even when scrolling down.
	 */
	private class ScrollDirectionTracker implements DeltaScrollListener {

		/**
		 * Running sum of deltas in one direction, reset to 0 after each request. Example: deltas
		 * +2 then +3 sum to 5, which is over 4, so a collapse is requested. Deltas -3 then -2 sum
		 * to -5, which is under -4, so an expand is requested unless resolveFlag(true) holds.
		 */
		private int scrollAccumulator = 0;

		/**
		 * @param scrollDelta the distance between the two scroll events (either up or down).
		 */
		@Override
		public void onDeltaScroll(final View container, int scrollDelta) {
			// If the previous accumulated scroll has not the same direction as the current scroll,
			// restart the accumulated chain.
			if (isSameScrollDirection(scrollAccumulator, scrollDelta)) {
				// Accumulate the scroll if it continues on the same direction.
				scrollAccumulator += scrollDelta;
			} else {
				scrollAccumulator = scrollDelta;
			}
			if (scrollAccumulator > 0) {
				// If the container can no longer scroll in the delta's direction, a positive sum
				// requests a collapse at once, even below the threshold.
				if (scrollAccumulator > 4 || !container.canScrollVertically(scrollDelta)) {
					scrollAccumulator = 0;
					scrollDebouncer.requestBar(false);
				}
			}
			else if (scrollAccumulator < -4) {
				// Reset accumulator.
				scrollAccumulator = 0;
				if (!resolveFlag(true)) {
					scrollDebouncer.requestBar(true);
				}
			}
		}

		/**
		 * Checks if previous and current scrolls are in the same direction.
		 *
		 * @param previousScroll The previous scroll amount.
		 * @param currentScroll  the current scroll amount.
		 * @return true if scroll are in same direction; false otherwise.
		 */
		boolean isSameScrollDirection(int previousScroll, int currentScroll) {
			// A previous sum of zero matches only a zero delta. Any other first delta returns
			// false, which still seeds the sum with that delta.
			boolean sameDirection = false;
			if (previousScroll > 0) {
				sameDirection = currentScroll > 0;
			} else if (previousScroll < 0) {
				sameDirection = currentScroll < 0;
			} else if (currentScroll == 0) {
				//start of sequence need to check again next time
				sameDirection = true;
			}
			return sameDirection;
		}
	}

	/**
	 * Posts itself on the fragment's handler. pendingCount counts posts since the last run or
	 * reset, pendingState holds the wanted banner state, pendingDelay the latest delay, and
	 * lastAnimationTime the time of the last real animation.
	 */
	final class ScrollDebouncer implements Runnable {

		private int pendingCount = 0;
		private Boolean pendingState = null;
		private long pendingDelay = 0;
		private long lastAnimationTime = Long.MIN_VALUE;

		private void cancelPending() {
			Handler handler = getHandlerIfCreated();
			if (handler != null) {
				handler.removeCallbacks(this);
			}
		}

		private void scheduleUpdate(boolean barExpanded, long delayMillis) {

			// While a request is outstanding, an opposite or unknown state cancels it and starts
			// over. The same state keeps the existing post unless the new delay is positive and
			// shorter and fewer than six posts are queued. Example: a collapse pending at 230 ms
			// plus a collapse at 160 ms adds a second post.
			if (pendingCount > 0) {
				final Boolean oldExpanded = pendingState;
				if (oldExpanded == null) {
					resetState();
				} else if (barExpanded != oldExpanded) {
					resetState();
				} else if (delayMillis <= 0 || delayMillis >= pendingDelay || pendingCount >= 6) {
					// Keep the already scheduled update.
					return;
				}
			}

			pendingState = barExpanded;

			final Handler handler = getHandler2();

			pendingCount++;

			// A delay of 0 means the delay is computed: at least 230 ms, stretched to one full
			// second after the last animation. Example: an animation 300 ms ago gives max(700,
			// 230) = 700 ms; one 900 ms ago gives 230 ms.
			if (delayMillis <= 0) {
				// Wait longer if an animation has run less than a second ago.
				long delay;
				if (lastAnimationTime != Long.MIN_VALUE) {
					final long delta = Math.abs(AnimationUtils.currentAnimationTimeMillis() - lastAnimationTime);
					if (delta < 1000L) {
						delay = Math.max(1000L - delta, TOGGLE_BAR_DEBOUNCE_TIMEOUT);
					} else {
						delay = TOGGLE_BAR_DEBOUNCE_TIMEOUT;
					}
				} else {
					delay = TOGGLE_BAR_DEBOUNCE_TIMEOUT;
				}
				delayMillis = delay;
			}

			pendingDelay = delayMillis;

			// postDelayed returns false when the message cannot be queued. The fallback post then
			// records a zero delay.
			if (!handler.postDelayed(this, delayMillis)) {
				// If could not schedule with a delay, post it right away.
				pendingDelay = 0;
				handler.post(this);
			}
		}


		/**
		 * Request the app bar to be expanded or collapsed on the next moment of time.
		 *
		 * @param isNewAppBarExpanded the wanted status of the app bar (true or false)
		 */
		public void requestBar(boolean isNewAppBarExpanded) {
			requestBarDelayed(isNewAppBarExpanded, false);
		}

		/**
		 * Schedules only when a request is pending or the wanted state differs from barExpanded,
		 * so repeated requests for the current state cost nothing.
		 */
		public void requestBarDelayed(boolean isNewAppBarExpanded, boolean ignoreIfNotAnimating) {
			if (pendingCount > 0 || barExpanded != isNewAppBarExpanded) {
				requestBarAnimated(isNewAppBarExpanded, ignoreIfNotAnimating);
			}
		}

		void resetState() {
			pendingState = null;
			pendingCount = 0;
			pendingDelay = 0;
			cancelPending();
		}

		/**
		 * onDestroy calls this so that no toggle runs after the fragment is torn down.
		 */
		public void stop() {
			resetState();
		}

		/**
		 * ignoreOnBusy selects a fixed 160 ms delay. Otherwise the computed debounce delay is
		 * used.
		 */
		public void requestBarAnimated(boolean isNewAppBarExpanded, boolean ignoreOnBusy) {
			scheduleUpdate(isNewAppBarExpanded, ignoreOnBusy ? 160L : 0L);
		}

		@Override
		public void run() {
			// Several posts of this Runnable can be queued; cancelling the rest makes the first
			// one to run the only one. The banner animates only with a wanted state,
			// cardsScrollPending set and a live fragment, and only a real animation updates
			// lastAnimationTime.
			if (pendingCount > 1) {
				cancelPending();
			}
			pendingCount = 0;
			final Boolean barExpanded = this.pendingState;

			pendingState = null;
			if (barExpanded != null && cardsScrollPending && !isDestroyed() && animateBanner(barExpanded)) {
				lastAnimationTime = AnimationUtils.currentAnimationTimeMillis();
			}
		}

	}

	protected void updateChatBadgeState() {
	}

	/**
	 * Making the arrow a polite live region lets accessibility services announce its new open or
	 * close description.
	 */
	private void setAppBarArrowState(final boolean expanded) {
		ViewCompat.setAccessibilityLiveRegion(refreshIconView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
		refreshIconView.setContentDescription(getString(expanded
				? R.string.automation_home_screen_appbar_arrow_open_content_description
				: R.string.automation_home_screen_appbar_arrow_close_content_description));
	}

	/**
	 * A non-empty homeScreenLogo cobranding value switches to the brand image and powered-by text
	 * and hides the title. cobrandingActive must be set before adjustToolbarHeight, which reads
	 * it. The text container's top margin is rewritten only when it differs.
	 */
	public void updateBrandingLogo() {
		final int additionalTopTextMargin;
		if (ItineraryCityUtils.hasText(Cobranding.getCobrandingValueFromSPByParam(getContext(), "homeScreenLogo"))) {
			cobrandingActive = true;
			brandImage.setVisibility(View.VISIBLE);
			poweredByText.setVisibility(View.VISIBLE);
			ViewHelper.findTextViewById(toolbar, R.id.toolbar_title).setVisibility(View.GONE);
			ImageLoadHelper.loadImage(getContext(), Cobranding.getCobrandingValueFromSPByParam(getContext(), "homeScreenLogo"), brandImage, 0);
			additionalTopTextMargin = getResources().getDimensionPixelSize(R.dimen.homeScreen_text_container_layout_marginTopCoBranding);
		} else {
			cobrandingActive = false;
			ViewHelper.setChildVisibility(toolbar, R.id.toolbar_title, View.VISIBLE);
			brandImage.setVisibility(View.GONE);
			poweredByText.setVisibility(View.GONE);
			additionalTopTextMargin = getResources().getDimensionPixelSize(R.dimen.homeScreen_text_container_layout_marginTop);
		}
		adjustToolbarHeight();
		final View textContainer = tripsContainer;
		if (textContainer != null) {
			ViewGroup.MarginLayoutParams textMargins = ((ViewGroup.MarginLayoutParams) textContainer.getLayoutParams());
			if (textMargins.topMargin != additionalTopTextMargin) {
				textMargins.topMargin = additionalTopTextMargin;
				textContainer.setLayoutParams(textMargins);
			}
		}
	}

	/**
	 * Chooses the cobranded or plain toolbar height and changes layout only when the height
	 * differs. Skips when the toolbar is unset or the fragment is detached.
	 */
	private void adjustToolbarHeight() {
		final View toolbar = this.toolbar;
		if (toolbar != null && getContext() != null) {
			final int height;
			if (cobrandingActive) {
				height = getResources().getDimensionPixelSize(R.dimen.homeScreen_AppBarLayout_toolbar_heightCoBranding);
			} else {
				height = getResources().getDimensionPixelSize(R.dimen.homeScreen_AppBarLayout_toolbar_height);
			}
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
			if (marginLayoutParams.height != height) {
				marginLayoutParams.height = height;
				toolbar.setLayoutParams(marginLayoutParams);
			}
		}
	}

	/**
	 * Created on first use and kept in themeHelper. onCreate restores its timestamp, onStart
	 * checks staleness and refreshes it, and onSaveInstanceState saves the timestamp.
	 */
	MemoryMonitor.Snapshot getLifecycleMarker() {
		MemoryMonitor.Snapshot marker = this.themeHelper;
		if (marker == null) {
			marker = MemoryMonitor.getInstance().snapshot();
			this.themeHelper = marker;
		}
		return marker;
	}

	/**
	 * The brand name goes to the subtitle only when it is non-empty. The title always gets the app
	 * name, but it and its descendants are hidden from accessibility.
	 */
	public void updateToolbarTitle() {
		String cobrandingBrandName = Cobranding.getCobrandingBrandName(getContext());
		final String appName = getString(R.string.app_name);

		if (ItineraryCityUtils.hasText(cobrandingBrandName)) {
			ViewHelper.setTextIfNotNull(toolbarSubtitle, cobrandingBrandName);
		}

		ActionBar actionBar = getBaseActivity().getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);

		final TextView titleView = ViewHelper.findTextViewById(toolbar, R.id.toolbar_title);
		ViewCompat.setImportantForAccessibility(titleView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		ViewHelper.setTextIfNotNull(titleView, appName);

	}

	/**
	 * Refreshes alerts when they are enabled and clears pendingSyncStop after a finished sync. It
	 * then refreshes the cards and sets cardsScrollPending before the superclass runs, so banner
	 * toggles are allowed only while the cards fragment reports not ready.
	 */
	@Override
	protected void onLoadComplete(boolean syncFinished) {
		AppLog.debug("TravelAlert", "doRefreshOnSyncChanges");
		if (tripAlertsEnabled) {
			refreshTravelAlerts();
		}
		if (syncFinished) {
			pendingSyncStop = false;
		}
		HomeCardsFragment cardsFragment = getCardsFragment();
		if (cardsFragment != null) {
			cardsFragment.refreshCards();
			onCardsLoaded(cardsFragment);
			cardsScrollPending = !cardsFragment.isReady();
		} else {
			cardsScrollPending = false;
		}
		super.onLoadComplete(syncFinished);
	}

	/**
	 * Builds the encouragement manager from the user's sub GUID, top GUID and short server locale,
	 * then requests the default message types. Errors are ignored, which leaves the message
	 * hidden.
	 */
	@Override
	protected void onLayoutReady() {
		final SettingsManager settingsManager = SettingsManager.getInstance(getContext());
		final String userSubGuid = settingsManager.getSubGuid();
		final String userTopGuid = settingsManager.getTopGuid();
		final String locale = LocaleUtils.getShortLocaleStringForServer(getContext());
		encouragementController = new EncouragementMessageManager(
				userSubGuid,
				userTopGuid,
				locale,
				new EncouragementMessageManager.EncouragementMessageCallback() {
					@Override
					public void onError() {
					}

					@Override
					public void onSuccess(EncouragementMessageResponse response) {
						onEncouragementResponse(response);
					}
				});
		encouragementController.requestDefaultMessageTypes();
	}

	/**
	 * The flag write runs on the UI thread. It is queued before the check that
	 * showEncouragementIfReady queues next, so that check sees the new value.
	 */
	private void markOpenXResponded() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					openXResponded = true;
				}
			});
		}
	}

	/**
	 * Shows the booking-total message only after the ad request has finished without an ad and the
	 * encouragement response has arrived. Both ad callbacks and the encouragement callback call
	 * this method, so whichever arrives last shows the message.
	 */
	private void showEncouragementIfReady() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isDestroyed() && openXResponded && openXResponse == null && encouragementResponse != null && encouragementResponse.messageTypesRS != null) {
						showEncouragementMessage(encouragementResponse.messageTypesRS.get("CTG_booking_total"));
					}
				}
			});
		}
	}

	/**
	 * Ignored when the fragment is detached. A non-null response loads the first creative of the
	 * first ad into logoImage through the handler; a null response falls back to the encouragement
	 * message.
	 */
	@Override
	public void onOpenXSuccess(String trackingId, final OpenXResponse response) {
		if (getContext() != null) {
			markOpenXResponded();
			if (AppLog.isEnabled()) AppLog.debug(LOG_TAG, "OpenXListener - onOpenXSuccess || requestId: " + trackingId);
			openXResponse = response;
			if (response != null) {
				getHandler2().post(new Runnable() {
					@Override
					public void run() {
						if (!isDestroyed()) {
							logoImage.setVisibility(View.VISIBLE);
							com.bumptech.glide.Glide.with(CWTHomeFragment.this)
									.load(openXResponse.getAds().getAd()[0].getCreative()[0].getMedia())
									.listener(new com.bumptech.glide.request.RequestListener() {
										// Returning false lets Glide deliver the image to
										// logoImage as usual. The listener only adjusts
										// visibility, hiding the banner when loading fails.
										public boolean onImageReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
											if (getView() != null) {
												ImageView bannerImage = logoImage;
												if (bannerImage != null) {
													bannerImage.setVisibility(View.VISIBLE);
												}
											}
											return false;
										}

										@Override
										public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
											if (getActivity() != null && getView() != null) {
												ImageView bannerImage = logoImage;
												if (bannerImage != null) {
													bannerImage.setVisibility(View.GONE);
												}
											}
											return false;
										}

										@Override
										public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
											return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
										}
									})
									.transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().transition(R.anim.appear_long))
									.into(logoImage);
						}
						OpenXAdManager.bindClickListener(logoImage, getContext(), response);
					}
				});
			} else {
				showEncouragementIfReady();
			}
		}
	}

	@Override
	public void onOpenXError() {
		markOpenXResponded();
		if (AppLog.isEnabled()) AppLog.debug(LOG_TAG, "OpenXListener - onOpenXError");
		showEncouragementIfReady();
	}

	/**
	 * Uses the first map in the message list: its "message" text and the icon resolved from
	 * "iconId". A visible container blocks a second show, and a missing text or a zero icon id
	 * leaves the message hidden. Expects the list to be non-empty.
	 */
	private void showEncouragementMessage(EncouragementMessageTypeResponse messageTypeRS) {
		if (messageTypeRS != null) {
			List<Map<String, String>> messagesList = messageTypeRS.messagesRS;
			if (messagesList != null) {
				Map<String, String> messagesRS = messagesList.get(0);
				if (messagesRS != null) {
					String message = messagesRS.get("message");
					int resourceId = EncouragementMessageManager.getIconResId(messagesRS.get("iconId"));

					if (message != null && resourceId != 0 && encouragementContainer.getVisibility() != View.VISIBLE) {
						encouragementContainer.setVisibility(View.VISIBLE);
						encouragementContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.appear));
						encouragementText.setText(message);
						encouragementImage.setImageResource(resourceId);
						addProperty("Encouragement Message Shown", true);
					}
				}
			}
		}
	}

	/**
	 * Hides with INVISIBLE, so the badge keeps its layout space. Before the change, the parent's
	 * LayoutTransition, if any, is set to 100 ms for fast changes and 300 ms otherwise. Returns
	 * early when the visibility already matches.
	 */
	private static void setViewVisibilityAnimated(final View pivot, boolean isFast, boolean visible) {
		if (pivot == null) {
			return;
		}
		final int newVisibility = visible ? View.VISIBLE : View.INVISIBLE;
		if (newVisibility != pivot.getVisibility()) {
			final ViewParent rootView = pivot.getParent();
			if (rootView instanceof ViewGroup) {
				final LayoutTransition layoutTransition = ((ViewGroup) rootView).getLayoutTransition();
				if (null != layoutTransition) {
					layoutTransition.setDuration(isFast ? 100L : 300L);
				}
			}
			pivot.setVisibility(newVisibility);
		}
	}

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	/**
	 * Handles the offset directly only when the app bar is laid out and not in a layout pass,
	 * first cancelling any update appBarListener holds. Otherwise the offset goes to
	 * appBarListener.
	 */
	@Override
	protected void onAppBarOffsetChanged(final AppBarLayout appBarLayout, final int offset) {
		if (ViewCompat.isLaidOut(appBarLayout) && !ViewCompat.isInLayout(appBarLayout)) {
			appBarListener.cancelPendingUpdate();
			onOffsetChanged(appBarLayout, offset);
		} else {
			appBarListener.onOffsetChanged(appBarLayout, offset);
		}
	}

	@Override
	public boolean shouldShowRationale() {
		return false;
	}

	public void openHotelSearch() {
		NavigationHelper.operateNavigationWithExtras(getContext(), "HOTEL_BOOKING_CWT", false, buildLaunchBundle());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_screen;
	}

	/**
	 * Needs super.initViews to have set appBarLayout, which holds the encouragement container. The
	 * policy-guidance flag observer updates the menu icon each time the flag changes.
	 */
	@Override
	protected void initViews(final View view) {
		super.initViews(view);

		emptyStateView = view;

		coordinatorLayout = (CoordinatorLayout) ViewHelper.requireViewById(view, R.id.coordinator_layout);

		sync_status_container = ViewHelper.requireViewById(view, R.id.sync_status_appbar_container);
		scrollView = (NestedScrollView) ViewHelper.requireViewOfType(view, NestedScrollView.class, R.id.fragment_content);

		tripsContainer = view.findViewById(R.id.text_container);
		welcomeText = (TextView) ViewHelper.requireViewOfType(tripsContainer, TextView.class, R.id.txt_title);
		logoImage = (ImageView) view.findViewById(R.id.banner_placeHolder);

		encouragementContainer = appBarLayout.findViewById(R.id.home_screen_encouragement_message_container);
		encouragementText = (TextView) encouragementContainer.findViewById(R.id.home_screen_encouragement_message_text);
		encouragementImage = (ImageView) encouragementContainer.findViewById(R.id.home_screen_encouragement_message_image);

		headerView = view.findViewById(R.id.wrapper_layout);

		awarenessBadge = view.findViewById(R.id.awareness_badge_flights_top);
		alertsBadge = view.findViewById(R.id.alerts_badge_bottom);
		brandImage = (ImageView) view.findViewById(R.id.home_screen_brand_image);
		poweredByText = (TextView) view.findViewById(R.id.powered_by_branding);

		ModelsHub.getInstance().observeFeatureFlag(this, "policy-guidance-android", flag -> onPolicyGuidanceChanged((Boolean) flag));

		// Accessing the instance initializes the fetcher.
		PolicyGuidanceNetworkFetcher policyGuidanceFetcher = PolicyGuidanceNetworkFetcher.INSTANCE;
	}

	public void openTripsScreen() {
		openItineraryList();
	}

	public void openTripsScreenAlt() {
		openItineraryList();
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.homeScreen.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.homeScreen.toString();
	}

	/**
	 * The order matters: dimensions load before any offset work, users load if none is cached, the
	 * buttons get labels before bindButtons, and expandedFlag is seeded from the current offset so
	 * onOffsetChanged has a previous value. prepareSync runs last and creates or refreshes the
	 * cards fragment.
	 */
	@Override
	protected void setupViews() {
		super.setupViews();

		scrollHelper.setScrollView(scrollView);

		dimens.loadDimensions(getResources());

		currentMode = 0;

		final Context context = getContext();
		final SettingsManager settingsManager = SettingsManager.getInstance(context);

		telneTiaController = TelneTiaController.getInstance();
		// Loads users without forcing, and only when none is cached; refreshTelneTia forces a load
		// after the profile screen.
		if (null == telneTiaController.getCachedUser()) {
			telneTiaController.loadUsers(false);
		}

		noTripsView = ViewHelper.requireViewOfType(emptyStateView, View.class, R.id.no_upcoming_trips_content);
		final ViewStubCompat noTripsStub = (ViewStubCompat) ViewHelper.requireViewOfType(noTripsView, ViewStubCompat.class, R.id.no_upcoming_trips_view_stub);
		noTripsStub.setOnInflateListener(homeController);

		ViewHelper.setLightTypeface(welcomeText, 0);
		subtitleText = (TextView) ViewHelper.requireViewOfType(tripsContainer, TextView.class, R.id.txt_sub_title);
		subtitleText.setVisibility(View.GONE);

		updateTravelEssentialInfo(context, true);

		headerView.setVisibility(View.VISIBLE);

		primaryButton = (Button) ViewHelper.requireViewOfType(headerView, Button.class, R.id.btn_first_action_and_anchor);
		tripsButton = (Button) ViewHelper.requireViewOfType(headerView, Button.class, R.id.btn_second_action);
		final View.OnClickListener primaryClickHandler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActionButtonClicked(v);
			}
		};
		final View.OnClickListener buttonClickHandler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActionButtonClicked(v);
			}
		};
		com.appdynamics.eumagent.runtime.c.B(primaryButton, primaryClickHandler);
		primaryButton.setTag(primaryClickHandler);
		com.appdynamics.eumagent.runtime.c.B(tripsButton, buttonClickHandler);
		tripsButton.setTag(buttonClickHandler);

		updateBookingButtons(settingsManager);
		bindButtons();

		refreshIconView = ViewHelper.requireViewOfType(emptyStateView, View.class, R.id.btn_appbar_arrow_container);
		arrowView = ViewHelper.requireViewOfType(refreshIconView, View.class, R.id.btn_appbar_arrow_opened);

		// Keep the arrow elevation equal to the app bar elevation.
		final float defaultElevation = appBarLayout.getTargetElevation();
		ViewCompat.setElevation(refreshIconView, defaultElevation);

		com.appdynamics.eumagent.runtime.c.B(refreshIconView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles only at an edge: fully expanded collapses and fully collapsed expands.
				// An offset between the edges is ignored.
				int verticalOffset = getAppBarScrollOffset(appBarLayout);
				if (verticalOffset == 0)// It's expanded
				{
					expandAppBar(false);
				} else if (-verticalOffset == appBarLayout.getTotalScrollRange()) {  // It's collapsed
					expandAppBar(true);
				}
			}
		});

		final View prLayout = ViewHelper.requireViewOfType(emptyStateView, View.class, R.id.profile_layout);
		if (AccessibilityUtils.isAccessibilityEnabled()) {
			AccessibilityUtils.setButtonDescription((TextView) ViewHelper.requireViewOfType(emptyStateView, TextView.class, R.id.profile_layout_textview));
		}
		com.appdynamics.eumagent.runtime.c.B(prLayout, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addProperty("Go to Profile Clicked", true);
				openTravelProfile(false);
			}
		});

		prLayout.setVisibility(View.VISIBLE);

		this.expandedFlag = getAppBarScrollOffset(appBarLayout) == 0 ? Boolean.TRUE : Boolean.FALSE;

		setupToolbar();
		updateBrandingLogo();
		updateToolbarTitle();
		prepareSync();
	}

	/**
	 * An expand request uses the computed debounce delay. A collapse request passes true for
	 * ignoreIfNotAnimating, which gives the fixed 160 ms delay.
	 */
	@Override
	public void onStateChanged(boolean expanded) {
		scrollDebouncer.requestBarDelayed(expanded, !expanded);
	}

	/**
	 * Rebinds the buttons only when updateBookingButtons returns true, then refreshes the
	 * essential-info link and the next trip's background.
	 */
	@Override
	protected void refreshHomeContent() {
		super.refreshHomeContent();
		refreshTelneTia();
		final Context c = getContext();
		if (null != c) {
			if (updateBookingButtons(SettingsManager.getInstance(c))) {
				bindButtons();
			}
			updateTravelEssentialInfo(c, false);
		}
		loadHomeBackground();
	}

	/**
	 * The result comes back to this fragment through onGranted or onDenied; a denial does nothing.
	 */
	public void requestLocationPermission() {
		getBaseActivity().requestPermissions(
				PermissionChecker.getLocationPermissions(),
				12321,
				this);
	}

	@Override
	public void onCityResolved(ReverseGeoCodingCity city) {
		if (city != null) {
			HomeCardsFragment cardsFragment = getCardsFragment();
			if (cardsFragment != null) {
				cardsFragment.onCityResolved(city);
			}
		}
	}

	protected HomeCardsFragment createCardsFragment() {
		return HomeCardsFragment.newInstance(isAppBarExpanded());
	}

	@Override
	protected void refreshAdapter() {
		super.refreshAdapter();
	}

	@Override
	protected void refreshUserState() {
		super.refreshUserState();
		refreshTelneTia();
		loadHomeBackground();
	}

	/**
	 * Reloads the dimensions because resource values can change with the configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		dimens.loadDimensions(getResources());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Context context = getContext();

		headerListener = this;
		final SettingsManager settingsManager = SettingsManager.getInstance(context);
		final MemoryMonitor.Snapshot lastSyncMarker = getLifecycleMarker();

		// pendingLoad tells onStart to apply the saved bar state once; onStart clears it.
		pendingLoad = true;

		// The lifecycle marker must be restored from the saved state before isStale is
		// asked. visibleFlag defaults to expanded when nothing was saved.
		if (null == savedInstanceState) {
			// A fresh start always refreshes. A restored start refreshes only if the restored
			// marker is stale.
			needsRefresh = true;
		} else {
			lastSyncMarker.setTimestamp(ExtrasHelper.getLong(savedInstanceState, "HomeActivity.lifecycleBackgroundMarker", lastSyncMarker.getTimestamp()));
			needsRefresh = getLifecycleMarker().isStale();
		}

		// Set the default tab state.
		tabState.parse(settingsManager.getWhatsNextViewStatus());

		visibleFlag = ExtrasHelper.getBoolean(savedInstanceState, "HomeActivity.BarExpanded", true);
		telneTiaGuid = ExtrasHelper.getString(savedInstanceState, "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
		// -1 when nothing was saved; onOffsetChanged replaces it at the next edge.
		lastScrollState = ExtrasHelper.getInt(savedInstanceState, "HomeActivity.lastDefaultTabId", -1);

		observeViewModels();
	}

	private void observeViewModels() {
		// Called once from onCreate. All observers are tied to the fragment's lifecycle, and the
		// loader is pointed at the shared alerts LiveData before it is observed.
		final CriticalAlertsViewModel criticalAlertsViewModel = (CriticalAlertsViewModel) ViewModelProviders.of(this).get(CriticalAlertsViewModel.class);
		final TravelAlertsLoader travelAlertsLoader = (TravelAlertsLoader) ViewModelProviders.of(this).get(TravelAlertsViewModel.class);
		MutableLiveData travelAlertsData = ModelsHub.getInstance().getLiveDataFor(TripAlertsRedifinedData.class);

		travelAlertsLoader.setAlertsObserver(travelAlertsData);

		travelAlertsData.observe(this, new Observer<TripAlertsRedifinedData>() {
			@Override
			public void onChanged(TripAlertsRedifinedData tripAlertsRedifinedData) {
				// On each alerts update the cards refresh and tripAlertsChanged records whether
				// critical alerts exist. The first update that finds the cards' itinerary critical
				// latches tripAlertsPendingChange and collapses the bar. Expects the cards
				// fragment to exist.
				HomeCardsFragment cardsFragment = getCardsFragment();

				cardsFragment.refreshCards();

				tripAlertsChanged = criticalAlertsViewModel.hasCriticalAlerts();
				if (tripAlertsChanged) {
					if (AppLog.isEnabled()) AppLog.debug("@@@", "response changed to " + tripAlertsRedifinedData);

					updateAlertsBadge(tripAlertsEnabled);

					if (!tripAlertsPendingChange && (tripAlertsPendingChange = criticalAlertsViewModel.isItineraryCritical(cardsFragment.getItinerary()))) {
						setExpandedState(false, true);
					}
				}
			}
		});

		ModelsHub.getInstance().observeClientConfig(this, new Observer<ClientConfig>() {
			@Override
			public void onChanged(ClientConfig clientConfig) {
				final Context context = getContext();
				if (null != context) {
					// Rebinds the buttons only when updateBookingButtons returns true, and always
					// refreshes the essential-info link.
					if (updateBookingButtons(SettingsManager.getInstance(context))) {
						bindButtons();
					}
					updateTravelEssentialInfo(context, false);
				}
			}
		});

		ModelsHub.getInstance().observeUser(this, new Observer<UserInfo>() {
			@Override
			public void onChanged(UserInfo userInfo) {
				if (null != getContext() && userInfo != null) {
					// Only the first value or a change in canCancel updates the badge and the
					// cards scroll tracking.
					Boolean oldFlightAwareness = cachedFlightAwareness;
					boolean newFlightAwareness = CancelFlightViewController.canCancel();
					cachedFlightAwareness = newFlightAwareness;
					if (oldFlightAwareness == null || oldFlightAwareness != newFlightAwareness) {
						updateFlightBadgeVisibility(newFlightAwareness);
					}
				}
			}
		});
	}

	/**
	 * Shows the permission screen only on Android 13 or later when permission is not yet granted.
	 * It must not have been shown in the last 10 minutes, not answered ALLOW within a week or
	 * LATER within two weeks, and approved fewer than three times. There must also be a booking in
	 * the last day, earlier chat use, or a stored itinerary. A missing timestamp reads as 0, so
	 * its time checks pass. Example: LATER 9 days ago returns; ALLOW 8 days ago with a saved trip
	 * shows the screen.
	 */
	private void requestNotificationPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return;
		}

		if (ContextCompat.checkSelfPermission(
				getContext(),
				"android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
			return;
		}

		long rationaleLastShown = ModelsHub.getInstance().getStatusTracker()
				.getLong("NOTIFICATION_BENEFITS_SHOWN_TS", 0L);
		// Is the last shown less than 10 minutes away - return
		if (System.currentTimeMillis() - rationaleLastShown < DateUtils.MINUTE_IN_MILLIS * 10) {
			return;
		}

		String lastReply = ModelsHub.getInstance().getStatusTracker()
				.getString("NOTIFICATION_BENEFITS_REPLY", "N/A");
		if (lastReply.equals("ALLOW") && (System.currentTimeMillis() - rationaleLastShown) < DateUtils.WEEK_IN_MILLIS) {
			// If reply was ALLOW less than 1 week ago, don't show.
			return;
		}

		if (lastReply.equals("LATER") && (System.currentTimeMillis() - rationaleLastShown) < DateUtils.WEEK_IN_MILLIS * 2) {
			// If reply was LATER less than 2 weeks ago, don't show.
			return;
		}

		// If approved 3 times or more - return.
		if (ModelsHub.getInstance().getStatusTracker().getLong("NOTIFICATION_APPROVED_COUNT", 0L) >= 3L) {
			return;
		}

		// Check for booking events within the last day.
		long lastBookingTimeStamp = ModelsHub.getInstance().getStatusTracker().getLong("TS_LAST_BOOKING_EVENT", 0L);
		long timeSinceLastBooking = System.currentTimeMillis() - lastBookingTimeStamp;
		boolean shouldShow = timeSinceLastBooking < DateUtils.DAY_IN_MILLIS;

		// If not check if chat was used
		if (!shouldShow && ModelsHub.getInstance().getStatusTracker().getBoolean("USED_CHAT", false)) {
			shouldShow = true;
		}

		// If not check for saved trips
		if (!shouldShow) {
			List itineraries = ItineraryStore.ItineraryQueries.getItineraries();
			if (itineraries != null && !itineraries.isEmpty()) {
				shouldShow = true;
			}
		}
		if (shouldShow) {
			startActivity(new Intent(getContext(), NotificationPermissionActivity.class));
		} else if (AppLog.isEnabled()) {
			AppLog.debug("@@@", "requestNotificationPermission() - Dialog not shown - no chat, no trips, and no booking found");
		}
	}

	/**
	 * Saves the bar state, detaches the ad listener wrapper, flushes reporting and the next-trip
	 * store, and stops the listeners and the debouncer. weakOpenXListener must already have been
	 * created in onViewCreated.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		persistBarExpanded();

		weakOpenXListener.clear();

		MainVariantProvider.getInstance().getThirdPartyReportingManager(getContext()).flushReporting();
		NextTripDb.getInstance(getContext()).save();
		CurrentCityCache.getInstance(getContext()).removeListener(this);
		homeController.stopIndicator();
		stopLocationListener();
		broadcastListener = null;
		headerListener = null;
		appBarListener.resetListener();
		scrollDebouncer.stop();
	}

	private void persistBarExpanded() {
		// Saves only when the tab state holds an index, passing true as the default to
		// getExpandedOrDefault.
		if (tabState.hasIndex()) {
			updateTabState(getExpandedOrDefault(appBarLayout, true));
		}
	}

	/**
	 * Loads a background only when the next trip's location id differs, ignoring case, from the
	 * one kept in userName. The URL comes from a string resource holding the URL-encoded id. With
	 * preload, the listener sets the image itself and returns true so Glide treats the result as
	 * handled; a failure shows default_home_bg.
	 */
	private void loadHomeBackground() {
		HomeCardsFragment cards = getCardsFragment();
		if (null != cards) {
			final Itinerary nextTrip = cards.getItinerary();
			if (nextTrip != null && nextTrip.getInfo() != null && nextTrip.getInfo().getLocation() != null)
			{
				String cityName = nextTrip.getInfo().getLocation().getLocationId();
				if (!StringUtils.isEmpty(cityName)) {

					String lastCityName = this.userName;
					if (lastCityName == null || !lastCityName.equalsIgnoreCase(cityName)) {
						this.userName = cityName;
						String homeScreenBgImage = getString(R.string.home_screen_bg_image_url, UrlEncoder.encode(cityName));
						com.bumptech.glide.Glide.with(this)
								.load(homeScreenBgImage)
								.transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
								.listener(new com.bumptech.glide.request.RequestListener() {
									public boolean onImageReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
										if (resource != null && getView() != null) {
											ImageView backgroundImageView = (ImageView) ViewHelper.findViewOfType(getView(), ImageView.class, R.id.toolbar_background_image);
											if (backgroundImageView != null) {
												backgroundImageView.setImageDrawable(resource);
												return true;
											}
										}
										return false;
									}

									@Override
									public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
										if (getView() != null) {
											ImageView backgroundImageView = (ImageView) ViewHelper.findViewOfType(getView(), ImageView.class, R.id.toolbar_background_image);
											if (backgroundImageView != null) {
												backgroundImageView.setImageResource(R.drawable.default_home_bg);
												return true;
											}
										}
										return false;
									}

									@Override
									public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
										return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
									}
								})
								.preload();
					}
				}
			}
		}

	}

	/**
	 * Unregisters the user broadcast listener; onResume registers it again through
	 * ensureBroadcastListener.
	 */
	private void stopLocationListener() {
		final LocalBroadcastListener actionListener = this.broadcastListener;
		if (null != actionListener) {
			actionListener.unregister();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		collapsingToolbar = null;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		weakOpenXListener = new OpenXAdManager.WeakOpenXListener(this);
	}

	/**
	 * Fetches through the same view-model instance that observeViewModels connected to the shared
	 * alerts LiveData.
	 */
	private void refreshTravelAlerts() {
		((TravelAlertsLoader) ViewModelProviders.of(this).get(TravelAlertsViewModel.class)).fetchAlertsFromNetwork();
	}

	private void onPolicyGuidanceChanged(Boolean flag) {
		updatePolicyGuidanceIcon(flag, emptyStateView);
	}

	/**
	 * Widens the menu button's touch area first. A false flag restores the default menu icon. A
	 * true flag observes the guidance LiveData, which sets the icon and, when the banner should
	 * show, expands the bar and opens the dialog.
	 */
	private void updatePolicyGuidanceIcon(boolean policyGuidanceFlag, View view) {
		if (view == null) {
			return;
		}
		final ImageView menuDrawerView = (ImageView) view.findViewById(R.id.btn_menu_drawer);
		if (menuDrawerView == null) {
			return;
		}
		TouchDelegateUtils.expandTouchArea(menuDrawerView);
		if (!policyGuidanceFlag) {
			menuDrawerView.setBackground(AppContext.getDrawable(R.drawable.home_screen_menu));
			return;
		}
		PolicyGuidanceUtils.instance.getRowLiveData().observe(this, value -> applyPolicyGuidance(menuDrawerView, view, (Boolean) value));
	}

	private void applyPolicyGuidance(ImageView navItem, View view, Boolean value) {
		PolicyGuidanceUtils policyGuidanceUtils = PolicyGuidanceUtils.instance;
		navItem.setBackground(policyGuidanceUtils.getDrawable(false));

		if (policyGuidanceUtils.shouldShowBanner()) {
			applyAppBarExpanded(true, true);
			PolicyGuidanceDialog.show(view.getContext());
		}
	}

	private void openItineraryList() {
		Context context = getContext();
		startActivity(new Intent(context, ItineraryViewRootActivity.class));
	}

	/**
	 * True only when the visible header height is positive and below 52% of the full height.
	 * Example: a full height of 500 px gives true for 1 to 259 px.
	 */
	private static boolean isScrolledPastThreshold(final int headerScrolledAmount, final int headerFullHeight) {
		// Change state only if we've scrolled at least 52% of the header.
		return headerScrolledAmount > 0 && headerScrolledAmount < headerFullHeight * 0.52;
	}

	/**
	 * Sets the report label only when the view's tag is an AbstractReportingListener; other tags
	 * are ignored.
	 */
	private static void reportViewClick(final View actionView, final String reportId) {
		final Object reportableObj = actionView == null ? null : actionView.getTag();
		if (reportableObj instanceof AbstractReportingListener) {
			((AbstractReportingListener) reportableObj).setLabel(reportId);
		}
	}

	private void setLowerCaseDescription(View v, int stringId) {
		if (v != null) {
			v.setContentDescription(getString(stringId).toLowerCase());
		}
	}

	/**
	 * id counts the enabled categories, updating the primary state for each in turn with codes 3
	 * to 6. With at most one category and booking enabled: one category plus the trip-approval
	 * banner reuses the current offset and range with code 2, and no category falls back to the
	 * profile with code 7. Otherwise the book-trip labels with code 2 apply. Example: hotel and
	 * flight give id 2, so book-trip. The trips state is always updated with code 1. Returns true
	 * if any update call returned true.
	 */
	private boolean updateBookingButtons(final SettingsManager settingsManager) {
		final boolean hotelActive = settingsManager.isHotelBookingEnabled();
		final boolean flightActive = settingsManager.isFlightAllowed(getContext());
		final boolean railActive = ModelsHub.getInstance().getSharedData().isRailBookingEnabled();
		// Train and car also need their feature flags, which are read with true passed as the
		// default.
		final boolean trainActive = railActive && LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-rail-booking-fr", true);
		final boolean carActive = ModelsHub.getInstance().getSharedData().isCarBookingEnabled() && LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-car-booking", true);
		int id = 0;
		boolean tripActionVisible;
		if (hotelActive) {
			tripActionVisible = secondaryButtonState.update(
					R.string.home_screen_book_hotel_one_line,
					R.string.home_screen_book_hotel,
					3
			);
			reportViewClick(primaryButton, "bookAHotelBtn");
			setLowerCaseDescription(primaryButton, R.string.home_screen_book_hotel_one_line);
			id = 1;
		} else {
			tripActionVisible = false;
		}
		if (flightActive) {
			id++;
			if (secondaryButtonState.update(
					R.string.home_screen_book_flight_one_line,
					R.string.home_screen_book_flight,
					4
			)) {
				tripActionVisible = true;
			}
			setLowerCaseDescription(primaryButton, R.string.home_screen_book_flight_one_line);
			reportViewClick(primaryButton, "bookAFlightBtn");
		}
		if (trainActive) {
			id++;
			if (secondaryButtonState.update(
					R.string.home_screen_book_train_one_line,
					R.string.home_screen_book_train,
					5)) {
				tripActionVisible = true;
			}
			setLowerCaseDescription(primaryButton, R.string.home_screen_book_train_one_line);
			reportViewClick(primaryButton, "bookATrainBtn");
		}
		if (carActive) {
			id++;
			if (secondaryButtonState.update(
					R.string.home_screen_book_car_one_line,
					R.string.home_screen_book_car,
					6)) {
				tripActionVisible = true;
			}
			setLowerCaseDescription(primaryButton, R.string.home_screen_book_car_one_line);
			reportViewClick(primaryButton, "bookACarBtn");
		}
		if (id <= 1 && ModelsHub.getInstance().getSharedData().isBookingEnabled()) {
			if (id != 0 && TripApprovalHelper.INSTANCE.shouldShowBanner(getContext())) {
				final ScrollOffsetState buttonState = secondaryButtonState;
				if (buttonState.update(
						buttonState.getOffset(),
						secondaryButtonState.getRange(),
						2)) {
					tripActionVisible = true;
				}
				setLowerCaseDescription(primaryButton, secondaryButtonState.getOffset());
				reportViewClick(primaryButton, "bookATripBtn");
			} else if (id == 0) {
				if (secondaryButtonState.update(
						R.string.home_screen_view_profile_one_line,
						R.string.home_screen_view_profile,
						7)) {
					tripActionVisible = true;
				}
				setLowerCaseDescription(primaryButton, R.string.home_screen_view_profile_one_line);
				reportViewClick(primaryButton, "travelProfileBtn");
			}
		} else {
			if (secondaryButtonState.update(
					getBookTripOneLineLabel(),
					getBookTripLabel(),
					2)) {
				tripActionVisible = true;
			}
			setLowerCaseDescription(primaryButton, getBookTripOneLineLabel());
			reportViewClick(primaryButton, "bookATripBtn");
		}
		final boolean result = tripsButtonState.update(
				R.string.home_screen_view_trips_one_line,
				R.string.home_screen_view_trips,
				1) ? true : tripActionVisible;
		reportViewClick(tripsButton, "viewTripRightBtn");
		return result;
	}

	/**
	 * initActivate forces a rebind. Otherwise a rebind happens when the visibility disagrees with
	 * the enabled setting, or when the link is enabled but has no click listener. Example:
	 * enabled, visible and without a listener rebinds. When disabled, the link is hidden and its
	 * listener cleared.
	 */
	private void updateTravelEssentialInfo(Context appContext, boolean initActivate) {
		View viewById = ViewHelper.findViewByIdSafe(tripsContainer, R.id.travel_essential_info_layout);
		if (viewById != null) {
			boolean enabled = com.utils.common.app.NavigationHelper.isTopInfo19Enabled2(appContext);
			if (!initActivate) {
				initActivate = enabled != (viewById.getVisibility() == View.VISIBLE);
				if (!initActivate && enabled && !viewById.hasOnClickListeners()) {
					initActivate = true;
				}
			}
			if (initActivate) {
				if (enabled) {
					viewById.setVisibility(View.VISIBLE);
					com.appdynamics.eumagent.runtime.c.B(viewById, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							com.utils.common.app.NavigationHelper.trackAndOpenWebViewFragment(CWTHomeFragment.this, "Home Page - Covid-19 Link Clicked");
						}
					});
				} else {
					viewById.setVisibility(View.GONE);
					com.appdynamics.eumagent.runtime.c.B(viewById, null);
				}
			}
			if (AccessibilityUtils.isAccessibilityEnabled()) {
				AccessibilityUtils.setButtonDescription((TextView) ViewHelper.findViewOfType(tripsContainer, TextView.class,
						R.id.travel_essential_info_layout_textview));
			}
		}
	}

	/**
	 * Asks for location permission on every call. A missing cards fragment is created with
	 * commitNow under the tag cards_fragment, so getCardsFragment finds it at once; an existing
	 * fragment is refreshed.
	 */
	@Override
	protected void prepareSync() {
		super.prepareSync();
		requestLocationPermission();
		HomeCardsFragment cardsFragment = getCardsFragment();
		if (cardsFragment == null) {
			HomeCardsFragment newCardsFragment = createCardsFragment();
			getChildFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_content, newCardsFragment, "cards_fragment")
					.commitNow();
		} else {
			cardsFragment.refreshCards();
		}
	}

	/**
	 * Open the BookingSearch (Car booking) activity.
	 */
	private void openCarSearch() {
		// Unlike the other booking screens, the car bundle carries no arranger extras from
		// buildLaunchBundle.
		final Bundle bd = new Bundle();
		bd.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN");
		NavigationHelper.startScreen(getContext(), "NAV_CAR_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, bd);
	}

	/**
	 * Open the BookingSearch (Train booking) activity.
	 */
	private void openTrainSearch() {
		final Bundle bd = buildLaunchBundle();
		bd.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "TRAIN_SEARCH_SCREEN");
		NavigationHelper.startScreen(getContext(), "RAIL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, bd);
	}

	/**
	 * Open the BookingSearch (Flight booking) activity.
	 */
	private void openFlightSearch() {
		NavigationHelper.operateNavigationWithExtras(getContext(), "NAV_FLIGHT_REQUEST", false, buildLaunchBundle());
	}

	/**
	 * Open the Trip-Lobby activity.
	 */
	private void openTripLobby() {
		NavigationHelper.operateNavigationWithExtras(getContext(), "BOOK_TRIP_LOBBY", false, buildLaunchBundle());
	}

	private int getBookTripLabel() {
		if (ModelsHub.getInstance().getSharedData().isObtMode()) {
			return R.string.home_screen_book_trip_obt;
		}
		return R.string.home_screen_book_trip;
	}

	private int getBookTripOneLineLabel() {
		if (ModelsHub.getInstance().getSharedData().isObtMode()) {
			return R.string.home_screen_book_trip_obt;
		}
		return R.string.home_screen_book_trip_one_line;
	}

	/**
	 * After the profile screen, one forced user load runs. Otherwise a current user schedules a
	 * refresh, and no user hides the subtitle.
	 */
	private void refreshTelneTia() {
		if (telneTiaPending) {
			telneTiaController.loadUsers(true);
			telneTiaPending = false;
		} else if (telneTiaController.getCurrentUser() != null) {
			refreshTelneTiaDelayed();
		} else {
			subtitleText.setVisibility(View.GONE);
		}
	}

	private void refreshTelneTiaDelayed() {
		getHandler2().post(new Runnable() {
			@Override
			public void run() {
				if (!isDestroyed()) {
					telneTiaController.getCurrentUser();
					subtitleText.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void openTravelProfile(boolean openEditingForm) {
		// When the new profile flag is on and the status tracker marks the profile read-only, a
		// dialog offers to open the common base URL instead of navigating. Only a real navigation
		// sets telneTiaPending.
		if (ModelsHub.getInstance().isFeatureFlagEnabled("portrait-new-page-android") && ModelsHub.getInstance().getStatusTracker().getBoolean("PORTRAIT_READ_ONLY", false)) {
			showAlertDialog(getString(R.string.to_access_your_profile), "", getString(R.string.learn_more), true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri learnMoreUrl = Uri.parse(ServerEnvironments.getInstance().getCommonBaseUrl());
					startActivity(new Intent(Intent.ACTION_VIEW, learnMoreUrl));
				}
			});
		} else {
			NavigationHelper.operateNavigation(getContext(), "NAV_MY_PROFILE", openEditingForm);
			telneTiaPending = true;
		}
	}

	/**
	 * Copies the current user's arranger extras, read from the user LiveData, into the bundle for
	 * booking screens.
	 */
	private Bundle buildLaunchBundle() {
		Bundle b = new Bundle();
		HotelUtils.putArrangeeExtras(b, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
		return b;
	}

	/**
	 * Creates and registers the listener once. Later calls register it again if onPause has
	 * unregistered it.
	 */
	private HomeBroadcastListener ensureBroadcastListener() {
		HomeBroadcastListener listener = this.broadcastListener;
		if (listener == null) {
			listener = new HomeBroadcastListener(this);
			listener.registerUsersReceiver(getContext());
			this.broadcastListener = listener;
		} else if (!listener.isRegistered()) {
			listener.registerUsersReceiver(getContext());
		}
		return listener;
	}

	/**
	 * Saves collapsed only when the bar is collapsed and no critical-alert collapse is pending.
	 * Example: a bar collapsed by a critical alert is saved as expanded. Also saves the edge key
	 * and the lifecycle marker timestamp for onCreate, and writes the tab state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		final AppBarLayout appBarLayout = this.appBarLayout;
		boolean barExpanded = true;
		if (!getExpandedOrDefault(appBarLayout, true) && !isTripAlertsChangePending()) {
			barExpanded = false;
		}
		outState.putBoolean("HomeActivity.BarExpanded", barExpanded);
		outState.putInt("HomeActivity.lastDefaultTabId", lastScrollState);
		outState.putLong("HomeActivity.lifecycleBackgroundMarker", getLifecycleMarker().getTimestamp());
		updateTabState(barExpanded);
	}

	/**
	 * Binds the cards model on each start. A refresh is needed if onCreate asked for one or the
	 * marker went stale, and the marker is refreshed here. Ready cards switch the mode and reset
	 * the tab state. Otherwise a needed refresh picks the expansion from the cards' city, and the
	 * first start after onCreate applies the saved visibleFlag.
	 */
	@Override
	public void onStart() {
		super.onStart();
		final HomeCardsFragment cards = getCardsFragment();
		final MemoryMonitor.Snapshot lifecycleMarker = getLifecycleMarker();
		if (!needsRefresh) {
			needsRefresh = lifecycleMarker.isStale();
		}

		final Boolean barExpanded = getAppBarExpandedState();
		if (barExpanded != null) {
			boolean barExpand = barExpanded;
			expansionState.setStateOnly(barExpand);
		}

		appBarListener.attachListeners();

		if (cards != null) {
			if (needsRefresh) {
				expansionState.reset();
				if (barExpanded != null) {
					expansionState.setStateOnly(barExpanded);
				}
			}

			final boolean bootstrap = this.pendingLoad;
			// Reset so we won't reach here again before a loading call is received.
			this.pendingLoad = false;
			lifecycleMarker.refresh();

			final CardState cardStateController = cards.getCardsModel();

			this.cardsController = cardStateController;

			boolean expand = true;
			cardStateController.setOnScreen(barExpanded == null || barExpanded);
			cardStateController.addCardListener(cardsCallback);
			cardStateController.setVisibleAndNotify(isPastTripsSyncing(), true);

			updateHomeButtonsVisibility(cardStateController.isVisible() && cardStateController.isOnScreen(), false, false);

			if (cards.isReady()) {
				refreshMode(true, true);
				tabState.set('N', null);
				needsRefresh = false;
			} else {
				refreshMode(false, true);
				if (needsRefresh) {
					this.needsRefresh = false;
					final boolean savedVisibleFlag = this.visibleFlag;
					// A city that differs from the saved tab value is stored with tag 'C' and
					// collapses the bar. The same city with tag 'C' also collapses it, and other
					// tags leave it expanded. With no city, the bar expands and tag 'N' is stored.
					String cityName = cards.getCityName();
					if (cityName != null) {
						if (tabState.hasIndex() && cityName.equals(tabState.getValue())) {
							if (!tabState.hasIndex()) {
								expand = savedVisibleFlag;
							} else if (tabState.getTag() == 'C') {
								expand = false;
							}
						} else {
							tabState.set('C', cityName);
							updateTabState(false);
							expand = false;
						}
					} else {
						this.visibleFlag = true;
						tabState.set('N', null);
						updateTabState(true);
					}
					setExpandedState(expand, false);
				} else if (bootstrap) {
					setExpandedState(this.visibleFlag, false);
				}
			}
		}

		// Called on every start; its own time checks limit how often the screen appears.
		requestNotificationPermission();
	}

	/**
	 * On each resume: refreshes the title, branding, city, user broadcasts and users, and
	 * subscribes to ads until a response exists. Reports the authentication method as basic when
	 * remote is available, token with an authorized token, and non otherwise.
	 */
	@Override
	public void onResume() {
		super.onResume();

		updateToolbarTitle();
		updateBrandingLogo();
		requestLocationCity();
		ensureBroadcastListener();
		refreshTelneTia();
		homeController.startIndicator();

		if (openXResponse == null) {
			OpenXAdManager.getInstance().subscribeDefault(weakOpenXListener, LOG_TAG, 0, telneTiaGuid);
		}

		final String authMethod = SettingsManager.getInstance(getContext()).isRemoteAvailable() ? "basic" : AuthenticationManager.getInstance().hasAuthorizedToken() ? "token" : "non";
		getBaseActivity().updateSuperProperty("Authentication method", authMethod);

		// Removes this fragment's observers from the feature-flag LiveData before observing again.
		// A null flag map turns both badges off and clears cached alerts. Otherwise alerts are
		// refreshed or cleared according to their flag.
		ModelsHub.getInstance().getFeatureFlagsLiveData().removeObservers(this);
		ModelsHub.getInstance().observeFeatureFlags(this, new Observer<HashMap>() {
			@Override
			public void onChanged(HashMap flags) {
				if (flags != null) {
					Boolean flightAwareness = (Boolean) flags.get("cwt-flight-awareness-badge");
					Boolean tripAlerts = (Boolean) flags.get("safety-alerts-mobile");

					CWTHomeFragment.this.flightAwarenessEnabled = flightAwareness != null && flightAwareness;
					CWTHomeFragment.this.tripAlertsEnabled = tripAlerts != null && tripAlerts;

					updateFlightAwarenessBadge(CWTHomeFragment.this.flightAwarenessEnabled);
					updateAlertsBadge(CWTHomeFragment.this.tripAlertsEnabled);

					if (CWTHomeFragment.this.tripAlertsEnabled) {
						refreshTravelAlerts();
					} else {
						ModelsHub.getInstance().clearLiveDataFor(TripAlertsRedifinedData.class);
						TravelAlertsViewModel.resetAlertCacheTime();
					}

				} else {
					updateFlightAwarenessBadge(false);
					updateFlightBadgeVisibility(false);
					updateAlertsBadge(false);
					AppLog.debug("TravelAlert", "FF disablled");
					ModelsHub.getInstance().clearLiveDataFor(TripAlertsRedifinedData.class);
					TravelAlertsViewModel.resetAlertCacheTime();
				}
			}
		});

		chatViewModel = (HomeScreenChatViewModel) ViewModelProviders.of(this).get(HomeScreenChatViewModel.class);
		// Chat Icon liveData observer.
		chatViewModel.bindForChanges(
				this,
				new Observer<HomeScreenChatViewModel.HomeScreenChatState>() {
					@Override
					public void onChanged(final HomeScreenChatViewModel.HomeScreenChatState homeScreenChatState) {
						applyChatState(homeScreenChatState, null);
					}
				});

		ShareTripDB.INSTANCE.refreshShares();

	}

	/**
	 * Mirrors onResume: unregisters the user listener, stops the indicator, resets the cards
	 * scroll and turns off the arrow's live region so it stops announcing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopLocationListener();
		homeController.stopIndicator();

		pauseCardsFragment();
		final View refreshView = this.refreshIconView;
		if (refreshView != null)
			ViewCompat.setAccessibilityLiveRegion(refreshView, ViewCompat.ACCESSIBILITY_LIVE_REGION_NONE);
	}

	/**
	 * Removes the card listener that onStart added, so listeners do not pile up over restarts.
	 */
	@Override
	public void onStop() {
		super.onStop();
		resumed = false;
		final CardState cardsController = this.cardsController;
		if (null != cardsController)
			cardsController.removeCardListener(cardsCallback);

		appBarListener.refreshListener();
	}

	/**
	 * The defaults make these flags report false when no click happened.
	 */
	@Override
	public void onReportPrepared() {
		super.onReportPrepared();
		Boolean defaultValue = Boolean.FALSE;
		addDefaultValueProperty("Book a Trip Clicked", defaultValue);
		addDefaultValueProperty("View Trips Clicked", defaultValue);
		addDefaultValueProperty("Book a Hotel Clicked", defaultValue);
		addDefaultValueProperty("Book a Flight Clicked", defaultValue);
		addDefaultValueProperty("My Profile Clicked", defaultValue);
		addDefaultValueProperty("Go to Profile Clicked", defaultValue);
		addDefaultValueProperty("Encouragement Message Shown", defaultValue);
	}

	/**
	 * Reports the button labels in English, device security, view state and badge flags, then
	 * clears the expansion change count so the next visit starts fresh. Expects chatViewModel to
	 * have been set in onResume.
	 */
	@Override
	public void onLeave() {
		super.onLeave();
		addProperty("Button Labels",
				ItineraryCityUtils.getLocalizedText(new Locale("en"), secondaryButtonState.getOffset(), getContext()) + " + "
				+ ItineraryCityUtils.getLocalizedText(new Locale("en"), tripsButtonState.getOffset(), getContext()));
		addBooleanProperty("Password Protected Device", DeviceSecurity.isDeviceSecure(getContext()));
		addProperty("What's Next Seen", !resolveFlag(false));
		addProperty("Promotion Banner Shown", openXResponse != null);
		HomeCardsFragment cardsFragment = (HomeCardsFragment) ObjectUtils.getReferent(cardsFragmentRef);
		if (cardsFragment != null) {
			addProperties(cardsFragment.getCardBIProperties());
			getReportProperties().addDefaultValueProperties(cardsFragment.getDefaultBIProperties());
		}
		addProperty("User Switched Between Views", expansionState.hasChanges());
		addProperty("Opened as What's Next", !expansionState.resolve(true));
		addBooleanProperty("Flight Badge Shown", flightBadgeSeen);
		addBooleanProperty("Air Toast Promotion Seen", airToastSeen);
		expansionState.clearChangeCount();
		getBaseActivity().updateSuperProperty("IM-Chat Enabled", Boolean.toString(chatViewModel.getCurrentState().presentChat));
	}

	/**
	 * emptyStateView holds the whole fragment view from initViews. The toolbar becomes the
	 * activity's action bar, which updateToolbarTitle then configures.
	 */
	private void setupToolbar() {
		toolbar = (Toolbar) emptyStateView.findViewById(R.id.toolbar);
		// Adjust the height according to the current mode.
		adjustToolbarHeight();

		toolbarSubtitle = ViewHelper.findTextViewById(toolbar, R.id.toolbar_subtitle);

		getBaseActivity().setSupportActionBar(toolbar);
	}

	/**
	 * animating records the last requested direction and starts false, so a hide before any show
	 * is ignored, as is any repeat of the current direction. A new request cancels the spring that
	 * is running.
	 */
	private class SpringAnimationHolder {

		private androidx.dynamicanimation.animation.SpringAnimation springAnimation;
		private boolean animating = false;

		private void cancelAnimation() {
			final androidx.dynamicanimation.animation.DynamicAnimation animation = this.springAnimation;
			if (animation != null) {
				animation.cancel();
				this.springAnimation = null;
			}
		}

		/**
		 * This method animates the CW sticker.
		 *
		 * @param button  - View on which we present the animation.
		 * @param startY  - Y position of the sticker when hidden.
		 * @param endY    - Y position of the sticker when shown.
		 * @param inOrOut - boolean value that determines whether it's animation to present the CW sticker of for it's removal.
		 */
		private void animateTo(View button, float startY, float endY, final boolean inOrOut, final androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener listener) {

			if (button == null) return;
			if (animating == inOrOut) return;
			cancelAnimation();

			animating = inOrOut;

			// Showing starts at startY and springs to endY with damping 0.5 and stiffness 1500, a
			// quick bounce. Hiding runs the other way, critically damped at stiffness 200.
			// applyChatState passes 100 dp and 15 dp.
			final float targetOffset = inOrOut
					? endY
					: startY;
			final float curValue = inOrOut
					? startY
					: endY;
			final androidx.dynamicanimation.animation.SpringAnimation springAnim = new androidx.dynamicanimation.animation.SpringAnimation(button,
					androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y, targetOffset);

			this.springAnimation = springAnim;
			if (inOrOut) {
				springAnim.getSpring().setDampingRatio(0.5f);
				springAnimation.getSpring().setStiffness(1500f);
			} else {
				springAnim.getSpring().setDampingRatio(1f);
				springAnimation.getSpring().setStiffness(200f);
			}

			// Add a one-time animation listener.
			springAnimation.addEndListener(new androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener() {
				// The caller's listener fires only for hide animations, whether canceled or not.
				@Override
				public void onAnimationEnd(androidx.dynamicanimation.animation.DynamicAnimation animation, boolean canceled, float value, float velocity) {
					springAnimation = null;
					if (null != listener && !inOrOut) {
						listener.onAnimationEnd(animation, canceled, value, velocity);
					}
				}
			});

			springAnimation.setStartValue(curValue);
			springAnimation.start();
		}
	}

	/**
	 * This method animates the banner.
	 *
	 * @param expand - determines if to show \ hide the banner view.
	 * @return true if animated, else false.
	 */
	private boolean animateBanner(boolean expand) {
		// barExpanded is updated before animating, so a repeated request returns false. Also
		// returns false when there is no bottom banner. On first use the banner is added at the
		// bottom of the coordinator layout, transparent and shifted down by bannerHeight.
		if (expand == barExpanded) return false;

		barExpanded = expand;

		boolean animated = true;

		final View banner = this.bottomBanner;
		if (banner != null) {
			// Add the banner to the layout if needed.
			final ViewParent bannerParent = banner.getParent();
			if (bannerParent == null) {
				CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.BOTTOM;
				coordinatorLayout.addView(bottomBanner, params);

				bottomBanner.setAlpha(0);
				bottomBanner.setTranslationY(bannerHeight);
			}
			float translationY1 = bottomBanner.getHeight();
			bannerHeight = translationY1;
			float translationY = 0;
			float alpha = 1;
			float alpha1;

			// Expanding slides from the measured height to 0 while fading in; collapsing slides
			// from 0 to the height while fading out. Only the slide has the 120 ms duration set.
			if (expand) {
				bottomBanner.setVisibility(View.VISIBLE);
				translationY = bannerHeight;
				alpha1 = 1;
				alpha = 0;
				translationY1 = 0;
			} else {
				alpha1 = 0;
			}
			final AnimatorSet as = new AnimatorSet();
			ObjectAnimator trans = ObjectAnimator.ofFloat(bottomBanner, "translationY", translationY, translationY1);
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bottomBanner, "alpha", alpha, alpha1);
			trans.setDuration(120);
			as.playTogether(trans, alphaAnim);
			as.start();

			if (expand) {
				airToastSeen = true;
			}
		} else {
			animated = false;
		}
		return animated;

	}

	/**
	 * Requests a fresh city only when none is cached and location permission is held, then passes
	 * whatever is cached now to onCityResolved, which ignores null.
	 */
	private void requestLocationCity() {
		final Context context = getContext();
		if (CurrentCityCache.getInstance(context).peekCurrentCity() == null && PermissionChecker.hasLocationPermissions(context)) {
			CurrentCityCache.getInstance(context).requestCurrentCity(this);
		}
		onCityResolved(CurrentCityCache.getInstance(context).peekCurrentCity());
	}

	/**
	 * A static class, so it keeps no implicit reference to the fragment; it reaches the fragment
	 * only through the object passed to onUsersLoaded. A null holder unregisters the receiver.
	 */
	static final class HomeBroadcastListener extends UserApiBroadcastListener {

		HomeBroadcastListener(CWTHomeFragment rootController) {
			setHandle(rootController);
			setUnregisterOnNullHandle(true);
		}

		@Override
		protected void onUsersLoaded(boolean isUserLoaded, boolean isReload, Object userBinder) {
			handleUserApiUpdate(isUserLoaded, isReload, (CWTHomeFragment) userBinder);
		}

		protected void handleUserApiUpdate(boolean success, final boolean stale, final CWTHomeFragment holder) {
			if (null == holder) {
				unregister();
			} else {
				holder.onUserApiUpdate(success, stale);
			}
		}
	}

}
