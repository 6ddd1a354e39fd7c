/*
 * Shows the details of one hotel room rate and leads the user to the reservation screen.
 * setupViews fills the header, the indicators and the policy label from the intent's booking data
 * and selected room, then shows the loading indicator. bindRoom later takes the room wrapper, sets
 * the price, amenities and text sections, hides the loading indicator and enables the book button.
 * A book click reuses the cached booking rules when they are recent enough, or refetches them and
 * continues from the BookingRulesListener callbacks. The fields ratePlan, bookingRules,
 * exceededCapRate and promotionBannerShown are shared between display, analytics properties and
 * the intent passed on.
 */
package hotel.rooms.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galletix.cwttogo.R;
import com.galletix.currency.ConvertedAmount;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.reporting.internal.reporting.ReportMarkerTracker;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.RoomInfoDataDTO;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.TimeDiff;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ViewHelper;
import com.welderel.animations.ViewAnimations;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.commonui.TryOneLineTextView;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import hotel.checkout.HotelBookingReservationCWTActivity1;
import hotel.encouragmentmessages.controller.EncouragementMessageManager;
import hotel.encouragmentmessages.network.response.EncouragementMessageTypeResponse;
import hotel.network.bookingrules.BookingRulesCallback;
import hotel.network.bookingrules.BookingRulesFetcher;
import hotel.network.bookingrules.BookingRulesListener;
import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.data.HotelBookingRoomWrapper;
import hotel.pojo.hotelhub.Amenity;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelAdditionalInformationResponse;
import hotel.pojo.hotelhub.HotelBookingRulesResponse;
import hotel.pojo.hotelhub.HotelRate;
import hotel.pojo.hotelhub.HotelRatePlan;
import hotel.pojo.hotelhub.ParagraphDescription;
import hotel.pojo.hotelhub.PropertyAvailabilityTaxDisplayData;
import hotel.rooms.logic.RoomTimeUtils;
import hotel.ui.HotelDetailsCwtActivity;
import hotel.ui.SessionTimeOutDialogFragment;
import hotel.utils.HotelUtils;
import hotel.utils.ReviewAnalyticsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelRoomCwtFragment extends RootFragment implements HotelRoomCwtActivity.BackNavigationListener, BookingRulesListener {
    // Data management
    private final Map amenityIcons = HotelUtils.getServiceIconMap();
    /**
     * Kept for the fragment's lifetime, so markers added by trackRoomSelection persist across
     * repeated bindRoom calls on this instance.
     */
    private final ReportMarkerTracker reporter = new ReportMarkerTracker();
    /**
     * Grouping pattern with no decimals; bindRoom floors the amount before formatting, so 1234.99
     * is shown as "1,234".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#,###,###");
    // UI elements
    private TextView companyPreferredText;
    private TextView roomTitleText;
    private TextView roomSubtitleText;
    private View refundableIndicator;
    private View breakfastIncludedIndicator;
    private View loyaltyIndicator;
    private ViewGroup amenitiesLayout;
    private ScrollView dataContainer;
    private Button bookButton;
    private TextView exceedAllowanceText;
    private TryOneLineTextView basePriceText;
    private TextView basePriceCurrencyText;
    private TextView mayIncludeTaxesText;
    private TextView perNightText;
    private ImageView bannerImage;
    private FrameLayout openxWrapper;
    private Intent screenIntent;
    private View encouragementPopup;
    private TextView loyaltyRequiredText;
    private ImageView loyaltyRequiredIcon;
    /**
     * Set to true by updateCapRateLabel when the rate is above the cap, and never reset here. It
     * suppresses the encouragement popup and the personalized loyalty paragraph.
     */
    private boolean exceededCapRate = false;
    /**
     * Becomes true only after the banner drawable is placed in bannerImage, and is reported as
     * "Promotion Banner Shown".
     */
    private boolean promotionBannerShown = false;
    /**
     * Both setupViews (from the intent) and bindRoom (from the caller) assign it. onBookClick and
     * fetchBookingRules dereference it, so one of those must have run with a non-null room.
     */
    private HotelBookingRoomWrapper roomWrapper = null;
    private HotelRatePlan ratePlan;
    private HotelBookingRulesResponse bookingRules;
    private HotelBookingDataCwt bookingData;
    private HotelAdditionalInformationResponse additionalInfo;
    private CwtHotelResultItemWrapper hotelResultItem;
    private WaitingIndicator loadingIndicator;
    /**
     * Chooses the booking-rules fetch path. It starts false and changes only when applyFlags
     * receives the feature flag map.
     */
    private boolean useNodeBooking = false;

    /**
     * Merges room and hotel amenities into one list, adds analytics properties, and renders the
     * list in pairs. Room amenities come first. A hotel amenity is added only if it is flagged for
     * room information and its code is not already present, compared without case.
     */
    private void addAmenities(HotelBookingRulesResponse bookingRulesResponse) {

        List<Amenity> roomAmenities = bookingRulesResponse.getRoomAmenities();
        List<Amenity> amenities = new ArrayList<>();

        if (!CollectionUtils.isEmptyCollection(roomAmenities)){
            amenities.addAll(roomAmenities);
        }

        List<Amenity> hotelAmenities = additionalInfo.getHotelAmenities();

        for (Amenity hotelAmenity : hotelAmenities) {
            if (hotelAmenity.isShowInRoomInformation() && isAmenityMissing(hotelAmenity, amenities)) {
                amenities.add(hotelAmenity);
            }
        }
        // indicator for WiFi
        for (Amenity amenity : amenities) {
            String description = amenity.getAmenityDescription().toLowerCase();
            if (description.contains("wifi")) {
                addProperty("WiFi Included", "Yes");
                break;
            }
        }

        // INVISIBLE rather than GONE, so an empty amenities block still takes up its layout space.
        if (amenities.isEmpty()) {
            amenitiesLayout.setVisibility(View.INVISIBLE);
        } else {

            amenitiesLayout.setPadding(0,DisplayUtils.dpToPxApp(14),0,0);
            String amenitiesString = "";

            LinearLayout amenityRow;

            // two amenities per row
            for (int i = 0; i < amenities.size(); i++) {
                try {
                    Amenity amenity1 = amenities.get(i);
                    amenitiesString += amenity1.getAmenityDescription() + ", ";
                    i++;
                    Amenity amenity2 = null;
                    if (i < amenities.size()) {
                        amenity2 = amenities.get(i);
                        amenitiesString += amenity2.getAmenityDescription() + ", ";
                    }
                    amenityRow = createAmenityRow(amenity1, amenity2);
                    amenitiesLayout.addView(amenityRow);
                } catch (Exception e) {
                    AppLog.error("HotelRoomCwtFragment", "Error with amenity index- " + i);
                }
            }
            // Every appended description ends with ", ", so two characters are cut. For example
            // "Pool, Gym, " becomes "Pool, Gym".
            amenitiesString = amenitiesString.substring(0, amenitiesString.length() - 2); // remove the trailing ", "

            amenitiesString = amenitiesString.replace("\n", " ");
            // Splitting on "," alone keeps the space that followed each comma, so "Pool, Gym" is
            // reported as ["Pool", " Gym"].
            addProperty("Room Amenities", amenitiesString.split(","));
        }
    }

    /**
     * Inflates one two-column amenity row. The first item is always filled. With a null second
     * amenity, the whole second_item view is removed from layout with GONE.
     */
    private LinearLayout createAmenityRow(Amenity amenity1, Amenity amenity2) {
        LinearLayout amenityRow = (LinearLayout) getBaseActivity().getLayoutInflater().inflate(R.layout.amenity_row_layout, null);
        TextView firstDescription = (TextView) amenityRow.findViewById(R.id.first_text);
        ImageView firstIcon = (ImageView) amenityRow.findViewById(R.id.first_image);
        int icon1 = HotelUtils.getIntFromMap(amenityIcons, amenity1.getAmenitycode());
        // Descriptions are shown in upper case with embedded newlines flattened to spaces, so each
        // row stays on one line per item.
        firstDescription.setText(amenity1.getAmenityDescription().toUpperCase().replaceAll("\n", " "));
        firstIcon.setImageDrawable(getResources().getDrawable(icon1));

        if (amenity2 != null) {
            TextView secondDescription = (TextView) amenityRow.findViewById(R.id.second_text);
            ImageView secondIcon = (ImageView) amenityRow.findViewById(R.id.second_image);
            int icon2 = HotelUtils.getIntFromMap(amenityIcons, amenity2.getAmenitycode());
            secondDescription.setText(amenity2.getAmenityDescription().toUpperCase().replaceAll("\n", " "));
            secondIcon.setImageDrawable(getResources().getDrawable(icon2));
        } else {
            amenityRow.findViewById(R.id.second_item).setVisibility(View.GONE);
        }
        return amenityRow;
    }

    /**
     * Appends text blocks to items_wrapper in a fixed order: the extended room description if it
     * is not blank, then each paragraph from the rules, then at most one loyalty block. A null
     * paragraph list returns before anything is added, the extended description included.
     */
    private void addParagraphSections(List<ParagraphDescription> paragraphDescriptionList, HotelBookingRulesResponse bookingRulesResponse, HotelRatePlan ratePlan)
    {
        LayoutInflater inflater = getBaseActivity().getLayoutInflater();

        if(paragraphDescriptionList == null)
            return;

        if (!StringUtils.isBlank(ratePlan.getRoomDescriptionExtended())) {
            addParagraphBlock(getString(R.string.booking_item_description), ratePlan.getRoomDescriptionExtended(), inflater, (ViewGroup)dataContainer.findViewById(R.id.items_wrapper));
        }

        for(ParagraphDescription paragraphDescription : paragraphDescriptionList)
        {
            addParagraphBlock(paragraphDescription.getParagraphDescriptionTitle(),paragraphDescription.getParagraphDescriptionRows(),inflater, (ViewGroup) dataContainer.findViewById(R.id.items_wrapper));
        }
        // A rate with no loyalty points gets the generic loyalty text. Otherwise the personalized
        // text appears only for a rate within the cap, with a loyalty group name and fragment
        // arguments present. The arranger's first name for it is read from the arguments.
        if (bookingRulesResponse.isNoLoyaltyPoints())
        {
            addParagraphBlock(getString(R.string.loyalty_program_title),getString(R.string.loyalty_program_body),inflater, (ViewGroup)dataContainer.findViewById(R.id.items_wrapper));

        } else if (!exceededCapRate && additionalInfo != null && additionalInfo.getLoyaltyInfo() != null && additionalInfo.getLoyaltyInfo().getGroupName() != null && getArguments() != null)
        {
            addParagraphBlock(getString(R.string.has_loyalty_program_title), HotelDetailsCwtActivity.buildLoyaltyText(getContext(),
                    getArguments().getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME"),
                    additionalInfo.getLoyaltyInfo().getGroupName()),inflater, (ViewGroup)dataContainer.findViewById(R.id.items_wrapper));
        }
    }

    /**
     * Inflates with attachToRoot false so the layout params can be replaced before the block is
     * added to the container itself.
     */
    private void addParagraphBlock(String title, String body, LayoutInflater inflater, ViewGroup container)
    {
        // Normalizes the title case, so "ROOM DETAILS" is shown as "Room details".
        title = capitalizeFirst(title);

        LinearLayout paragraphSection =
                (LinearLayout) inflater.inflate(R.layout.hotel_room_paragraph_block, container, false);


        LinearLayout.LayoutParams paragraphLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin of 17 dp, converted to pixels, separates consecutive blocks.
        paragraphLayout.setMargins(0, DisplayUtils.dpToPxApp(17),0,0);
        paragraphSection.setLayoutParams(paragraphLayout);
        TextView titleView = (TextView)paragraphSection.findViewById(R.id.txt_title);
        TextView bodyView = (TextView)paragraphSection.findViewById(R.id.txt_body);
        titleView.setText(title);
        bodyView.setText(body);
        container.addView(paragraphSection);
    }

    /**
     * Sets the policy label under the price. It does nothing without a rate plan or availability
     * response, or when the first hotel rate has no cap rate set. In that case the label keeps its
     * layout state.
     */
    private void updateCapRateLabel(HotelRatePlan ratePlan) {
        if (ratePlan == null || bookingData == null || bookingData.getHotelAvailabilityResponse() == null) {
            return;
        }
        if(!((HotelRate) bookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).isCapRateSet()) {
            return;
        }
        // An exceeded cap shows the out-of-policy text in color wwc01 and records exceededCapRate
        // for later popup and loyalty decisions.
        if (ratePlan.isExceededCapRate()) {
            exceedAllowanceText.setText(getString(R.string.out_of_policy).toUpperCase());
            exceedAllowanceText.setTextColor(ContextCompat.getColor(getContext(), R.color.wwc01));
            exceededCapRate = true;
        } else {
            boolean isPreferred = ratePlan.getRateCategory().equalsIgnoreCase("CP");
            boolean isCompanyPreferredHotel = ((CwtHotelResult) bookingData.getSelectedHotel()).isCompanyPrferred();

            // With the flag off every rate within the cap is labelled in policy. With the flag on
            // the label needs both a company-preferred hotel and a "CP" rate category. Otherwise
            // the text is empty, while the view is still made visible below.
            boolean isInPolicy = !ModelsHub.getInstance().isFeatureFlagEnabled("android-hotel-preferred-in-policy") || (isCompanyPreferredHotel && isPreferred);
            exceedAllowanceText.setText(isInPolicy ? getString(R.string.in_policy).toUpperCase() : "");
            exceedAllowanceText.setTextColor(ContextCompat.getColor(getContext(), R.color.wac04));
        }
        exceedAllowanceText.setVisibility(View.VISIBLE);
    }

    /**
     * Observes the user live data with the activity as lifecycle owner, so the label is rewritten
     * on each user update. The view is made visible immediately, before the first value arrives.
     */
    private void observeCompanyRateName(TextView companyRate) {
        ModelsHub.getInstance().getUserLiveData().observe(getBaseActivity(), userInfo -> setCompanyRateName(companyRate, (UserInfo) userInfo));
        companyRate.setVisibility(View.VISIBLE);
    }

    /**
     * Draws one yes/no indicator: a check-mark background with color t93 when it applies, or a
     * gray dot with color wtc24 when it does not.
     */
    private void setIndicator(ImageView icon, TextView text, String description, boolean isApply) {
        Drawable drawableBg = isApply ?
                ContextCompat.getDrawable(getContext(), R.drawable.v_sign)
                : ContextCompat.getDrawable(getContext(), R.drawable.gray_dot);
        icon.setBackground(drawableBg);

        int colorTextId = isApply ? R.color.t93 : R.color.wtc24;
        text.setTextColor(ContextCompat.getColor(getContext(), colorTextId));
        text.setText(description);
    }

    /**
     * Shows the cached "room_select_popup" message, if one exists. It needs the first entry of
     * messagesRS and that entry's "message" key. Before showing, it records the shown flag and the
     * entry's key set as analytics properties.
     */
    private void showEncouragementMessage(){
        EncouragementMessageTypeResponse messageType = EncouragementMessageManager.getCachedMessageType("room_select_popup");
        if (messageType != null &&
                messageType.messagesRS != null &&
                messageType.messagesRS.get(0) != null &&
                messageType.messagesRS.get(0).get("message") != null) {
            ((TextView)encouragementPopup.findViewById(R.id.hotel_details_encouragement_message_room_select_popup_text)).setText(messageType.messagesRS.get(0).get("message"));
            addProperty("Encouragement Message Shown", "Yes");
            addProperty("Encouragement Message Types", messageType.messagesRS.get(0).keySet());

            // Fades the popup in to 0.8 alpha after a 1000 ms delay. The end callback then starts
            // a fade to transparent 4000 ms later.
            encouragementPopup.animate().alpha(0.8f).setStartDelay(1000)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            encouragementPopup.animate().alpha(0f).setStartDelay(4000).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        }
    }

    /**
     * Falls back to the generic preferred-rate text when there is no user or company name.
     * Otherwise the name is inserted into the format string, and both results are upper-cased.
     */
    private void setCompanyRateName(TextView companyRate, UserInfo userInfo) {
        if (userInfo == null || userInfo.getCompanyName() == null) {
            companyRate.setText(getString(R.string.hotel_company_preferred_rate).toUpperCase());
        } else {
            companyRate.setText(String.format(getString(R.string.hotel_company_preferred_rate_name), userInfo.getCompanyName()).toUpperCase());
        }
    }

    /**
     * Boolean.TRUE.equals makes a missing key or a non-Boolean value count as false. A null map
     * leaves useNodeBooking unchanged.
     */
    private void applyFlags(HashMap results) {
        if (results != null) {
            useNodeBooking = Boolean.TRUE.equals(results.get("android-use-node-hotel-booking"));
        }
    }

    /**
     * Decides whether the cached booking rules can be used for the reservation.
     */
    private void onBookClick(View view) {
        // Add a check to see if we need to poke Book/Rules again here
        long nowMillis = System.currentTimeMillis();
        // Fetch the booking rules again once the cached response is older than 4 minutes
        if(RoomTimeUtils.Companion.isIntervalElapsed(roomWrapper.getBookingRuleResponseTimestamp(),
                nowMillis, 240000L)){
            fetchBookingRules();
        } else {
            openBookingReservation();
        }
    }

    /**
     * Records analytics first, then builds the reservation intent. The intent carries the referrer
     * and search location from this screen's intent, the result item, the booking data, the rate
     * plan, the rules, the additional info, the room position, the arrangee extras and the
     * selected room.
     */
    private void openBookingReservation() {
        // report the expanded room info
        reportRoomDetails();
        trackScreen();

        Intent intent = new Intent(getBaseActivity(), HotelBookingReservationCWTActivity1.class);

        Intent src = getBaseActivity().getIntent();
        ReportMarkerTracker.putReferrer(intent, src, "screen", "");
        ReportMarkerTracker.putSearchLocation(intent, src);
        HotelBookingIntents.putResultItemWrapper(intent, hotelResultItem);
        HotelBookingIntents.putBookingData(intent, bookingData);

        ExtrasHelper.putExternalizable(intent, "INTENT_KEY_HOTEL_BOOKING_RATE_PLAN", ratePlan);
        ExtrasHelper.putExternalizable(intent, "INTENT_KEY_HOTEL_BOOKING_RULE", bookingRules);
        ExtrasHelper.putExternalizable(intent, "INTENT_KEY_HOTEL_ADDITIONAL_INFO", additionalInfo);

        // Defaults to 0 when the argument is absent. The same value also decides in
        // reportRoomDetails whether room-level properties are sent.
        int pos =
                getArguments().getInt("INTENT_KEY_ROOM_POSITION_IN_LIST", 0);
        intent.putExtra("INTENT_KEY_ROOM_POSITION_IN_LIST", pos);
        HotelUtils.copyArrangeeExtrasToIntent(src, intent);
        HotelBookingIntents.putSelectedRoom(intent,roomWrapper);
        startActivity(intent);
    }

    /**
     * Sends a one-time "enter" report for the room, only when the room is expanded. Beyond that it
     * needs more than one available reporter slot, booking data with a selected hotel, a rate plan
     * and a plan id.
     */
    private void trackRoomSelection(HotelBookingRoomWrapper roomsAdapterItem, boolean isExpended) {
        if (!isExpended)
            return;

        // report hotel room selection
        DirectDivReporter directDivReporter = DirectDivReporter.getInstance(getBaseActivity());
        boolean hasAvailableDirectDiv = directDivReporter.getAvailableSlots() > 1;
        if (!hasAvailableDirectDiv || roomsAdapterItem == null || bookingData == null)
            return;

        CwtHotelResult selectedHotel = (CwtHotelResult) bookingData.getSelectedHotel();
        if (selectedHotel == null) return;

        HotelRatePlan roomPlan = roomsAdapterItem.getHotelRatePlan();
        if (roomPlan == null) return;

        String roomId = roomPlan.getRatePlanId();
        // The report goes out only when reporter.addMarker accepts this rate plan id. Markers live
        // in the field tracker for as long as this fragment does.
        if (roomId == null || !reporter.addMarker(roomId))
            return;

        RoomInfoDataDTO room = new RoomInfoDataDTO();
        room.setHotelId(selectedHotel.getHotelId());
        room.setHotelName(selectedHotel.getName());
        room.setChainCode(selectedHotel.getChainCode());
        room.setRoomTypeCode(roomPlan.getRoomTypeCode());
        room.setRatePlanId(roomId);
        room.setRateTypeCode(roomPlan.getRateTypeCode());
        room.setTotalAmount(roomPlan.getTotalAmmount());
        room.setTotalCurrCode(roomPlan.getTotalCurrCode());
        // Reads the search location and the referrer from screenIntent, which setupViews stores.
        room.setLocation(ReportMarkerTracker.getSearchLocation(screenIntent));

        directDivReporter.reportDirectDiv("enter", "hotelBooking",
                ReportMarkerTracker.getReferrerType(screenIntent, "screen"), ReportMarkerTracker.getReferrerId(screenIntent,""),
                "roomInfo", room);
    }

    /**
     * Starts a fresh booking-rules request for the current room. This fragment is passed as the
     * BookingRulesListener, whose success and failure methods below close the loading state and
     * continue.
     */
    private void fetchBookingRules() {
        // The flag observer feeds applyFlags. The fetch below reads useNodeBooking as it stands at
        // call time.
        ModelsHub.getInstance().observeFeatureFlags(
                HotelRoomCwtFragment.this,
                result -> applyFlags((HashMap) result));
        // The loading mode of the session dialog stays up until one of the listener callbacks
        // calls endBookingRuleLoadingFragment.
        showLoadingDialog();
        BookingRulesFetcher bookingRulesFetcher = new BookingRulesFetcher();
        BookingRulesCallback bookingRulesCallback = new BookingRulesCallback(
                getContext(),
                getBaseActivity(),
                roomWrapper,
                bookingData,
                HotelRoomCwtFragment.this);
        HotelRatePlan ratePlan = roomWrapper.getHotelRatePlan();
        bookingRulesFetcher.fetchBookingRules(
                ratePlan.getRatePlanId(),
                bookingData,
                bookingRulesCallback,
                getBaseActivity().getIntent(),
                getContext(),
                useNodeBooking);
    }

    /**
     * Returns true when no amenity in the list has the same code, compared without case, or when
     * the list is null.
     */
    private boolean isAmenityMissing(Amenity amenity, List<Amenity> amenities) {
        if (amenities == null)
            return true;

        boolean isMissing = true;
        for (Amenity existing : amenities) {
            if (existing.getAmenitycode().equalsIgnoreCase(amenity.getAmenitycode()))
                isMissing = false;
        }
        return isMissing;
    }

    private void showLoadingDialog() {
        ((HotelRoomCwtActivity)getActivity()).showSessionTimeOutDialog(SessionTimeOutDialogFragment.DialogMode.LOADING);
    }

    /**
     * Showing makes the indicator's parent visible and starts it. Hiding stops it, then plays the
     * disappear animation on the parent.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            ((ViewGroup)loadingIndicator.getParent()).setVisibility(View.VISIBLE);
            loadingIndicator.start();
        } else {
            loadingIndicator.stop();

            Animation closeAnim = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.disappear);
            closeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // After the fade the parent is removed from layout. Only rates within the cap then
                // get the encouragement popup, so the popup follows the end of loading.
                @Override
                public void onAnimationEnd(Animation animation) {
                    ((ViewGroup)loadingIndicator.getParent()).setVisibility(View.GONE);
                    if (!exceededCapRate){
                        showEncouragementMessage();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ((ViewGroup)loadingIndicator.getParent()).startAnimation(closeAnim);
        }
    }
    
    /**
     * Upper-cases the first character and lower-cases the rest. For example "ROOM AMENITIES"
     * becomes "Room amenities".
     */
    private String capitalizeFirst(String input)
    {
        input = input.toLowerCase();
        String firstLetter = input.substring(0, 1);
        String remainingLetters = input.substring(1);

        firstLetter = firstLetter.toUpperCase();
        remainingLetters = remainingLetters.toLowerCase();

        return firstLetter + remainingLetters;
    }

    /**
     * Adds hotel-level and stay-level analytics properties. Rate-level properties are added only
     * when the room position argument is above 0. The "Hotel Channel" value is the first hotel
     * rate's channel names split on commas.
     */
    private void reportRoomDetails() {
        addProperty("Origin_Hotel Room Details", origin);
        addProperty("Hotel Name", ((CwtHotelResult) bookingData.getSelectedHotel()).getName());
        addProperty("Hotel Id", ((CwtHotelResult) bookingData.getSelectedHotel()).getHotelId());
        addProperty("Hotel Position In Search Results", bookingData.getItemIndexAtSearchList());
        addProperty("Previous Stay Hotel", ((CwtHotelResult) bookingData.getSelectedHotel()).isUserPastHotels() ? "Yes" : "No");
        addProperty("Colleague Favorite Hotel", ((CwtHotelResult) bookingData.getSelectedHotel()).getCompanyPastHotels() > 0 ? "Yes" : "No");
        addProperty("Stars", (int) ((CwtHotelResult) bookingData.getSelectedHotel()).getStarRating());
        addProperty("Hotel Channel", ((HotelRate) bookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).getChannelsTypeNames().split(","));
        addProperty("Hotel Chain Code", ((CwtHotelResult) bookingData.getSelectedHotel()).getChainCode());

        DateFormatter formatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
        addProperty("Check In Date", formatter.format(bookingData.getCheckIn().getTime()));
        addProperty("Check Out Date", formatter.format(bookingData.getCheckOut().getTime()));
        // Takes the first element of the difference parts between check-out and check-in and casts
        // it to int.
        addProperty("Number Of Nights", (int)TimeDiff.getDifferenceParts(bookingData.getCheckOut().getTime(), bookingData.getCheckIn().getTime())[0]);

        int position = getArguments().getInt("INTENT_KEY_ROOM_POSITION_IN_LIST", 0);
        addProperty("Position in rooms list", position);
        addProperty("Company Preferred", ((CwtHotelResult) bookingData.getSelectedHotel()).isCompanyPrferred() ? "Yes" : "No");
        addProperty("Agency Preferred Hotel", ((CwtHotelResult) bookingData.getSelectedHotel()).isAgencyPreferred() ? "Yes" : "No");

        // A missing position argument reads as 0, so in that case none of the rate properties
        // below are sent.
        if (position > 0) {
            HotelRatePlan rate = ratePlan;

            addProperty("Room Channel", rate.getBookingChannelTypeName());
            addProperty("Room description header", rate.getRoomTypeDesc());
            addProperty("Room description text", rate.getRoomDescription());
            addProperty("Room description extended text", rate.getRoomDescriptionExtended());
            addProperty("CWT Preferred Room", rate.getRateCategory().equalsIgnoreCase("AP") ? "Yes" : "No");
            addProperty("Company Preferred Room", rate.getRateCategory().equalsIgnoreCase("CP") ? "Yes" : "No");
            addProperty("Price Per Night", rate.getRatePerDateAmmount());
            addProperty("Currency", rate.getRatePerDateCurrCode());
            // Converts the nightly amount with the booking currency service, so the reported
            // displayed price matches the currency shown on screen.
            ConvertedAmount convertedAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService().convert(getContext(), rate.getRatePerDateAmmount(), rate.getRatePerDateCurrCode());
            addProperty("Displayed currency", convertedAmount.currencyCode);
            addProperty("Displayed price per night", convertedAmount.amount);
            addProperty("Is Room Price Above Cap Rate", rate.isExceededCapRate() ? "Yes" : "No");
            addProperty("Room Type Code", rate.getRoomTypeCode());
            addProperty("Rate Type Code", rate.getRoomRateCode());
            addProperty("Rate Plan Id", rate.getRatePlanId());

            if (rate.isBreakfastIncluded())
                addProperty("Breakfast Included", "Yes");
            addProperty("Is Refundable", rate.isNonRefaundable() ? "No" : "Yes");
            addProperty("Membership required", ReportingHelper.toYesNo(rate.isMemberRate()));
        }
        addProperty("Promotion Banner Shown", promotionBannerShown ? "Yes" : "No");

        // selection data in report
        addProperty("Hotel Original Position In Search Results", bookingData.getOriginalIndexAtSearchList());
        // The index is zero-based, so 1 is added. The first item after filtering is reported as 1.
        addProperty("Hotel Position Post Filter Interaction", bookingData.getItemIndexAtSearchList() + 1);
        // Skipped when no rate sort key was selected.
        if (bookingData.getRateSortSelectedKey() != HotelBookingDataCwt.RateSortSelectionKeys.no_value)
            addProperty("Rate Tab selection", bookingData.getRateSortSelectedKey().toString());

        addAllProperties(ReviewAnalyticsHelper.getReviewAnalyticsDefaults());
    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    @Override
    public String getTrackingScreenName() {
        return "Hotel Room Details \"Select\" Click";
    }

    @Override
    public String getScreenName() {
        return "Hotel Room Details";
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hotel_room;
    }

    @Override
    public void onBackRequested() {

    }

    @Override
    protected void initViews(View rootView) {
        loadingIndicator = (WaitingIndicator)rootView.findViewById(R.id.waiting_indicator_layout);
        companyPreferredText = (TextView) rootView.findViewById(R.id.company_preferred_text);
        roomTitleText = (TextView)rootView.findViewById(R.id.txt_room_title);
        roomSubtitleText = (TextView)rootView.findViewById(R.id.txt_room_subtitle);
        refundableIndicator = rootView.findViewById(R.id.refundable_indicator);
        breakfastIncludedIndicator = rootView.findViewById(R.id.breakfast_included_indicator);
        loyaltyIndicator = rootView.findViewById(R.id.loyalty_indicator);
        amenitiesLayout = (ViewGroup) rootView.findViewById(R.id.amenities_layout);
        dataContainer = (ScrollView) rootView.findViewById(R.id.data_container);
        exceedAllowanceText = (TextView)rootView.findViewById(R.id.txt_exceedAllowance);
        basePriceText = (TryOneLineTextView)rootView.findViewById(R.id.txt_base_price);
        basePriceCurrencyText = (TextView)rootView.findViewById(R.id.txt_base_price_currency);
        mayIncludeTaxesText = (TextView)rootView.findViewById(R.id.may_include_taxes);
        perNightText = (TextView)rootView.findViewById(R.id.txt_per_night);
        bookButton = (Button)rootView.findViewById(R.id.hotel_details_book_button);
        bannerImage = (ImageView)rootView.findViewById(R.id.iv_banner);
        openxWrapper = rootView.findViewById(R.id.openx_wrapper);
        encouragementPopup = rootView.findViewById(R.id.hotel_details_encouragement_message_room_select_popup);
        loyaltyRequiredText = (TextView)rootView.findViewById(R.id.loyalty_required);
        loyaltyRequiredIcon = (ImageView) rootView.findViewById(R.id.loyalty_required_icon);
    }

    /**
     * Posts the banner load to the handler, using the media of the first creative of the first ad.
     * preload() fetches without a target, and the listener places the image itself.
     */
    public void loadBanner(final OpenXResponse xResponse) {
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                Glide.with(HotelRoomCwtFragment.this)
                        .load(xResponse.getAds().getAd()[0].getCreative()[0].getMedia())
                        .apply(new RequestOptions().skipMemoryCache(true))
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Returning false on failure lets Glide handle the error. The
                                // wrapper is never expanded, so no banner space appears.
                                return false;
                            }

                            // Binds the click handler and grows openxWrapper from 0 to the
                            // room-details banner height over 200 ms. It marks the banner as shown
                            // only if the image view exists.
                            public boolean onDrawableReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_hotel_selection_height);
                                OpenXAdManager.bindClickListener(bannerImage, getContext(), xResponse);
                                ViewAnimations.animateHeight(openxWrapper, 0, getResources().getDimensionPixelSize(R.dimen.banner_room_details_height), 200);
                                if (bannerImage != null) {
                                    bannerImage.setImageDrawable(resource);
                                    promotionBannerShown = true;
                                }
                                return false;
                            }
                        }).preload();
            }
        });
    }

    @Override
    protected void setupViews() {
        bookingData = (HotelBookingDataCwt) HotelBookingIntents.getBookingData(getBaseActivity().getIntent(), HotelBookingDataCwt.class);
        HotelBookingRoomWrapper room = (HotelBookingRoomWrapper) HotelBookingIntents.getSelectedRoom(getBaseActivity().getIntent(), HotelBookingRoomWrapper.class);
        roomWrapper = room;
        if(room != null){
            // Filled from the intent only when still null, so values already set by bindRoom are
            // kept.
            if(ratePlan == null) {
                ratePlan = room.getHotelRatePlan();
            }
            if(bookingRules == null) {
                bookingRules = roomWrapper.getHotelBookingRulesResponse();
            }
        }
        hotelResultItem = (CwtHotelResultItemWrapper) HotelBookingIntents.getResultItemWrapper(getBaseActivity().getIntent(), CwtHotelResultItemWrapper.class);
        additionalInfo = (HotelAdditionalInformationResponse) ExtrasHelper.getObject(getBaseActivity().getIntent(), "INTENT_KEY_HOTEL_ADDITIONAL_INFO", HotelAdditionalInformationResponse.class);

        // Update a few fields from the ratePlan
        HotelRatePlan ratePlan = this.ratePlan;

        if(ratePlan != null){

            roomTitleText.setText(ratePlan.getRoomTypeDesc());
            roomSubtitleText.setText(ratePlan.getRoomDescription());


            // Only a "CP" rate shows the company-preferred label. A null category leaves the
            // label's visibility as the layout defines it.
            if (ratePlan.getRateCategory() != null) {
                if (ratePlan.getRateCategory().equalsIgnoreCase("CP")) {
                    observeCompanyRateName(companyPreferredText);
                } else {
                    companyPreferredText.setVisibility(View.GONE);
                }
            }

            ImageView refundableIcon = (ImageView)refundableIndicator.findViewById(R.id.icon_ind_refundable);
            TextView refundableText = (TextView)refundableIndicator.findViewById(R.id.tv_ind_refundable);
            boolean refundable = !ratePlan.isNonRefaundable();
            setIndicator(refundableIcon, refundableText, getString(refundable ? R.string.hotel_refundable : R.string.hotel_non_refundable), refundable);

            ImageView breakfastIcon = (ImageView)breakfastIncludedIndicator.findViewById(R.id.icon_ind_breakfast);
            TextView breakfastText = (TextView)breakfastIncludedIndicator.findViewById(R.id.tv_ind_breakfast);
            boolean breakfastIncluded = ratePlan.isBreakfastIncluded();
            setIndicator(breakfastIcon, breakfastText, getString(breakfastIncluded ? R.string.hotel_breakfast_included : R.string.hotel_breakfast_not_included), breakfastIncluded);

            ImageView loyaltyIcon = (ImageView)loyaltyIndicator.findViewById(R.id.icon_ind_loyalty);
            TextView loyaltyText = (TextView)loyaltyIndicator.findViewById(R.id.tv_ind_loyalty);
            boolean isRewardsApply = !ratePlan.isNoLoyaltyPoints();
            String txt = getString(isRewardsApply ? R.string.hotel_loyalty_apply : R.string.hotel_loyalty_not_apply);
            loyaltyText.setText(txt);

            setIndicator(loyaltyIcon, loyaltyText, txt, isRewardsApply);

            updateCapRateLabel(ratePlan);

            // Member-only rates show the loyalty-required icon and text. Other rates remove both
            // from layout.
            loyaltyRequiredIcon.setVisibility(ratePlan.isMemberRate() ? View.VISIBLE : View.GONE);
            loyaltyRequiredText.setVisibility(ratePlan.isMemberRate() ? View.VISIBLE : View.GONE);
        }

        setLoadingVisible(true);
        // Stored for trackRoomSelection, which reads referrer and search location from it.
        screenIntent = getBaseActivity().getIntent();
    }
    
    /**
     * Takes the room from the caller. Its non-null rate plan and rules replace the fields, while
     * null parts keep what setupViews loaded from the intent.
     */
    public void bindRoom(HotelBookingRoomWrapper roomWrapper, boolean isExpended){
        this.roomWrapper = roomWrapper;
        //First try to read from the passed in item if available
        HotelRatePlan ratePlan = roomWrapper.getHotelRatePlan();
        HotelBookingRulesResponse bookingRules = roomWrapper.getHotelBookingRulesResponse();
        if(ratePlan != null)
            this.ratePlan = ratePlan;
        if(bookingRules != null)
            this.bookingRules = bookingRules;

        trackRoomSelection(roomWrapper, isExpended);

        HotelBookingRulesResponse bookingRulesResponse = this.bookingRules;

        HotelRatePlan rate = this.ratePlan;

        // Defaults: the tax line shows the per-night text and the separate per-night view is
        // hidden. Tax display data moves "per night" to its own view and lets HotelUtils write the
        // tax wording.
        perNightText.setVisibility(View.GONE);
        mayIncludeTaxesText.setVisibility(View.VISIBLE);
        mayIncludeTaxesText.setText(getString(R.string.per_night));
        perNightText.setText(getString(R.string.per_night));

        if (rate != null && rate.getTaxDisplayData() != null) {
            PropertyAvailabilityTaxDisplayData displayData = rate.getTaxDisplayData();
            perNightText.setVisibility(View.VISIBLE);
            HotelUtils.setTaxesText(mayIncludeTaxesText, displayData.isTaxDataMissing(), displayData.isTaxDataReliable(), displayData.isTaxIncluded(), displayData.isTaxExcluded());
        }

        // report cap rate value
        if (bookingData != null && bookingData.getHotelAvailabilityResponse() != null && bookingData.getHotelAvailabilityResponse().getHotelRates() != null && bookingData.getHotelAvailabilityResponse().getHotelRates().get(0) != null) {
            // Reported only when the availability response has a first hotel rate.
            addProperty("Cap Rate Value", ((HotelRate) bookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).getCapRate());
        }

        // The price and sections need the rate's tax display data and both rule responses. The
        // field may come from the intent when the wrapper lacks it, and also supplies the
        // paragraphs. If any is missing the screen is finished with an error dialog instead.
        if (rate == null || rate.getTaxDisplayData() == null || this.bookingRules == null || bookingRulesResponse == null) {
            ViewHelper.showFinishingDialog(getBaseActivity(), null, getString(R.string.hotel_booking_unexpected_error_message), null, true);
        } else {
            // Uses the per-day amount from the tax display data, converted into the booking
            // currency.
            ConvertedAmount dateAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService().convert(getContext(), rate.getTaxDisplayData().getRatePerDayAmount(), rate.getRatePerDateCurrCode());
            basePriceText.setText(priceFormat.format(Math.floor(dateAmount.amount)));
            basePriceCurrencyText.setText(CurrencyUtils.getSymbol(dateAmount.currencyCode, true));
            // The content description joins the number and the symbol, for example "1,234" and "€"
            // become "1,234€". The currency view is hidden from accessibility so the amount is
            // spoken once.
            basePriceText.setContentDescription(priceFormat.format(Math.floor(dateAmount.amount)) + basePriceCurrencyText.getText());
            basePriceCurrencyText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            addAmenities(this.bookingRules);
            addParagraphSections(bookingRulesResponse.getParagraphsDescriptions(), this.bookingRules, this.ratePlan);
            // Hiding the loading indicator also leads to the encouragement popup for rates within
            // the cap, after the disappear animation.
            setLoadingVisible(false);
            bookButton.setEnabled(true);

            com.appdynamics.eumagent.runtime.c.B(bookButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The book button gets its click handler only on this success path. It was
                    // enabled just above, so clicks go to onBookClick.
                    HotelRoomCwtFragment.this.onBookClick(v);
                }
            });
        }

    }

    /**
     * Registers as the activity's back-navigation listener. The cast requires the host to be
     * HotelRoomCwtActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((HotelRoomCwtActivity)activity).setListener(HotelRoomCwtFragment.this);
    }

    @Override
    public void onBookingRulesFailure(String message) {
        ((HotelRoomCwtActivity)getActivity()).endBookingRuleLoadingFragment();
        ((HotelRoomCwtActivity)getActivity()).showSessionTimeOutDialog(SessionTimeOutDialogFragment.DialogMode.ERROR);
    }

    @Override
    public void onBookingRulesSuccess(long timestamp) {
        ((HotelRoomCwtActivity)getActivity()).endBookingRuleLoadingFragment();
        openBookingReservation();
    }

}
