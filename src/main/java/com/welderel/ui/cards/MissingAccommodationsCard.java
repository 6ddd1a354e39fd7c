/*
 * Shows a card offering hotels for a trip segment that has no booked stay, and opens the hotel
 * details or trip actions when it is tapped. createView inflates the layout and, when trip data
 * exists, runs bindCard, which reads the trip attributes into search parameters and starts both
 * the hotel search and the encouragement-message request. A successful search fills
 * searchProvider, whose listener takes at most five hotels and posts them to the UI thread, where
 * one parallax card is built per hotel and each asks the resource loader for its availability.
 * Clicks go through a shared trackingParams map that keeps its values between events, so the order
 * in which the tracking helpers run decides what gets sent.
 */
package com.welderel.ui.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.TripMessage;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.MockFlags;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportMarkerTracker;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.LocationDTO;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.thrift.general.model.Header;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.cards.card.CWTHotelCardParallaxView;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.CardSpec;
import com.welderel.ui.customviews.ParallaxHorizontalScrollView;
import com.welderel.utils.TripActionIntents;
import com.welderel.utils.resources.HighPriorityUrlProvider;
import com.welderel.utils.resources.ResourceManager;
import com.welderel.utils.resources.ResourceDataManager;
import com.welderel.utils.resources.ResultCallback;
import com.welderel.utils.resources.ValueHolder;

