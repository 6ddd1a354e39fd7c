/*
 * Runs the hotel checkout screen. On creation it reads the selected hotel, room, rate plan and
 * booking rules from the launching intent. It then starts the card-brand, traveller-detail,
 * reason-code or ad, and PNR loads side by side. Each load finishes on the main thread, sets its
 * own done flag and calls proceedIfReady, which shows a reason-code picker or the reservation form
 * only once every required flag is set and any membership load has ended. The form calls back into
 * onFinalizeBooking, which builds a HotelReservationRequest from the gathered state, sends it, and
 * routes the outcome to the confirmation screen, a tailored dialog or a generic error fragment.
 * Session renewal goes through the booking-rules fetcher and a timeout dialog fragment that is
 * added and removed by tag.
 */
package hotel.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import beldezo.cdr.CdrDownloader;
import beldezo.cdr.response.AccountsResponse;
import beldezo.cdr.response.CdrResponse;
import beldezo.cdr.response.json.Account;
import beldezo.cdr.response.json.Cdr;
import beldezo.cdr.response.json.Field;
import beldezo.cdr.response.json.PnrNsi;
import beldezo.cdr.ui.AccountCdrFragmentHB;
import beldezo.creditcard.AbstractCreditCard;
import beldezo.creditcard.AddNewCreditCardFragment;
import beldezo.creditcard.logic.api.NewFopBrandsLoader;
import beldezo.creditcard.model.CardBrandVendor;
import beldezo.creditcard.model.NewFopBrands;
import beldezo.ui.AccountCrdsFragment;

import com.common.CommonBookingHelper;
import com.common.interfaces.ReasonCodeListener;
import com.common.ui.GenericErrorFragment;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.MockFlags;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.reporting.internal.reporting.ReportMarkerTracker;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.RoomInfoDataDTO;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.request.AbstractJsonRequest;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.http.HeaderEntry;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryCityUtils;
import com.welderel.ViewHelper;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.thrift.gdslookup.model.TravellerDetailsResponse;
import com.welderel.thrift.general.model.CreditCard;
import com.welderel.thrift.general.model.Header;
import com.welderel.thrift.general.model.HotelChainLoyalty;
import com.welderel.thrift.general.model.TravellerDetails;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripapproval.detail.ReadyToBookHolder;
import com.welderel.tripapproval.flag.TripApprovalFlagVM;
import com.welderel.ui.activities.HotelBookingConfirmationCwtActivity;
import com.welderel.ui.activities.singlepane.SinglePaneActivity;
import com.welderel.ui.fragments.DotWaitingFragment;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.DownloadRetryController;
import welderel.mocks.StubHelper;

import hotel.memberships.AllMembershipsRequest;
import hotel.memberships.AllMembershipsResponse;
import hotel.network.CwtDefaultRequest;
import hotel.network.bookingrules.BookingRulesCallback;
import hotel.network.bookingrules.BookingRulesFetcher;
import hotel.network.bookingrules.BookingRulesListener;
import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;
import hotel.pojo.LoyaltyInfo;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.data.HotelBookingRoomWrapper;
import hotel.pojo.hotelhub.CdrsData;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelAdditionalInformationResponse;
import hotel.pojo.hotelhub.HotelBookingRulesResponse;
import hotel.pojo.hotelhub.HotelLocation;
import hotel.pojo.hotelhub.HotelRate;
import hotel.pojo.hotelhub.HotelRatePlan;
import hotel.pojo.hotelhub.HotelReservationRequest;
import hotel.pojo.hotelhub.HotelReservationResponse;
import hotel.pojo.hotelhub.PaymentInformation;
import hotel.pojo.hotelhub.PnrNameStatementField;
import hotel.pojo.hotelhub.PnrNameStatementInfo;
import hotel.pojo.hotelhub.PnrSearchResponse;
import hotel.pojo.hotelhub.RoomStayReserved;
import hotel.pojo.reasoncode.ReasonCode;
import hotel.pojo.reasoncode.ReasonCodeLookup;
import hotel.pojo.reasoncode.ReasonCodeResponse;
import hotel.results.ui.HotelResultsCwtActivity;
import hotel.rooms.logic.RoomTimeUtils;
import hotel.rooms.ui.HotelRoomSelectCwtActivity;
import hotel.search.ui.HotelBookingCwtActivity;
import hotel.search.ui.LoaderFragment;
import hotel.ui.HotelBookingReasonCodeFragment;
import hotel.ui.SessionTimeOutDialogFragment;
import hotel.utils.HeaderStatusUtils;
import hotel.utils.HotelUtils;
import hotel.utils.SessionExpiryHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Hosts the reservation fragment and listens for card, account and CDR, reason-code,
 * booking-rules, session-dialog, error-fragment and card-brand callbacks. Most public methods here
 * are therefore entered from fragments or loaders rather than called inside this class, and they
 * find the reservation fragment through the tag "RESERVATION_FRAGMENT_TAG".
 */
