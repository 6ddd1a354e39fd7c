/*
 * Shows the room rate plans of one selected hotel and lets the user open one of them for booking.
 * onCreate sets up the layout and action bar, then observes feature flags. Each flag delivery
 * reads the intent extras, builds the room list from the first HotelRate's plans, binds the header
 * and applies the sort choice. A room tap checks the cap-rate policy of the current user, or of
 * the arrangee when an arranger guid is present, then either shows a dialog or records analytics
 * and starts HotelRoomCwtActivity. onNewIntent can hide one rate plan or reload availability
 * through a ResourceManager that is released on destroy.
 */
package hotel.rooms.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.chatmenu.ui.ChatMenuViews;
import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.galletix.model.UserInfo;
import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppContext;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.reporting.internal.reporting.ReportMarkerTracker;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.RoomListDataDTO;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.date.TimeDiff;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.recycleview.decoration.BottomSpacingItemDecoration;
import com.welderel.databinding.RecyclerListBinding;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.utils.resources.ResourceManager;
import com.welderel.utils.resources.ResultCallback;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.data.HotelBookingRoomWrapper;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelAdditionalInformationResponse;
import hotel.pojo.hotelhub.HotelRate;
import hotel.pojo.hotelhub.HotelRatePlan;
import hotel.rooms.controllers.HotelRoomAdapter;
import hotel.utils.AvailabilityCacheFactory;
import hotel.utils.AvailabilityRequestFactory;
import hotel.utils.HotelUtils;
import hotel.utils.ReviewAnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelRoomSelectCwtActivity extends BookingCommonBaseActivity {
    private static final String TAG = HotelRoomSelectCwtActivity.class.getName();
    /**
     * Set in onCreate, and every view access goes through it, so no method that touches views may
     * run before onCreate.
     */
    private RecyclerListBinding binding;
    private HotelBookingDataCwt bookingData;
    private HotelRoomAdapter roomAdapter;
    /**
     * Guards the entry report: reportEnterEvent sends only when claimViewShownReport returns true.
     * Its state is saved in onSaveInstanceState and restored in onCreate, so it survives activity
     * recreation.
     */
    private final ReportMarkerTracker reporter = new ReportMarkerTracker();
    private HotelAdditionalInformationResponse additionalInfo;
    /**
     * Read from the intent in readIntentAndPopulate, handed to the room adapter and forwarded to
     * the room detail screen.
     */
    private String telneTiaGuid = null;
    /**
     * Recomputed by populateRooms on every build and read by showEncouragement to decide whether
     * the encouragement banner appears.
     */
    private boolean allRatesWithinCap = true;
    /**
     * Set from each onNewIntent; a plan whose id matches it, ignoring case, is left out of the
     * list. Null or empty makes refreshRateSortPreferences do nothing.
     */
    private String excludedRatePlanId = null;
    /**
     * Comes from the intent, supplies encouragement messages and the availability request, and is
     * updated when fresh availability arrives.
     */
    private CwtHotelResultItemWrapper hotelResultItem;
    private AvailabilityCallback availabilityCallback;
    private ResourceManager availabilityManager;

    /**
     * Hands the held manager back to AvailabilityCacheFactory and clears its cache only when
     * release reports it should. The field itself is not nulled here; the callers either overwrite
     * it or null it.
     */
    private void destroyHotelAvailabilityManager() {
        if (availabilityManager != null) {
            ResourceManager availabilityManager = this.availabilityManager;
            boolean clearCache = AvailabilityCacheFactory.release(availabilityManager);
            if (clearCache) availabilityManager.clearCache(true);
        }
    }

    /**
     * A room is bookable when the policy does not block over-cap bookings or the plan is within
     * cap. For example, prevent=true with an exceeded plan gives false; prevent=false gives true
     * whatever the plan.
     */
    private boolean isBookable(boolean preventBookingsOverCapRate, HotelBookingRoomWrapper wrapper) {
        boolean isRoomWithinCap = !wrapper.getHotelRatePlan().isExceededCapRate();
        return !preventBookingsOverCapRate || isRoomWithinCap;
    }

    /**
     * Sends the "enter" event for the room list, at most as often as the tracker allows, with
     * referrer values defaulting to "screen" and an empty id.
     */
    private void reportEnterEvent() {
        if (bookingData == null) {
            return;
        }
        CwtHotelResult hotel = bookingData.getSelectedHotel();
        // The null check runs first, so no claim is used up when there is no selected hotel.
        if (hotel == null || !reporter.claimViewShownReport()) {
            return;
        }
        RoomListDataDTO dto = new RoomListDataDTO();
        dto.setHotelId(hotel.getHotelId());
        dto.setHotelName(hotel.getName());
        dto.setChainCode(hotel.getChainCode());
        Intent intent = getIntent();
        dto.setLocation(ReportMarkerTracker.getSearchLocation(intent));
        String referrerType = ReportMarkerTracker.getReferrerType(intent, "screen");
        String referrerId = ReportMarkerTracker.getReferrerId(intent, "");
        DirectDivReporter.getInstance(this)
                .reportDirectDiv("enter", "hotelBooking", referrerType, referrerId, "roomList", dto);
    }

    /**
     * Without extras the activity finishes, but the method does not return early. The null check
     * below keeps updateSortSelection off a screen that never received booking data. Each flag
     * delivery calls this again, so the list and header are rebuilt every time.
     */
    private void readIntentAndPopulate(boolean rateSortingFlag, boolean companyPreferredFlag) {
        Intent intent = getIntent();

        if ((intent == null) || (intent.getExtras() == null)) {
            finish();
        } else {
            telneTiaGuid = intent.getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
            additionalInfo = ExtrasHelper.getObject(intent, "INTENT_KEY_HOTEL_ADDITIONAL_INFO", HotelAdditionalInformationResponse.class);
            bookingData = HotelBookingIntents.getBookingData(intent, HotelBookingDataCwt.class);
            hotelResultItem = HotelBookingIntents.getResultItemWrapper(intent, CwtHotelResultItemWrapper.class);
            populateRooms(rateSortingFlag, companyPreferredFlag);
            reportEnterEvent();
        }
        // updateSortSelection dereferences bookingData, and it runs after populateRooms so the
        // adapter used by the sort listener already exists.
        if (bookingData != null) {
            updateSortSelection(rateSortingFlag, companyPreferredFlag);
        }
    }


    /**
     * The loader and the room layout are always shown one at a time; a reload hides the list until
     * the callback calls this with false.
     */
    private void showLoader(boolean showLoader) {
        if (showLoader) {
            findViewById(R.id.loader).setVisibility(View.VISIBLE);
            findViewById(R.id.hotel_rooms_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.loader).setVisibility(View.GONE);
            findViewById(R.id.hotel_rooms_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops any manager already held, then tries to reuse a cached one by id. If none is found, it
     * builds a new request from the intent's arranger guid and the booking data; a reused one only
     * trims its memory. The result arrives asynchronously through AvailabilityCallback.
     */
    private void initAvailabilityResponseBridgeOnUiThread(long availabilityCacheId, HotelBookingDataCwt bookingData) {

        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ in initAvailabilityResponseBridgeOnUiThread: checking availability for " + bookingData);
        }
        destroyHotelAvailabilityManager();
        availabilityManager = AvailabilityCacheFactory.acquireById(availabilityCacheId);
        if (availabilityManager == null) {
            AvailabilityRequestFactory params = new AvailabilityRequestFactory();
            params.setTravelerGuid(getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID"));
            initDataFromRequestParams(params, bookingData);
            availabilityManager = AvailabilityCacheFactory.createCache(params);
        } else {
            availabilityManager.trimMemory();
        }

        // Assumes getSelectedHotel is non-null whenever booking data exists.
        if (this.bookingData != null) {
            String hotelId = this.bookingData.getSelectedHotel().getHotelId();
            availabilityCallback = new AvailabilityCallback();
            availabilityManager.requestData(availabilityCallback, hotelId, hotelResultItem, false);
        }
    }

    /**
     * The request is always for a single room; the guest count, dates and country come from the
     * booking data.
     */
    private void initDataFromRequestParams(AvailabilityRequestFactory params, HotelBookingDataCwt data) {
        params.setCheckInDate(data.getCheckIn());
        params.setCheckOutDate(data.getCheckOut());
        params.setRoomCount(1);
        params.setGuestCount(data.getNumOfGuests());
        params.setCountryCode(data.getCountryCode());
    }

    /**
     * Rebuilds the list only when a rate plan is excluded, reading the flags straight from
     * ModelsHub instead of an observer delivery. It does not touch the sort radio group, so the
     * shown selection stays as it was.
     */
    private void refreshRateSortPreferences() {
        if (excludedRatePlanId == null || excludedRatePlanId.equalsIgnoreCase("")) {
            return;
        }
        boolean rateSortingFeatureFlag = ModelsHub.getInstance().isFeatureFlagEnabled("hotel-rate-sorting");
        boolean companyPreferredFlag = ModelsHub.getInstance().isFeatureFlagEnabled("android-room-sort-company-preferred");
        populateRooms(rateSortingFeatureFlag, companyPreferredFlag);
    }

    /**
     * Hides the sort bar when both flags are off. Company preferred wins over rate sorting when
     * both are on. With rate sorting alone, the key becomes recommended but no button is checked
     * here.
     */
    private void updateSortSelection(boolean rateSortingFeatureFlag, boolean companyPreferredFlag) {
        if (!rateSortingFeatureFlag && !companyPreferredFlag) {
            binding.mHeader.mSortLayout.setVisibility(View.GONE);
        } else {
            if (companyPreferredFlag) {
                bookingData.setRateSortSelectedKey(HotelBookingDataCwt.RateSortSelectionKeys.company_preferred);
                binding.mHeader.mSortGroup.check(R.id.button_company_pref);
            } else if (rateSortingFeatureFlag) {
                bookingData.setRateSortSelectedKey(HotelBookingDataCwt.RateSortSelectionKeys.recommended);
            }
            binding.mHeader.mSortLayout.setVisibility(View.VISIBLE);
            // On the first call the listener is attached only after check runs, so onSortChanged
            // is not invoked for that initial selection and the button typefaces are left
            // unchanged.
            binding.mHeader.mSortGroup.setOnCheckedChangeListener((group, checkedId) -> this.onSortChanged(group, checkedId));
        }
    }

    private void splitHotelNameAcrossLines(TextView hotelName, TextView hotelNameNextLine) {
        String profileName = (bookingData.getSelectedHotel()).getName();
        if (hotelName.getLineCount() > 1) {
            int lineStart = hotelName.getLayout().getLineStart(0);
            int lineEnd = hotelName.getLayout().getLineEnd(0);
            int nextLineStart = hotelName.getLayout().getLineStart(1);
            int nextLineEnd = hotelName.getLayout().getLineEnd(1);

            hotelName.setText(profileName.substring(lineStart, lineEnd));
            hotelNameNextLine.setText(profileName.substring(nextLineStart, nextLineEnd));
            hotelNameNextLine.setVisibility(View.VISIBLE);
        }
    }

    private void showEncouragement(View encouragementId) {
        // The banner starts hidden and is shown only when allRatesWithinCap is false and the map
        // holds a non-null "message" entry.
        Map<String, String> networkEncouragementsMap = hotelResultItem.getSpecificEncouragementMessage("hotel_booking_total");
        binding.mHeader.mEncouragementLayout.setVisibility(View.GONE);
        if (!this.allRatesWithinCap) {
            if (networkEncouragementsMap != null) {
                String networkEncouragementMessage = networkEncouragementsMap.get("message");
                if (networkEncouragementMessage != null) {
                    binding.mHeader.mEncouragementText.setText(networkEncouragementMessage);
                    binding.mHeader.mEncouragementLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // The previous-stay line is shown only for hotels the user has stayed at before.
        if ((this.bookingData.getSelectedHotel()).isUserPastHotels()) {
            binding.mHeader.mPreviousStayText.setText(this.getString(R.string.hotel_user_previous_stay));
            binding.mHeader.mPreviousStayLayout.setVisibility(View.VISIBLE);
        } else {
            binding.mHeader.mPreviousStayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each button to an adapter sort code and records the choice in bookingData, where
     * trackRoomSelection reads it for the "Rate Tab selection" property.
     */
    private void onSortChanged(RadioGroup group, int checkedId) {
        // sort codes: 0 = price, 1 = recommended, 2 = company preferred
        if (checkedId == R.id.button_recommended) {
            roomAdapter.sortRooms(1);
            bookingData.setRateSortSelectedKey(HotelBookingDataCwt.RateSortSelectionKeys.recommended);
        } else if (checkedId == R.id.button_price) {
            roomAdapter.sortRooms(0);
            bookingData.setRateSortSelectedKey(HotelBookingDataCwt.RateSortSelectionKeys.price);
        } else if (checkedId == R.id.button_company_pref) {
            roomAdapter.sortRooms(2);
            bookingData.setRateSortSelectedKey(HotelBookingDataCwt.RateSortSelectionKeys.company_preferred);
        } else {
            // An unknown id changes no sort, and the typeface lines below then set all three
            // buttons to normal.
            if (AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@ in onCheckedChanged: unknown button: " + checkedId);
            }
        }

        binding.mHeader.mButtonRecommended.setTypeface(null, checkedId == R.id.button_recommended ? Typeface.BOLD : Typeface.NORMAL);
        binding.mHeader.mButtonCompanyPref.setTypeface(null, checkedId == R.id.button_company_pref ? Typeface.BOLD : Typeface.NORMAL);
        binding.mHeader.mButtonPrice.setTypeface(null, checkedId == R.id.button_price ? Typeface.BOLD : Typeface.NORMAL);
        // Sorting reorders the adapter's data, so a full redraw follows.
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    public String getBIScreenNameForOrigin() {
        return "Room Selection";
    }

    /**
     * A missing or null flag value counts as false. A null map is ignored, so nothing is populated
     * until a real map arrives.
     */
    private void onFlagsFetched(HashMap featureFlags) {
        if (featureFlags == null) return;

        Boolean ratingSortFeatureFlag = (Boolean) featureFlags.get("hotel-rate-sorting");
        Boolean companyPreferrFlag = (Boolean) featureFlags.get("android-room-sort-company-preferred");

        readIntentAndPopulate(ratingSortFeatureFlag != null && ratingSortFeatureFlag, companyPreferrFlag != null && companyPreferrFlag);
    }

    private View.OnClickListener createRoomClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The adapter must store each row's ViewHolder as the clicked view's tag, and the
                // current adapter position picks the wrapper.
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
                int roomWrapperIndex = viewHolder.getAdapterPosition();
                HotelBookingRoomWrapper wrapper = roomAdapter.getWrapperAt(roomWrapperIndex);

                User telneTia = TelneTiaController.getInstance().getCurrentUser();
                boolean preventBookingsOverCapRate = telneTia.permissions.hotel.isPreventBookingsOverCapRate();
                // With a non-blank arranger guid, the arrangee's policy replaces the user's, but
                // only when an arrangee is present.
                if (com.welderel.common.utils.StringUtils.isNotBlank(getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID"))) {
                    UserInfo arrangee = Arrangee.getCurrentArrange();
                    if (arrangee != null) {
                        preventBookingsOverCapRate = arrangee.isPreventBookingsOverCapRate();
                    }
                }

                boolean isBookable = isBookable(preventBookingsOverCapRate, wrapper);

                if (!isBookable) {
                    String companyName = telneTia.getCompanyName();
                    showOutOfPolicyDialog(companyName);
                } else {
                    // Properties are collected first and then sent explicitly, because automatic
                    // sending is off for this screen.
                    trackRoomSelection(roomWrapperIndex);
                    sendCurrentEvents();

                    Intent newIntent = new Intent(HotelRoomSelectCwtActivity.this, HotelRoomCwtActivity.class);
                    HotelUtils.copyArrangeeExtrasToIntent(getIntent(), newIntent);
                    HotelBookingIntents.putSelectedRoom(newIntent, wrapper);
                    HotelBookingIntents.putBookingData(newIntent, bookingData);
                    HotelBookingIntents.putResultItemWrapper(newIntent, hotelResultItem);
                    ExtrasHelper.putExternalizable(newIntent, "INTENT_KEY_HOTEL_ADDITIONAL_INFO", additionalInfo);
                    newIntent.putExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID", telneTiaGuid);
                    // The position is sent 1-based, so the wrapper at index 0 is sent as 1.
                    newIntent.putExtra("INTENT_KEY_ROOM_POSITION_IN_LIST", roomAdapter.getPositionOf(wrapper) + 1);

                    startActivity(newIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
                }
            }
        };
    }

    private void bindHotelHeader() {
        binding.mHeader.mHotelName.setText(this.bookingData
                .getSelectedHotel().getName());
        // Night count comes from the check-in and check-out millis and serves as both the plural
        // quantity and its format argument. For example, a Monday-to-Wednesday stay gives 2.
        int nightsAmount = DateUtils.daysBetweenMillis(this.bookingData
                .getCheckIn().getTimeInMillis(), this.bookingData.getCheckOut().getTimeInMillis());
        DateFormatter formatter = DateUtils.createContextFormatter(this, ResourceDatePattern.WEEKDAY_MONTH_DAY);
        binding.mHeader.mStayDates.setText(StringUtils.capitalizeWords(this.getResources().getQuantityString(R.plurals.booking_nights_amount_format,
                nightsAmount, nightsAmount)) + " " +
                String.format("%s - %s", formatter.format(this.bookingData.getCheckIn().getTime()), formatter.format(this.bookingData.getCheckOut().getTime()))
        );

        double starRating = (this.bookingData.getSelectedHotel()).getStarRating();
        // numStars takes only the integer part of the rating, so 3.5 shows three stars. A rating
        // of zero or below hides the bar but keeps its space, since INVISIBLE is used.
        if (starRating > 0) {
            binding.mHeader.mStarRating.setNumStars((int) starRating);
            binding.mHeader.mStarRating.setRating((float) starRating);
            String starContentDescriptionSubString = AppContext.getQuantityString2(R.plurals.accessibility_stars, (int) starRating);
            binding.mHeader.mHotelName.setContentDescription(starContentDescriptionSubString + " " + this.bookingData.getSelectedHotel().getName());
        } else {
            binding.mHeader.mStarRating.setVisibility(View.INVISIBLE);
        }

        //split hotel name into two lines
        binding.mHeader.mHotelName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before splitting because setText triggers another layout
                // pass, which would call it again.
                binding.mHeader.mHotelName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                splitHotelNameAcrossLines(binding.mHeader.mHotelName, binding.mHeader.mHotelNameNextLine);
            }
        });
        // The badge shows only when sustainability data exists and reports the hotel as
        // sustainable.
        binding.mHeader.mSustainabilityBadge.setVisibility((this.bookingData.getSelectedHotel().getSustainability() != null) && (this.bookingData.getSelectedHotel().getSustainability().isSustainable()) ? View.VISIBLE : View.GONE);
        showEncouragement(binding.mHeader.mEncouragementAnchor);
    }

    /**
     * Uses only the first HotelRate of the availability response, so the rate list is assumed
     * non-empty.
     */
    private void populateRooms(boolean rateSortingFlag, boolean companyPreferredFlag) {
        if (bookingData != null) {
            this.getSupportActionBar().setTitle(this.getResources().getString(R.string.room_selection));
            List<HotelRate> hotelRates = bookingData.getHotelAvailabilityResponse()
                    .getHotelRates();
            if (AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@ in populateValues - got " + hotelRates.size() + " " + "hotels");
            }
            List<HotelRatePlan> ratePlans = hotelRates.get(0).getRatesPlane();
            List<HotelBookingRoomWrapper> wrappers = new ArrayList<HotelBookingRoomWrapper>();
            // Reset before the loop so a rebuild does not keep the value from the previous list.
            allRatesWithinCap = true;
            for (HotelRatePlan plan : ratePlans) {
                if (excludedRatePlanId != null && excludedRatePlanId.equalsIgnoreCase(plan.getRatePlanId())) {
                    continue;
                }
                wrappers.add(new HotelBookingRoomWrapper(plan, null));
                if (!plan.isExceededCapRate()) {
                    allRatesWithinCap = false;
                }
            }
            bindHotelHeader();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            binding.mRecyclerView.setLayoutManager(layoutManager);
            // The arrangee replaces the current user when an arranger guid is present. With no
            // user at all, the activity finishes after the header has already been bound.
            UserInfo telneTia = TelneTiaController.getInstance().getCurrentUser();
            if (com.welderel.common.utils.StringUtils.isNotBlank(getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID"))) {
                telneTia = Arrangee.getCurrentArrange();
            }
            if (telneTia == null) {
                finish();
                return;
            }

            boolean preventBookingsOverCapRate = telneTia.isPreventBookingsOverCapRate();
            // A new adapter is made on every build, but the spacing decoration is added only once;
            // adding it on each refresh would stack the bottom margins.
            boolean isRefresh = roomAdapter != null;
            roomAdapter = new HotelRoomAdapter(this, wrappers, bookingData, telneTiaGuid, rateSortingFlag, createRoomClickListener(), preventBookingsOverCapRate);
            if (!isRefresh) {
                int margin = DisplayUtils.dpToPxApp(9.0F);
                BottomSpacingItemDecoration decoration = new BottomSpacingItemDecoration(margin);
                binding.mRecyclerView.addItemDecoration(decoration);
            }
            binding.mRecyclerView.setAdapter(roomAdapter);

            // Company preferred sorting (code 2) wins over recommended (code 1); with neither flag
            // on, the adapter keeps its own order.
            if (companyPreferredFlag) {
                roomAdapter.sortRooms(2);
            } else if (rateSortingFlag) {
                roomAdapter.sortRooms(1);
            }
            // The sort buttons are enabled only when the first rate reports company-preferred or
            // score data.
            binding.mHeader.mButtonCompanyPref.setEnabled(hotelRates.get(0).isCpEnabled());
            binding.mHeader.mButtonRecommended.setEnabled(hotelRates.get(0).isScoresEnabled());
        }
    }

    private void showOutOfPolicyDialog(String companyName) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.out_of_policy)
                .setMessage(getString(R.string.exceeds_allowance_dialog_message, companyName))
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public String getBIEventName() {
        return "Room Selection Click";
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.hotelBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.hotelRoomSelectCwt.toString();
    }

    /**
     * Hotel-level properties use the first HotelRate's price and cap flag, and room-level ones use
     * the tapped plan. The room-level Yes values are added only when true and otherwise left
     * absent.
     */
    private void trackRoomSelection(int roomWrapperIndex) {
        addProperty("Origin_Room Selection", origin);
        HotelRate hotelRate = bookingData.getHotelAvailabilityResponse()
                .getHotelRates().get(0);
        addProperty("Hotel Name", (bookingData.getSelectedHotel()).getName());
        addProperty("Hotel Id", (bookingData.getSelectedHotel()).getHotelId());
        addProperty("Price Per Night", hotelRate.getDisplayPrice());
        addProperty("Currency", hotelRate.getDisplayCurrency());
        // The price is also reported converted into the display currency used by the booking
        // currency service.
        ConvertedAmount amountInfo = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertToDisplayCurrency(this.getApplicationContext(), hotelRate.getDisplayPrice(), hotelRate.getDisplayCurrency());
        addProperty("Displayed currency", amountInfo.currencyCode);
        addProperty("Displayed price per night", amountInfo.amount);
        addProperty("Hotel Position In Search Results", bookingData.getItemIndexAtSearchList());
        addProperty("Agency Preferred Hotel", (bookingData.getSelectedHotel()).isAgencyPreferred() ? "Yes" : "No");
        addProperty("Company Preferred Hotel", (bookingData.getSelectedHotel()).isCompanyPrferred() ? "Yes" : "No");
        addProperty("Previous Stay Hotel", (bookingData.getSelectedHotel()).isUserPastHotels() ? "Yes" : "No");
        addProperty("Colleague Favorite Hotel", (bookingData.getSelectedHotel()).getCompanyPastHotels() > 0 ? "Yes" : "No");
        addProperty("Is Hotel Price Above Cap Rate", hotelRate.isExceededCapRate() ? "Yes" : "No");
        addProperty("Stars", ((int) bookingData.getSelectedHotel().getStarRating()));
        addProperty("Hotel Channel", hotelRate.getChannelsTypeNames().split(","));
        addProperty("Hotel Chain Code", (bookingData.getSelectedHotel()).getChainCode());
        addProperty("Promotion Banner Shown", !roomAdapter.getResponseCache().isEmpty() ? "Yes" : "No");
        DateFormatter dateRangeFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
        addProperty("Check In Date", dateRangeFormatter.format(bookingData.getCheckIn().getTime()));
        addProperty("Check Out Date", dateRangeFormatter.format(bookingData.getCheckOut().getTime()));
        // The first part of the time difference between check-out and check-in is reported as the
        // night count.
        addProperty("Number Of Nights", (int) TimeDiff.getDifferenceParts(bookingData.getCheckOut().getTime(),
                bookingData.getCheckIn().getTime())[0]);

        int[] analysis = bookingData.getHotelAvailabilityResponse().getRoomAnalysis();
        addProperty("Number Of Rooms", analysis[0]);
        addProperty("Number Of GDS Rooms", analysis[1]);
        addProperty("Number Of Booking.com Rooms", analysis[2]);
        addProperty("Number Of Premier-in Rooms", analysis[3]);
        // Other rooms are the total minus the three counted channels; for an analysis of {10, 4,
        // 3, 1} this reports 2.
        addProperty("Number Of Other Rooms", analysis[0] - analysis[1] - analysis[2] - analysis[3]);

        addProperties(ReviewAnalyticsHelper.getReviewAnalyticsDefaults());

        HotelRatePlan selectedRoom = roomAdapter.getWrapperAt(roomWrapperIndex).getHotelRatePlan();
        addProperty("Room description header", selectedRoom.getRoomTypeDesc());
        addProperty("Room description text", selectedRoom.getRoomDescriptionExtended());
        if (selectedRoom.isExceededCapRate()) {
            addProperty("Is Room Price Above Cap Rate", "Yes");
        }
        if (!selectedRoom.isNonRefaundable()) {
            addProperty("Is Refundable", "Yes");
        }
        if (selectedRoom.getBreakFast() != null && !selectedRoom.getBreakFast().toLowerCase().contains("not included")) {
            addProperty("Breakfast Included", "Yes");
        }
        addProperty("Hotel Original Position In Search Results", bookingData.getOriginalIndexAtSearchList());
        // The list index is reported 1-based, so index 0 becomes 1.
        addProperty("Hotel Position Post Filter Interaction", bookingData.getItemIndexAtSearchList() + 1);
        // The rate tab is reported only once some sort key has been set.
        if (bookingData.getRateSortSelectedKey() != HotelBookingDataCwt.RateSortSelectionKeys.no_value) {
            addProperty("Rate Tab selection", bookingData.getRateSortSelectedKey().toString());
        }
        addProperty("Membership required", ReportingHelper.toYesNo(selectedRoom.isMemberRate()));
    }

    @Override
    public boolean shouldSendEventsAutomatically() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar window feature has to be requested before setContentView. The list is not
        // built here; it is built when the feature flags arrive through the observer bound to this
        // activity.
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        binding = DataBindingUtil.setContentView(this, R.layout.hotel_rooms);
        this.setSupportActionBar(binding.mToolbarLayout.toolbarView.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        reporter.restoreState(savedInstanceState);
        ModelsHub.getInstance().observeFeatureFlags(this, (flags) -> onFlagsFetched(
                (HashMap) flags));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.hotel_default_menu, menu);
        // Adds the chat icon tagged with this screen's origin name.
        ChatMenuViews.addMenuIcon(menu, this, getBIScreenNameForOrigin(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent is not replaced, so later reads still see the original extras. The exclusion
        // is overwritten on every new intent and becomes null when the extra is absent.
        excludedRatePlanId = intent.getStringExtra("com.galletix.cwttogo.INTENT_KEY_EXCLUDED_ROOM_RATE_PLAN_ID");

        boolean doReload = intent.getBooleanExtra("INTENT_UPDATING_SEARCH", false);
        // A reload needs existing booking data. It shows the loader and fetches availability
        // through the cache id carried in the intent, which defaults to 0 when missing.
        if (doReload && bookingData != null) {
            long availabilityResponseCacheId = HotelBookingIntents.getBridgeId(intent, 0L);
            showLoader(true);
            initAvailabilityResponseBridgeOnUiThread(availabilityResponseCacheId, bookingData);
        } else {
            refreshRateSortPreferences();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent intent = super.getSupportParentActivityIntent();
        // CLEAR_TOP makes up-navigation return to an existing parent instance instead of stacking
        // a new one.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    @Override
    public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onPrepareSupportNavigateUpTaskStack(builder);
        final int intentCount = builder.getIntentCount();
        if (intentCount > 0) {
            // Only the last intent in the built stack, the direct parent, gets CLEAR_TOP.
            final Intent topIntent = builder.editIntentAt(intentCount - 1);
            topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the entry-report state so a recreated activity does not report entry again.
        reporter.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        // The manager is released before super.onDestroy, and the field is nulled so nothing holds
        // it afterwards.
        destroyHotelAvailabilityManager();
        availabilityManager = null;
        super.onDestroy();
    }

    final class AvailabilityCallback implements ResultCallback {
        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void deliver(Object productKey, Object result, boolean isFullResult, int timeoutType) {
            // The key is cast to String and the result to CwtHotelAvailabilityResponseWrapper.
            this.onAvailabilityLoaded((String) productKey, (CwtHotelAvailabilityResponseWrapper) result, isFullResult, timeoutType);
        }

        public void onAvailabilityLoaded(String key, CwtHotelAvailabilityResponseWrapper result, boolean isFullResult, int timeoutType) {
            // Stores the fresh availability in both the result item and the booking data. The list
            // is rebuilt only when a rate plan is excluded, but the loader is hidden in every
            // case.
            hotelResultItem.setHotelAvailabilityResponseUiData(result);
            bookingData.setHotelAvailabilityResponse(result.getHotelAvailabilityResponse());

            refreshRateSortPreferences();
            showLoader(false);
        }
    }

}
