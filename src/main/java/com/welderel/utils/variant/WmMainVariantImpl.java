/*
 * Supplies this app variant's behaviour to the rest of the app. It turns navigation target strings
 * into activity classes or navigation operator objects, and passes login, token and header work to
 * the AuthenticationManager singleton. It builds the currency and chat services lazily and clears
 * caches and stored user data on logout. Booking-related navigation goes to in-app flows when the
 * booking tool counts as CWT, and to external booking tool targets otherwise. The params bundle's
 * tool extra decides that, falling back to the shared-data default. The chat service is created at
 * the end of application start-up and reset by cleanOnLogout.
 */
package com.welderel.utils.variant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import beldezo.cdr.ui.CdrFormController;
import beldezo.creditcard.address.FlightDataStorage;

import com.galletix.activeusers.ActiveUsersService;
import com.galletix.appupgrade.ForcedUpgradeService;
import com.galletix.currency.BookingCurrencyService;
import com.galletix.model.ChatActivityCheck;
import com.galletix.model.ModelsHub;
import com.galletix.model.modellogic.BookingToolRules;
import com.galletix.model.provider.ExternalBookingToolHelper;
import com.galletix.model.provider.UrlResultCallback;
import com.galletix.model.shared.BookingToolData;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.utils.AppContext;
import com.syrivel.SherpaServiceImpl;
import com.syrivel.SherpaWebViewFragment;
import com.syrivel.common.SherpaService;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.network.OkRequestExecutor;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.common.utils.variants.variant.ISessionManager;
import com.utils.common.utils.variants.variant.IThirdPartyToolsManager;
import com.utils.common.utils.variants.variant.NoOpSessionManager;
import com.welderel.api.ApiStubs;
import com.welderel.cache.CabinClassHistoryCache;
import com.welderel.car.view.CarBookingActivity;
import com.welderel.common.utils.HandlerUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.im.model.SmoochChatManager;
import com.welderel.im.view.ChatSplashActivity;
import com.welderel.newsearch.NewSearchActivity;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.policyguidance.view.PolicyGuidanceNotificationActivity;
import com.welderel.rail.ui.activities.rail_booking.RailBookingActivity;
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchActivity;
import com.welderel.rail.ui.activities.rail_tickets.TrainTicketsActivity;
import com.welderel.services.CurrencyRateCache;
import com.welderel.sharetrip.detailtrip.TripDetailRootActivity;
import com.welderel.sharetrip.viewtrips.ItineraryViewRootActivity;
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceActivity;
import com.welderel.telnetia.optimization.UiStateHolder;
import com.welderel.telnetia.ui.TripsApiDailyPlanActivity;
import com.welderel.telnetia.ui.TripsApiTripsActivity;
import com.welderel.tripapproval.approvetrip.ui.ApproveTripActivity;
import com.welderel.tripapproval.ui.TripApprovalActivity;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.LocationSearchActivity;
import com.welderel.ui.activities.singlepane.BookTripLobbyActivity;
import com.welderel.ui.activities.singlepane.OBTChromeTabActivity;
import com.welderel.ui.activities.singlepane.WebviewSimpleActivity;
import com.welderel.ui.cards.ExternalBookingCard;
import com.welderel.ui.cards.ImageCard;
import com.welderel.ui.cards.MissingAccommodationsCard;
import com.welderel.ui.cards.SyncRefreshCard;
import com.welderel.ui.cards.SyncStatusCard;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.CardSpec;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity;
import com.welderel.ui.customviews.materialdaterangepicker.date.simple.SimpleDatePickerActivity;
import com.welderel.ui.fragments.RootDialogFragment;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.rateus.RateUsDialog;
import com.welderel.ui.fragments.webview.ExternalBookingToolWebViewFragment;
import com.welderel.ui.fragments.webview.PortraitIntegrationFragment;
import com.welderel.ui.fragments.webview.PortraitWebViewFragment;
import com.welderel.ui.NavigationOperator;
import com.welderel.utils.variant.navigationtargets.BookTripLobbyNavigationTarget;
import com.welderel.utils.variant.navigationtargets.CarBookingNavigationTarget;
import com.welderel.utils.variant.navigationtargets.DestinationIntelligenceNavigationTarget;
import com.welderel.utils.variant.navigationtargets.ExternalBookingToolNavigationTarget;
import com.welderel.utils.variant.navigationtargets.ExternalBookingToolTarget;
import com.welderel.utils.variant.navigationtargets.FlightRequestNavigationTarget;
import com.welderel.utils.variant.navigationtargets.HotelBookingNavigationTarget;
import com.welderel.utils.variant.navigationtargets.HotelResultsNavigationTarget;
import com.welderel.utils.variant.navigationtargets.ProfileNavigationTarget;
import com.welderel.utils.variant.navigationtargets.ProfileWebViewNavigationTarget;
import com.welderel.utils.variant.navigationtargets.ProfileWebViewTarget;
import com.welderel.utils.variant.navigationtargets.RailBookingTarget;
import com.welderel.utils.variant.variants.ClientConfigVariant;
import com.welderel.utils.variant.variants.ClientConfigVariantImpl;
import com.welderel.utils.variant.variants.ThirdPartyToolsManagerImpl;

