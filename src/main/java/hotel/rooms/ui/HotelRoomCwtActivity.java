/*
 * Shows the details of one selected hotel room and makes sure its booking rules are loaded.
 * onCreate takes the booking data and the selected room from the launching intent, requests the
 * rules only when the room has none yet, and adds the room fragment to the content frame. A
 * BookingRulesCallback receives the rules response, stores it on the room wrapper, posts a rebind
 * of the fragment to the main handler, and subscribes for an OpenX banner that onOpenXSuccess
 * hands to that same fragment. onPause cancels the callback and onResume repeats the request while
 * the rules are still missing; errors end in a finishing dialog or in session-expiry handling.
 */
package hotel.rooms.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.chatmenu.ui.ChatMenuViews;
import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.app.MockFlags;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.AbstractJsonRequest;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ViewHelper;
import com.welderel.common.utils.StringUtils;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.thrift.general.model.Header;
import com.welderel.utils.DownloadRetryController;

import hotel.network.CwtDefaultRequest;
import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;
import hotel.pojo.HotelBookingRulesRequestParams;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.data.HotelBookingRoomWrapper;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelBookingRulesResponse;
import hotel.ui.SessionTimeOutDialogFragment;
import hotel.utils.HeaderStatusUtils;
import hotel.utils.HotelUtils;
import hotel.utils.SessionExpiryHandler;

