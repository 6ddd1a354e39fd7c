/*
 * Shows the confirmation screen after a hotel booking and reports it to analytics. onCreate reads
 * the booking data, reservation response, rate plan, booking rules, additional information and
 * payment card from the launching Intent into fields, then fills the detail rows, sends analytics
 * and builds the ready-to-book itinerary list in that order. The other methods, the analytics
 * calls and the navigation paths all read those fields. The initialScreen flag is shared between
 * onGoToTripsClick and getBIEventName, so the same sendCurrentEvents call reports either the
 * displayed event or the click event. Navigation leaves for home, trips or car booking, and it
 * carries the arranger extras only when the traveler-arranger GUID extra is present.
 */
package hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.chatmenu.ui.ChatMenuViews;
import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.reporting.internal.reporting.ReportMarkerTracker;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.RoomInfoDataDTO;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.compatibility.Compatibility;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ItineraryServiceActions;
import com.welderel.common.utils.StringUtils;
import com.welderel.databinding.HotelDetailsBinding;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.thrift.general.model.CreditCard;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripapproval.detail.ReadyToBookHolder;
import com.welderel.tripapproval.detail.adapters.ReadyToBookAdapter;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.NavigationHelper;

import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.Amenity;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelAdditionalInformationResponse;
import hotel.pojo.hotelhub.HotelBookingRulesResponse;
import hotel.pojo.hotelhub.HotelRate;
import hotel.pojo.hotelhub.HotelRatePlan;
import hotel.pojo.hotelhub.HotelReservationResponse;
import hotel.utils.HotelUtils;
import hotel.utils.ReviewAnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract base for the hotel confirmation screen. Each ReadyToBookAdapter built here gets this
 * activity as its segment click listener, and subclasses can override onTripsNavigationFallback to
 * handle trips navigation when no arranger GUID is present.
 */
public abstract class HotelBookingConfirmationBaseCwtActivity extends BookingCommonBaseActivity implements ReadyToBookAdapter.SegmentClickListener
{

	/**
	 * Remembers whether the room-info view report has been claimed; its state is saved in
	 * onSaveInstanceState and restored in onCreate, so a recreated activity keeps the same claim
	 * state.
	 */
	private final ReportMarkerTracker reportingHelper = new ReportMarkerTracker();
	/**
	 * Screen name returned by getBIScreenNameForOrigin; it is also passed to the chat menu
	 * binding.
	 */
	private String BI_HOTELS_SEARCH_SCREEN_NAME = "Hotel Confirmation";
	/**
	 * Event name reported once initialScreen has been cleared by the go-to-trips click.
	 */
	private String BI_HOTEL_CONFIRMATION_CLICK = "Hotel Confirmation Clicked";
	/**
	 * Event name reported while initialScreen is still true, which covers the sendCurrentEvents
	 * call in onCreate.
	 */
	private String BI_HOTEL_CONFIRMATION_DISPLAYED = "Hotel Confirmation Screen Displayed";

	/**
	 * These five fields are filled only from Intent extras in onCreate, and most methods below
	 * dereference them without null checks, so they must all be present for the screen to bind.
	 */
	private HotelBookingDataCwt bookingData;
	private HotelReservationResponse reservationResponse;
	private HotelRatePlan ratePlan;
	private HotelBookingRulesResponse bookingRules;
	private HotelAdditionalInformationResponse additionalInformation;

	/**
	 * Assigned only when the car cross-sell is visible; when the suggestion is hidden it stays
	 * null.
	 */
	protected Button carBookButton;

	/**
	 * Payment method taken from the e-voucher extra; getPaymentType only reads its vendor code.
	 */
	private CreditCard creditCard;