import flight.dorrovik.controller.ExtTravelerInfoHolder;
import flight.dorrovik.ui.FlightRequestActivity;
import flight.flight_modify.ui.activities.ModifiedFlightsActivity;

import hotel.results.ui.HotelResultsCwtActivity;
import hotel.search.ui.HotelBookingCwtActivity;

import io.smooch.core.Smooch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import ssoauth.helpers.AuthenticationManager;

public
class WmMainVariantImpl extends WmMainVariantCwtToGoCommon implements UIVariant {
	/**
	 * getSessionManager returns this same instance whatever context it is given.
	 */
	private final NoOpSessionManager mSessionManager = new NoOpSessionManager();
	private final IThirdPartyToolsManager mThirdPartyToolsManager = new ThirdPartyToolsManagerImpl();
	private final ClientConfigVariant mClientConfigVariant = new ClientConfigVariantImpl();

	/**
	 * Stays null until the first getBookingCurrencyService call. Read it through that synchronized
	 * getter so concurrent first callers share one instance.
	 */
	private BookingCurrencyService bookingCurrencyService;
	/**
	 * Null until getChatService runs, which is why cleanOnLogout checks it before resetting.
	 */
	private ChatActivityCheck chatService;

	/**
	 * Starts from the shared-data isCwtDefault flag. A tool name under the travel-arranger extra
	 * key overrides it through BookingToolRules.isCwtTool. A null bundle, or a bundle without that
	 * key, keeps the default.
	 */
	private boolean isBookingToolCWT(Bundle bundle){
		String extraTool;
		boolean answer = ModelsHub.getInstance().getSharedData().isCwtDefault();
		if( bundle != null){
			extraTool = bundle.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_BOOKING_TOOL");
			if(extraTool != null)
				answer = BookingToolRules.isCwtTool(extraTool);
		}
		return answer;
	}

	/**
	 * Gives the two card data classes consecutive numbers from firstFreeCardNum and returns how
	 * many were used. For example, with 7 the missing-accommodations card gets 7, the external
	 * booking card gets 8, and 2 comes back, so the caller's next free number is 9. Hashtable.put
	 * replaces any number already stored for these classes.
	 */
	@Override
	public int addTargetCardsAndReturnNumOfCardsAdded(Hashtable<Class<?>, Integer> map, int firstFreeCardNum) {
		map.put(MissingAccommodationsCard.MissingAccommodationsCardData.class, firstFreeCardNum);
		map.put(ExternalBookingCard.ExternalBookingConfig.class, firstFreeCardNum+1);
		return 2;
	}

	@Override
	public void cleanOnLogout(String uid) {
		// Logs the user out of authentication first, then resets the chat service only if it was
		// ever created.
		AuthenticationManager.getInstance().logout(uid);
		if( chatService != null )
			chatService.reset();
	}

	@Override
	public void clearAuthenticationManager() {
		AuthenticationManager.destroyInstance();
	}

	@Override
	public void deleteAllCacheKeyValueDBs(Context context) {
		// Runs the inherited cleanup first, then clears the cabin-class history cache and drops
		// the held UI state.
		super.deleteAllCacheKeyValueDBs(context);
		CabinClassHistoryCache.getInstance(context).clearAndDeleteAll();
		UiStateHolder.setState(null);
	}