public class HotelBookingReservationCWTActivity1 extends SinglePaneActivity implements HotelBookingReservationCWTFragment.FragmentHost, AddNewCreditCardFragment.CardSelectionListener,
		ReasonCodeListener, AccountCrdsFragment.AccountSelectionListener, BookingRulesListener,
		SessionTimeOutDialogFragment.SessionDialogEventInterface,
		GenericErrorFragment.OkClickListener, NewFopBrandsLoader.NewFopBrandsListener {

	/**
	 * Used as the log tag and also passed as the subscriber name when subscribing to OpenX ads.
	 */
	protected static final String TAG = "HotelBookingReservationCWTActivity1";

	/**
	 * Public extra keys. They are read from the launching intent in onCreate and reused as bundle
	 * keys for the reservation fragment and as extra keys on the confirmation intent.
	 */
	public static final String INTENT_KEY_HOTEL_BOOKING_RATE_PLAN = "INTENT_KEY_HOTEL_BOOKING_RATE_PLAN";
	public static final String INTENT_KEY_HOTEL_BOOKING_RULE = "INTENT_KEY_HOTEL_BOOKING_RULE";
	public static final String INTENT_KEY_HOTEL_ADDITIONAL_INFO = "INTENT_KEY_HOTEL_ADDITIONAL_INFO";
	public static final String INTENT_KEY_HOTEL_LOYALTY = "INTENT_KEY_HOTEL_LOYALTY";
	public static final String INTENT_KEY_All_MEMBERSHIPS_RESPONSE = "INTENT_KEY_All_MEMBERSHIPS_RESPONSE";

	/**
	 * Bundle keys for the allowance cap amount and currency handed to the reason-code fragment.
	 */
	private static final String REASON_CODE_CAP_AMOUNT = "REASON_CODE_CAP_AMOUNT";
	private static final String REASON_CODE_CAP_CURRENCY = "REASON_CODE_CAP_CURRENCY";

	private HotelRatePlan hotelRatePlan;
	private HotelBookingRulesResponse hotelBookingRule;
	private HotelAdditionalInformationResponse hotelAdditionalInfoResponse;
	/**
	 * Card types keyed by name. Filled in onCreate before loadAllData so the card-brand callback
	 * can attach number patterns to them; lookupCardTypeName refills the map if it is still null.
	 */
	private HashMap<String, AbstractCreditCard> availableCreditCards;
	private Cdr[] cdrs;
	private PnrNsi pnrNsi;
	private AccountsResponse response;
	private Account[] accounts;
	/**
	 * Cap rate and display currency of the first hotel rate, set by loadCapRate. The amount goes
	 * into the reservation request only when priceExceedAllowance is set.
	 */
	private double capRate;
	private String capRateCurrency;
	/**
	 * Set only when the launching intent carries an arranger traveller guid. When it is non-null
	 * it also becomes userGuid and adds a travelerExternalGuid query to the reason-code and
	 * reservation URLs.
	 */
	private String externalUserId;
	private String externalUserSubGuid;
	/**
	 * Identity used for the traveller lookup URL and as the request's external guid. It is either
	 * the arranged traveller's ids or the signed-in user's ids from SettingsManager.
	 */
	private String userGuid;
	private String userSubGuid;
	private CreditCard selectedCreditCard;
	private TravellerDetailsResponse mTravellerDetailsResponse;
	private HotelBookingDataCwt mBookingData;
	private HotelBookingRoomWrapper mRoomWrapper;
	private CwtHotelResultItemWrapper mHotelResultWrapper;
	/**
	 * Both flags start false and are changed only by applyRemoteConfig from the remote feature
	 * flags; hotelNodeFlag picks the reservation endpoint and is passed to the booking-rules
	 * fetcher.
	 */
	private boolean mEnforceCompanyPreferredHotelPolicy;
	/**
	 * Copied from the rate plan's CVV requirement and passed to the add-card fragment as
	 * MUST_ADD_CVV.
	 */
	private boolean mShouldShowCvv;
	private boolean hotelNodeFlag;
	private final String PRODUCT = "HOTEL";
	private final ReportMarkerTracker mReportingHelper = new ReportMarkerTracker();
	private final ReasonCodeHolder reasonCodesHelper = new ReasonCodeHolder();
	private AllMembershipsResponse mAllMembershipResponse;
	private boolean loyaltyFlagState;
	/**
	 * Together these two flags decide whether a reason code is required.
	 * companyPreferredHotelSelected starts true, so no reason code is needed on its account until
	 * updateCompanyPreferred turns it false.
	 */
	private boolean priceExceedAllowance = false;
	private boolean companyPreferredHotelSelected = true;
	private OpenXResponse mOpenXResponse;
	/**
	 * Readiness flags, each set by the completion path of one load and read by proceedIfReady.
	 * None of them is reset afterwards.
	 */
	private boolean isCCTypeFotmatIsDone = false;
	private boolean isPnrAccountCdrFlowDone = false;
	private boolean isTravelerDetailsDone = false;
	private boolean isReasonCodeDone = false;
	/**
	 * Set as soon as reason codes are requested, so applyRemoteConfig does not request them a
	 * second time when the allowance path already did.
	 */
	private boolean isReasonCodeRequested = false;
	/**
	 * Starts true so a booking without a membership load never waits. loadMemberships clears it,
	 * and the membership callback sets it back on either result.
	 */
	private boolean isMembershipDoneOrNotStarted = true;
	/**
	 * True from the moment the reservation loader is shown until it is dismissed. While true,
	 * onFinalizeBooking ignores new submissions and onBackPressed does nothing.
	 */
	private boolean isInReservationRequest = false;

	@Override
	protected void addContentFragment() {
		// The first content is the dot waiting fragment, tagged "loading" and kept off the back
		// stack, so back does not uncover an empty frame while the checkout data loads.
		showWaitingFragment(false);
	}


	/**
	 * If the fragment found for R.id.content_frame is already a GenericErrorFragment, no second one is
	 * built.
	 */
	public void loadGenericErrorFrag(HappyBaseError error) {
		if(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GenericErrorFragment) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("errors", error);
		bundle.putBoolean("actionbar_home_as_up_enabled",
				true);
		bundle.putString("actionbar_title_key", getString(R.string.flight_booking_checkout));

		Fragment frag = new GenericErrorFragment();

		frag.setArguments(bundle);

		// The error fragment is added above the current content and put on the back stack under
		// GenericErrorFragment's tag, so popping it reveals the screen beneath again.
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.splash_out_fast, R.anim.splash_in, R.anim.slide_out_down)
				.addToBackStack(GenericErrorFragment.Companion.getTag())
				.add(R.id.content_frame, frag)
				.commit();
	}

	@Override
	public void handleOkClick(String backStackName){
		AppLog.debug("HotelBookingReservationCWTActivity1.handleOkClick", backStackName);

		// The back stack name coming from the error fragment chooses the destination. For example
		// "HOTEL_ROOM_SELECTION" brings the room list to the front with INTENT_UPDATING_SEARCH
		// set. Any other name falls back to onBackPressed, which does nothing while a toolbar
		// fragment is showing or a reservation is in flight.
		switch (backStackName){
			case "HOTEL_RESULTS":
				Intent intent = new Intent(this, HotelResultsCwtActivity.class);
				// CLEAR_TOP finishes the activities above an existing results screen, and
				// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
				// one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("INTENT_UPDATING_SEARCH", true);
				startActivity(intent);
				break;
			case "HOTEL_ROOM_SELECTION":
				Intent roomsIntent = new Intent(this, HotelRoomSelectCwtActivity.class);
				roomsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				roomsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				roomsIntent.putExtra("INTENT_UPDATING_SEARCH", true);
				startActivity(roomsIntent);
				break;
			case "HOTEL_SEARCH":
				Intent searchIntent = new Intent(this, HotelBookingCwtActivity.class);
				searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				searchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(searchIntent);
				break;
			default:
				onBackPressed();
		}
	}

	/**
	 * Requests the HOTEL accounts for userSubGuid. Both outcomes funnel into onAccountsLoaded,
	 * with an error reported as a null response, so the account step always reaches
	 * onAccountFlowDone.
	 */
	private void loadAccounts() {
		CdrDownloader.downloadAccounts(new SimpleJsonDownloader.SimpleJsonDownloaderListener() {
			@Override
			public void onJsonResult(final BaseJsonResponse response, final boolean fromCache) {
				onAccountsResult((AccountsResponse) response, fromCache);
			}

			public void onAccountsResult(final AccountsResponse response, final boolean fromCache) {
				HotelBookingReservationCWTActivity1.this.onAccountsLoaded(response);
			}

			@Override
			public void onError(final int errorCause) {
				HotelBookingReservationCWTActivity1.this.onAccountsLoaded(null);
			}
		}, userSubGuid, PRODUCT);
	}

	/**
	 * Runs the PNR search for the booking data and traveller. A found PNR ends the account and CDR
	 * step; otherwise onPnrResult goes on to the account lookup.
	 */
	private void searchPnr() {
		CdrDownloader.sendPnrSearch(this, getHandler(), new RequestListener() {
			@Override
			public void onStart(DownloadFuture future) {
			}

			@Override
			public void onSuccess(DownloadFuture future, Object result) {
				onPnrSearchResult(future, ((PnrSearchResponse) result));
			}

			public void onPnrSearchResult(DownloadFuture future, PnrSearchResponse pnrResponse) {
				HotelBookingReservationCWTActivity1.this.onPnrResult(pnrResponse, null);
			}

			@Override
			public void onError(DownloadFuture future, Throwable error, int callServiceStatusCode, DownloadCallbackErrors.DownloadError downloadError) {
				// An IOException always maps to the generic message. Any other error with a
				// non-blank message shows that text, so a failure whose message is "timeout"
				// displays "timeout", while a null error or a blank message falls back to the
				// generic text.
				String errorMessage = error instanceof IOException ?
						getString(R.string.hotel_booking_unexpected_error_message) :
						(error != null && StringUtils.isNotBlank(error.getMessage())) ?
								error.getMessage() :
								getString(R.string.hotel_booking_unexpected_error_message);

				HotelBookingReservationCWTActivity1.this.onPnrResult(null, errorMessage);
			}

			@Override
			public void onFinish(DownloadFuture future) {
			}
		}, mBookingData, externalUserId);
	}

	/**
	 * Sends a JSON GET to the safety base URL. For an arranged traveller a travelerExternalGuid
	 * query is appended to it. Both success and error reach onReasonCodesLoaded, which marks the
	 * step done either way, so a failed load leaves the picker without codes instead of blocking
	 * checkout.
	 */
	private void loadReasonCodes() {
		isReasonCodeRequested = true;
		String url = ServerEnvironments.getInstance().getSafetyBaseUrl();
		if (externalUserId != null) {
			url = String.format("%s?travelerExternalGuid=%s", url, externalUserId);
		}
		final ArrayList<NamedValue> headers = new ArrayList<>();
		headers.add(new HeaderEntry("Accept", "application/json"));
		headers.add(new HeaderEntry("Content-Type", "application/json"));
		SimpleJsonDownloaderPrefs prefs = SimpleJsonDownloaderPrefs
				.generateSimplePrefs(url, headers, new GenericJsonParser<>(new ReasonCodeLookup(), ReasonCodeResponse.class), null, "GET");
		SimpleJsonDownloader.SimpleJsonDownloaderListener listener = new SimpleJsonDownloader.SimpleJsonDownloaderListener() {
			@Override
			public void onJsonResult(final BaseJsonResponse response, final boolean fromCache) {
				onReasonCodesResult((ReasonCodeResponse) response, fromCache);
			}

			public void onReasonCodesResult(final ReasonCodeResponse response, final boolean fromCache) {
				HotelBookingReservationCWTActivity1.this.onReasonCodesLoaded(response);
			}

			@Override
			public void onError(final int errorCause) {
				HotelBookingReservationCWTActivity1.this.onReasonCodesLoaded(null);
			}
		};
		SimpleJsonDownloader.doDownload(prefs, this, listener, true);
	}

	/**
	 * Looks up the traveller's GDS profile at the config base URL followed by userGuid. The result
	 * reaches onTravellerDetailsLoaded, which stores the profile and starts the membership load.
	 */
	private void loadTravellerDetails() {
		String baseUrl = ServerEnvironments.getInstance().getConfigBaseUrl();
		Class classDetailsResponse = TravellerDetailsResponse.class;
		String gdsLookupUrl = baseUrl + userGuid;
		AbstractJsonRequest gdsLookupRequest = new CwtDefaultRequest(classDetailsResponse, gdsLookupUrl, null, true, true);
		gdsLookupRequest.setRepeatable(true);

		final RequestListener gdsLookupTask = new RequestListener() {

			@Override
			public void onStart(DownloadFuture future) {
				AppLog.debug(TAG, "GDSLookup onTaskDoneEitherWay");
			}

			@Override
			public void onSuccess(DownloadFuture future, Object result) {
				onTravellerResult(future, ((HotelBookingCwtResultWrapper) result));
			}

			public void onTravellerResult(DownloadFuture future, HotelBookingCwtResultWrapper resultWrapper) {
				HotelBookingReservationCWTActivity1.this.onTravellerDetailsLoaded(resultWrapper, null);
			}

			@Override
			public void onError(DownloadFuture future, Throwable error, int callServiceStatusCode, DownloadCallbackErrors.DownloadError downloadError) {
				// The same mapping as the PNR search, except that a blank or missing message falls
				// back to the traveller-details-specific text instead of the generic one.
				String errorMessage = error instanceof IOException ?
						getString(R.string.hotel_booking_unexpected_error_message) :
						(error != null && StringUtils.isNotBlank(error.getMessage())) ?
								error.getMessage() :
								getString(R.string.hotel_booking_retrieve_traveller_details_error_message);

				HotelBookingReservationCWTActivity1.this.onTravellerDetailsLoaded(null, errorMessage);
			}

			@Override
			public void onFinish(DownloadFuture future) {
			}
		};

		// A Handler built with no arguments binds to the current thread's looper; this method is
		// entered from onCreate, so that is the main thread.
		final Handler handler = new Handler();
		final DownloadRetryController retryGdsLookup = new DownloadRetryController(gdsLookupTask, gdsLookupRequest, handler, this);

		try {
			// When StubHelper is online and either the hotel-booking or the credit-card mock is
			// not disabled, a stub response is wrapped and fed to the same listener at once, so
			// onTravellerDetailsLoaded gets the same shape as a real result.
			if (StubHelper.isOnline() && (!MockFlags.isHotelBookingMockDisabled() || !MockFlags.isCreditCardMockDisabled())) {
				TravellerDetailsResponse responses = (TravellerDetailsResponse) StubHelper.getMockResponse(TravellerDetailsResponse.class);
				HotelBookingCwtResultWrapper resultWrapper = new HotelBookingCwtResultWrapper(responses);
				gdsLookupTask.onStart(null);
				gdsLookupTask.onSuccess(null, resultWrapper);
			} else {
				retryGdsLookup.execute();
			}
		} catch (Exception exception) {
			// If starting the request throws, the retry session is cleared and the progress dialog
			// hidden; the listener is not called on this path.
			retryGdsLookup.clearSession();
			hideProgressDialog();
		}
	}

	/**
	 * Observes the trip-approval flag LiveData of a new view model, tied to this activity's
	 * lifecycle, then submits the hotel flag; the confirmation screen opens when the result is
	 * emitted.
	 */
	private void waitForTripApproval(final HotelReservationResponse response) {
		Observer observer = given -> openConfirmationFromApproval(response, (ArrayList) given);

		TripApprovalFlagVM vm = new TripApprovalFlagVM();
		vm.getFlagResult().observe(this, observer);
		vm.submitHotelFlag();
	}

	private void openConfirmationFromApproval(HotelReservationResponse response, ArrayList flags) {
		openConfirmation(response);
	}

	/**
	 * Builds the confirmation intent. It carries over the referrer and search location markers,
	 * the arrangee extras and the booking data from the current intent, and the room position,
	 * which defaults to 0 when absent.
	 */
	private void openConfirmation(final HotelReservationResponse response){
		Intent intent = new Intent(this, HotelBookingConfirmationCwtActivity.class);

		ReportMarkerTracker.putReferrer(intent, getIntent(), "screen", "");
		ReportMarkerTracker.putSearchLocation(intent, getIntent());

		HotelUtils.copyArrangeeExtrasToIntent(getIntent(), intent);
		HotelBookingIntents.putBookingData(intent, mBookingData);
		ExtrasHelper.getExternalizable(intent, "INTENT_KEY_HOTEL_RESERVATION_CONFIRMATION_RESPONSE", response);
		ExtrasHelper.getExternalizable(intent, INTENT_KEY_HOTEL_BOOKING_RATE_PLAN, hotelRatePlan);
		ExtrasHelper.getExternalizable(intent, INTENT_KEY_HOTEL_BOOKING_RULE, hotelBookingRule);
		ExtrasHelper.getExternalizable(intent, INTENT_KEY_HOTEL_ADDITIONAL_INFO, hotelAdditionalInfoResponse);
		ExtrasHelper.getExternalizable(intent, "INTENT_KEY_EVOUCHER_PAYMENT_METHOD", selectedCreditCard);

		intent.putExtra("INTENT_KEY_ROOM_POSITION_IN_LIST",
				getIntent().getIntExtra("INTENT_KEY_ROOM_POSITION_IN_LIST", 0));
		startActivity(intent);
	}

	private void showErrorDialog(final String message) {
		ViewHelper.showFinishingDialog(HotelBookingReservationCWTActivity1.this, null, message, null, true);
	}

	/**
	 * Reports the checkout entry as a "completeReservation" event. This happens only when the
	 * selected hotel, the rate plan and its id are all present and the tracker grants the one
	 * view-shown claim. The tracker's state is restored in onCreate before this runs and saved in
	 * onSaveInstanceState.
	 */
	private void trackCompleteReservation(){
		if (mBookingData != null){
			CwtHotelResult cwtHotelResult = (CwtHotelResult) mBookingData.getSelectedHotel();
			if (cwtHotelResult != null) {
				HotelRatePlan hotelRatePlan = this.hotelRatePlan;
				if (hotelRatePlan != null) {
					String ratePlanId = hotelRatePlan.getRatePlanId();
					if (ratePlanId != null && mReportingHelper.claimViewShownReport()) {
							RoomInfoDataDTO rid = new RoomInfoDataDTO();
							rid.setHotelId(cwtHotelResult.getHotelId());
							rid.setHotelName(cwtHotelResult.getName());
							rid.setChainCode(cwtHotelResult.getChainCode());
							rid.setRoomTypeCode(hotelRatePlan.getRoomTypeCode());
							rid.setRatePlanId(ratePlanId);
							rid.setRateTypeCode(hotelRatePlan.getRateTypeCode());
							rid.setTotalAmount(hotelRatePlan.getTotalAmmount());
							rid.setTotalCurrCode(hotelRatePlan.getTotalCurrCode());
							Intent thisIntent = getIntent();
							// Location and referrer come from markers that the previous screen put
							// on the launching intent; the referrer type defaults to "screen" and
							// the id to "".
							rid.setLocation(ReportMarkerTracker.getSearchLocation(thisIntent));

							String referrerType = ReportMarkerTracker.getReferrerType(thisIntent, "screen");
							String referrerId = ReportMarkerTracker.getReferrerId(thisIntent, "");

							DirectDivReporter divReporter = DirectDivReporter.getInstance(this);
							divReporter.reportDirectDiv("enter", "hotelBooking",
									 referrerType, referrerId, "completeReservation", rid);
						}
					}

				}
		}
	}

	/**
	 * The gates are checked in order: card brands, traveller details, the PNR or account or CDR
	 * step, and then reason codes only when the price exceeds the allowance or the hotel is not
	 * company preferred. For example, with brands, traveller and PNR done, priceExceedAllowance
	 * true and isReasonCodeDone false, nothing is shown yet; the reason-code callback calls this
	 * method again.
	 */
	private void proceedIfReady() {
		boolean isReady = true;

		if (!isCCTypeFotmatIsDone){
			isReady = false;
		} else if (!isTravelerDetailsDone) {
			isReady = false;
		} else if (!isPnrAccountCdrFlowDone) {
			isReady = false;
		} else if ((priceExceedAllowance || !companyPreferredHotelSelected) && !isReasonCodeDone) {
			isReady = false;
		}

		if (isReady) {
			// When a reason code is needed and the helper's selectIfSingle() returns true, the
			// picker is shown. Otherwise the reservation form appears, but only if no membership
			// load is still pending; finishMembershipsLoad calls this method again once that load
			// ends.
			if ((priceExceedAllowance || !companyPreferredHotelSelected) && reasonCodesHelper.selectIfSingle()) {
				showReasonCodeFragment();
			} else {
				if (isMembershipDoneOrNotStarted) {
					showReservationFragment();
				}
			}
		}
	}

	private HotelReservationRequest buildReservationRequest(Account mchoseAccount,
															Cdr[] mChosenCdr,
															PnrNsi mPnrNsi,
															CreditCard selectedCreditCard1,
															boolean isTestBooking,
															LoyaltyInfo chosenMembership) {
		// If SessionExpiryHandler reports expiry for the "fail_hotelReservation" key, the fixed
		// literal id is sent in place of the session id from the availability response.
		String sessionId = SessionExpiryHandler.isSessionExpired("fail_hotelReservation")
				? "dad36383-2e05-49c4-b707-f23eb1071e09-junk" : mBookingData.getHotelAvailabilityResponse().getSessionId();
		String ratePlanId = hotelRatePlan.getRatePlanId();
		String hotelId = ((CwtHotelResult) mBookingData.getSelectedHotel()).getHotelId();

		HotelReservationRequest request = new HotelReservationRequest();

		// roomStayReserved
		RoomStayReserved roomStayReserved = new RoomStayReserved();
		roomStayReserved.setHotelId(hotelId);
		// A single room unit, with the selected hotel's id, coordinates and phone number, is
		// always reserved as a one-element list.
		roomStayReserved.setNumberOfUnits("1");
		roomStayReserved.setRatePlanId(ratePlanId);
		roomStayReserved.setLatitude(((CwtHotelResult) mBookingData.getSelectedHotel()).getLatitude());
		roomStayReserved.setLongitude(((CwtHotelResult) mBookingData.getSelectedHotel()).getLongitude());
		roomStayReserved.setHotelPhoneNumber(((CwtHotelResult) mBookingData.getSelectedHotel()).getPhoneNumber());

		List<RoomStayReserved> roomStayReservedList = new ArrayList<>();
		roomStayReservedList.add(roomStayReserved);

		request.setRoomStayReserved(roomStayReservedList);
		request.setNumberOfGuests(mBookingData.getNumOfGuests());

		// travellerDetails
		List<TravellerDetails> travellerDetailsList = new ArrayList<>();
		// Only the one profile from the traveller lookup is sent, so mTravellerDetailsResponse
		// must already be set; proceedIfReady guarantees this before the form that calls this path
		// is shown.
		travellerDetailsList.add(mTravellerDetailsResponse.getTravellerDetails());
		request.setTravellerDetails(travellerDetailsList);
		request.setSelectedCreditCard(selectedCreditCard1);
		// a four-digit or non-numeric card number is already masked
		int defaultCCSize =  selectedCreditCard1.getCardNumber().length();

		// Worked cases: "1234" has length 4, so it is masked; "XXXX1234" is not all digits, so it
		// is masked; a sixteen-digit number fails both tests and is sent as unmasked.
		if (defaultCCSize == 4 || !com.utils.common.utils.StringUtils.isAllDigits(selectedCreditCard1.getCardNumber())) {
			request.setIsCreditCardMasked(true);
		} else {
			request.setIsCreditCardMasked(false);
		}

		DateFormatter formatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
		// Check-in and check-out are formatted with the ISO date pattern through the US-pattern
		// formatter.
		request.setStartDate(formatter.format(mBookingData.getCheckIn().getTime()));
		request.setEndDate(formatter.format(mBookingData.getCheckOut().getTime()));

		request.setRoomType(hotelRatePlan.getRoomTypeCode());
		request.setRoomTypeDesc(hotelRatePlan.getRoomTypeDesc());
		// The guarantee type "CC" and the confirmation mode "confirmation" are fixed literals for
		// every request.
		request.setGrntby("CC");
		request.setConfirmationBy("confirmation");
		request.setSessionId(sessionId);
		request.setGdsList(mTravellerDetailsResponse.getGdsList());
		request.setExternalGuid(userGuid);

		request.setWmHotelId(((CwtHotelResult) mBookingData.getSelectedHotel()).getWmHotelId());
		request.setCountryCode(((CwtHotelResult) mBookingData.getSelectedHotel()).getCountryCode());
		request.setTestBooking(isTestBooking);
		// The traveller's loyalty list is attached only together with a chosen membership; without
		// one, neither field is set.
		if (chosenMembership !=null) {
			request.setLoyalties(mTravellerDetailsResponse.getLoyalties());
			request.setChosenMembership(chosenMembership);
		}
		// Company data is attached only when an account was chosen. The CDR list, and the PNR name
		// statement nested inside it, are added only when the CDR array is non-null, so a chosen
		// account without CDRs sends just the source system, sub-unit guid and account id.
		if (mchoseAccount != null) {
			CdrsData cdrsData = new CdrsData();
			cdrsData.setSourceSystemCode(mchoseAccount.getSourceSystemCode());
			cdrsData.setClientSubUnitGuid(userSubGuid);
			cdrsData.setAccoundId(mchoseAccount.getAccountId());

			int i;
			List<hotel.pojo.hotelhub.Cdr> cdrList = new ArrayList<>();
			if (mChosenCdr != null) {
				// Each UI CDR is copied field by field into the hotel-hub CDR type.
				// valuePopulatedFrom is copied only when non-null, so the target's own default is
				// kept otherwise.
				for (i = 0; i < mChosenCdr.length; i++) {
					Cdr tmpCdr = mChosenCdr[i];
					hotel.pojo.hotelhub.Cdr mCdr = new hotel.pojo.hotelhub.Cdr();
					mCdr.setBackOffice(tmpCdr.getBackOffice());
					mCdr.setCdrId(tmpCdr.getCdrId());
					mCdr.setName(tmpCdr.getName());
					mCdr.setGdsRemarkPrefix(tmpCdr.getGdsRemarkPrefix());
					mCdr.setValue(tmpCdr.getValue());
					if (tmpCdr.getValuePopulatedFrom() != null) {
						mCdr.setValuePopulatedFrom(tmpCdr.getValuePopulatedFrom());
					}
					cdrList.add(mCdr);
				}
				cdrsData.setCdrs(cdrList);

				if (mPnrNsi !=null) {
					PnrNameStatementInfo mPnrNsi1 = new PnrNameStatementInfo();
					mPnrNsi1.setGdsCode(mPnrNsi.getGdsCode());
					mPnrNsi1.setGdsCommandPrefix(mPnrNsi.getGdsCommandPrefix());
					Field[] pnrFieldArr = mPnrNsi.getFields();

					if (pnrFieldArr != null) {
						List<PnrNameStatementField> pnnsiList = new ArrayList<>();
						// The loop counter i is reused here after the CDR loop; the PNR fields are
						// copied in array order with their cdr id, delimiter, type code and
						// display name.
						for (i = 0; i < pnrFieldArr.length; i++) {
							PnrNameStatementField pnnsiField = new PnrNameStatementField();
							pnnsiField.setCdrId(pnrFieldArr[i].getCdrId());
							pnnsiField.setDelimiter(pnrFieldArr[i].getDelimiter());
							pnnsiField.setTypeCode(pnrFieldArr[i].getTypeCode());
							pnnsiField.setDisplayName(pnrFieldArr[i].getDisplayName());
							pnnsiList.add(pnnsiField);
						}
						mPnrNsi1.setFields(pnnsiList);
					}

					cdrsData.setPnrNsi(mPnrNsi1);
				}
			}
			request.setCdrsData(cdrsData);

			request.setTravellerExternalId(externalUserId);
		}

		// The cap rate is sent only when the price exceeds the allowance. The reason code uses the
		// same condition as proceedIfReady and is added only if a code was actually selected.
		if (priceExceedAllowance) {
			request.setCapRate(capRate);
		}

		if (priceExceedAllowance || !companyPreferredHotelSelected) {
			ReasonCode reasonCode = reasonCodesHelper.getSelectedReasonCode();
			if (reasonCode != null) {
				request.setReasonCode(reasonCode.getReasonCode());
			}
		}

		request.setHotelName(((CwtHotelResult) mBookingData.getSelectedHotel()).getName());
		request.setBookingChannel(hotelRatePlan.getBookingChannelType());

		// build HotelLocation
		HotelLocation hotelLocation = new HotelLocation(mBookingData.getCity(), mBookingData.getHotelAddress(), mBookingData.getCountryCode());

		double total;
		String currencyCode;
		double room;
		// If the booking rule has no room rate, the room amount is the rate plan's per-date amount
		// in the rate plan's total currency; otherwise both come from the rule's room rate. The
		// total always comes from the rule, so for example a rule total of 300 with no rule room
		// rate sends 300 as the total next to the rate plan's nightly figure.
		if (hotelBookingRule.getBookingRuleRoomRate() == null) {
			room = hotelRatePlan.getRatePerDateAmmount();
			currencyCode = hotelRatePlan.getTotalCurrCode();
		} else {
			room = hotelBookingRule.getBookingRuleRoomRate().getAmmount();
			currencyCode = hotelBookingRule.getBookingRuleRoomRate().getCurrencyCode();
		}

		total = hotelBookingRule.getTotalAmmount();

		// build PaymentInformation
		PaymentInformation paymentInformation = new PaymentInformation(total, room, currencyCode);
		request.setHotelLocation(hotelLocation);
		request.setPaymentInformation(paymentInformation);
		request.setSupportLoyaltyErrors(true);
		// The hotel chain entry carries only a chain code, chosen by buildLoyaltyInfo from a
		// feature flag.
		request.setHotelChain(buildLoyaltyInfo());

		return request;
	}

	/**
	 * With insertToBackstack true the fragment is tagged and stacked as "reservation"; otherwise
	 * it is tagged "loading" and left off the back stack. commitAllowingStateLoss lets the
	 * transaction run even after the activity's state has been saved.
	 */
	private void showWaitingFragment(boolean insertToBackstack) {
		Bundle args = new Bundle();
		args.putBoolean("actionbar_home_as_up_enabled",
				true);
		args.putString("actionbar_title_key", getString(R.string.flight_booking_checkout));

		DotWaitingFragment frag = DotWaitingFragment.newInstance(args);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (insertToBackstack) {
			transaction.add(R.id.content_frame, frag, "reservation")
					.addToBackStack("reservation")
					.commitAllowingStateLoss();
		} else {
			transaction.add(R.id.content_frame, frag, "loading")
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Starts all the independent loads at once. Reason codes are requested only when a reason code
	 * may be needed at this point; otherwise ads are requested instead. Completion order does not
	 * matter because every path ends in proceedIfReady.
	 */
	private void loadAllData() {
		fetchCardBrands();
		loadTravellerDetails();
		if (priceExceedAllowance || !companyPreferredHotelSelected) {
			loadReasonCodes();
		} else {
			requestOpenXAds();
		}
		searchPnr();
	}

	/**
	 * Subscribes once: nothing is sent if an ad response is already held. The AP and CP flags are
	 * derived from the rate plan's rate category, and the channel names are taken from the first
	 * hotel rate.
	 */
	private void requestOpenXAds() {
		if (mOpenXResponse == null) {
			OpenXAdManager openXAdManager = OpenXAdManager.getInstance();
			openXAdManager.subscribe(new OpenXAdManager.OpenXListener() {
				@Override
				public void onOpenXSuccess(String id, OpenXResponse response) {
					// The destroyed check is repeated inside the posted runnable because the
					// activity may be destroyed between posting and running. Only the main thread
					// writes mOpenXResponse, and showReservationFragment reads it from there.
					if (!isActivityDestroyed()) {
						getHandler().post(new Runnable() {
							@Override
							public void run() {
								if (!isActivityDestroyed()) {
									mOpenXResponse = response;
								}
							}
						});
					}
				}

				@Override
				public void onOpenXError() {

				}
			}, TAG, 5, this.externalUserId, ((CwtHotelResult) mBookingData.getSelectedHotel()).getIataCode(), mBookingData.getStateCode(), mBookingData.getCountryCode(), mBookingData.getCheckIn(), mBookingData.getCheckOut(),
					((CwtHotelResult) mBookingData.getSelectedHotel()).getHarpChainCode(), hotelRatePlan.getRateCategory(), hotelRatePlan.getRateCategory().equalsIgnoreCase("AP"), hotelRatePlan.getRateCategory().equalsIgnoreCase("CP"),
					((HotelRate) mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).getChannelsTypeNames(), hotelRatePlan.getBookingChannelTypeName());
		}
	}

	private void showLoaderFragment(boolean show) {
		if (show) {
			// The in-flight flag is raised before the loader is added, so back presses and
			// repeated submissions are already blocked while the fragment transaction is still
			// pending.
			isInReservationRequest = true;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
			Fragment loaderFragment = new LoaderFragment();
			Bundle bundle = new Bundle();
			// The main loader message includes the arranger's name through Arrangee.
			String mesg = Arrangee.appendTextWithArrangerName(R.string.your_booking_is_beeing_processed_ta, R.string.confirmation_loading_message);
			bundle.putString("LOADER_MESSAGE",
					mesg);
			bundle.putString("LOADER_TIMED_MESSAGE", getString(R.string.its_taking_longer_than_expected));
			bundle.putString("LOADER_SECONDARY_MESSAGE", getString(R.string.reservation_loader_subtitle));
			// The loader gets 30000 ms, after which its timed "taking longer" message applies,
			// along with a secondary subtitle.
			bundle.putLong("LOADER_TIME_IN_MILLIS", 30000L);
			loaderFragment.setArguments(bundle);
			transaction.add(R.id.content_frame, loaderFragment, "LoaderFragment")
					.addToBackStack("Reservation").commitAllowingStateLoss();
		} else {
			// The flag must be cleared before onBackPressed, which does nothing while a
			// reservation is in flight; popping the back stack then removes the "Reservation"
			// loader entry.
			isInReservationRequest = false;
			onBackPressed();
		}
	}

	private void showReasonCodeFragment() {
		// Nothing is shown when the helper holds no reason codes, which happens when the
		// reason-code load failed or filtering left an empty list.
		if (!isActivityDestroyed() && CollectionUtils.isNotEmptyCollection(reasonCodesHelper.getReasonCodes())) {
			Bundle args = new Bundle();
			args.putStringArray("intent_reason_code_list", reasonCodesHelper.getDescriptions());
			args.putString("actionbar_title_key", getString(R.string.exceeds_allowance_daily_title));
			args.putString("actionbar_subtitle_key", null);
			if (mBookingData != null) {
				// The cap amount and currency shown on the picker are the values loadCapRate read
				// from the first hotel rate.
				args.putDouble(REASON_CODE_CAP_AMOUNT, this.capRate);
				args.putString(REASON_CODE_CAP_CURRENCY, this.capRateCurrency);
			}

			// start the fragment
			Fragment reasonCodeFragment = HotelBookingReasonCodeFragment.newInstance(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.content_frame, reasonCodeFragment, "Reason code").commitAllowingStateLoss();
		}
	}

	/**
	 * Collects everything the reservation form needs into one bundle: card types, booking data,
	 * rate plan, rules, traveller profile, PNR name statement, accounts, ads, arrangee extras,
	 * loyalty, memberships and room position. Any of these may still be null, for example the ads
	 * or the memberships.
	 */
	private void showReservationFragment() {
		Bundle bundle = new Bundle();
		// Sets the bundle's class loader to that of the CDR types, so Parcelable values read back
		// from this bundle resolve against it.
		bundle.setClassLoader(Cdr.class.getClassLoader());
		bundle.putString("actionbar_title_key", getString(R.string.flight_booking_checkout));
		ExtrasHelper.putMap(bundle, "AVAILABLE_CREDIT_CARDS_MAP", AbstractCreditCard.MAP_CREATOR, availableCreditCards);
		ExtrasHelper.putExternalizable(bundle, "INTENT_KEY_HOTEL_BOOKING_DATA", mBookingData);
		ExtrasHelper.putExternalizable(bundle, INTENT_KEY_HOTEL_BOOKING_RATE_PLAN, hotelRatePlan);
		ExtrasHelper.putExternalizable(bundle, INTENT_KEY_HOTEL_BOOKING_RULE, hotelBookingRule);
		ExtrasHelper.putExternalizable(bundle, "TRAVELLER_DETAILS", mTravellerDetailsResponse);
		bundle.putParcelable("PNR_NSI", pnrNsi);
		bundle.putParcelableArray("ACCOUNTS_ARRAY", accounts);
		bundle.putParcelable("OPEN_X_DATA", mOpenXResponse);
		HotelUtils.copyArrangeeExtrasToBundle(getIntent(), bundle);

		bundle.putParcelable(INTENT_KEY_HOTEL_LOYALTY,
				hotelAdditionalInfoResponse.getLoyaltyInfo());

		bundle.putParcelable(INTENT_KEY_All_MEMBERSHIPS_RESPONSE, mAllMembershipResponse);

		bundle.putInt("INTENT_KEY_ROOM_POSITION_IN_LIST",
				getIntent().getIntExtra("INTENT_KEY_ROOM_POSITION_IN_LIST", 0));

		HotelBookingReservationCWTFragment rf = HotelBookingReservationCWTFragment.newInstance(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, rf, "RESERVATION_FRAGMENT_TAG").commitAllowingStateLoss();
	}

	/**
	 * Prefers the card's own description. When that is blank it looks up a type name from the
	 * vendor code, which may itself come back as the vendor code. A null card gives "".
	 */
	private String cardDisplayName(CreditCard creditCard) {
		if (creditCard == null) {
			return "";
		}

		String description = creditCard.getCardDescription();
		if (StringUtils.isBlank(description)) {
			description = lookupCardTypeName(creditCard.getVendorCode());
		}
		return description;
	}

	/**
	 * Gives a text only when the number has more than three characters and the expiry has exactly
	 * four. It then formats the display name with the last four characters; for example a number
	 * ending in "1234" yields the template filled with the card name and "1234". Otherwise it
	 * returns "".
	 */
	private String formatCardPresentation(CreditCard creditCard) {
		String nbr = creditCard.getCardNumber();
		int nbrLength = StringUtils.lengthOf(nbr);
		if (nbrLength > 3 && StringUtils.lengthOf(creditCard.getExpireDate()) == 4) {
			return String.format(getString(R.string.payment_card_card_presentation_format), cardDisplayName(creditCard), nbr.substring(nbrLength - 4, nbrLength));
		}
		return "";
	}

	/**
	 * Returns the name of the first available card type whose code equals the vendor code. If none
	 * matches, or the name is blank, the vendor code itself is returned. A null vendor code gives
	 * null.
	 */
	private String lookupCardTypeName(String vendorCode) {
		String cardTypeName = null;
		AbstractCreditCard creditCard;
		if (vendorCode != null) {
			if (availableCreditCards == null) {
				loadAvailableCreditCards();
			}
			for (Iterator<AbstractCreditCard> iterator = availableCreditCards.values().iterator(); iterator.hasNext(); ) {
				creditCard = iterator.next();
				if (creditCard != null && vendorCode.equals(creditCard.cardTypeCode)) {
					cardTypeName = creditCard.cardTypeName;
					break;
				}
			}
			if (StringUtils.isBlank(cardTypeName)) {
				cardTypeName = vendorCode;
			}
		}
		return cardTypeName;
	}

	/**
	 * With the "loyalty-mvp-ph2" flag on, the chain code is the booking rule's GDS chain code;
	 * otherwise it is the selected hotel's chain code.
	 */
	private LoyaltyInfo buildLoyaltyInfo() {
		LoyaltyInfo loyaltyInfo = new LoyaltyInfo();
		if (ModelsHub.getInstance().isFeatureFlagEnabled("loyalty-mvp-ph2")) {
			loyaltyInfo.setChainCode(hotelBookingRule.getGdsChainCode());
		} else {
			loyaltyInfo.setChainCode(((CwtHotelResult) mBookingData.getSelectedHotel()).getHarpChainCode());
		}
		return loyaltyInfo;
	}

	// returns true when the caller should show the generic error dialog
	private boolean handleReservationError(final int errorCode) {
		// Only the last three digits pick the case. For example an error built as 500 * 1000 + 11
		// = 500011 gives 500011 % 1000 = 11, the rate-unavailable dialog, and a plain 0 falls to
		// the default.
		int cassieErrorCode = errorCode % 1000;
		boolean result = false;

		switch (cassieErrorCode) {
			// Codes 1, 2, 4 and 5 show nothing and return false, so the caller shows no generic
			// dialog either.
			case 1:
			case 2:
			case 4:
			case 5:
				break;

			case 11:
				//inform the user that the room rate is unavailable
				new AlertDialog.Builder(this).setTitle(R.string.rate_availability_error_title)
						.setMessage(null)
						.setPositiveButton(R.string.rate_availability_error_button_rate,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//navigate to the room selection page (still retain the
										// hotel and search)
										Intent intent = new Intent(HotelBookingReservationCWTActivity1.this, HotelRoomSelectCwtActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										// The current rate plan id is sent as the excluded id, so
										// the room list can leave out the rate that just failed.
										intent.putExtra("com.galletix.cwttogo.INTENT_KEY_EXCLUDED_ROOM_RATE_PLAN_ID",
												hotelRatePlan.getRatePlanId());
										startActivity(intent);
									}
								})
						.setNegativeButton(R.string.rate_availability_error_button_hotel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//navigate to the hotel results page (still retain the search)
										Intent intent = new Intent(HotelBookingReservationCWTActivity1.this, HotelResultsCwtActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("INTENT_UPDATING_SEARCH", true);
										startActivity(intent);
									}
								}).create().show();
				break;

			// Code 3 resets the payment section of the reservation form, if the form exists, and
			// returns false.
			case 3: {
				HotelBookingReservationCWTFragment reservationFrag = (HotelBookingReservationCWTFragment) getSupportFragmentManager().findFragmentByTag("RESERVATION_FRAGMENT_TAG");
				if (reservationFrag != null) {
					reservationFrag.resetPayment();
				}
				break;
			}
			// Code 31 returns to the hotel results and also returns true, so the caller shows the
			// generic dialog on top.
			case 31: {
				Intent intent = new Intent(this, HotelResultsCwtActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
			}
			// Code 41 switches to the manual reservation screen without a generic dialog.
			case 41: {
				Intent intent = new Intent(this, HotelBookingManualReservationActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}

			// Codes 39 and 43 concern loyalty membership. LoyaltyMembershipBlock decides from the
			// rate plan and the code whether the member id must be updated, and that choice sets
			// both the message and the negative button. The tracking texts are resolved in
			// English, whatever the device locale.
			case 39:
			case 43:
				boolean shouldUpdate = LoyaltyMembershipBlock.isLoyaltyRequired(
						hotelRatePlan, cassieErrorCode);
				int alertMsg = (shouldUpdate) ? R.string.hotel_booking_update_membership :
						R.string.hotel_booking_membership_id_not_valid;
				int buttonMsg = shouldUpdate ? R.string.hotel_booking_update_id :
						R.string.hotel_booking_ok_finalize_booking;
				LoyaltyMembershipBlock.trackError(String.valueOf(errorCode),
						ItineraryCityUtils.getLocalizedText(new Locale("en"), alertMsg, this), this);

				final int buttonMsgFinal = buttonMsg;
				new AlertDialog.Builder(HotelBookingReservationCWTActivity1.this)
						.setTitle(R.string.hotel_booking_required_valid_loyalty)
						.setMessage(alertMsg)
						.setPositiveButton(R.string.rate_availability_error_button_rate,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										LoyaltyMembershipBlock.trackErrorAction(String.valueOf(errorCode),
												ItineraryCityUtils.getLocalizedText(new Locale("en"), alertMsg, HotelBookingReservationCWTActivity1.this),
												ItineraryCityUtils.getLocalizedText(new Locale("en"),
														R.string.rate_availability_error_button_rate, HotelBookingReservationCWTActivity1.this),
												HotelBookingReservationCWTActivity1.this);
										Intent intent = new Intent(HotelBookingReservationCWTActivity1.this, HotelRoomSelectCwtActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}
								})
						.setNegativeButton(buttonMsgFinal, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								HotelBookingReservationCWTFragment reservationFrag = (HotelBookingReservationCWTFragment) getSupportFragmentManager().findFragmentByTag("RESERVATION_FRAGMENT_TAG");
								if (reservationFrag != null) {
									LoyaltyMembershipBlock.trackErrorAction(String.valueOf(errorCode),
											ItineraryCityUtils.getLocalizedText(new Locale("en"), alertMsg, HotelBookingReservationCWTActivity1.this),
											ItineraryCityUtils.getLocalizedText(new Locale("en"), buttonMsgFinal, HotelBookingReservationCWTActivity1.this),
											HotelBookingReservationCWTActivity1.this);
									// Depending on the same choice, the negative button either
									// refreshes loyalty data so the user can fix the id, or
									// confirms the booking as it is.
									if (shouldUpdate) {
										reservationFrag.refreshLoyalty();
									} else {
										reservationFrag.confirmBooking();
									}
								}
							}
						}).create().show();
				result = false;
				break;

			default:
				result = true;
				break;
		}

		return result;
	}

	/**
	 * Removes the session dialog fragment that startBookingRuleDialogFragment added under the tag
	 * "SessionTimeOutDialogFragment"; it does nothing when that fragment is absent.
	 */
	protected void endBookingRuleLoadingFragment() {
		Fragment bookingRuleFragment = getSupportFragmentManager().findFragmentByTag("SessionTimeOutDialogFragment");
		if (bookingRuleFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(bookingRuleFragment).commit();
		}
	}

	/**
	 * The loader reports back through this activity's onSuccess or onError, and both mark the
	 * card-brand step done.
	 */
	private void fetchCardBrands() {
		final NewFopBrandsLoader fopBrand = new NewFopBrandsLoader();
		fopBrand.fetch(this);
	}


	private void loadAvailableCreditCards() {
		availableCreditCards = CommonBookingHelper.getCreditCardTypesByName(this);
	}

	/**
	 * Each step of the chain is null-checked before the first hotel rate is read. If any link is
	 * missing, the cap rate stays 0 and the currency null.
	 */
	private void loadCapRate() {
		if (mBookingData != null && mBookingData.getHotelAvailabilityResponse() != null
				&& mBookingData.getHotelAvailabilityResponse().getHotelRates() != null
				&& mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0) != null) {
			this.capRate = ((HotelRate) mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).getCapRate();
			this.capRateCurrency = ((HotelRate) mBookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).getDisplayCurrency();
		}
	}

	/**
	 * If the reservation form already exists, it gets the renewal report and the new session
	 * timestamp. Otherwise, as when renewal started from the reason-code picker, the loading
	 * dialog is removed and the form is shown fresh.
	 */
	private void onRoomRateRenewed(final HotelBookingReservationCWTFragment reservationFrag, final long timestampSesssion) {
		if (reservationFrag != null) {
			if (reservationFrag.getReportProperties() != null) {
				reservationFrag.getReportProperties().addProperty("Refresh can not be completed", Boolean.FALSE);
				reservationFrag.sendAnalytics();
				trackEvent("Session timeout Refresh button clicked", reservationFrag.getReportProperties().getProperties());
			}
			reservationFrag.checkBookingTimer(timestampSesssion);
		} else {
			endBookingRuleLoadingFragment();
			showReservationFragment();
		}
	}

	/**
	 * Fetches booking rules again for the room's rate plan. The callback receives this activity as
	 * its listener, so the outcome arrives in onBookingRulesSuccess or onBookingRulesFailure.
	 */
	private void renewRoomRate() {
		BookingRulesCallback getBookingRulesResponse = new BookingRulesCallback(getApplicationContext(), this,
				mRoomWrapper, mBookingData, this);
		AppLog.debug("SESSION", "renewRoomRate #1");
		BookingRulesFetcher fetcher = new BookingRulesFetcher();
		fetcher.fetchBookingRules(mRoomWrapper.getHotelRatePlan().getRatePlanId(), mBookingData, getBookingRulesResponse,
				getIntent(), getApplicationContext(), hotelNodeFlag);
	}

	private void loadMemberships() {

		// Memberships are fetched only when the booking rule allows loyalty points and a hotel
		// result wrapper came with the intent; otherwise isMembershipDoneOrNotStarted stays true.
		if (!hotelBookingRule.isNoLoyaltyPoints() && mHotelResultWrapper != null) {

			List<HotelChainLoyalty> mTravellerChains = mTravellerDetailsResponse.getLoyalties();
			String hotelChainCode = mHotelResultWrapper.getResult().getHarpChainCode();
			String bookingChainCode = hotelBookingRule.getGdsChainCode();
			String chainBookingChannelCode = hotelBookingRule.getBookingChannelType();

			// Cleared before the request is sent, so a proceedIfReady call that runs meanwhile
			// does not show the form before memberships arrive.
			isMembershipDoneOrNotStarted = false;

			String urlString = ServerEnvironments.getInstance().getEnvBaseUrl();

			AllMembershipsRequest allMembershipsRequest = new AllMembershipsRequest(chainBookingChannelCode, bookingChainCode, hotelChainCode, mTravellerChains);
			ObjectCallback jsonObjectCallback = new ObjectCallback() {
				@Override
				public void onObject(Object object) {
					onMembershipsLoaded((AllMembershipsResponse) object);
				}

				// Both outcomes end here, and the flag update and recheck run on the UI thread
				// because the callback may arrive on another thread.
				private void finishMembershipsLoad(){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							isMembershipDoneOrNotStarted = true;
							proceedIfReady();
						}
					});
				}

				@Override
				public void onError(Throwable error, HappyBaseError customError, String errorBodyString, ResponseBody responseBody) {
					// A failed membership load still finishes the step, leaving
					// mAllMembershipResponse unchanged.
					finishMembershipsLoad();
				}

				public void onMembershipsLoaded(AllMembershipsResponse response) {
					mAllMembershipResponse = response;
					finishMembershipsLoad();
				}
			};

			((OkBodyRequest) new OkBodyRequest().setUrl(urlString).body(allMembershipsRequest).build())
					.setJsonCallback(jsonObjectCallback, AllMembershipsResponse.class);
		}
	}

	private void loadCdrs(final Account account) {
		// Loads the CDRs for the one account on behalf of the arranger's external ids; both
		// outcomes reach onCdrsLoaded, with an error reported as null.
		CdrDownloader.downloadCdrs(new SimpleJsonDownloader.SimpleJsonDownloaderListener() {
			@Override
			public void onJsonResult(final BaseJsonResponse response, final boolean fromCache) {
				onCdrsResult((CdrResponse) response, fromCache);
			}

			public void onCdrsResult(final CdrResponse response, final boolean fromCache) {
				HotelBookingReservationCWTActivity1.this.onCdrsLoaded(response);
			}

			@Override
			public void onError(final int errorCause) {
				HotelBookingReservationCWTActivity1.this.onCdrsLoaded(null);
			}
		}, account, externalUserId, externalUserSubGuid, PRODUCT);
	}


	/**
	 * Missing flags count as false. After the flags are read, the preferred-hotel state is
	 * recomputed, and reason codes are requested if the hotel is now not preferred and no request
	 * has been made yet.
	 */
	private void applyRemoteConfig(HashMap featureFlags) {
		if (featureFlags != null) {
			Boolean mEnforceCompanyPreferredHotel = (Boolean) featureFlags.get("enforce-company-preferred-hotel-booking-policy");
			mEnforceCompanyPreferredHotelPolicy = mEnforceCompanyPreferredHotel != null && mEnforceCompanyPreferredHotel;
			Boolean nodeFlag = (Boolean) featureFlags.get("android-use-node-hotel-booking");
			hotelNodeFlag = nodeFlag != null && nodeFlag;
		}
		updateCompanyPreferred();
		if (!companyPreferredHotelSelected && !isReasonCodeRequested) {
			loadReasonCodes();
		}
	}

	/**
	 * The hotel counts as preferred when it is company preferred or the policy is not enforced.
	 * For example, a non-preferred hotel gives false only when enforcement is on, and true when it
	 * is off.
	 */
	private void updateCompanyPreferred(){
		companyPreferredHotelSelected = ((CwtHotelResult) mBookingData.getSelectedHotel()).isCompanyPrferred() ||
				!mEnforceCompanyPreferredHotelPolicy;
	}

	/**
	 * Final step of the PNR, account and CDR chain, whichever branch ended it.
	 */
	private void onAccountFlowDone(){
		isPnrAccountCdrFlowDone = true;
		proceedIfReady();
	}

	private void onAccountsLoaded(final AccountsResponse response) {
		final AccountsResponse accountsResponse = response;

		// Callback data is handed to the main thread, and the destroyed check is repeated inside
		// the runnable because the activity may go away before it runs.
		if (!isActivityDestroyed()) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (!isActivityDestroyed()) {
						HotelBookingReservationCWTActivity1.this.response = accountsResponse;
						if (HotelBookingReservationCWTActivity1.this.response != null) {
							accounts = HotelBookingReservationCWTActivity1.this.response.getAccounts();
							// Exactly one account makes its CDRs load at once. Zero or several
							// accounts end the step here, leaving the choice to the account and
							// CDR fragment.
							if (accounts != null && accounts.length == 1) {
								AppLog.debug(TAG, "onAccountDone need cdrs");
								loadCdrs(accounts[0]);
							} else {
								AppLog.debug(TAG, "onAccountDone multiple accounts");
								onAccountFlowDone();
							}
						} else {
							AppLog.debug(TAG, "onAccountDone error");
							// A failed account load leaves an empty array rather than null before
							// the step ends.
							accounts = new Account[0];
							onAccountFlowDone();
						}
					}
				}
			});
		}
	}

	private void onCdrsLoaded(final CdrResponse response) {
		final CdrResponse cdrResponse = response;

		if (!isActivityDestroyed()) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (!isActivityDestroyed()) {
						// On success both the CDRs and the PNR name statement are taken from the
						// response. On error only the CDRs are set, to an empty array, and pnrNsi
						// keeps its earlier value.
						if (cdrResponse != null) {
							AppLog.debug(TAG, "onCdrDone ok");
							cdrs = cdrResponse.getCdrs();
							pnrNsi = cdrResponse.getPnrNsi();
						} else {
							AppLog.debug(TAG, "onCdrDone error");
							cdrs = new Cdr[0];
						}
						onAccountFlowDone();
					}
				}
			});
		}
	}

	private void onPnrResult(final PnrSearchResponse response, final String errorMessage) {
		final PnrSearchResponse pnrResponse = response;

		if (!isActivityDestroyed()) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (!isActivityDestroyed()) {
						// The branches are checked in order: a transport error message, then a
						// non-success header, then a found PNR, and only then the account lookup.
						// The two error branches show a finishing dialog and never mark the step
						// done.
						if (errorMessage != null) {
							showErrorDialog(errorMessage);
							AppLog.error(TAG, "onPnrResult error " + errorMessage);
						} else if (pnrResponse != null && !HeaderStatusUtils.isSuccessStatus(pnrResponse.getHeader())) {
							showErrorDialog(getString(R.string.hotel_booking_error_title));
							AppLog.debug(TAG, "onPnrResult error ");
						} else if (pnrResponse != null && pnrResponse.getPnr() != null) {
							AppLog.debug(TAG, "onPnrResult done no need cdrs ");
							isPnrAccountCdrFlowDone = true;
							proceedIfReady();
						} else {
							AppLog.debug(TAG, "onPnrResult done need account cdr");
							loadAccounts();
						}
					}
				}
			});
		}
	}

	private void onReasonCodesLoaded(final ReasonCodeResponse response) {
		final ReasonCodeResponse reasonCodeResponse = response;
		if (!isActivityDestroyed()) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (!isActivityDestroyed()) {
						// Codes are filtered only from a non-null list, yet the step is marked
						// done in every case so proceedIfReady can go on.
						if (reasonCodeResponse != null && reasonCodeResponse.getReasonCodes() != null) {
							reasonCodesHelper.filterReasonCodes(reasonCodeResponse.getReasonCodes());
						}
						AppLog.debug(TAG, "onReasonCodeReturn ok");
						HotelBookingReservationCWTActivity1.this.isReasonCodeDone = true;
						proceedIfReady();
					}
				}
			});
		}
	}

	private void onReservationResult(final HotelBookingCwtResultWrapper resultWrapper, final String errorMessage, final int callServiceStatusCode) {

		// Always posts to the main thread. Success requires a non-null wrapper, a blank error
		// message, a success header and the response's own success flag.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!isActivityDestroyed()) {
					Header header = null;
					boolean success = false;

					if (resultWrapper != null && StringUtils.isBlank(errorMessage)) {
						HotelReservationResponse reservationResponse = (HotelReservationResponse) resultWrapper.getResult();

						if (reservationResponse != null) {
							header = reservationResponse.getHeader();
							success = HeaderStatusUtils.isSuccessStatus(header) &&
									reservationResponse.isSuccess();
						}
						// Happy path
						if (success) {
							if (AppLog.isVerboseEnabled()) {
								AppLog.verbose(TAG, "reservationResponseResult: " + reservationResponse);
							}
							// Check whether trip approval is required for this booking
							ReadyToBookHolder rtb = ReadyToBookHolder.getInstance();
							// Bookings that hold ready-to-book trip approval items wait for the
							// approval flag before confirming; all others go straight to
							// confirmation. The return skips the error handling below.
							if (!rtb.items.isEmpty()) {
								waitForTripApproval(reservationResponse);
							} else {
								openConfirmation(reservationResponse);
							}
							return;
						}
					}
					// Any reason for error!
					if (!success) {
						// The loader is popped before error handling, so dialogs appear over the
						// reservation form.
						showLoaderFragment(false);

						// The status code picks a specific dialog or navigation. Only when it
						// returns true is the generic dialog built, from the header's status
						// message or the default title, and a non-blank transport message replaces
						// both.
						boolean should = handleReservationError(callServiceStatusCode);
						if (should) {
							String message = HeaderStatusUtils.getStatusMessageOrResource(HotelBookingReservationCWTActivity1.this,
									header, R.string.hotel_booking_error_title);

							if (StringUtils.isNotBlank(errorMessage)) {
								message = errorMessage;
							}

							String errorHead = getString(R.string.error_msg_header);
							String okText = getString(R.string.dialog_button_ok);

							getDialogsHelper()
									.postDialog(message, errorHead, okText, null, false, null, null, null);
						}
					}
				}
			}
		});
	}

	private void onTravellerDetailsLoaded(final HotelBookingCwtResultWrapper resultWrapper, String errorMessage) {
		if (!isActivityDestroyed()) {
			final String finalErrorMessage = errorMessage;
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (!isActivityDestroyed()) {
						String message = finalErrorMessage;
						// The traveller is accepted only with a success header, a profile, and a
						// non-blank first name and email. A profile missing either field gets the
						// personal-info error message instead.
						if (resultWrapper != null) {
							TravellerDetailsResponse travellerDetailsResponse = (TravellerDetailsResponse) resultWrapper.getResult();

							if (travellerDetailsResponse != null) {
								boolean success = HeaderStatusUtils.isSuccessStatus(travellerDetailsResponse.getHeader());

								if (success && travellerDetailsResponse.getTravellerDetails() != null) {
									// logged in user has valid gdsl id
									TravellerDetails travellerDetails = travellerDetailsResponse.getTravellerDetails();

									if (travellerDetails != null) {
										if (StringUtils.isBlank(travellerDetails.getFirstName()) ||
												StringUtils.isBlank(travellerDetails.getEmail())) {
											message = getString(R.string.hotel_booking_complete_reservation_personal_info_error_message);
										} else {
											AppLog.debug(TAG, "onTravellerDetailsResponse ok");
											SettingsManager settingsManager = SettingsManager.getInstance(HotelBookingReservationCWTActivity1.this);
											settingsManager.setBookingFirstName(travellerDetails.getFirstName());
											settingsManager.setBookingLastName(travellerDetails.getLastName());
											settingsManager.setBookingEmail(travellerDetails.getEmail());
											settingsManager.setBookingPhone(travellerDetails.getPhone());

											// The response is stored before loadMemberships, which
											// reads its loyalty list. The done flag is set only
											// afterwards, so proceedIfReady sees that the
											// membership load has started.
											mTravellerDetailsResponse = travellerDetailsResponse;

											loadMemberships();
											isTravelerDetailsDone = true;
											proceedIfReady();
										}
									}
								} else {
									// A success header without a profile passes a null header, so
									// the generic fallback text is used; a failed header supplies
									// its own status message when it has one.
									message = HeaderStatusUtils.getStatusMessageOrResource(HotelBookingReservationCWTActivity1.this,
											success ? null : travellerDetailsResponse.getHeader(),
											R.string.hotel_booking_unexpected_error_message);
								}
							}
						}
						// Any path that did not mark the traveller done ends in a finishing
						// dialog. Its message is the first non-blank of the collected message and
						// the generic text.
						if (!isTravelerDetailsDone) {
							if (StringUtils.isBlank(message)) {
								message = getString(R.string.hotel_booking_unexpected_error_message);
							}

							AppLog.error(TAG, "onTravellerDetailsResponse error " + message);

							showErrorDialog(message);
						}
					}
				}
			});
		}
	}

	@Override
	public void onReasonCodeSelected(final int position) {
		// The choice is recorded before the session check, so buildReservationRequest can later
		// read it from the helper.
		reasonCodesHelper.selectReasonCode(position);
		// If RoomTimeUtils reports that 240000 ms, four minutes, have passed since the
		// booking-rule timestamp, the rate is renewed behind a loading dialog before the form
		// opens. Otherwise the form opens at once.
		boolean shouldRenewSession =
				RoomTimeUtils.Companion.isIntervalElapsed(mRoomWrapper.getBookingRuleResponseTimestamp(),
						System.currentTimeMillis(), 240000L);
		if (shouldRenewSession) {
			startBookingRuleDialogFragment(SessionTimeOutDialogFragment.DialogMode.LOADING, null);
			renewRoomRate();
		} else {
			showReservationFragment();
		}
	}

	@Override
	public void onTimeExpired() {
		HotelBookingReservationCWTFragment frag = (HotelBookingReservationCWTFragment) getSupportFragmentManager().findFragmentByTag("RESERVATION_FRAGMENT_TAG");
		// Looks up the reservation form by tag and marks its session as expired, reports the
		// event, and replaces any loading dialog with the expired dialog.
		frag.markSessionExpired();
		reportEvent("Booking session has expired CTA");
		endBookingRuleLoadingFragment();
		startBookingRuleDialogFragment(SessionTimeOutDialogFragment.DialogMode.EXPIRED, null);
	}

	@Override
	public void onRenewSession() {
		// Any open session dialog is removed first, so only the new loading dialog stays while the
		// booking rules are fetched again.
		endBookingRuleLoadingFragment();
		startBookingRuleDialogFragment(SessionTimeOutDialogFragment.DialogMode.LOADING, null);
		renewRoomRate();
	}

	@Override
	public void onBookingRulesSuccess(final long timestampSession) {
		AppLog.debug("SESSION", "onBookingRulesSuccess #3");
		// The new timestamp is stored on the room wrapper first, so later session checks, such as
		// the one in onReasonCodeSelected, measure from the renewal.
		mRoomWrapper.setBookingRuleResponseTimestamp(timestampSession);
		endBookingRuleLoadingFragment();
		HotelBookingReservationCWTFragment reservationFrag = (HotelBookingReservationCWTFragment) getSupportFragmentManager().findFragmentByTag("RESERVATION_FRAGMENT_TAG");
		// The form is looked up before posting and passed into the runnable; it may be null, in
		// which case onRoomRateRenewed shows the form.
		getHandler().post(() -> onRoomRateRenewed(reservationFrag, timestampSession));
	}

	@Override
	public void onBookingRulesFailure(String cause) {
		AppLog.debug("SESSION", "onBookingRulesFailure #3");
		endBookingRuleLoadingFragment();
		if (getSupportFragmentManager() != null) {
			// On failure the error dialog replaces the loading dialog, and the form's report, when
			// present, records that the refresh could not be completed.
			startBookingRuleDialogFragment(SessionTimeOutDialogFragment.DialogMode.ERROR, null);
			HotelBookingReservationCWTFragment reservationFrag = (HotelBookingReservationCWTFragment) getSupportFragmentManager().findFragmentByTag("RESERVATION_FRAGMENT_TAG");
			ThirdPartyReportable.ThirdPartyReport report = reservationFrag != null ? reservationFrag.getReportProperties() : null;
			if (report != null) {
				report.addProperty("Refresh can not be completed", Boolean.TRUE);
				reservationFrag.sendAnalytics();
				trackEvent("Session timeout Refresh button clicked", reservationFrag.getReportProperties().getProperties());
			}
		}
	}

	/**
	 * The dialog is added without a container under the tag that endBookingRuleLoadingFragment
	 * looks for. It receives its mode, an optional timestamp, and this activity as a serializable
	 * listener.
	 */
	protected void startBookingRuleDialogFragment(SessionTimeOutDialogFragment.DialogMode mode, Long timestamp) {
		Fragment errorFragment = new SessionTimeOutDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("DIALOG_MODE", mode);
		args.putSerializable("TIMESTAMP", timestamp);
		args.putSerializable("LISTENER", this);
		errorFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(errorFragment, "SessionTimeOutDialogFragment")
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	/**
	 * A card-brand error still marks the step done, so checkout goes on without number patterns on
	 * the card types.
	 */
	@Override
	public void onError(Throwable error,
						HappyBaseError customError,
						String errorBodyString,
						ResponseBody responseBody, CarBookingViewModel.ApiType apiType) {
		isCCTypeFotmatIsDone = true;
		proceedIfReady();
	}

	@Override
	public void onSuccess(NewFopBrands responses) {
		// Each brand's pattern is set on every available card type whose code matches the brand
		// value, ignoring case. The step is marked done even when there are no brands or no card
		// map.
		if (responses != null && responses.getCardBrandVendors() != null && !responses.getCardBrandVendors().isEmpty()
				&& availableCreditCards != null) {
			AbstractCreditCard creditCard = null;
			for (CardBrandVendor cardbrand : responses.getCardBrandVendors()) {
				for (Iterator<AbstractCreditCard> iterator = availableCreditCards.values().iterator(); iterator.hasNext(); ) {
					creditCard = iterator.next();
					if (creditCard != null && creditCard.cardTypeCode.equalsIgnoreCase(cardbrand.getValue())) {
						creditCard.setPattern(cardbrand.getPattern());
					}
				}
			}
		}
		isCCTypeFotmatIsDone = true;
		proceedIfReady();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 124 belongs to the CDR search, so its result is forwarded to the account
		// and CDR fragment if that fragment is still present.
		if (requestCode == 124) {
			//from cdr search fragment
			Fragment frag = getSupportFragmentManager().findFragmentByTag("CDR_FRAGMENT_TAG");
			if (frag != null) {
				frag.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * A card added in the add-card fragment is passed to the reservation form, if it exists; the
	 * ccUpdated argument is not used here.
	 */
	@Override
	public void onNewCardSelected(final AbstractCreditCard creditCard, boolean ccUpdated) {
		//get BookingReservationFrag and add the card to cot
		HotelBookingReservationCWTFragment reservationFrag = (HotelBookingReservationCWTFragment) getSupportFragmentManager().findFragmentByTag("RESERVATION_FRAGMENT_TAG");
		if (reservationFrag != null) {
			reservationFrag.onCreditCardAdded(creditCard);
		}
	}

	/**
	 * Opens the account and CDR picker over the form, on the back stack, with the whole accounts
	 * response and the current account; its choice comes back through onAccountAndCdrSelected.
	 */
	@Override
	public void popupAccountCdrFragment(Account currentAccount) {
		Bundle fragargs = new Bundle();
		fragargs.putString("actionbar_title_key",
				getString(R.string.hotel_booking_company_information_title));
		fragargs.putString("actionbar_subtitle_key", null);
		fragargs.putBoolean("actionbar_home_as_up_enabled", true);
		fragargs.putParcelable("ACCOUNT_CDR_FRAGMENT_PARAM_ACCOUNTS",
				response);

		fragargs.putParcelable("ACCOUNT_CDR_FRAGMENT_PARAM_SELECTED_ACCOUNT",
				currentAccount);
		HotelUtils.copyArrangeeExtrasToBundle(getIntent(), fragargs);

		Fragment cdrfrag = new AccountCdrFragmentHB();
		cdrfrag.setArguments(fragargs);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		setFragmentFadeAnimation(transaction);
		transaction.add(R.id.content_frame, cdrfrag, "CDR_FRAGMENT_TAG")
				.addToBackStack("CDR_FRAGMENT_TAG").commitAllowingStateLoss();
	}

	/**
	 * Opens the add-card form with the card types, the CVV requirement, no billing address, and
	 * the card codes the booking rule accepts.
	 */
	@Override
	public void popupAddNewCardFragment() {
		Bundle fragargs = new Bundle();
		fragargs.putString("actionbar_title_key",
				getString(R.string.payment_tap_to_book_with_new_card));

		ExtrasHelper.putMap(fragargs, "AVAILABLE_CREDIT_CARDS_MAP", (AbstractCreditCard.MAP_CREATOR), availableCreditCards);

		fragargs.putBoolean("MUST_ADD_CVV", mShouldShowCvv);
		fragargs.putBoolean("WITH_BILLING_ADDR", false);
		fragargs.putStringArrayList("ACCEPTED_CC", (ArrayList<String>) hotelBookingRule.getAcceptableCreditCards());

		Fragment addnewcardfrag = AddNewCreditCardFragment.newInstance(fragargs);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		setFragmentPopAnimation(transaction);
		transaction.add(R.id.content_frame, addnewcardfrag, "add new")
				.addToBackStack("add new").commitAllowingStateLoss();
	}

	public void setCdrs(final Cdr[] cdrs) {
		this.cdrs = cdrs;
	}

	/**
	 * The picked account, CDRs and PNR name statement are handed to the reservation form, which
	 * keeps them for its later onFinalizeBooking call; this activity's own cdrs and pnrNsi are not
	 * updated here.
	 */
	@Override
	public void onAccountAndCdrSelected(final Account currentAccount, final Cdr[] cdrs, final PnrNsi pnrNsi) {
		//get BookingReservationFrag and opdate cdr and account
		HotelBookingReservationCWTFragment reservationFrag = (HotelBookingReservationCWTFragment) getSupportFragmentManager().findFragmentByTag("RESERVATION_FRAGMENT_TAG");
		if (reservationFrag != null) {
			reservationFrag.updateCdrs(cdrs, currentAccount, pnrNsi);
		}
	}

	public Cdr[] getCdrs() {
		return cdrs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reporting tracker is restored first, so trackCompleteReservation below sees whether
		// its single report was already claimed before recreation.
		mReportingHelper.restoreState(savedInstanceState);

		Intent myIntent = getIntent();

		// Everything is read from the launching intent only when it has extras; without them every
		// booking field stays null.
		if (myIntent != null && myIntent.getExtras() != null) {
			mRoomWrapper = (HotelBookingRoomWrapper) HotelBookingIntents.getSelectedRoom(getIntent(), HotelBookingRoomWrapper.class);
			mHotelResultWrapper = (CwtHotelResultItemWrapper) HotelBookingIntents.getResultItemWrapper(myIntent, CwtHotelResultItemWrapper.class);
			externalUserId = myIntent.getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
			externalUserSubGuid = myIntent.getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID");
			mBookingData = (HotelBookingDataCwt) HotelBookingIntents.getBookingData(myIntent, HotelBookingDataCwt.class);
			hotelRatePlan = (HotelRatePlan) ExtrasHelper.getObject(myIntent, INTENT_KEY_HOTEL_BOOKING_RATE_PLAN, HotelRatePlan.class);
			hotelBookingRule = (HotelBookingRulesResponse) ExtrasHelper.getObject(myIntent, INTENT_KEY_HOTEL_BOOKING_RULE, HotelBookingRulesResponse.class);
			hotelAdditionalInfoResponse = (HotelAdditionalInformationResponse) ExtrasHelper.getObject(myIntent, INTENT_KEY_HOTEL_ADDITIONAL_INFO, HotelAdditionalInformationResponse.class);
			if (hotelRatePlan != null) {
				mShouldShowCvv = hotelRatePlan.isIsCVVRequired();
			}
			loadCapRate();
			trackCompleteReservation();

		}
		// An arranged traveller's ids take priority over the signed-in user's ids from
		// SettingsManager.
		if (externalUserId != null) {
			userGuid = externalUserId;
			userSubGuid = externalUserSubGuid;
		} else {
			userGuid = SettingsManager.getInstance(this).getExternalGuid();
			userSubGuid = SettingsManager.getInstance(this).getSubGuid();
		}
		// Set before loadAllData, so the allowance case already requests reason codes during the
		// first load.
		if (hotelRatePlan != null && hotelRatePlan.isExceededCapRate()) {
			priceExceedAllowance = true;
		}
		// Remote flags may change the preferred-hotel rule and the endpoint choice at any time;
		// each emission reapplies them and may start the reason-code load.
		ModelsHub.getInstance().observeFeatureFlags(this, featureFlags -> {
			applyRemoteConfig((HashMap)featureFlags);
		});

		// Card types are loaded before loadAllData, so the brand callback finds the map filled.
		loadAvailableCreditCards();
		loadAllData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mReportingHelper.saveState(outState);
	}

	public HotelBookingRoomWrapper getmRoomWrapper() {
		return mRoomWrapper;
	}

	@Override
	public void onFinalizeBooking(Account mchoseAccount,
								  Cdr[] mChosenCdr,
								  PnrNsi mPnrNsi,
								  CreditCard selectedCreditCard1,
								  boolean isTestBooking,
								  boolean ccUpdated,
								  boolean includePpi,
								  LoyaltyInfo chosenMembership) {
		// A second submission while a reservation is in flight is ignored. Otherwise the card
		// summary is stored on the booking data, the keyboard is closed and the loader shown
		// before the request is built.
		if (!isInReservationRequest) {
			mBookingData.setPaymentMethod(formatCardPresentation(selectedCreditCard1));
			dismissKeyboard();
			showLoaderFragment(true);

			HotelReservationRequest request = buildReservationRequest(mchoseAccount, mChosenCdr, mPnrNsi, selectedCreditCard1, isTestBooking, chosenMembership);
			request.setTravelerExternalGuid(externalUserId);


			if (AppLog.isVerboseEnabled()) {
				AppLog.verbose(TAG, "payload built for hotel " + request.getHotelName());
			}
			String url;
			// The node flag chooses between the dedicated reservation URL and the doc base URL; an
			// arranged traveller's guid is then appended to the chosen URL.
			if(hotelNodeFlag) {
				url = ServerEnvironments.getInstance().getHotelReservationUrl();
			} else {
				url = ServerEnvironments.getInstance().getDocBaseUrl();
			}
			if (externalUserId != null) {
				url = String.format("%stravelerExternalGuid=%s", url, externalUserId);
			}

			//set value of "shouldSaveCreditCard" in the request payload
			request.setShouldSaveCreditCard(ccUpdated);
			// Only a card with vendor code "J" is kept on the activity, and only that card goes to
			// the confirmation screen as the voucher payment method.
			if ("J".equals(selectedCreditCard1.getVendorCode())) {
				this.selectedCreditCard = selectedCreditCard1;
			}

			AbstractJsonRequest httpRequest = new CwtDefaultRequest(HotelReservationResponse.class, url, null, true, true);
			// Not repeatable, so a failed reservation is not retried by the controller.
			httpRequest.setRepeatable(false);
			httpRequest.setPayload(request);

			RequestListener hotelReservationListener = new RequestListener() {

				// Set only on the generic error path, which pops the loader itself through
				// onReservationResult, so onFinish does not pop it a second time.
				private boolean loaderHandledByResult = false;

				@Override
				public void onStart(DownloadFuture future) {
				}

				@Override
				public void onSuccess(DownloadFuture future, Object result) {
					onReservationSuccess(future, ((HotelBookingCwtResultWrapper) result));
				}

				public void onReservationSuccess(DownloadFuture future, HotelBookingCwtResultWrapper resultWrapper) {
					onReservationResult(resultWrapper, null, 0);
				}

				private void handleSessionExpired(DownloadFuture future) {
					if (AppLog.isLoggingEnabled()) {
						AppLog.info(TAG, "@@ 3 in onSessionExpired (hotelReservation)");
					}
					SessionExpiryHandler sessionExpiryHandler = new SessionExpiryHandler();
					sessionExpiryHandler.handleSessionExpiration(HotelBookingReservationCWTActivity1.this, mHotelResultWrapper, mBookingData, "finalize/hotelReservation");
				}

				@Override
				public void onError(DownloadFuture future, Throwable error, int callServiceStatusCode, DownloadCallbackErrors.DownloadError downloadError) {
					if (AppLog.isLoggingEnabled()) {
						AppLog.debug("Reservation - onError", error.getMessage() + " " + callServiceStatusCode);
					}

					// Status 500440 hands over to SessionExpiryHandler and leaves the loader and
					// the in-flight flag as they are.
					if (callServiceStatusCode == 500440) {
						//session expired
						handleSessionExpired(future);
						return;
					} else if (downloadError != null &&  downloadError.getMessage() != null) {
						isInReservationRequest = false;
						removeLoaderFragment();
						HappyBaseError customError = new HappyBaseError(downloadError.getStatusCode() * 1000
								+ downloadError.getSubCode(), downloadError.getMessage());
						customError.setErrorTitle(getString(R.string.error_something_went_wrong_title));
						customError.setmExtraText(downloadError.getMessage());
						customError.setBehavior(StringUtils.isNotBlank(downloadError.getBehavior()) ? downloadError.getBehavior()
								: "default");
						loadGenericErrorFrag(customError);
						return;
					}
					String errorMessage = (error != null && StringUtils.isNotBlank(error.getMessage())) ?
							error.getMessage() :
							getString(R.string.hotel_booking_unexpected_error_message);

					loaderHandledByResult = true;
					onReservationResult(null, errorMessage, callServiceStatusCode);

				}

				@Override
				public void onFinish(DownloadFuture future) {
					// The loader is popped here for every outcome except the one already handled
					// in onError.
					if (!loaderHandledByResult) {
						showLoaderFragment(false);
					}
				}
			};

			final DownloadRetryController retryController = new DownloadRetryController(hotelReservationListener, httpRequest, null, this);
			// Mocking Purpose
			if (StubHelper.isOnline() && MockFlags.isCreditCardErrorMockEnabled()) {
				retryController.setStatusCode(500);
			}
			try {
				// With the hotel-booking mock enabled, a stub response is delivered through
				// onReservationResult after 5000 ms instead of a network call.
				if (StubHelper.isOnline() && !MockFlags.isHotelBookingMockDisabled()) {
					getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							HotelReservationResponse responses = (HotelReservationResponse) StubHelper.getMockResult(HotelReservationResponse.class);
							HotelBookingCwtResultWrapper resultWrapper = new HotelBookingCwtResultWrapper(responses);
							onReservationResult(resultWrapper, null, 0);
						}
					}, 5000);
				} else {
					retryController.execute();
				}
			} catch (Exception exception) {
				// If starting the request throws, the session is cleared and the failure is routed
				// as a status-0 result, which leads to the generic dialog.
				retryController.clearSession();
				onReservationResult(null, null, 0);
			}
		}
	}

	/**
	 * Removes the loader by tag without popping the back stack.
	 */
	private void removeLoaderFragment() {
		Fragment loaderFragment = getSupportFragmentManager().findFragmentByTag("LoaderFragment");
		if (loaderFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.remove(loaderFragment).commit();
		}
	}

	@Override
	public void reportEvent(String event) {
		// Assumes the reservation form is present; its analytics are sent before the event is
		// tracked with its report properties.
		HotelBookingReservationCWTFragment reservationFrag = (HotelBookingReservationCWTFragment) getSupportFragmentManager().findFragmentByTag("RESERVATION_FRAGMENT_TAG");
		reservationFrag.sendAnalytics();
		trackEvent(event, reservationFrag.getReportProperties().getProperties());
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.hotelBooking.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.hotelBookingReservationCWT.toString();
	}

	@Override
	public String getBIScreenNameForOrigin() {
		return "Hotel Checkout";
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while any root fragment asks for a toolbar or a reservation is in
		// flight, so a toolbar fragment must handle its own back action.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		boolean isFragmentShowToolbar = false;
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if(fragment instanceof RootFragment) {
					isFragmentShowToolbar |= ((RootFragment) fragment).shouldShowToolbar();
				}
			}
		}

		if (!isFragmentShowToolbar && !isInReservationRequest) {
			super.onBackPressed();
		}
	}
}