import com.galletix.model.ModelsHub;
import welderel.mocks.StubHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HotelRoomCwtActivity extends BookingCommonBaseActivity implements OpenXAdManager.OpenXListener {

    protected static final String TAG = HotelRoomCwtActivity.class.getSimpleName();

    /**
     * Chooses the booking-rules endpoint in requestBookingRules; only readNodeFlag changes it.
     */
    boolean useNodeHotelBooking = false;

    private HotelBookingDataCwt bookingData;
    /**
     * Selected room from the intent; in the shown flow the same object is given to
     * BookingRulesCallback, which stores the rules on it.
     */
    private HotelBookingRoomWrapper roomWrapper;

    /**
     * Set by addContentFragment or by the posted rebind; onOpenXSuccess relies on it being set.
     */
    private HotelRoomCwtFragment roomFragment;
    /**
     * Replaced on each requestBookingRules call, so onPause and onResume act only on the latest
     * request.
     */
    private BookingRulesCallback bookingRulesCallback;

    /**
     * Notified by onBackPressed before the default back handling runs.
     */
    public interface BackNavigationListener {

        public void onBackRequested();
    }

    private BackNavigationListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are filled before super.onCreate runs; the intent must carry a selected
        // room, since loadBookingRulesIfMissing dereferences it.
        this.bookingData = (HotelBookingDataCwt) HotelBookingIntents.getBookingData(getIntent(),HotelBookingDataCwt.class);
        this.roomWrapper = (HotelBookingRoomWrapper) HotelBookingIntents.getSelectedRoom(getIntent(),HotelBookingRoomWrapper.class);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_pane);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar();

        // Runs before the fragment is added, but results reach the fragment through a posted
        // runnable, and that runnable creates a fragment itself if none exists.
        loadBookingRulesIfMissing();

        addContentFragment();
    }

    private void loadBookingRulesIfMissing() {
         if (roomWrapper.getHotelBookingRulesResponse() == null) {
             String ratePlanId = roomWrapper.getHotelRatePlan().getRatePlanId();
             requestBookingRules(ratePlanId,roomWrapper);
         }
    }

    /**
     * Only a Boolean TRUE value enables the flag: a missing key or the string "true" gives false,
     * and a null map leaves the previous value.
     */
    private void readNodeFlag(HashMap map) {
        if( map != null)
            useNodeHotelBooking =  Boolean.TRUE.equals(map.get("android-use-node-hotel-booking"));
    }

    private void requestBookingRules(String ratePlanId,HotelBookingRoomWrapper wrapper) {

        DateFormatter dateFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
        // Uses the session id from the availability response unless SessionExpiryHandler reports
        // expiry for this key, in which case a fixed literal id is sent.
        String sessionId = SessionExpiryHandler.isSessionExpired("fail_getHotelBookingRules") ?"dad36383-2e05-49c4-b707-f23eb1071e09-junk" : bookingData.getHotelAvailabilityResponse().getSessionId();

        // The observer updates useNodeHotelBooking through readNodeFlag; the next line reads
        // whatever value the flag holds at that moment.
        ModelsHub.getInstance().observeFeatureFlags(this, hashMap -> readNodeFlag((HashMap) hashMap));

        String url = useNodeHotelBooking ? ServerEnvironments.getInstance().getHotelBookingRulesUrl() :  ServerEnvironments.getInstance().getUrlBaseUrl();

        // The selected hotel must be a CwtHotelResult; check-in and check-out go out as ISO dates,
        // and the guest count goes out as a string.
        HotelBookingRulesRequestParams requestParams = new HotelBookingRulesRequestParams(
                ((CwtHotelResult)bookingData.getSelectedHotel()).getHotelId(), sessionId, ratePlanId,
                dateFormatter.format(bookingData.getCheckIn().getTime()), dateFormatter.format(bookingData.getCheckOut().getTime()),
                String.valueOf(bookingData.getNumOfGuests()), ((CwtHotelResult)bookingData.getSelectedHotel()).getIataCode(),bookingData.getCountryCode());

        // The traveler guid comes from an intent extra and is null when the extra is absent.
        requestParams.setTravelerExternalGuid(getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID"));
        AbstractJsonRequest bookingRulesRequest = new CwtDefaultRequest(HotelBookingRulesResponse.class, url,requestParams, true,true);
        bookingRulesRequest.setSessionCookie( bookingData.getSessionCookie());
        // Marked repeatable so DownloadRetryController may send it again.
        bookingRulesRequest.setRepeatable(true);


        bookingRulesCallback = new BookingRulesCallback(this,wrapper);

        DownloadRetryController downloadController = new DownloadRetryController(bookingRulesCallback, bookingRulesRequest, new Handler(), this);
        try {

            // When online with the hotel mock enabled, a stub response goes straight through
            // onStart and handleBookingRules with a null future, and no network call is made.
            if(StubHelper.isOnline() && MockFlags.isHotelBookingMockDisabled()==false) {
                HotelBookingRulesResponse res =  (HotelBookingRulesResponse) StubHelper.obtainDefaultT(HotelBookingRulesResponse.class);
                HotelBookingCwtResultWrapper wrappedResult = new HotelBookingCwtResultWrapper(res);
                bookingRulesCallback.onStart(downloadController.getSession());
                bookingRulesCallback.handleBookingRules(null,wrappedResult);
            }
            else
                downloadController.execute();

        } catch (Exception e) {

            // Any exception while starting ends the session and hides progress, without showing an
            // error.
            downloadController.clearSession();
            hideProgressDialog();

        }

    }

    private void initActionBar() {
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbar.setTitle(getResources().getString(R.string.room_select_room_details_title));
    }

    public void setListener(BackNavigationListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the dialog under the tag that endBookingRuleLoadingFragment later looks up.
     */
    protected void showSessionTimeOutDialog(SessionTimeOutDialogFragment.DialogMode mode){
        SessionTimeOutDialogFragment sessionTimeOutDialog = new SessionTimeOutDialogFragment();



        Bundle bundle = new Bundle();
        bundle.putSerializable("DIALOG_MODE", mode);
        long  extravaluetodefeatbugs = 0;
        // The timestamp argument is always zero.
        bundle.putLong("TIMESTAMP",extravaluetodefeatbugs);
        sessionTimeOutDialog.setArguments(bundle);

        // Skips the commit while the activity is finishing.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().add(sessionTimeOutDialog, "SessionTimeOutDialogFragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        }

    }

    /**
     * After recreation the fragment manager has already restored the fragment under this tag, so
     * the early return keeps a second one from being added.
     */
    protected void addContentFragment() {
        String roomFragTag = HotelRoomCwtFragment.class.getName();
        roomFragment = (HotelRoomCwtFragment) getSupportFragmentManager().findFragmentByTag(roomFragTag);
        if (roomFragment != null) {
            return;
        }
        roomFragment = new HotelRoomCwtFragment();

        Bundle args = new Bundle();
        HotelUtils.copyArrangeeExtrasToBundle(getIntent(), args);
        // Room position defaults to 0 when the extra is missing; the rate-renew flag is always
        // true.
        args.putInt("INTENT_KEY_ROOM_POSITION_IN_LIST", getIntent().getIntExtra("INTENT_KEY_ROOM_POSITION_IN_LIST", 0));
        args.putBoolean("INTENT_KEY_RATE_RENEW_FLAG", true);
        roomFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, roomFragment, roomFragTag).commit();
    }

    /**
     * Removes the session-timeout dialog if one was added; otherwise does nothing.
     */
    protected void endBookingRuleLoadingFragment() {
        SessionTimeOutDialogFragment sessionTimeOutDialogFragment  =(SessionTimeOutDialogFragment) getSupportFragmentManager().findFragmentByTag("SessionTimeOutDialogFragment");
        if ( sessionTimeOutDialogFragment != null)
            getSupportFragmentManager().beginTransaction().remove(sessionTimeOutDialogFragment).commit();
    }

    @Override
    public HashMap getBIExtraData() {
        SettingsManager settingsManager = SettingsManager.getInstance(this);
        HashMap<String, Object> extraData = new HashMap<String, Object>();
        // Reporting extras carry only the traveler guid from SettingsManager.
        extraData.put("travelerExternalGuid", settingsManager.getExternalGuid());

        return extraData;
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.hotelBooking.toString();
    }

    @Override
    public String getBIScreenNameForOrigin() {
        return "Hotel Room Details";
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.roomDetailsScreen.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hotel_default_menu, menu);

        // The chat icon is reported under the same screen name returned by
        // getBIScreenNameForOrigin.
        ChatMenuViews.addMenuIcon(menu, this, getBIScreenNameForOrigin(),MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this));

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // After a pause this callback stays cancelled. Rules still missing are requested again
        // with a new callback in onResume.
        if (bookingRulesCallback != null) {
            bookingRulesCallback.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after onPause has cancelled the callback; loadBookingRulesIfMissing then does
        // nothing if the rules arrived in the meantime.
        if (bookingRulesCallback != null && bookingRulesCallback.isCancelled()) {
            loadBookingRulesIfMissing();
        }
    }

    @Override
    public void onBackPressed() {

        // The listener hears only when the content frame holds the room fragment; default back
        // handling always follows.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null && ((fragment instanceof HotelRoomCwtFragment))) {
            if (listener != null) {
                listener.onBackRequested();
            }
        }

        super.onBackPressed();

    }

    /**
     * Receives the booking-rules download; cancelled and pendingRequest are guarded by this
     * object's monitor, and its own roomWrapper field shadows the activity's field.
     */
    final class BookingRulesCallback implements RequestListener {
        private final Context context;
        private RequestDownload.RequestTask pendingRequest;
        private boolean cancelled = false;
        private final HotelBookingRoomWrapper roomWrapper;

        public BookingRulesCallback(Context context, HotelBookingRoomWrapper roomWrapper) {
            this.context = context;
            this.roomWrapper = roomWrapper;
        }

        @Override
        public void onError(DownloadFuture future, Throwable error, int statusCode, DownloadCallbackErrors.DownloadError errorData) {
            removeRequest(future);

            final String message;

            if(error instanceof IOException) {
                message = getString(R.string.hotel_booking_unexpected_error_message);
            }
            else if (statusCode == 500440) {

                onSessionExpired(future);
                return;
            }
            else if(error != null && StringUtils.isNotBlank(error.getMessage())){
                message = error.getMessage();
            }else{
                message = getString(R.string.hotel_booking_unexpected_error_message);
            }

            // The finishing dialog is posted to the activity handler rather than shown on the
            // calling thread.
            getHandler().post(new Runnable() {
                @Override
                public void run()
                {
                    ViewHelper.showFinishingDialog(HotelRoomCwtActivity.this,null,message,null,true);
                }
            });

        }

        /**
         * Passes the result item from the intent and the booking data to SessionExpiryHandler,
         * tagged with the request name.
         */
        private void onSessionExpired(DownloadFuture future) {
            if (AppLog.isDebugEnabled())
                AppLog.debug(TAG, "@@ in onSessionExpired");

            SessionExpiryHandler sessionExpiryHandler = new SessionExpiryHandler();
            CwtHotelResultItemWrapper wrapper= (CwtHotelResultItemWrapper) HotelBookingIntents.getResultItemWrapper(getIntent(),CwtHotelResultItemWrapper.class);

            sessionExpiryHandler.handleSessionExpiration(HotelRoomCwtActivity.this,wrapper,bookingData,"RoomDetails/getHotelBookingRules" );
        }

        @Override
        public void onStart(DownloadFuture future)
        {
            // Start, finish and success all clear the pending request once it matches the given
            // future.
            removeRequest(future);
        }

        @Override
        public void onFinish(DownloadFuture future)
        {
            removeRequest(future);
        }

        @Override
        public void onSuccess(DownloadFuture future, Object data) {
            // The download result must be a HotelBookingCwtResultWrapper.
            handleBookingRules(future, (HotelBookingCwtResultWrapper) data);
        }

        /**
         * Example: a response whose header is not a success shows an error title through
         * getDialogsHelper, sets content to null, and so also ends in the finishing dialog below.
         */
        public void handleBookingRules(DownloadFuture future, HotelBookingCwtResultWrapper data) {

            HotelBookingRulesResponse content = null;
            if (data != null)
            {
                content = (HotelBookingRulesResponse) data.getResult();
            }

            removeRequest(future);
            // After cancel, a late response is dropped without any dialog or rebind.
            if (isCancelled()) {
                return;
            }
            if (content != null)
            {
                Header status = content.getHeader();
                if (!HeaderStatusUtils.isSuccessStatus(status))
                {

                    final String title = HeaderStatusUtils.getStatusMessageOrResource(HotelRoomCwtActivity.this, status,
                            R.string.hotel_booking_error_title);
                    getDialogsHelper().showErrorMessage(title);
                    content = null;
                }else if(!isValidResponse(content)){

                    content = null;
                }
            }
            else {
                content = null;
            }

            if(content != null){

                // The timestamp is recorded on the activity's wrapper before the duplicate check
                // below, so it updates even when that check returns.
                HotelRoomCwtActivity.this.roomWrapper.setBookingRuleResponseTimestamp(System.currentTimeMillis());

                final HotelBookingRulesResponse responseData = content;

                List paragraphDescriptionList = responseData.getParagraphsDescriptions();
                if(paragraphDescriptionList != null) {
                    // Sorts the paragraphs in place in their natural order before the response is
                    // stored.
                    Collections.sort(paragraphDescriptionList);
                }
                // Keeps the first stored response; a later one neither overwrites it nor rebinds
                // the screen.
                if (roomWrapper.getHotelBookingRulesResponse() != null) {

                    return;
                }
                roomWrapper.setHotelBookingRulesResponse(responseData);

                // only update the screen when the rules belong to the room shown by this activity
                if (HotelRoomCwtActivity.this.roomWrapper !=null&&roomWrapper.getHotelRatePlan().getRatePlanId()
                        .equals(HotelRoomCwtActivity.this.roomWrapper.getHotelRatePlan().getRatePlanId())) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                        // If no fragment is known yet, a new one replaces the content frame before
                        // binding.
                        if (roomFragment ==null){

                            roomFragment = new HotelRoomCwtFragment();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content_frame, roomFragment).commit();
                        }
                       roomFragment.bindRoom(roomWrapper, true);
                    }});
                    // The two boolean arguments compare the rate category case-insensitively with
                    // "AP" and "CP"; "ap", for example, makes the first true and the second false.
                    OpenXAdManager.getInstance().subscribe(HotelRoomCwtActivity.this, TAG, 7,
                            SettingsManager.getInstance(context).getExternalGuid(),
                            ((CwtHotelResult)bookingData.getSelectedHotel()).getIataCode(), bookingData.getStateCode(), bookingData.getCountryCode(),
                            bookingData.getCheckIn(), bookingData.getCheckOut(), ((CwtHotelResult)bookingData.getSelectedHotel()).getHarpChainCode(), HotelRoomCwtActivity.this.roomWrapper.getHotelRatePlan().getRateCategory(),
                            HotelRoomCwtActivity.this.roomWrapper.getHotelRatePlan().getRateCategory().equalsIgnoreCase("AP"), HotelRoomCwtActivity.this.roomWrapper.getHotelRatePlan().getRateCategory().equalsIgnoreCase("CP"), null, HotelRoomCwtActivity.this.roomWrapper.getHotelRatePlan().getBookingChannelTypeName());

                }
            }else{
                // Reached for a missing, unsuccessful or invalid response.
                final String message = getString(R.string.hotel_booking_unexpected_error_message);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.showFinishingDialog(HotelRoomCwtActivity.this, null, message, null, true);
                    }
                });
            }
        }

        /**
         * A response counts as valid only when its hotel code is set.
         */
        private boolean isValidResponse(HotelBookingRulesResponse content) {

            if (!content.isSetHotelCode()) {

                return false;
            }

            return true;
        }

        /**
         * Takes and clears the pending task under the lock but cancels it outside the lock; the
         * cancelled flag stays set, so this callback ignores any later result.
         */
        public void cancel() {

            RequestDownload.RequestTask task;
            synchronized (this) {
                task = pendingRequest;
                pendingRequest = null;
                cancelled = true;
            }

            if (task != null) {
                task.cancel(true);
            }
        }

        public synchronized boolean isCancelled() {
            return cancelled;
        }

        /**
         * Compares by identity, so only the exact pending future is cleared, and a null future
         * clears the request only if none was pending.
         */
        public synchronized void removeRequest(DownloadFuture future) {
            if (future == pendingRequest) {
                pendingRequest = null;
            }
        }


    }

    @Override
    public void onOpenXSuccess(String placementName, final OpenXResponse data) {
        // Hands the banner response to the room fragment, which must already exist.
        roomFragment.loadBanner(data);
    }

    @Override
    public void onOpenXError() {
    }
}