	/**
	 * Builds hotel availability params and a PNR list from the bundle, resolves which external
	 * tool to use, and passes everything to ExternalBookingToolHelper, which delivers the URL
	 * through callback. A null bundle still dispatches, using the default booking tool with null
	 * hotel params and a null PNR list.
	 */
	@Override
	public void fetchExternalBookingToolUrl(Bundle params, UrlResultCallback callback)
	{
		HotelAvailabilityRequestParams hotelParams = null;
		ArrayList<String> pnrsList = null;

		if( params != null ){
			// The params are copied into a blank Intent because HotelBookingIntents reads
			// availability params from an Intent, not a Bundle.
			final Intent intent = new Intent();
			intent.putExtras(params);
			hotelParams = HotelBookingIntents.getAvailabilityParams(intent);
			pnrsList = params.getStringArrayList("EXTERNAL_TOOL_PROFILE_TRIP_PNRS_LIST");
		}
		// An explicit tool extra wins. Otherwise the shared-data default booking tool is used.
		String tool = params != null ? params.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_BOOKING_TOOL") : null;
		if( tool == null )
			tool = ModelsHub.getInstance().getSharedData().getDefaultBookingTool();
		// A new SsoUrlFetcher with its own OkRequestExecutor is built for every call.
		ExternalBookingToolHelper.dispatchExternalTool(tool,
				new com.galletix.model.provider.SsoUrlFetcher(new OkRequestExecutor()),
				params, hotelParams, callback, pnrsList );
	}

	@Override
	public HashMap<String, String> getAuthHeader() {
		AuthenticationManager am = AuthenticationManager.getInstance();
		return am.getAuthHeaders();
	}

	@Override
	public synchronized BookingCurrencyService getBookingCurrencyService() {
		if( bookingCurrencyService == null )
			bookingCurrencyService = new com.galletix.currency.BookingCurrencyServiceImpl(AppContext.getApplication());
		return bookingCurrencyService;
	}

	@Override
	public synchronized ChatActivityCheck getChatService() {
		if( chatService == null )
			chatService = SmoochChatManager.create(AppContext.getApplication());
		return chatService;
	}

	@Override
	public ClientConfigVariant getClientConfigVariant() {
	    return mClientConfigVariant;
	}

	/**
	 * Maps a web view type code to a fresh fragment: 5 gives the external booking tool view, 1 a
	 * portrait view, 6 the Sherpa view. Any other code returns null, so callers must handle null.
	 */
	@Override
	public RootFragment getExtendedWebViewFragmentBy(int type) {
		switch (type) {
		case 5:
			return new ExternalBookingToolWebViewFragment();
		case 1:
			// The feature flag is read on every call, so toggling it changes which portrait
			// fragment later calls produce.
			if( ModelsHub.getInstance().isFeatureFlagEnabled("portrait-new-page-android") )
				return new PortraitWebViewFragment();
			else
				return new PortraitIntegrationFragment();
		case 6:
			return new SherpaWebViewFragment();
		default:
			return null;
		}
	}