import hotel.encouragmentmessages.controller.EncouragementMessageManager;
import hotel.encouragmentmessages.network.response.EncouragementMessageResponse;
import hotel.encouragmentmessages.network.response.EncouragementMessageTypeResponse;
import hotel.network.HotelSearchRequest;
import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.CwtSearchHotelResults;
import hotel.pojo.hotelhub.HotelAvailabilityResponse;
import hotel.pojo.hotelhub.HotelRate;
import hotel.search.controllers.HotelSearchCwtProvider;
import hotel.ui.HotelDetailsCwtActivity;
import hotel.utils.AvailabilityCacheFactory;
import hotel.utils.AvailabilityRequestFactory;
import hotel.utils.HeaderStatusUtils;
import welderel.mocks.StubHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

  /**
   * Acts as the high-priority URL provider for its resource loader and as the click listener of
   * every hotel card view it creates.
   */
  public class MissingAccommodationsCard extends Card implements HighPriorityUrlProvider, CWTHotelCardParallaxView.CardClickListener {

    /**
     * One listener instance serves every search this card starts, including the stubbed search
     * path.
     */
    private final HotelResultsCallback downloadCallback = new HotelResultsCallback();
    /**
     * Registered on searchProvider each time a successful search is applied, and turns provider
     * changes into on-screen hotel cards.
     */
    private final SearchResultsListener searchListener = new SearchResultsListener();

    /**
     * Event attributes kept across clicks; each click rewrites only some keys, and
     * fillMissingTrackingFields gives defaults to the rest before sending.
     */
    Map trackingParams = new HashMap();
    private ResourceManager resourcesLoader;

    /**
     * Wrappers in the same order as the hotel cards, so indexOf gives the zero-based position used
     * for tracking and for the booking data.
     */
    private final List hotelWrappers = new ArrayList();
    private final HotelSearchCwtProvider searchProvider = new HotelSearchCwtProvider();

    /**
     * The same spec object passed to the superclass, kept typed so tripData and itinerary can be
     * read and replaced in place.
     */
    private final MissingAccommodationsCardData accommodationsData;

    private TextView bookInText;
    private TextView dateText;
    private LinearLayout hotelsContainer;
    private View accommodationsView;
    private String sessionId;
    private HotelAvailabilityRequestParams requestParams;
    private AvailabilityRequestFactory searchParamsHolder;
    private HotelBookingDataCwt bookingData;
    private ResourceDataManager resourceProvider;
    private WaitingIndicator loadingIndicator;
    private EncouragementMessageResponse encouragementResponse;
    private View encouragementContainer;
    private ImageView encouragementIcon;
    private TextView encouragementText;

    /**
     * First holds the whole number of nights as an Integer and second the formatted date range,
     * both taken from buildStayRange.
     */
    private Pair stayRange;
    /**
     * Per-instance copies of the static calendars, handed to each hotel card's bind call.
     */
    private Calendar stayCheckInCalendar;
    private Calendar stayCheckOutCalendar;
    /**
     * Static and shared by all instances. They are written only by buildStayRange and copied by
     * computeStayRange.
     */
    private static Calendar checkInCalendar;
    private static Calendar checkOutCalendar;

    public MissingAccommodationsCard(MissingAccommodationsCardData data) {
      super(data);
      this.accommodationsData = data;
    }

    /**
     * Only fills keys that are absent, so values set earlier in the same click are kept; for
     * example, after a more-hotels click the details flag becomes false and the position becomes
     * -1.
     */
    private void fillMissingTrackingFields() {
      if (trackingParams.get("View More Hotels Clicked") == null) {
        trackingParams.put("View More Hotels Clicked", false);
      }
      if (trackingParams.get("View Hotel Details Clicked") == null) {
        trackingParams.put("View Hotel Details Clicked", false);
      }
      if (trackingParams.get("Hotel Position in Result") == null) {
        trackingParams.put("Hotel Position in Result", -1);
      }
      if (trackingParams.get("Card Encouragement Message Shown") == null) {
        trackingParams.put("Card Encouragement Message Shown", false);
      }
    }

    /**
     * Marks the click cause in the card's own analytics and extras; onHotelClicked calls it after
     * the map has been updated.
     */
    private void resetTrackingData(String actionCause) {
      putAnalytics("Missing Hotel Card Clicked", false);
      putExtra(actionCause, true);
    }

    /**
     * Parses the check-in and check-out attributes, reduces them to date-only values and returns
     * the nights count together with a label such as month abbreviation, day, a dash, then the
     * second month and day.
     */
    public static Pair buildStayRange(TripMessage tripData) {

      Calendar cal1 = Calendar.getInstance();
      Calendar cal2 = Calendar.getInstance();
      // These are static, so every call overwrites them. computeStayRange copies them right after
      // the call.
      checkInCalendar = Calendar.getInstance();
      checkOutCalendar = Calendar.getInstance();

      // Both attributes must be present and parseable, because their dates feed the Calendar
      // setTime calls directly.
      Date date1 = DateUtils.getDateOnly(TripActionIntents.parseDate("checkInDate", tripData.getAttributes()));
      Date date2 = DateUtils.getDateOnly(TripActionIntents.parseDate("checkOutDate", tripData.getAttributes()));
      cal1.setTime(date1);
      cal2.setTime(date2);
      checkInCalendar.setTime(date1);
      checkOutCalendar.setTime(date2);

      // The pattern uses the default locale, so the month abbreviation follows the device
      // language.
      SimpleDateFormat month_date = new SimpleDateFormat("MMM");
      String dateStayRange = month_date.format(cal1.getTime()) + " " + cal1.get(Calendar.DAY_OF_MONTH) + " - " +
              month_date.format(cal2.getTime()) + " " + cal2.get(Calendar.DAY_OF_MONTH);

      // Whole days between the two date-only values, rounded to the nearest multiple of 86,400,000
      // ms. For example, check-in Mar 3 and check-out Mar 6 give 3; the same day on both gives 0.
      int days = (int) Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (double) (24 * 60 * 60 * 1000));

      return new Pair(days, dateStayRange);
    }

    private void refreshParallaxViews() {
        visitContainerChildren();
    }

    private void visitContainerChildren() {

      if (hotelsContainer == null) {
        return;
      }
      int numChildren = hotelsContainer.getChildCount();

      if (numChildren <= 0) {
        return;
      }

      for (int i = 0; i < numChildren; i++) {
        final View hotelCard = hotelsContainer.getChildAt(i);

      }
    }

    private void clearClickFlags() {
      trackingParams.remove("View More Hotels Clicked");
      trackingParams.remove("View Hotel Details Clicked");
    }


    /**
     * Builds one hotel card at the given position; position must equal the current size of
     * hotelWrappers, or the indexed add throws IndexOutOfBoundsException.
     */
    private void addHotelCard(CwtHotelResult hotel, int position, String sessionId) {

      // The card view is created with this card as its click listener, so taps come back to
      // onCardClicked.
      CWTHotelCardParallaxView cardView = new CWTHotelCardParallaxView((Activity) activityRef.get(), this, requestParams, position);
      final CwtHotelResultItemWrapper hotelWrapper = new CwtHotelResultItemWrapper(hotel, position, sessionId);
      // The map is built from encouragementResponse, which handleResults sets before the results
      // are posted, and it is null when the response carried no message types.
      hotelWrapper.setListEncouragementMessages(buildEncouragementMap(String.valueOf(hotelWrapper.getWMHotelId())));
      hotelWrappers.add(position, hotelWrapper);

      cardView.bind(hotelWrapper, stayCheckInCalendar, stayCheckOutCalendar);

      // Each card gets its own listener holding its view, so availability answers reach the right
      // card even when they arrive out of order.
      final AvailabilityCardListener listener = new AvailabilityCardListener(cardView);
      resourcesLoader.requestData(listener, hotel.getHotelId(), hotelWrapper, false);

      // Cards are added between the leading and trailing padding views that showHotelResults
      // inserts.
      hotelsContainer.addView(cardView);
    }

    /**
     * Replaces every hotel card with the given list; an empty or null list hides the loading
     * indicator, shows the no-connectivity state and removes the card.
     */
    private void showHotelResults(Activity itemActivity, List hotels, String sessionId) {


      // Blank spacers of 40 and 54 pixels wide sit before the first and after the last card in the
      // horizontal strip.
      View firstPad = new View(itemActivity);
      RelativeLayout.LayoutParams params   = new RelativeLayout.LayoutParams(4*10, RelativeLayout.LayoutParams.MATCH_PARENT);
      View lastPad = new View(itemActivity);
      RelativeLayout.LayoutParams lastParams   = new RelativeLayout.LayoutParams(3*18, RelativeLayout.LayoutParams.MATCH_PARENT);


      // LoadingDismisser does its work in its constructor, so creating it is enough to switch the
      // card to the no-connectivity state.
      if (hotels == null || hotels.size() == 0) {
        new LoadingDismisser();
        remove();
        return;
      }

      // Reached only with at least one hotel, so the card that createView left hidden becomes
      // visible here.
      loadingIndicator.stop();
      loadingIndicator.setVisibility(View.GONE);
      accommodationsView.setVisibility(View.VISIBLE);
      // Clearing both views and wrappers first keeps positions starting at zero, which
      // addHotelCard depends on.
      hotelsContainer.removeAllViews();
      hotelWrappers.clear();
      hotelsContainer.addView(firstPad, params);
      for (int i = 0; i < hotels.size(); i++) {
        CwtHotelResult hotel = (CwtHotelResult) hotels.get(i);

        addHotelCard(hotel, i, sessionId);
      }
      // The parent of the container must be a ParallaxHorizontalScrollView, or the cast below
      // throws ClassCastException.
      hotelsContainer.addView(lastPad, lastParams);

      // Set the scroll position to the first card
      ((ParallaxHorizontalScrollView)hotelsContainer.getParent()).scrollTo(0,0);
    }

    /**
     * Moves display work onto the UI thread; nothing happens if the activity is already gone when
     * the call is made.
     */
    private void postHotelResults(final List hotels, final String sessionId) {
      final Activity activity = (Activity) activityRef.get();
      if (activity == null)
        return;

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {

          // Checked again inside the runnable, because the activity may be released between
          // posting and running.
          final Activity itemActivity = (Activity) activityRef.get();
          if (itemActivity == null)
            return;

          showHotelResults(itemActivity, hotels, sessionId);
        }
      });
    }

    /**
     * Replaces the trip data but keeps the current itinerary when the new one is null, then
     * rebinds the existing view, which starts a new search.
     */
    private void onItineraryChanged(Itinerary itinerary, TripMessage tripData) {

      if (itinerary != null) {
        this.accommodationsData.itinerary = itinerary;
      }

      this.accommodationsData.tripData = tripData;

      AppLog.info(this.getClass().getSimpleName(), "Need to update card data");

      bindCard(accommodationsView);

    }

    /**
     * Sends one click event built from the shared map; it returns early without tracking when
     * there is no activity.
     */
    private void onHotelClicked(String actionCause, CwtHotelResultItemWrapper hotelWrapper) {
      if (activityRef == null || activityRef.get() == null)
        return;

      // Hotel-specific keys are written first, or removed for the more-hotels button, before the
      // click flags are reset.
      trackMissingHotelAction(hotelWrapper);
      // Both click flags are removed so only the current cause is true; fillMissingTrackingFields
      // then marks the other one false.
      clearClickFlags();
      trackingParams.put(actionCause, true);
      resetTrackingData(actionCause);
      fillMissingTrackingFields();
      ((RootActivity) activityRef.get()).trackEvent("Missing Hotel Card Clicked", trackingParams);
    }

    /**
     * A null wrapper means the more-hotels button was pressed, and every hotel-specific key is
     * then cleared so it cannot leak from an earlier click.
     */
    private void trackMissingHotelAction(CwtHotelResultItemWrapper hotelWrapper) {

      trackingParams.put("Origin", "Missing Hotel Card");
      trackingParams.put("# of Results", hotelWrappers.size());

      if (hotelWrapper != null) {
        trackingParams.put("Hotel Name", hotelWrapper.getName());
        trackingParams.put("TCT Hotel Id", hotelWrapper.getHotelId());
        // For example, the second card has index 1 and is reported as position 2; a wrapper not in
        // the list gives index -1 and is reported as 0.
        trackingParams.put("Hotel Position in Result", hotelWrappers.indexOf(hotelWrapper) + 1); //is zero-based
        // True only when the wrapper has a message map and it holds a non-null list under the
        // total booking key.
        trackingParams.put("Hotel Encouragement Message Shown", (hotelWrapper.getListEncouragementMessages() != null && (hotelWrapper.getListEncouragementMessages().get("hotel_booking_total") != null)));
        trackingParams.put("Previous Stay Hotel", hotelWrapper.getUserPastHotels());
        trackingParams.put("Colleague Favorite Hotel", hotelWrapper.getCompanyPastHotels() > 0);
        trackingParams.put("Stars", hotelWrapper.getStarRating());
        trackingParams.put("Hotel Chain", hotelWrapper.getResult().getChainCode());
        trackingParams.put("CWT Program", hotelWrapper.getAgencyPreferred());
        trackingParams.put("Company Preferred", hotelWrapper.getCompanyPreferred());
        trackingParams.put("Currency", hotelWrapper.getDisplayCurrencyCode());
        trackingParams.put("Price per night", hotelWrapper.getMostAccuratePriceForUI());
        // The most accurate price is converted to the display currency, and both the converted
        // code and amount are recorded next to the raw price.
        ConvertedAmount convertedAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertToDisplayCurrency(hotelsContainer.getContext(),
                hotelWrapper.getMostAccuratePriceForUI(), hotelWrapper.getDisplayCurrencyCode());
        trackingParams.put("Displayed currency", convertedAmount.currencyCode);
        trackingParams.put("Displayed price per night", convertedAmount.amount);
        // The cap-rate flag is written only when the first rate of a loaded availability response
        // exists; otherwise the key keeps whatever it held before.
        if ((hotelWrapper.getHotelAvailabilityResponseUiData() != null)
                && (hotelWrapper.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse() != null)
                && (hotelWrapper.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates() != null)
                && !hotelWrapper.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().isEmpty()
                && (hotelWrapper.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().get(0) != null) ) {

          trackingParams.put("Is Hotel Price Above Cap Rate", ((HotelRate) hotelWrapper.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().get(0)).isExceededCapRate());

        }

      } else {
        // These are the hotel-specific keys written by the branch above.
        for (String key : new String[] {"Hotel Name", "TCT Hotel Id", "Hotel Position in Result", "Hotel Encouragement Message Shown",
                "Previous Stay Hotel", "Colleague Favorite Hotel", "Stars", "Hotel Chain", "CWT Program", "Company Preferred",
                "Currency", "Price per night", "Displayed currency", "Displayed price per night", "Is Hotel Price Above Cap Rate"}) {
          trackingParams.remove(key);
        }
      }
    }

    /**
     * Looks up the message type, then the hotel id within it, returning null when either level is
     * missing; the caller must have checked that encouragementResponse and its type map are
     * non-null.
     */
    private List getEncouragementMessages(String hotelId, String messageType) {
      EncouragementMessageTypeResponse encouragementMessageType = encouragementResponse.messageTypesRS.get(messageType);
      if (encouragementMessageType == null)
        return null;

      if (encouragementMessageType.entitesMessagesRS == null)
        return null;

      List messagesForHotel = encouragementMessageType.entitesMessagesRS.get(hotelId);

      if (messagesForHotel == null)
        return null;

      return messagesForHotel;

    }

    /**
     * Returns null without a response or type map; otherwise the map holds the three booking
     * message keys, each of whose values is null when that type has no messages for the hotel.
     */
    private Map buildEncouragementMap(String hotelId) {
      Map hotelEncMsg = new HashMap();

      if (encouragementResponse == null || encouragementResponse.messageTypesRS == null)
        return null;

      hotelEncMsg.put("hotel_booking_daily", getEncouragementMessages(hotelId, "hotel_booking_daily"));
      hotelEncMsg.put("hotel_booking_total", getEncouragementMessages(hotelId, "hotel_booking_total"));
      hotelEncMsg.put("hotel_booking_total2", getEncouragementMessages(hotelId, "hotel_booking_total2"));

      return hotelEncMsg.isEmpty() ? null : hotelEncMsg;
    }

    /**
     * A feature flag that defaults to true chooses the hotel search URL, and the version base URL
     * when the flag is false.
     */
    private String getHotelBookingUrl() {
      return LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-use-node-hotel-booking", true) ?
              ServerEnvironments.getInstance().getSearchHotelsUrl() : ServerEnvironments.getInstance().getVersionBaseUrl();
    }

    /**
     * Creates the availability cache on first use and reuses it later; creating it also creates
     * searchParamsHolder when it is absent, which initSearchParams relies on.
     */
    private ResourceDataManager getResourceProvider() {
      ResourceDataManager resources = resourceProvider;
      if (resources == null) {
        if (searchParamsHolder == null) {
          searchParamsHolder = new AvailabilityRequestFactory();
        }

        resources = AvailabilityCacheFactory.createCache(searchParamsHolder);
        resourceProvider = resources;
      }
      return resources;
    }

    /**
     * Requests a single message type for the subscriber and locale from settings; it runs
     * independently of the hotel search and only changes the message row.
     */
    private void fetchEncouragementMessages(Context context) {

      SettingsManager sm = SettingsManager.getInstance(context);

      String subId = sm.getSubGuid();
      String topId = sm.getTopGuid();
      String locale = LocaleUtils.getFullLocaleStringForServer(context);

      // The callback may arrive off the UI thread, so display is posted to the activity and
      // skipped if the activity is gone.
      EncouragementMessageManager.EncouragementMessageCallback callback = new EncouragementMessageManager.EncouragementMessageCallback() {

        @Override
        public void onSuccess(final EncouragementMessageResponse encouragementMessageResponse) {

          if (activityRef != null && activityRef.get() != null) {
            ((RootActivity) activityRef.get()).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                showEncouragementMessage(encouragementMessageResponse);
              }
            });
          }
        }

        @Override
        public void onError() {
          //If fails we just don't show the message
        }
      };

      EncouragementMessageManager encouragementMessageManager = new EncouragementMessageManager(subId, topId, locale, callback);
      String requestedMessage = "free_to_book_minimal";
      encouragementMessageManager.requestMessageType(requestedMessage);
    }

    /**
     * Looks up every view the card updates and wires the more-hotels button; it runs again on each
     * rebind.
     */
    private void bindViews(View view) {

      bookInText = (TextView) view.findViewById(R.id.missing_accommodations_book_in_text);
      dateText = (TextView) view.findViewById(R.id.missing_accommodations_date_text);
      hotelsContainer = (LinearLayout) view.findViewById(R.id.mac_parallax_container);
      loadingIndicator = (WaitingIndicator) view.findViewById(R.id.waiting_indicator_view);
      encouragementContainer = view.findViewById(R.id.missing_accommodations_encouragement_message_container);
      // The icon and text are looked up inside the message container, so that container must exist
      // in the layout.
      encouragementIcon = (ImageView) encouragementContainer.findViewById(R.id.missing_accommodations_encouragement_message_icon);
      encouragementText = (TextView) encouragementContainer.findViewById(R.id.missing_accommodations_encouragement_message_text);

      // The more-hotels click tracks an event with no hotel, then opens the trip action intent
      // when one resolves.
      View moreButton = view.findViewById(R.id.tv_more_hotels);

      com.appdynamics.eumagent.runtime.c.B(moreButton, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onCardInflated("MissingAccommodations-Card clicked");
          onHotelClicked("View More Hotels Clicked", null);
          // Without an itinerary on the card data, the intent is resolved without its id.
          Intent tripActions = TripActionIntents.resolveTripIntent(accommodationsData.tripData, (Context) activityRef.get(), accommodationsData.itinerary == null ? null : accommodationsData.itinerary.getId());
          if (tripActions != null) {
            ((RootActivity) activityRef.get()).startActivity(tripActions);
          }
        }
      });
    }

    /**
     * Copies location, dates, guest count and request location from requestParams, so it must run
     * after requestParams is fully set.
     */
    private void buildBookingData() {
      bookingData = new HotelBookingDataCwt();
      bookingData.setCity(requestParams.getCity());
      bookingData.setStateCode(requestParams.getStateCode());
      bookingData.setCountryCode(requestParams.getCountryCode());
      bookingData.setCheckIn(requestParams.getCheckIn());
      bookingData.setCheckOut(requestParams.getCheckOut());
      bookingData.setNumOfGuests(requestParams.getNumOfGuests());
      bookingData.setRequestLocation(requestParams.getLongitude(), requestParams.getLatitude(), requestParams.isUserCurrentLocation());
    }

    /**
     * The order matters: views are bound before anything writes to them, the search starts inside
     * initSearchParams, and the stay range is computed before bindDetails reads it.
     */
    private void bindCard(View view) {
      bindViews(view);

      onBeforeBind();
      // The indicator runs until showHotelResults or LoadingDismisser stops it.
      loadingIndicator.start();
      initSearchParams(view.getContext());
      computeStayRange();
      setCardTitle(view);
      bindDetails(view);
    }

    /**
     * Builds the search from the trip attributes, then starts the hotel search and the message
     * request; a null context skips everything, leaving the loader and request parameters unset.
     */
    private void initSearchParams(Context context) {
      if (context == null)
        return;

      // Must come before the searchParamsHolder calls below, because getResourceProvider creates
      // that holder when it is missing.
      resourcesLoader = getResourceProvider();

      SettingsManager sm = SettingsManager.getInstance(context);

      // Registers this card with the loader; onDestroy removes it again.
      resourcesLoader.setHighPriorityUrlProvider(this);

      //Search params
      requestParams = new HotelAvailabilityRequestParams();
      // The coordinates must be present and numeric strings, otherwise Double.parseDouble throws.
      requestParams.setLongitude(Double.parseDouble((String) accommodationsData.tripData.getAttributes().get("longCity")));
      requestParams.setLatitude(Double.parseDouble((String) accommodationsData.tripData.getAttributes().get("latCity")));
      requestParams.setCity((String) accommodationsData.tripData.getAttributes().get("city"));
      requestParams.setCountryCode((String) accommodationsData.tripData.getAttributes().get("countryID"));
      requestParams.setStateCode((String) accommodationsData.tripData.getAttributes().get("stateId"));
      // The search is fixed at one guest, one room and five results.
      requestParams.setNumOfGuests(1);
      searchParamsHolder.setGuestCount(1);
      searchParamsHolder.setRoomCount(1);
      requestParams.setNumOfResults(5);
      requestParams.setRadius(sm.getRadius("cities"));
      requestParams.setSubGuid(sm.getSubGuid());
      requestParams.setTopGuid(sm.getTopGuid());

      // These Calendar objects are locals and are separate from the static calendars that
      // buildStayRange writes.
      Date checkInDate = DateUtils.getDateOnly(TripActionIntents.parseDate("checkInDate", accommodationsData.tripData.getAttributes()));
      Calendar checkInCalendar = Calendar.getInstance();
      checkInCalendar.setTime(checkInDate);
      requestParams.setCheckIn(checkInCalendar);
      searchParamsHolder.setCheckInDate(checkInCalendar);

      Date checkOutDate = DateUtils.getDateOnly(TripActionIntents.parseDate("checkOutDate", accommodationsData.tripData.getAttributes()));
      Calendar checkOutCalendar = Calendar.getInstance();
      checkOutCalendar.setTime(checkOutDate);

      requestParams.setCheckOut(checkOutCalendar);
      searchParamsHolder.setCheckOutDate(checkOutCalendar);

      // Booking data is rebuilt from the new parameters so a later card click carries the current
      // dates and location.
      buildBookingData();

      searchHotels(context);
      fetchEncouragementMessages(context);

    }

    /**
     * Shows the first message of the requested type only when both its text and a known icon are
     * available; an icon id of 0 means no icon matched and nothing is shown.
     */
    private void showEncouragementMessage(EncouragementMessageResponse response) {
      if (response == null)
        return;

      EncouragementMessageTypeResponse encouragementMessageType = response.messageTypesRS.get("free_to_book_minimal");
      if (encouragementMessageType == null)
        return;

      if (encouragementMessageType.messagesRS == null)
        return;

      Map<String, String> message = encouragementMessageType.messagesRS.get(0);

      if (message == null)
        return;


      String messageText = message.get("message");
      // The icon name from the server is mapped to a drawable resource, and the result is 0 when
      // no mapping exists.
      int iconId = EncouragementMessageManager.getIconResId(message.get("iconId"));
      if (messageText == null || iconId == 0)
        return;

      // Also marks the card message as shown, so the next click event reports it.
      encouragementContainer.setVisibility(View.VISIBLE);
      encouragementIcon.setImageResource(iconId);
      encouragementText.setText(messageText);
      trackingParams.put("Card Encouragement Message Shown", true);
    }

    private void onBeforeBind() {

    }


    /**
     * Copies the statics right after buildStayRange so this card keeps its own dates if another
     * card later overwrites them.
     */
    private void computeStayRange() {
      stayRange = buildStayRange(accommodationsData.tripData);
      stayCheckInCalendar = (Calendar) checkInCalendar.clone();
      stayCheckOutCalendar = (Calendar) checkOutCalendar.clone();
    }

    /**
     * Compares the check-in and check-out dates and the city coordinates; a change in any one of
     * them counts as a new search, while a change in other attributes does not.
     */
    private boolean isSearchChanged(TripMessage newTripData) {

      boolean isChanged = false;

      if (!StringUtils.equalsNullable(newTripData.getAttribute("checkInDate"),
              accommodationsData.tripData.getAttribute("checkInDate"))) {
        isChanged = true;
      }

      if (!StringUtils.equalsNullable(newTripData.getAttribute("checkOutDate"),
              accommodationsData.tripData.getAttribute("checkOutDate"))) {
        isChanged = true;
      }

      if (!StringUtils.equalsNullable(newTripData.getAttribute("latCity"),
              accommodationsData.tripData.getAttribute("latCity"))) {
        isChanged = true;
      }

      if (!StringUtils.equalsNullable(newTripData.getAttribute("longCity"),
              accommodationsData.tripData.getAttribute("longCity"))) {
        isChanged = true;
      }

      return isChanged;
    }


    /**
     * Starts the search with downloadCallback and returns the URL of a request object built from
     * the same parameters; exceptions are only logged.
     */
    private String searchHotels(Context context) {

      SettingsManager sm = SettingsManager.getInstance(context);

      String topId = sm.getTopGuid();
      String subId = sm.getSubGuid();

      String locale = LocaleUtils.getFullLocaleStringForServer(context);

      // Only this object's URL is used, and the actual request is made by the static search call
      // below.
      HotelSearchRequest request = new HotelSearchRequest(getHotelBookingUrl(), requestParams, 280, 180);

      request.setNextItemReference(null);
      request.setSessionId(null);
      request.setSessionCookie(null);
      request.setRepeatable(true);
      request.setHandleAllHttpStatusCodes(true, true);


      try {
        // With the stub helper online and the hotel-booking mock not disabled, a default stubbed
        // result goes straight to handleResults without a network request.
        if (StubHelper.isOnline() && !MockFlags.isHotelBookingMockDisabled()) {
          CwtSearchHotelResults obtainDefaultI = (CwtSearchHotelResults) StubHelper.obtainDefaultI(CwtSearchHotelResults.class);
          HotelBookingCwtResultWrapper<CwtSearchHotelResults> httpResult =
                  new HotelBookingCwtResultWrapper<CwtSearchHotelResults>(obtainDefaultI);
          downloadCallback.handleResults(null, httpResult);
        } else {
          HotelSearchRequest.search(subId, topId, locale, requestParams, 280, 180, null, downloadCallback, null, null, getHotelBookingUrl());
        }

      } catch (Exception e) {
        AppLog.error(MissingAccommodationsCard.class.getSimpleName(), e.toString());
      }

      String pendingUrl = request.getUrl();

      return pendingUrl;


    }



    private void setCardTitle(View view) {

      Context context = view.getContext();
      //Title
      CardViewHelper.setTitleWithImage(context.getString(R.string.missing_hotel_title), R.drawable.hotel_icon_dark, view);
    }

    /**
     * Writes the city and country line and the date range with a nights suffix; stays of 28 nights
     * or more get the more_than string before the count.
     */
    private void bindDetails(View view) {


      //Book in {CITY}, {COUNTRY}
      String location = (String) accommodationsData.tripData.getAttributes().get("city") + ", " + (String) accommodationsData.tripData.getAttributes().get("countryID");

      bookInText.setText(location);

      String nightsTemplate = " (";

      Context context = view.getContext();

      // For example, a 3-night stay gives the range followed by " (3 " and the plural word for 3,
      // while a 30-night stay puts the more_than text before 30.
      if ((int) stayRange.first >= 28) {
        nightsTemplate += context.getString(R.string.more_than) + " ";
      }

      nightsTemplate += stayRange.first + " " + context.getResources().getQuantityString(R.plurals.missing_accommodations_nights_plural, (int) stayRange.first) + ")";

      //{DATE1} - {DATE2} ({x} nights)
      dateText.setText((String) stayRange.second + nightsTemplate);

    }


    @Override
    protected String getCardType() {
      return "MissingAccommodationsCard";
    }

    @Override
    protected long getRefreshDelay() {
      return 0;
    }

    @Override
    protected String getTitleText() {
      return "Missing Hotel";
    }

    /**
     * The view starts hidden in both branches and becomes visible only when showHotelResults
     * receives at least one hotel.
     */
    @Override
    protected View createView(Context context) {
      LayoutInflater layoutInflater = LayoutInflater.from(context);
      accommodationsView = layoutInflater.inflate(R.layout.view_card_missing_accommodations, null);

      if (this.accommodationsData.tripData != null) {
        accommodationsView.setVisibility(View.GONE);
        bindCard(accommodationsView);
      } else {
        accommodationsView.setVisibility(View.GONE);
      }
      return accommodationsView;
    }

    @Override
    protected void refresh() {

    }

    @Override
    public void onDestroy() {
      // The loader stops taking high-priority URLs from this card and its cache is cleared on
      // every destroy.
      if (resourcesLoader != null) {
        resourcesLoader.removeHighPriorityUrlProvider(this);
        resourcesLoader.listPendingEntries(false);
        resourcesLoader.clearCache(true);
      }

      refreshParallaxViews();
      super.onDestroy();

    }

    /**
     * The loader exists only after initSearchParams ran with a context, so both lifecycle hooks
     * check for null first.
     */
    @Override
    public void onPause() {
      if (resourcesLoader != null) {
        resourcesLoader.flush();
      }
      super.onPause();
    }

    @Override
    public void onResume() {

      super.onResume();
      if (resourcesLoader != null) {
        resourcesLoader.trimMemory();
      }
    }

    /**
     * The card registers as a provider in initSearchParams but supplies no URLs.
     */
    @Override
    public Vector getCurrentHighPriorityURLsWhileOnUiThread(Object arg) {
      return null;
    }

    /**
     * The selected hotel is stored in bookingData before the image check, so it is recorded even
     * when no navigation follows.
     */
    @Override
    public void onCardClicked(CwtHotelResultItemWrapper hotelResultData) {

      bookingData.setSelectedHotel(hotelResultData.getResult());
      CwtHotelAvailabilityResponseWrapper hotelAvailabilityResponseWrapper = hotelResultData.getHotelAvailabilityResponseUiData();
      HotelAvailabilityResponse hotelAvailabilityResponse = hotelAvailabilityResponseWrapper == null ? null : hotelAvailabilityResponseWrapper.getHotelAvailabilityResponse();


      // Hotels without an image URL are neither tracked nor opened.
      if (hotelResultData.getImageUrl() == null)
        return;
      onHotelClicked("View Hotel Details Clicked", hotelResultData);

      //Param for details
      Intent i = new Intent((Context) activityRef.get(), HotelDetailsCwtActivity.class);
      // Without a loaded availability the details screen is told to fetch it; otherwise the loaded
      // response travels in the booking data.
      if (hotelAvailabilityResponse == null) {
        HotelBookingIntents.putForceGetHotelAvailability(i, true);
      } else {
        bookingData.setHotelAvailabilityResponse(hotelAvailabilityResponse);
      }
      // The index comes from hotelWrappers and matches the card's position in the strip.
      bookingData.setItemIndexAtSearchList(hotelWrappers.indexOf(hotelResultData));
      bookingData.setOpenFromOrigin("Card");
      // tracking
      ReportMarkerTracker.putReferrer(i, ((RootActivity) activityRef.get()).getIntent(), "screen", "");
      ReportMarkerTracker.putSearchLocation(i, LocationDTO.from(requestParams));

      HotelBookingIntents.putResultItemWrapper(i, hotelResultData);
      HotelBookingIntents.putBookingData(i, bookingData);

      ((RootActivity) activityRef.get()).startActivity(i);
    }

    /**
     * Does nothing while the card has no trip data; otherwise it rebinds on a search change, or
     * while the no-connectivity state is showing.
     */
    @Override
    protected void bindData(CardSpec cardData) {
      if (this.accommodationsData.tripData != null) {

        MissingAccommodationsCardData newCardData = (MissingAccommodationsCardData) cardData;
        // A new spec without trip data is compared using the current trip data, so it never counts
        // as a change.
        TripMessage newTripData = null != newCardData.tripData ? newCardData.tripData : this.accommodationsData.tripData;

        if (isSearchChanged(newTripData)) {

          Itinerary itinerary = newCardData.itinerary;

          if (noConnectivity) {
            hideNoConnectivity();
          }
          onItineraryChanged(itinerary, (null!=newCardData.tripData ? newCardData.tripData : this.accommodationsData.tripData));
        } else if (noConnectivity) {

          // With an unchanged search, rebinding only happens to retry after the no-connectivity
          // state, and it keeps the current trip data.
          hideNoConnectivity();
          onItineraryChanged(newCardData.itinerary, this.accommodationsData.tripData);
        }
      }
    }

    /**
     * Takes the first five provider items at most; eight results give five cards and three results
     * give three.
     */
    final class SearchResultsListener implements HotelSearchCwtProvider.ProviderListener {
      @Override
      public void onProviderChanged(HotelSearchCwtProvider provider) {
        final List hotels = new ArrayList();
        for (int i = 0; i < Math.min(5, provider.getItems().size()); ++i) {
          hotels.add(((CwtHotelResultItemWrapper) searchProvider.getItems().get(i)).getResult());
        }
        // sessionId was set by the runnable in handleResults before the items were added, so it
        // matches this result set.
        postHotelResults(hotels, sessionId);
      }
    }
    /**
     * Holds one hotel card view and passes each availability answer for that card's hotel to it.
     */
    final class AvailabilityCardListener extends ValueHolder implements ResultCallback {

      public AvailabilityCardListener
              (CWTHotelCardParallaxView strongReferent) {
        super(strongReferent);
      }

      @Override
      public void deliver(Object key, Object value, boolean success, final int chunkIndex) {
        String resourceId = (String) key;
        final CwtHotelAvailabilityResponseWrapper responseWrapper = (CwtHotelAvailabilityResponseWrapper) value;
        updateAvailability(resourceId, responseWrapper, success, chunkIndex);
      }

      /**
       * The answer is dropped when the card view or the activity is gone; in stub mode a default
       * stubbed response replaces the delivered one.
       */
      public void updateAvailability(String resourceId, final CwtHotelAvailabilityResponseWrapper hotelAvailabilityResponseWrapper, boolean success, int chunkIndex) {
        CWTHotelCardParallaxView reused = (CWTHotelCardParallaxView) getReferent();
        if (reused == null || ObjectUtils.getReferent(activityRef) == null)
          return;
          if (StubHelper.isOnline() && !MockFlags.isHotelBookingMockDisabled()) {
              HotelAvailabilityResponse obtainDefaultE = (HotelAvailabilityResponse) StubHelper.obtainDefaultE(HotelAvailabilityResponse.class);
              CwtHotelAvailabilityResponseWrapper wrapper = new CwtHotelAvailabilityResponseWrapper();
              wrapper.setHotelAvailabilityResponse(obtainDefaultE);
              reused.updateAvailability(wrapper);
          } else {
              reused.updateAvailability(hotelAvailabilityResponseWrapper);
          }

      }
    }

    /**
     * Receives search results from both the network path and the stubbed path, and all of them end
     * in handleResults.
     */
    final class HotelResultsCallback implements RequestListener {

      private RequestDownload.RequestTask downloadHandle;
      private boolean completed;

      public HotelResultsCallback() {
        completed = false;
      }

      private boolean hasDisplayData(CwtSearchHotelResults response) {
        return (response != null) && (response.getDisplayData() != null);
      }

      @Override
      public void onSuccess(DownloadFuture request, Object data) {
        HotelBookingCwtResultWrapper<CwtSearchHotelResults> result = (HotelBookingCwtResultWrapper<CwtSearchHotelResults>) data;
        handleResults(request, result);
      }

      /**
       * Clears the stored handle only when it is the same request object; other requests leave it
       * untouched.
       */
      public synchronized void clearRequest(final DownloadFuture request) {

        if (request == downloadHandle) {
          downloadHandle = null;
        }

      }

      /**
       * Accepts the result only when the header reports success and display data is present; any
       * other outcome, including a null result, is just logged.
       */
      public void handleResults(DownloadFuture request, HotelBookingCwtResultWrapper<CwtSearchHotelResults> httpResult) {
        final CwtSearchHotelResults response = (httpResult == null ? null : httpResult.getResult());
        CwtSearchHotelResults validResponse = response;

        clearRequest(request);

        // Propagate the session cookie received from server
        if (httpResult != null) {
          // The session cookie is saved even when the response is later rejected.
          searchParamsHolder.setSessionCookie(httpResult.getSessionCookie());
        }
        Header header = null;
        if (response != null) {
          header = response.getHeader();
          // Proceed only if there are no errors to handle
          if (!(HeaderStatusUtils.isSuccessStatus(header) && hasDisplayData(response))) {
            validResponse = null;
          }
        }

        // Only the accepted path updates the messages, the session and the provider; a rejected
        // search leaves the loading indicator running.
        if (validResponse != null) {

          // Stored before the items are posted, because addHotelCard reads it when each card is
          // built.
          encouragementResponse = validResponse.getEncourageMessagesRS();

          final String currentSessionId = validResponse.getSessionId();

          if (AppLog.isLoggingEnabled()) {
            for (int i = 0; i < validResponse.getHotelsSize(); ++i) {
              AppLog.debug("MissingAccommodationsCard", ((CwtHotelResult) validResponse.getHotels().get(i)).getName());
            }
          }

          final RootActivity rootActivity = (RootActivity) activityRef.get();
          if (rootActivity == null)
            return;
          // The provider is updated through the activity handler; applyFilter is what triggers
          // SearchResultsListener and, through it, the card rebuild.
          rootActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
              sessionId = currentSessionId;
              searchProvider.setDisplayData(response.getDisplayData());
              searchProvider.addProviderListener(searchListener);
              searchProvider.addItems(response.getHotels(), currentSessionId);
              searchProvider.applyFilter(false, false);
            }
          });

        } else {
          if (AppLog.isLoggingEnabled()) {
            AppLog.debug("MissingAccommodationsCard", HeaderStatusUtils.getStatusMessageOrDefault(header, "Unknown error"));
          }
        }
      }

      /**
       * Errors are only logged and cleared; the card stays in its loading state.
       */
      @Override
      public void onError(DownloadFuture request, Throwable error, int statusCode, DownloadCallbackErrors.DownloadError localError) {
        clearRequest(request);

        if (AppLog.isLoggingEnabled()) {
          AppLog.debugWithThrowable("MissingAccommodationCard", "error", error);
        }
      }

      @Override
      public void onStart(DownloadFuture request) {
        clearRequest(request);
      }

      @Override
      public void onFinish(DownloadFuture request) {
        clearRequest(request);

      }
    }

    /**
     * Its constructor posts the UI update immediately, so creating an instance is the whole
     * effect; the activity must still be present when it is created.
     */
    private class LoadingDismisser {

      public LoadingDismisser() {
        hideLoadingAndRefresh();
      }

      private void hideLoadingAndRefresh() {

        ((RootActivity) activityRef.get()).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loadingIndicator.stop();
            loadingIndicator.setVisibility(View.GONE);
            showNoConnectivity();
          }
        });
      }
    }

    /**
     * The spec from which the card is built and with which it is compared; bindData receives a new
     * instance of it when the trip changes.
     */
    public static class MissingAccommodationsCardData extends CardSpec {

      public Itinerary itinerary;
      public TripMessage tripData;
      public boolean forceRefresh;

      public MissingAccommodationsCardData(Itinerary itinerary, TripMessage tripData, boolean forceRefresh) {
        if (itinerary != null) {
          this.itinerary = itinerary;
        }
        this.tripData = tripData;
        this.forceRefresh = forceRefresh;
      }

      @Override
      protected Card createCard() {
        return new MissingAccommodationsCard(this);
      }

      /**
       * Derived from the itinerary id and the trip end time in milliseconds when both are present,
       * and falls back to a fixed location key otherwise.
       */
      @Override
      protected String getKey() {
        if (itinerary != null && tripData != null) {
          return itinerary.getId() + tripData.getEndDate().getTime();
        }
        return "current location";
      }
    }
}