	protected TextView goToTripsButton;
	/**
	 * True until the user taps go-to-trips; getBIEventName uses it to choose between the displayed
	 * event and the click event.
	 */
	private boolean initialScreen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);

		// State is restored before any reporting runs, so claimViewShownReport in
		// sendRoomInfoEvent sees the value saved before recreation.
		reportingHelper.restoreState(savedInstanceState);

        HotelDetailsBinding binding = DataBindingUtil.setContentView(this, R.layout.hotel_confirmation);
		binding.setLifecycleOwner(this);
        binding.setHotel(ThankYouMessages.getThankYouMessage());

		Intent intent = getIntent();


		// Without extras nothing is bound and no analytics are sent, and the layout keeps its
		// defaults.
		if (intent!= null && intent.getExtras() != null)
		{
			bookingData = (HotelBookingDataCwt) HotelBookingIntents.getBookingData(intent, HotelBookingDataCwt.class);
			this.reservationResponse = (HotelReservationResponse) ExtrasHelper.getObject(intent, "INTENT_KEY_HOTEL_RESERVATION_CONFIRMATION_RESPONSE", HotelReservationResponse.class);
			ratePlan = (HotelRatePlan) ExtrasHelper.getObject(intent, "INTENT_KEY_HOTEL_BOOKING_RATE_PLAN", HotelRatePlan.class);
			bookingRules = (HotelBookingRulesResponse) ExtrasHelper.getObject(intent, "INTENT_KEY_HOTEL_BOOKING_RULE", HotelBookingRulesResponse.class);
			additionalInformation = (HotelAdditionalInformationResponse) ExtrasHelper.getObject(intent, "INTENT_KEY_HOTEL_ADDITIONAL_INFO",HotelAdditionalInformationResponse.class);
			creditCard = (CreditCard) ExtrasHelper.getObject(intent, "INTENT_KEY_EVOUCHER_PAYMENT_METHOD", CreditCard.class);

			// Views are bound first, then the room-info report, properties and events are sent.
			// Properties are added before sendCurrentEvents runs.
			bindConfirmationDetails();

			sendRoomInfoEvent();
			sendConfirmationProperties();
			sendCurrentEvents();
			setupItinerarySection(binding);
		}
	}

	/**
	 * Returns false, so the events for this screen go out through the explicit sendCurrentEvents
	 * calls in onCreate and onGoToTripsClick.
	 */
	@Override
	public boolean shouldSendEventsAutomatically()
	{
		return false;
	}

	@Override
	public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder)
	{
		super.onPrepareSupportNavigateUpTaskStack(builder);

		// Mark the last intent of the up-navigation stack with CLEAR_TOP
		int targetIndex = builder.getIntentCount()-1;

		// An empty builder gives an index of -1, so the guard skips editing when there is no
		// parent intent to flag.
		if (targetIndex >= 0) {
			Intent parentIntent = builder.editIntentAt(targetIndex);
			parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}

	protected void bindConfirmationDetails()
	{
		// The selected hotel is cast to CwtHotelResult; the hotel name and phone rows below read
		// from it.
		CwtHotelResult hotel = (CwtHotelResult) bookingData.getSelectedHotel();
		ratePlan.getTaxDisplayData();


		bindTotalPrice();

		// When the traveler-arranger GUID extra is present, the traveler row shows the arrangee
		// name from the extras with a colon after the label. Otherwise the row follows the
		// signed-in user's live data.
		if(getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID") != null)
		{
			String arrangeeName = getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME");
			RelativeLayout details = (RelativeLayout) findViewById(R.id.traveler_details_container);
			setDetailRow(details, getString(R.string.text_traveler_name) + ":", arrangeeName);
		}
		else
		{
			// The observer is tied to this activity's lifecycle, and bindTravelerName runs again
			// on each user data emission while the activity is active.
			ModelsHub.getInstance().getUserLiveData().observe(this, this::bindTravelerName);
		}

		LinearLayout TripLocatorLinearLayoutView = (LinearLayout) findViewById(R.id.TripLocatorLinearLayoutId);
		TextView tripLocatorTextView = (TextView) findViewById(R.id.TripLocatorTextViewValueId);
		final String pnr = reservationResponse.getPnr();

		// A null or empty PNR hides both the reservation row and the trip locator; otherwise the
		// PNR fills both.
		if (pnr == null || pnr.isEmpty())
		{
			findViewById(R.id.reservation_container).setVisibility(View.GONE);
			TripLocatorLinearLayoutView.setVisibility(View.GONE);
		}
		else
		{
			RelativeLayout details = (RelativeLayout) findViewById(R.id.reservation_container);
			setDetailRow(details, getString(R.string.hotel_confirmation_reservation_number), pnr);
			tripLocatorTextView.setText(pnr);
		}

		RelativeLayout details = (RelativeLayout) findViewById(R.id.confirmation_container);
		setDetailRow(details, getString(R.string.hotel_confirmation_confirmation_number), reservationResponse.getConfirmationNumber());
        String providerItineraryId = reservationResponse.getProviderItineraryId();
        // The provider itinerary row is made visible only when the id is non-empty and the layout
        // contains that container.
        if (StringUtils.isNotEmpty(providerItineraryId)) {
            RelativeLayout providerItineraryIdContainer = findViewById(R.id.provider_itinerary_id_container);
            if (providerItineraryIdContainer != null) {
                setDetailRow(providerItineraryIdContainer, getString(R.string.hotel_confirmation_provider_itineray_id), providerItineraryId);
                providerItineraryIdContainer.setVisibility(View.VISIBLE);
            }
        }

		details = (RelativeLayout) findViewById(R.id.hotel_name_container);
		setDetailRow(details, getString(R.string.hotel_confirmation_hotel_name), hotel.getName());

		details = (RelativeLayout) findViewById(R.id.hotel_address_container);
		// The full address gets the hotel district appended through appendDistrict.
		setDetailRow(details, getString(R.string.hotel_confirmation_address), appendDistrict(additionalInformation.getHotelFullAddress()));

		details = (RelativeLayout) findViewById(R.id.hotel_number_container);
		TextView hotelNumber = details.findViewById(R.id.value);
		// The phone-number auto-link mask is set on the value view before setDetailRow writes the
		// text, so the formatted number is linkified when it is set.
		hotelNumber.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		Compatibility contextHelper = ExtrasHelper.getCompatibility();
		setDetailRow(details, getString(R.string.hotel_confirmation_hotel_phone_number), contextHelper.formatPhoneNumber(hotel.getPhoneNumber()));

		// The display formatter uses a context-dependent weekday-month-day-year pattern; the same
		// formatter is passed on to the car suggestion dates.
		DateFormatter formatter = DateUtils.createContextFormatter(this, ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B);

		details = findViewById(R.id.checkin_container);
		setDetailRow(details, getString(R.string.text_check_in), formatter.format(bookingData.getCheckIn().getTime()));

		details = findViewById(R.id.checkout_container);
		setDetailRow(details, getString(R.string.text_check_out), formatter.format(bookingData.getCheckOut().getTime()));

		details = (RelativeLayout) findViewById(R.id.guests_container);
		setDetailRow(details, getString(R.string.hotel_confirmation_guest), String.valueOf(bookingData.getNumOfGuests()));

		details = (RelativeLayout) findViewById(R.id.room_type_container);
		setDetailRow(details, getString(R.string.hotel_confirmation_room), ratePlan.getRoomTypeDesc());

		details = (RelativeLayout) findViewById(R.id.payment_type_container);
		setDetailRow(details, getString(R.string.payment), getPaymentType());
		// The payment row is looked up again so its divider can be hidden.
		details = (RelativeLayout) findViewById(R.id.payment_type_container);
		View divider = (View) details.findViewById(R.id.divider);
		divider.setVisibility(View.INVISIBLE);

		goToTripsButton = (TextView) findViewById(R.id.btn_goto_trips);
		com.appdynamics.eumagent.runtime.c.B(goToTripsButton,view -> {
            onGoToTripsClick(view);
        });

		// The car cross-sell and the chat menu are bound after the detail rows, and the chat
		// button receives this screen's BI name.
		setupCarBookingSuggestion(formatter);
		ViewGroup chatButtonHolder = (ViewGroup) findViewById(R.id.conf_chat_menu_button);
		ChatMenuViews.bindChatView(chatButtonHolder, this, getBIScreenNameForOrigin(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this));
	}

	private void sendRoomInfoEvent()
	{
		// Each level is null-checked here, unlike bindConfirmationDetails. The report is sent only
		// when a rate plan id exists and claimViewShownReport returns true.
		if (bookingData != null)
		{
            CwtHotelResult hotel = (CwtHotelResult)bookingData.getSelectedHotel();
            if (hotel != null) {
                HotelRatePlan room = ratePlan;
                if (room!= null) {
                    String ratePlanId = room.getRatePlanId();
                    if (ratePlanId != null && reportingHelper.claimViewShownReport())
                    {
                        RoomInfoDataDTO dto = new RoomInfoDataDTO();
                        dto.setHotelId(hotel.getHotelId());
                        dto.setHotelName(hotel.getName());
                        dto.setChainCode(hotel.getChainCode());
                        dto.setRoomTypeCode(room.getRoomTypeCode());
                        dto.setRatePlanId(ratePlanId);
                        dto.setRateTypeCode(room.getRateTypeCode());
                        dto.setTotalAmount(room.getTotalAmmount());
                        dto.setTotalCurrCode(room.getTotalCurrCode());

                        // Referrer type falls back to "screen" and referrer id to an empty string
                        // when the Intent lacks them.
                        Intent intent = getIntent();
                        dto.setLocation(ReportMarkerTracker.getSearchLocation(intent));
                        String referrerType = ReportMarkerTracker.getReferrerType(intent, "screen");
                        String referrerId = ReportMarkerTracker.getReferrerId(intent, "");

                        DirectDivReporter.getInstance(this).reportDirectDiv("enter", "hotelBooking", referrerType, referrerId, "confirmation", dto);
                    }
                }
            }
        }
	}


	/**
	 * Adds the selected hotel's district to the address after a comma, for example "12 Main St"
	 * and district "Downtown" give "12 Main St, Downtown". A missing hotel or district returns the
	 * address unchanged.
	 */
	private String appendDistrict(String address)
	{
		if (bookingData.getSelectedHotel() == null)
			return address;

		CwtHotelResult hotel = (CwtHotelResult) bookingData.getSelectedHotel();
		if (hotel.getDistrict() == null)
			return address;

		address += ", " + hotel.getDistrict();
		return address;
	}

	/**
	 * Precedence: a virtual card on the reservation wins, then an e-voucher card with vendor code
	 * "J", then the payment method string stored in the booking data. For example, a reservation
	 * with a virtual card and a "J" card shows the virtual card label.
	 */
	private String getPaymentType()
	{

		if (reservationResponse.getVirtualCard() != null)
		{
			return getString(R.string.company_virtual_card);
		}

		if (creditCard != null && "J".equals(creditCard.getVendorCode()))
		{
			return getString(R.string.payment_type_evoucher);
		}
		else
		{

			return bookingData.getPaymentMethod();
		}
	}

	/**
	 * Fills a detail row that contains TextViews with ids name and value; every detail container
	 * used above must follow that layout.
	 */
	private void setDetailRow(RelativeLayout core, String name, String value)
	{
		TextView nameTv = core.findViewById(R.id.name);
		TextView valueTv = core.findViewById(R.id.value);
		nameTv.setText(name);
		valueTv.setText(value);
	}


	/**
	 * The flag is cleared before sendCurrentEvents, so this call reports the click event name
	 * along with the "Yes" property set by trackGoToMyTripsClick.
	 */
	private void onGoToTripsClick(View v)
	{
		initialScreen = false;
		trackGoToMyTripsClick();
		sendCurrentEvents();
		ArrayList trackingEssentials = new ArrayList();
		HotelUtils.addHotelTrackingPairs(bookingData, trackingEssentials);
		HotelUtils.addRoomTrackingPairs(ratePlan, trackingEssentials);
		openTripsHome();
	}


	/**
	 * With the arranger GUID extra, this refreshes that traveler's data and opens home in a new
	 * cleared task with the arrangee extras copied over. Without it, the work goes to
	 * onTripsNavigationFallback.
	 */
	public void openTripsHome()
	{

		String travelerUID = getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
		if (travelerUID != null)
		{
			TelneTiaController.getInstance().refreshOnChange(travelerUID);
			Bundle bundle = new Bundle();
			// In arranger mode the bundle carries 777 under the traveler-tab key;
			// openHomeWithTravelerTab uses 888 under the same key.
			if(Arrangee.isArrangerMode())
			{
				bundle.putInt("open_with_traveler_tab_key", 777);
			}
			Intent intent = NavigationHelper.buildIntent("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
			HotelUtils.copyArrangeeExtrasToIntent(getIntent(), intent);
			startActivity(intent);
		}
		else
		{
			onTripsNavigationFallback();
		}
	}

	/**
	 * Empty implementation for subclasses to override
	 */
	protected void onTripsNavigationFallback()
	{

	}



	private void trackGoToMyTripsClick()
	{
		// Sets the go-to-trips property to "Yes", replacing the "No" set in
		// sendConfirmationProperties.
		addProperty("Go To My Trips Click", "Yes");
	}


    private void setupCarBookingSuggestion(DateFormatter formatter)
	{
		// The cross-sell shows only when the car booking setting and the "android-car-booking"
		// feature flag are both on.
		boolean isCrossSellVisible = SettingsManager.getInstance(this).isCarBookingEnabled(this) && ModelsHub.getInstance().isFeatureFlagEnabled("android-car-booking");
		TextView carCompletionHeader = findViewById(R.id.CompleteItineraryTextViewId);
		ConstraintLayout carSuggestionContainer = findViewById(R.id.confirmation_book_car_suggestion);

		if(isCrossSellVisible)
		{
			carCompletionHeader.setVisibility(View.VISIBLE);
			carSuggestionContainer.setVisibility(View.VISIBLE);

			TextView  dates = findViewById(R.id.CarBookItemSubTitleId);

			if(dates != null)
			{
				// Shows the stay range, for example check-in and check-out formatted and joined as
				// "<check-in> - <check-out>".
				String text = formatter.format(bookingData.getCheckIn().getTime()) + " - " + formatter.format(bookingData.getCheckOut().getTime());
				dates.setText(text);
			}

			carBookButton = findViewById(R.id.CarBookItemButtonId);
			// Car booking gets dates in the ISO pattern rather than the display pattern used on
			// screen.
			DateFormatter isoFormatter =DateUtils.createContextFormatter(this, ResourceDatePattern.ISO_DATE);
			com.appdynamics.eumagent.runtime.c.B(carBookButton,view -> {
                openCarBooking(isoFormatter, view);
            });
		}
		else
		{
			carCompletionHeader.setVisibility(View.GONE);
			carSuggestionContainer.setVisibility(View.GONE);
		}
	}

    private void openCarBooking(DateFormatter formatter, View view)
	{

		// Reuses the current extras only when the arranger GUID extra is present, so arrangee
		// context reaches car booking; otherwise it starts from an empty bundle.
		Bundle carBookingExtras = getIntent().getExtras() != null &&
				getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID") != null ? getIntent().getExtras() : new Bundle();

		carBookingExtras.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN");
		// The car segment carries only the ISO check-in and check-out dates; every other field is
		// empty, null or false.
		CarSegmentDetail data =  new CarSegmentDetail(false, "", "", formatter.format(bookingData.getCheckIn().getTime()), formatter.format(bookingData.getCheckOut().getTime()), "", "", null, "", "", null, null, false, false, null, "", "");
		carBookingExtras.putParcelable("carSegment", data);
		ItineraryServiceActions.pauseService(this);


		HashMap<String, Object> properties = new HashMap<>();
		trackEvent("Book Car button clicked from Hotel confirmation", properties);

		// Home is opened first with the task cleared, and then the car booking screen is started,
		// with the search-flow flag set to the car search screen.
		NavigationHelper.navigateTo("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
		NavigationHelper.startScreen(this, "NAV_CAR_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, carBookingExtras);
	}


	private void setupItinerarySection(HotelDetailsBinding binding){

		// The ready-to-book items come from the shared holder and are filtered for this context.
		// An empty result hides the list and its divider.
		ArrayList readyToBookList = TripApprovalHelper.INSTANCE.filterReadyToBook(ReadyToBookHolder.getInstance().items, this);

		boolean isReadyToBookVisible = readyToBookList.size() > 0;

		View itineraryList = findViewById(R.id.hotel_itinerary_list);
		RecyclerView itineraryRecyclerView = itineraryList.findViewById(R.id.rv_ready_to_book);
		itineraryList.setVisibility(isReadyToBookVisible? View.VISIBLE: View.GONE);
		itineraryList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
		findViewById(R.id.first_divider).setVisibility(isReadyToBookVisible? View.VISIBLE: View.GONE);

		TextView listTittle = itineraryList.findViewById(R.id.txt_ready_to_book);
		listTittle.setText(R.string.trip_approval_complete_your_itinerary);
		TextView seeMore = (TextView)itineraryList.findViewById(R.id.RdShowMoreLess);
		seeMore.setText(R.string.show_more);
		// The show-more toggle is visible whenever the list has any item, even when it holds two
		// or fewer.
		seeMore.setVisibility(!(isReadyToBookVisible) ? View.GONE: View.VISIBLE);
		itineraryList.findViewById(R.id.txt_trip_status).setVisibility(View.GONE);
		itineraryRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

		itineraryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		com.appdynamics.eumagent.runtime.c.B(seeMore,view -> {
            toggleItineraryList(seeMore, itineraryRecyclerView, readyToBookList, view);
        });

		// The list starts collapsed: five items show only the first two, while one or two items
		// show all of them.
		itineraryRecyclerView.setAdapter(new ReadyToBookAdapter(readyToBookList.size() > 2 ?
				TripApprovalHelper.INSTANCE.takeFirstTwo(readyToBookList) : readyToBookList,
				TripApprovalHelper.INSTANCE.getSettingsManager(this), this, true));

		// Tapping the main image opens home on the traveler tab.
		com.appdynamics.eumagent.runtime.c.B(binding.mainImage,view -> {
            openHomeWithTravelerTab(view);
        });
	}

    @Override
    public String getBIModuleName()
    {
        return ReportingConstants.modules.hotelBooking.toString();
    }

    @Override
    public String getBIScreenNameForOrigin()
    {
        return BI_HOTELS_SEARCH_SCREEN_NAME;
    }

    @Override
    public String getBIEventName()
    {
        // Reports the displayed event until onGoToTripsClick clears initialScreen, and the click
        // event after that.
        if(initialScreen)
        {
            return BI_HOTEL_CONFIRMATION_DISPLAYED;
        }
        else
        {
            return BI_HOTEL_CONFIRMATION_CLICK;
        }
    }

    @Override
    public String getBIViewName()
    {
        return ReportingConstants.views.hotelBookingConfirmationScreen.toString();
    }

    @Override
    public HashMap getBIExtraData()
    {
        HashMap<String,String> otherData = new HashMap<String, String>();
        // Adds the traveler external GUID from settings as the only extra BI field.
        otherData.put("travelerExternalGuid",SettingsManager.getInstance(this).getExternalGuid());
        return otherData;
    }



	public void sendConfirmationProperties()
	{
		addProperty("Origin_Hotel Confirmation", origin);
		// Each hotel property below casts the selected hotel to CwtHotelResult, so a missing
		// selected hotel fails here.
		addProperty("Hotel Name", ((CwtHotelResult) bookingData.getSelectedHotel()).getName());
		addProperty("Hotel Id", ((CwtHotelResult) bookingData.getSelectedHotel()).getHotelId());
		addProperty("Hotel Position In Search Results", bookingData.getItemIndexAtSearchList());
		addProperty("Previous Stay Hotel", ((CwtHotelResult) bookingData.getSelectedHotel()).isUserPastHotels() ? "Yes" : "No");
		addProperty("Colleague Favorite Hotel", ((CwtHotelResult) bookingData.getSelectedHotel()).getCompanyPastHotels() > 0 ? "Yes" : "No");
		addProperty("Stars", (int) ((CwtHotelResult) bookingData.getSelectedHotel()).getStarRating());
		// Uses the first hotel rate, so the availability response must hold at least one rate. The
		// channel names are split on commas, so "A,B" becomes ["A", "B"].
		addProperty("Hotel Channel", ((HotelRate) bookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).getChannelsTypeNames().split(","));
		addProperty("Hotel Chain Code", ((CwtHotelResult) bookingData.getSelectedHotel()).getChainCode());
		// Check-in and check-out are formatted with a US-pattern ISO formatter, which keeps these
		// values independent of the device locale.
		DateFormatter format = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
		addProperty("Check In Date", format.format(bookingData.getCheckIn().getTime()));
		addProperty("Check Out Date", format.format(bookingData.getCheckOut().getTime()));
		// Defaults to 0 when the room position extra is missing.
		addProperty("Position in rooms list", getIntent().getIntExtra("INTENT_KEY_ROOM_POSITION_IN_LIST", 0));
		addProperty("Company Preferred Hotel", ((CwtHotelResult) bookingData.getSelectedHotel()).isCompanyPrferred() ? "Yes" : "No");
		addProperty("Agency Preferred Hotel", ((CwtHotelResult) bookingData.getSelectedHotel()).isAgencyPreferred() ? "Yes" : "No");

		addProperty("Room Channel", ratePlan.getBookingChannelTypeName());
		addProperty("Room Description Header", ratePlan.getRoomTypeDesc());
		addProperty("Room Description text", ratePlan.getRoomDescriptionExtended());
		addProperty("Total Price", ratePlan.getTotalAmmount());
		addProperty("Currency", ratePlan.getRatePerDateCurrCode());

		// Reports the raw total and its currency, then the same total converted by the booking
		// currency service.
		ConvertedAmount prices = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertAmount(this, ratePlan.getTotalAmmount(), ratePlan.getRatePerDateCurrCode());
		addProperty("Displayed currency", prices.currencyCode);
		addProperty("Displayed total price", prices.amount);

		addProperty("Is Room Price Above Cap Rate", ratePlan.isExceededCapRate() ? "Yes" : "No");
		addProperty("Cap Rate Value", ((HotelRate) bookingData.getHotelAvailabilityResponse().getHotelRates().get(0)).getCapRate());
		addProperty("Room Type Code", ratePlan.getRoomTypeCode());
		addProperty("Rate Type Code", ratePlan.getRoomRateCode());
		addProperty("Rate Plan Id", ratePlan.getRatePlanId());
		// Starts as "No"; trackGoToMyTripsClick later sets "Yes".
		addProperty("Go To My Trips Click", "No");

		addRoomAmenities();

		addProperties(ReviewAnalyticsHelper.getReviewAnalyticsDefaults());
	}

	private void addRoomAmenities()
	{
		// Room amenities from the booking rules are combined with the hotel amenities flagged for
		// room information. The copy keeps the booking-rules list itself unchanged.
		List<Amenity> amenitiesOfHotelAmenitiesTheShowInRooms = new ArrayList<Amenity>(bookingRules.getRoomAmenities());
		for (Amenity amenity : additionalInformation.getHotelAmenities())
		{
			if (amenity.isShowInRoomInformation())
			{
				amenitiesOfHotelAmenitiesTheShowInRooms.add(amenity);
			}
		}

		String roomAmenities = "";
		for (int i = 0; i < amenitiesOfHotelAmenitiesTheShowInRooms.size(); i++)
		{
			// Each description is followed by ", ", for example "Wi-Fi" and "Minibar" give "Wi-Fi,
			// Minibar, ".
			roomAmenities = roomAmenities.concat((amenitiesOfHotelAmenitiesTheShowInRooms.get(i)).getAmenityDescription()).concat(", ");
		}

		// The length check skips an empty list. Otherwise the trailing ", " is removed and
		// newlines become spaces. Splitting on "," keeps the leading space, so the example above
		// becomes ["Wi-Fi", " Minibar"].
		if (roomAmenities.length() > 2)
		{
			roomAmenities = roomAmenities.substring(0, roomAmenities.length() - 2).replace("\n", " ");
			addProperty("Room Amenities", (Object[]) roomAmenities.split(","));
		}
	}

	private void bindTravelerName( UserInfo userData)
	{
		// The name row is filled only when both first and last name exist; otherwise the whole
		// traveler row is hidden.
		if(userData.getFirstName() != null && userData.getLastName() != null)
		{
			String name = userData.getFirstName() + " " + userData.getLastName();
			RelativeLayout travellerNameView = (RelativeLayout) findViewById(R.id.traveler_details_container);
			setDetailRow(travellerNameView, getString(R.string.text_traveler_name), name);
		}
		else
		{
			findViewById(R.id.traveler_details_container).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Trips navigation runs first, then the default back handling.
		openTripsHome();
		super.onBackPressed();
	}

	private void bindTotalPrice()
	{
		final View totalPriceRow = findViewById(R.id.total_price_container);

		TextView valueTv = totalPriceRow.findViewById(R.id.value);
		// Converts the booking-rules total and currency with the booking currency service.
		ConvertedAmount prices = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertAmount(this, bookingRules.getTotalAmmount(), bookingRules.getTotlalAmmountCurrency());
		// Prints the currency symbol followed by the amount to two decimals using the default
		// locale, for example "€" and 123.456 give "€123.46".
		valueTv.setText(String.format("%s%.2f", CurrencyUtils.getSymbol(prices.currencyCode, true), prices.amount));

		// We hide the message if the currency is the same as the booking currency
		final boolean isSameCurrencyAsBookingCurrency = !prices.currencyCode.equalsIgnoreCase(bookingRules.getTotlalAmmountCurrency());
		// For example, a EUR total converted to USD shows the explanation, while a USD total shown
		// in USD hides it. The comparison ignores case.
		totalPriceRow.findViewById(R.id.currency_conversion_explanation).setVisibility(isSameCurrencyAsBookingCurrency ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onStop()
	{

		// The rate-us check runs before the default stop handling.
		SettingsManager.getInstance(this).maybeShowRateUs();

		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the report claim state that onCreate restores.
		reportingHelper.saveState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// The toolbar home button takes the same path as back, which goes through openTripsHome.
		if (id == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Intent getSupportParentActivityIntent()
	{
		Intent i = super.getSupportParentActivityIntent();
		if (i != null)
		{
			// CLEAR_TOP removes the activities above the parent when the parent intent is used.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return i;
	}

    private void openHomeWithTravelerTab(View v) {
        // Clears the approved trip id before going home, and in arranger mode asks for the
        // traveler tab with 888.
        TripApprovalHelper.INSTANCE.clearApprovedTripId(this);
        Bundle bundle = new Bundle();
        if( Arrangee.isArrangerMode() ) {
            bundle.putInt("open_with_traveler_tab_key", 888);
        }
        NavigationHelper.navigateTo("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
    }

    private void toggleItineraryList(TextView seeMore, RecyclerView rv, ArrayList readyToBookList, View view){
        // Flips the label between show more and show less, then rebuilds the adapter from the new
        // label: show more means collapsed to the first two items, show less means the full list.
        seeMore.setText(seeMore.getText().toString().equals(getString(R.string.show_more)) ? R.string.show_less : R.string.show_more);
        rv.setAdapter(new ReadyToBookAdapter(seeMore.getText().toString().equals(getString(R.string.show_more)) ?
                TripApprovalHelper.INSTANCE.takeFirstTwo(readyToBookList): readyToBookList,
                TripApprovalHelper.INSTANCE.getSettingsManager(this), this, true));
    }
}