	/**
	 * Returns a navigation operator for the target, or null for any target not listed. cwtMode is
	 * computed up front even for targets that ignore it. Each booking target follows the same
	 * choice: an in-app target when cwtMode is true; otherwise ExternalBookingToolTarget when the
	 * shared booking tool equals DEFAULT_OPEN_MODE ignoring case, else
	 * ExternalBookingToolNavigationTarget.
	 */
	@Override
	public NavigationOperator getNavigationOperator(String target, Bundle params) {
		boolean cwtMode = isBookingToolCWT(params);
		switch(target){
			// Checks the profile-tool setting first, then whether the booking tool uses the
			// default open mode. Only when both are false does it use the native profile target.
			// The params and cwtMode play no part here.
			case "NAV_MY_PROFILE":
				if(ModelsHub.getInstance().getSharedData().isProfileTool()){
					return new ProfileWebViewNavigationTarget();
				} else if(ModelsHub.getInstance().getSharedData().getBookingTool().equalsIgnoreCase(BookingToolData.DEFAULT_OPEN_MODE)){
					return new ProfileWebViewTarget();
				} else {
					return new ProfileNavigationTarget();
				}

			case "NAV_FLIGHT_REQUEST":
				if(cwtMode)	return new FlightRequestNavigationTarget(params);
				else {
					if(ModelsHub.getInstance().getSharedData().getBookingTool().equalsIgnoreCase(BookingToolData.DEFAULT_OPEN_MODE)){
						return new ExternalBookingToolTarget(params);
					} else {
						return new ExternalBookingToolNavigationTarget(params);
					}
				}
			case "HOTEL_BOOKING_CWT":
				if(cwtMode)	return new HotelBookingNavigationTarget(params);
				else {
					if(ModelsHub.getInstance().getSharedData().getBookingTool().equalsIgnoreCase(BookingToolData.DEFAULT_OPEN_MODE)){
						return new ExternalBookingToolTarget(params);
					} else {
						return new ExternalBookingToolNavigationTarget(params);
					}
				}
			case "HOTEL_RESULTS":
				if(cwtMode)	return new HotelResultsNavigationTarget(params);
				else {
					if(ModelsHub.getInstance().getSharedData().getBookingTool().equalsIgnoreCase(BookingToolData.DEFAULT_OPEN_MODE)){
						return new ExternalBookingToolTarget(params);
					} else {
						return new ExternalBookingToolNavigationTarget(params);
					}
				}
			case "BOOK_TRIP_LOBBY":
				// Unlike the other booking targets, the in-app lobby target is built without the
				// params bundle. The external branches still receive it.
				if(cwtMode)	return new BookTripLobbyNavigationTarget();
				else {
					if(ModelsHub.getInstance().getSharedData().getBookingTool().equalsIgnoreCase(BookingToolData.DEFAULT_OPEN_MODE)){
						return new ExternalBookingToolTarget(params);
					} else {
						return new ExternalBookingToolNavigationTarget(params);
					}
				}
			case "RAIL_BOOKING_CWT":
				if(cwtMode)	return new RailBookingTarget(params);
				else {
					if(ModelsHub.getInstance().getSharedData().getBookingTool().equalsIgnoreCase(BookingToolData.DEFAULT_OPEN_MODE)){
						return new ExternalBookingToolTarget(params);
					} else {
						return new ExternalBookingToolNavigationTarget(params);
					}
				}
			case "NAV_CAR_BOOKING_CWT":
				if(cwtMode)	return new CarBookingNavigationTarget(params);
				else {
					if(ModelsHub.getInstance().getSharedData().getBookingTool().equalsIgnoreCase(BookingToolData.DEFAULT_OPEN_MODE)){
						return new ExternalBookingToolTarget(params);
					} else {
						return new ExternalBookingToolNavigationTarget(params);
					}
				}
			// Always the same target, regardless of booking tool or params.
			case "NAV_DESTINATION_INTELLIGENCE":
					return new DestinationIntelligenceNavigationTarget();
		}
		return null;
	}

	@Override
	public Class<? extends FragmentActivity> getNavigationTarget(String target) {
		// Maps a target string to the activity class that shows it. Several strings share one
		// class. Matching is exact and case-sensitive, as with any Java string switch.
		switch (target) {
			case "NAV_FLIGHT_REQUEST":
				return FlightRequestActivity.class;
			case "NAV_RAIL_BOOKING_RESULTS":
				return RailBookingActivity.class;
			// Matches only this exact mixed-case spelling, so callers must pass the key as written
			// here.
			case "NAv_MODIFY_FLIGHT":
				return ModifiedFlightsActivity.class;
			// Car and rail booking both open the shared search screen. Compare
			// getNavigationOperator, which picks separate operators for these two keys.
			case "NAV_CAR_BOOKING_CWT":
			case "RAIL_BOOKING_CWT":
				return NewSearchActivity.class;
			case "NAV_CAR_LOCATION":
				return LocationSearchActivity.class;
			case "NAV_TRAIN_LOCATION":
				return RailStationSearchActivity.class;
			case "NAV_CHROME_VIEW":
				return OBTChromeTabActivity.class;
			case "NAV_CAR_BOOKING_RESULTS":
				return CarBookingActivity.class;
			case "NAV_CHAT":
				return ChatSplashActivity.class;
			case "NAV_TRIP_APPROVAL":
				return ApproveTripActivity.class;
			case "POLICY_GUIDANCE":
				return PolicyGuidanceNotificationActivity.class;
			case "NAV_TRIP_APPROVAL_REQUEST":
				return TripApprovalActivity.class;
			case "NAV_TRAIN_TICKETS":
				return TrainTicketsActivity.class;
			case "NAV_DESTINATION_INTELLIGENCE":
				return DestinationIntelligenceActivity.class;
			case "NAV_VIEW_TRIPS":
				return ItineraryViewRootActivity.class;
			case "HOTEL_BOOKING_CWT":
				return HotelBookingCwtActivity.class;

			case "BOOK_TRIP_LOBBY":
				return BookTripLobbyActivity.class;

			case "NAV_TRIPS_ACTIVITY":
				return TripsApiTripsActivity.class;

			case "HOTEL_RESULTS":
				return HotelResultsCwtActivity.class;

			case "HOME":
				return HomeActivity.class;

			case "NAV_WEB_VIEW":
					return WebviewSimpleActivity.class;

			case "NAV_TRIPS_DETAIL_ACTIVITY":
			case "TRIP_DETAILS":
				return TripDetailRootActivity.class;

			case "NAV_TRIPS_DAILY_ACTIVITY":
				return TripsApiDailyPlanActivity.class;

            // An expired session reuses the onboarding screen.
            case "SESSION_EXPIRED":
			case "ONBOARDING":
				return OnBoardingActivity.class;

			case "CALENDAR":
				return DatePickerActivity.class;

			case "NAV_CALENDAR_ONE_WAY":
				return SimpleDatePickerActivity.class;

		default :
			// unknown targets fail loudly when logging is on, otherwise fall back to onboarding
			if(AppLog.isLoggingEnabled()){
				// The warning is written before the throw, so the unknown target shows up in the
				// log even if a caller catches the exception.
				AppLog.warn("MainVariant", "@@ getNavigationTarget doesn't handle " + target);
                throw new IllegalArgumentException("getNavigationTarget doesn't handle " + target);
			} else {
				return OnBoardingActivity.class;
			}

		}
	}

	/**
	 * This variant never supplies a calendar upgrade notification.
	 */
	@Override
	public Intent getOptionalCalUpgradeNotification(Context context) {
		return null;
	}

	@Override
	public Class<? extends CardSpec> getOptionalPromoCardCardDataClass() {
		return ImageCard.ImageCardConfig.class;
	}

	@Override
	public Class<? extends CardSpec> getOptionalSyncRefreshCardDataClass() {
		return SyncRefreshCard.SyncRefreshConfig.class;
	}

	@Override
	public Class<? extends CardSpec> getOptionalSyncStatusCardDataClass() {
		return SyncStatusCard.SyncStatusConfig.class;
	}

	/**
	 * Returns a new dialog only when ApiStubs reports it is available. Otherwise it returns null,
	 * so callers must check.
	 */
	@Override
	public RootDialogFragment getRateusDialogFragment() {
		if(ApiStubs.isAvailable())
			return new RateUsDialog();
		else
			return null;
	}

    @Override
    public final ISessionManager getSessionManager(Context context) {
        return mSessionManager;
    }

	@Override
	public SherpaService getSherpaService()
	{
		// Each call builds a new service instance. Nothing is cached.
		return new SherpaServiceImpl();
	}

	@Override
	public IThirdPartyToolsManager getThirdPartyToolsManager() {
		return mThirdPartyToolsManager;
	}

    @Override
	public UIVariant getUIVariant() {
		return this;
	}

	@Override
	public void getUsers() {
		// Starts a user load on the controller singleton. Nothing is returned here; results stay
		// with the controller.
		TelneTiaController arrangerController = TelneTiaController.getInstance();
		arrangerController.loadUsers(true);
	}

	@Override
	public void handleChatLinkNotLoggedIn(Context context, String intentString) {
		// The context and link string are not used. The user is always sent to onboarding in a new
		// task with the activity stack above it cleared.
		NavigationHelper.startScreenInNewTask("ONBOARDING", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Override
	public void handleRegistrationFlowFromLink(Context context, String linkKeySecurity) {
		// The registration key and a redirected-from-URL flag travel as extras, so onboarding can
		// continue the registration that the link started.
		Bundle bundle = new Bundle();
		bundle.putString("PING_AUTH_REGISTRATION_SECURITY_KEY", linkKeySecurity);
		bundle.putBoolean("REDIRECTED_FROM_URL", true);
		NavigationHelper.startScreenInNewTaskWithExtras("ONBOARDING", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
	}

	@Override
	public void initAuthenticationManager() {
		// Called only for its side effect of creating the singleton. clearAuthenticationManager is
		// the matching teardown.
		AuthenticationManager.getInstance();
	}

	@Override
	public boolean isLoggedIn() {
		return AuthenticationManager.getInstance().isLoggedIn();
	}

	@Override
	public boolean isPromoCard(Card card) {
		return card instanceof ImageCard;
	}

	@Override
	public boolean isRefreshTokenErrorAlertNeedsDisplay() {
		// Reports the manager's prompt-allowed flag. setIsRefreshTokenErrorAlertNeedsDisplay below
		// sets that flag to false.
		return AuthenticationManager.getInstance().isPromptAllowed();
	}

	@Override
	protected void mainCleanUpOnLogout(Context context) {
		// Logs only when logging is enabled, then runs the inherited cleanup before the
		// variant-specific steps.
		if( AppLog.isLoggingEnabled() )
			AppLog.info("MainVariant", "@@ mainCleanUpOnLogout ");
		super.mainCleanUpOnLogout(context);
		// Clears, in order, stored traveler info, the feature-flag user (back to anonymous), CDR
		// form history, cached upcoming and past trips, the TelneTia cache file and stored flight
		// data.
		ExtTravelerInfoHolder.getInstance().clearPersistence();
		// reset Launch Darkly Feature Flags default user
		LaunchDarklyFeatureFlagManager.getInstance().resetToAnonymousUser();
		// Clear CDR Form History
		CdrFormController.clearHistory(context);
		com.welderel.tripsapi.UpcomingTripsManager.getInstance().clearAllData();
		com.welderel.tripsapi.PastTripsManager.getInstance().clearAllData();
		com.welderel.telnetia.model.TelneTiaRepository.deleteCacheFile();
		FlightDataStorage.getInstance(context).clear();

	}

	@Override
	public void onApplicationCreateInitSectionEnd(Application app) {
		// Called only to create the controller singleton early. Smooch is then initialised before
		// getChatService builds the chat manager.
		TelneTiaController.getInstance();
		Smooch.init(app);
		// The chat service follows the user's chat eligibility from the start.
		getChatService();
	}

	@Override
	public void onRootActivityPostResume(Activity activity) {
		// On every resume of the root activity it runs the forced-upgrade check, asks for fresh
		// currency rates, and updates active-user tracking with the current login state.
		ForcedUpgradeService.getInstance().onAppEnter(activity,MainVariantProvider.getMainVariant());
		CurrencyRateCache.getInstance(activity).updateRates(activity, null);

		final Context context = AppContext.getContext();
		SettingsManager mSettingsManager = SettingsManager.getInstance(context);
		// Login state comes from the static SettingsManager check, while the instance fetched
		// above is what updateActiveUsers receives.
		boolean loggedIn = SettingsManager.isUserLoggedIn();
		ActiveUsersService.getInstance().updateActiveUsers(mSettingsManager, loggedIn);
	}

	@Override
	public void performTokenCheckBlocked(String source) {
		// Runs on the calling thread. The method below does the same work on a background thread.
		AuthenticationManager.getInstance().performActionWithFreshTokens(source);
	}

	@Override
	public void performTokenCheckBlockedOnNewThread(final Runnable callback, final String source) {
		// Each call starts a new thread. The token work runs there, and only after it returns is
		// callback posted to a main-thread handler, so callback runs on the main thread.
		Thread tokenThread = new Thread(new Runnable() {

			@Override
			public void run() {
				AuthenticationManager.getInstance().performActionWithFreshTokens(source);
				Handler handler = HandlerUtils.createMainHandler();
				HandlerUtils.runOnHandler(handler, callback);
			}
		});
		tokenThread.start();
	}

	@Override
	public void presentGeneralPushNotificationIfNotLoggedIn(Intent intent) {
	}

	@Override
	public void setIsRefreshTokenErrorAlertNeedsDisplay() {
		// Clears the prompt-allowed flag, so isRefreshTokenErrorAlertNeedsDisplay reports false
		// afterwards.
		AuthenticationManager.getInstance().setPromptAllowed(false);
	}

	@Override
	public void setUserAlreadyRegistered(Context context) {
	}

	@Override
	public boolean shouldLoginOnSessionExpired() {
		return false;
	}


}
