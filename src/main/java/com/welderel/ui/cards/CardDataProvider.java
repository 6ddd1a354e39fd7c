package com.welderel.ui.cards;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Described;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.TripMessage;
import com.galletix.utils.FeatureFlags;
import com.galletix.welderel.boardingpass.itinerary.BoardingPassMatcher;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.log.AppLog;
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.cards.card.CardSpec;
import com.welderel.ui.cards.card.CheckInCard;
import com.welderel.ui.cards.card.generator.CardGenerator;
import com.welderel.ui.cards.card.generator.CityCardGenerator;
import com.welderel.ui.cards.card.generator.CityListGenerator;
import com.welderel.ui.cards.card.generator.SummaryGenerator;
import com.welderel.ui.cards.card.NextTripHeaderCard.NextTripHeaderData;
import com.welderel.ui.cards.card.NextTripActionCard.NextTripActionData;
import com.welderel.ui.cards.card.NoUpcomingTripsCard.NoUpcomingTripsData;
import com.welderel.ui.cards.card.TimeToLandingCard.TimeToLandingCardParams;
import com.welderel.ui.cards.card.MyUpcomingTripsCard.MyUpcomingTripsData;
import com.welderel.ui.cards.cardsdb.DismissedCardDb;
import com.welderel.ui.cards.cardsdb.NextTripDb;
import com.welderel.ui.itembase.FlightItemCard;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
*	The holder of the cards data.
 */
public abstract class CardDataProvider implements LoadedInRuntime {

	/**
	 * Offsets added to a trip's end time when deciding whether the trip is still relevant,
	 * for the upcoming or in-trip-period trip and for the trips list.
	 */
	private static final long TRIP_END_TIME_OFFSET_MILLIS_FOR_UPCOMING_OR_IN_TRIP_PERIOD = 1000 * 60 * 60 * 1;
	/**
	 * Worked values: 1 hour = 3,600,000 ms, 4 hours = 14,400,000 ms, 48 hours = 172,800,000 ms.
	 */
	private static final long TRIP_END_TIME_OFFSET_MILLIS_FOR_TRIPS_LIST = 1000 * 60 * 60 * 4;
	private static final long TRIP_START_TIME_48H_OFFSET_MILLIS = 1000L * 60 * 60 * 48;
	/**
	 * Without a login or version-change reset, the card is shown while the stored count is 0 to 9.
	 */
	private static final int MAXIMUM_APPEARANCE_OF_WHATS_NEW_CARD = 10;

	// The trips list
	ArrayList<Itinerary> tripsList;

	// The context in which the cards are built
	private CardState mHomeScreenCardsContext;

	// What the most relevant trip upcoming trip ID?
	private String mInUpcomingOrInTripPeriodTripId;

	// Are we in "no upcoming trip"?
	private boolean mInNoUpcomingTripsMode = true;

	// The current or the upcomming trip we're in, if any
	private Itinerary mInOrUpcomingTrip = null;

	/**
	 * This constructor receives the trips list.
	 *
	 * @param tripsList the trips list
	 */
	public CardDataProvider(List<Itinerary> tripsList) {
		// Copies the list, so later changes to the caller's list have no effect here. A null list
		// throws NullPointerException.
		this.tripsList = new ArrayList<>(tripsList);
	}

	/**
	 * Returns whether the card was added, so callers can count created cards.
	 */
	protected final boolean addCardDataIfNotNull(List<CardSpec> cards, CardSpec cardData) {
		if (cardData != null) {
			cards.add(cardData);
			return true;
		}
		return false;
	}

	/**
	 * A null or empty list adds nothing.
	 */
	private void addCardDataIfNotNull(List<CardSpec> cards, ArrayList<? extends CardSpec> cardsData) {
		if (cardsData != null && !cardsData.isEmpty()) {
			cards.addAll(cardsData);
		}
	}

	/**
	 * For each flight that is not cancelled, adds a check-in card when the flight has no boarding
	 * pass and check-in is relevant. It also adds a time-to-landing card while the flight is in
	 * the air.
	 */
	private void addFlightCheckInAndTimeToLanding(List<CardSpec> cards, Context context, Itinerary upcomingOrInTripPeriodTrip) {
		long time = SettingsManager.getInstance(context).getTimeSource().getCurrentTimeMillis();
		HashSet<String> checkinCardsAdded = new HashSet<>();
		// Second flights of connections get no check-in card
		HashSet<String> flightConnectionsSet = getFlightConnectionsSet(upcomingOrInTripPeriodTrip.getTripMessages());
		for (ItineraryItemBase item : upcomingOrInTripPeriodTrip.getItems()) {
			// type 2 is a flight
			if (item.getTypeId() == 2) {
				final Flight flight = (Flight) item;
				Described status = flight.getStatus2();
				// show check in time only if flight is not canceled
				if (!TripsApiFlightStatusHelper.isCanceled(status == null ? null : status.getDescription())) {
					if (!BoardingPassMatcher.hasBarcode(flight, false)) {
						if (FlightItemCard.hasOnlineCheckIn(flight)) {
							CardSpec checkInCard = new CheckInCard.Args(flight);
							String cacheKey = checkInCard.getCacheKey();
							// Deduplicates by cache key, so flights producing the same key yield
							// one check-in card.
							if (!checkinCardsAdded.contains(cacheKey)) {
								checkInCard = filterOutClosedCards(checkInCard, context);
								if (checkInCard != null) {
									// The key is recorded only when a card is added. A skipped
									// second leg therefore does not block a later flight with the
									// same key.
									if (!flightConnectionsSet.contains(flight.getId())) {
										checkinCardsAdded.add(checkInCard.getCacheKey());
										addCardDataIfNotNull(cards, checkInCard);
									}
								}
							}
						}
					}
					Date startTime = flight.getDatedItemStartDateUTC();
					Date endTime =  flight.getDatedItemEndDateUTC();
					// Both comparisons are strict, so there is no card at the exact start or end
					// instant.
					if (startTime.getTime() < time && endTime.getTime() > time) {
						TimeToLandingCardParams timeToLandingParams = new TimeToLandingCardParams(flight);
						cards.add(timeToLandingParams);
					}
				}
			}
		}
	}

	/**
	 * Shared by every trip of a build, and reset at the start of each logged-in build.
	 */
	private int missingAccommodationCards = 0;
	/**
	 * adds missing accommodations card to the CardAdapter's data
	 *
	 * @param cards   cards
	 * @param trip    the upcoming or in trip period trip
	 * @param context the context
	 */
	private void addMissingAccommodationCard(List<CardSpec> cards, Itinerary trip, Context context) {
		if (trip.getTripMessages() == null) {
			return;
		}
		for (TripMessage tripMessage : trip.getTripMessages()) {
			// Checked before each message: counts 0, 1 and 2 pass, so at most three cards are
			// created per build.
			if (missingAccommodationCards > 2) {
				return;
			}
			if ("ADVISORY_LINE".equals(tripMessage.getLineType()) && "MISSING_ACCOMMODATIONS".equals(tripMessage.getConnectionType())) {
				// Counts only when the subclass reports a created card. The base method returns
				// false.
				if (createMissingAccommodationsCard(cards, trip, tripMessage)) {
					missingAccommodationCards++;
				}
			}
		}
	}

	/**
	 * Disable the drag operation for all cards
	 *
	 * @param cards the cards
	 */
	private void disableDragOfCards(List<CardSpec> cards) {
		// Sets visible to false on every card. A null list is ignored.
		if (cards != null)
			for (CardSpec card : cards) {
				card.visible = false;
			}
	}

	/**
	 * Generate the upcoming trips card data.
	 *
	 * @param tripsList the trips list
	 * @param context the context
	 * @return the card data
	 */
	private MyUpcomingTripsData generateMyUpcomingTripsCardData(List<Itinerary> tripsList, Context context) {
		MyUpcomingTripsData myUpcomingTripsData = null;
		List myUpcomingTrips = null;
		// A null or empty list, or no upcoming trips, returns null, and the caller then adds
		// nothing.
		if (tripsList != null && tripsList.size() > 0) {
			myUpcomingTrips = ItemListBuilder.getUpcomingTrips(context, tripsList, SettingsManager.getInstance(context).getTimeSource().getCurrentTime());
		}
		if (myUpcomingTrips != null && myUpcomingTrips.size() > 0) {
			myUpcomingTripsData = new MyUpcomingTripsData();
			myUpcomingTripsData.trips = myUpcomingTrips;
			myUpcomingTripsData.title = context.getString(R.string.next_trips);
		}
		return myUpcomingTripsData;
	}

	/**
	 * Create a pack of cards based on an upcoming trip.
	 *
	 * @param nextTrip the upcoming trip
	 * @param shouldEmphasize whether this is the first trip, which also gets the sync status card
	 * @param fragment the activity
	 * @param madeFromSummary whether the summary cards are generated instead of the regular ones
	 * @return the cards
	 */
	private NextTripHeaderData generateNextTripCard(Itinerary nextTrip, boolean shouldEmphasize, BaseActivity fragment, boolean madeFromSummary) {
		NextTripHeaderData nextTripHeaderData = new NextTripHeaderData();
		nextTripHeaderData.tripName = nextTrip.getInfo().getName();
		nextTripHeaderData.tripId = nextTrip.getId();
		nextTripHeaderData.tripDates = CardViewHelper.formatItineraryDates(nextTrip.getInfo(), fragment);
		nextTripHeaderData.itinerary = nextTrip;
		// Requires setHomeScreenCardsContext before buildCards, or this throws
		// NullPointerException.
		nextTripHeaderData.expanded = (mHomeScreenCardsContext.isLoading());

		if (shouldEmphasize) {
			createSyncStatusCard(nextTripHeaderData.children);
		}

		CardSpec cardData = generateTravelAlertsCardData(nextTrip, fragment);
		addCardDataIfNotNull(nextTripHeaderData.children, cardData);

		// Child order is display order: sync status, travel alerts, summary or item cards, missing
		// accommodations, city clocks, weather, then check-in and time to landing.
		if (madeFromSummary)
			addCardDataIfNotNull(nextTripHeaderData.children, SummaryGenerator.buildSummary(nextTrip, fragment));
		else
			addCardDataIfNotNull(nextTripHeaderData.children, CardGenerator.generateCards(nextTrip, fragment));

		boolean shouldShowMissingAccommodations;

		SettingsManager settingsManager = SettingsManager.getInstance(fragment);
		boolean isTripApprovalEnabled = settingsManager.isTripApprovalEnabled(fragment);
		boolean isNonTravelTrip = nextTrip.getInfo().getApprovedTripId() == null;

		// The two approval clauses together equal !isNonTravelTrip. The card is shown only when
		// not disabled and the trip has no approved trip ID, whatever the approval setting.
		if (shouldDisableMissingAccomodation() ||
				(!isTripApprovalEnabled && !isNonTravelTrip) ||
				(isTripApprovalEnabled && !isNonTravelTrip)) {
			shouldShowMissingAccommodations = false;

		} else {
			shouldShowMissingAccommodations = true;
		}

		if (shouldShowMissingAccommodations) {
			addMissingAccommodationCard(nextTripHeaderData.children, nextTrip, fragment);
		}

		addCardDataIfNotNull(nextTripHeaderData.children, CityListGenerator.getCityChoices(nextTrip));

		addCardDataIfNotNull(nextTripHeaderData.children, CityCardGenerator.buildCityCards(nextTrip, fragment));

		addFlightCheckInAndTimeToLanding(nextTripHeaderData.children, fragment, nextTrip);

		return nextTripHeaderData;
	}

	private HashSet<String> getFlightConnectionsSet(List<TripMessage> tripMessages) {
		HashSet<String> flightConnectionsSet = new HashSet<>();
		if (tripMessages != null)
		for (TripMessage tripMessage : tripMessages) {
			String connectionType = tripMessage.getConnectionType();
			if ("CONNECTED_FLIGHTS".equals(connectionType) &&
					("ADVISORY_LINE".equals(tripMessage.getLineType()))) {
				// A message without this attribute adds null to the set.
				String connectingItemId = (String) tripMessage.getAttributes().get("secondFlightId");
				flightConnectionsSet.add(connectingItemId);
			}
		}
		return flightConnectionsSet;
	}

	/**
	 * return true if whats new card should be shown:
	 * 1. the feature is enabled
	 * 2. a. version has changed
	 * 	or b. just login
	 * 	or c. the card was not clicked and was shown fewer than MAXIMUM_APPEARANCE_OF_WHATS_NEW_CARD times
	 * @param settingsManager the settings manager
	 * @return whether the card should be shown
	 */
	private boolean isShowWhatsNewCard(SettingsManager settingsManager) {
		if (!FeatureFlags.isWhatsNewEnabled()) {
			return false;
		}

		boolean isReferralIdChanged = settingsManager.getVersionCheckResult() == 2;

		boolean shouldShowWhatsNewOnLogin = settingsManager.shouldShowWhatsNew();
		int whatsNewAppCount = settingsManager.getWhatsNewAppCount();
		boolean showWhatsNewCard = false;
		// Login or version change resets the count, push state and clicked flag, so the
		// count-limited branch starts over.
		if (isReferralIdChanged || shouldShowWhatsNewOnLogin) {
			showWhatsNewCard = true;

			resetWahtsNewCardSettings(settingsManager);
			if(AppLog.isDebugEnabled()) {
				AppLog.debug("Whats new logic", "just login? " + shouldShowWhatsNewOnLogin);
				AppLog.debug("Whats new logic", "version Change? " + isReferralIdChanged);
			}
		} else if (!settingsManager.wasCardClicked() && whatsNewAppCount < MAXIMUM_APPEARANCE_OF_WHATS_NEW_CARD){
			showWhatsNewCard = true;
			if(AppLog.isDebugEnabled()) {
				AppLog.debug("Whats new logic", "card shown " + whatsNewAppCount + " times");
				AppLog.debug("Whats new logic", "***********************************************");
			}
		}

		return showWhatsNewCard;
	}

	private void resetWahtsNewCardSettings(SettingsManager settingsManager) {
		settingsManager.resetWhatsNewCount();
		settingsManager.resetPushState();
		settingsManager.clearWhatsNewCardClicked();
	}

	/**
	 * @param settingsManager - app setting manager
	 * @return true if card should be displayed due to parameters
	 */
	private boolean showSocialShareCard(SettingsManager settingsManager) {
		return settingsManager.shouldShowSocialShareCard();
	}

	//region Logic
	/**
	 * Build the card data according to the trips and the staus.
	 *
	 * @param fragment  the activity
	 * @return the card data
	 */
	public List<CardSpec> buildCards(BaseActivity fragment) {
		SettingsManager sm = SettingsManager.getInstance(fragment);
		final ArrayList<CardSpec> result = new ArrayList<>();
		// A logged-out user gets only this card. State fields keep their previous values, and no
		// sync card or drag change is applied.
		if (!SettingsManager.isUserLoggedIn()) {
			addCardDataIfNotNull(result, new NoUpcomingTripsData());
			return result;
		}
		if (isShowWhatsNewCard(sm)) {
			createWhatsNewCard(result);
			// Reset the on-login flag
			sm.clearWhatsNewOnLogin();
		}

		String upcomingOrInTripPeriodTripId = null;
		boolean isUpcomingTripsTrip = false;
		boolean noUpcomingTrips = false;
		missingAccommodationCards = 0;

		// Clean up the next trip DB against the trips list
		NextTripDb nextTripDb = NextTripDb.getInstance(fragment);
		// Pruned before the scan so that contains() reflects only trips still in the list.
		nextTripDb.removeMissing(fragment, tripsList);

		Date currentTime = sm.getTimeSource().getCurrentTime();
		// Take the first trip that has not ended yet (with an offset) and the following trips
		// that are in the next trip DB; the first one that is not there ends the list.
		Itinerary upcomingTrip = null;
		List<Itinerary> inTripPeriodOrUpcomingTrips = new ArrayList<>();
		if (tripsList != null) {
			for (Itinerary i : tripsList) {
				if (i.isUnassigned()) {
					continue;
				}
				// Unassigned trips are skipped. With the 4-hour offset, a trip whose last item
				// ends at 10:00 stays listed until 14:00.
				long utc = i.getEndDateUTCByAllItems().getTime();
				Date tripEndDate = new Date(utc + TRIP_END_TIME_OFFSET_MILLIS_FOR_TRIPS_LIST);
				if (tripEndDate.after(currentTime)) {
					if (inTripPeriodOrUpcomingTrips.isEmpty()) {
						Date tripStartDate = i.getInfo().getStartDate();
						long offsetTripStartMillis = currentTime.getTime() + TRIP_START_TIME_48H_OFFSET_MILLIS;
						// The first trip starting more than 48 hours after now switches the build
						// to upcoming-trips mode.
						if (offsetTripStartMillis < tripStartDate.getTime()) {
							isUpcomingTripsTrip = true;
						}
						inTripPeriodOrUpcomingTrips.add(i);
					} else if (nextTripDb.contains(i.getId())) {
						inTripPeriodOrUpcomingTrips.add(i);
					} else {
						// The first later trip not in the next-trip DB becomes the next-trip
						// action target, and the scan stops there.
						upcomingTrip = i;
						break;
					}
				}
			}
		}

		if (inTripPeriodOrUpcomingTrips.isEmpty()) {
			// no trips
			noUpcomingTrips = true;
		} else {
			// At this point the flag reflects only the first trip.
			if (isUpcomingTripsTrip && isShowMyUpcomingTripsCard()) {
				addCardDataIfNotNull(result, generateMyUpcomingTripsCardData(tripsList, fragment));
			}
			// We have a trip. Generate cards for it.
			boolean isFirst = true;
			for (Itinerary trip : inTripPeriodOrUpcomingTrips) {
				Date startTime = trip.getInfo().getStartDate();
				long offsetTripStartMillis = currentTime.getTime() + TRIP_START_TIME_48H_OFFSET_MILLIS;

				// The trip starts more than 48 hours from now
				boolean isFuture = offsetTripStartMillis < startTime.getTime();
				// Once any trip is more than 48 hours away, it and every later trip in this loop
				// are built from summary cards.
				if (isFuture) {
					isUpcomingTripsTrip = true;
				}

				// The first trip, if not in the future and not yet ended, is the in-trip-period trip
				if (isFirst && !isFuture) {
					// The 1-hour offset is shorter than the 4-hour list offset. A trip that ended
					// 2 hours ago is still listed but gets no in-trip-period ID.
					Date tripEndDate = trip.getEndDateUTCByAllItems();
					if (tripEndDate != null) {
						long utc = tripEndDate.getTime();
						tripEndDate = new Date(utc + TRIP_END_TIME_OFFSET_MILLIS_FOR_UPCOMING_OR_IN_TRIP_PERIOD);
						if (tripEndDate.after(currentTime)) {
							upcomingOrInTripPeriodTripId = trip.getId();
						}
					}
				}
				addCardDataIfNotNull(result, generateNextTripCard(trip, isFirst, fragment, isUpcomingTripsTrip));
				isFirst = false;
				// After the loop this holds the first trip, the current or upcoming one.
				mInOrUpcomingTrip = inTripPeriodOrUpcomingTrips.get(0);
			}

			if (upcomingTrip != null && isShowNextTripCard()) {
				NextTripActionData nextTripActionData = new NextTripActionData();
				nextTripActionData.itineraryId = upcomingTrip.getId();
				addCardDataIfNotNull(result, nextTripActionData);
			}
		}
		// These fields are updated only by a logged-in build.
		mInNoUpcomingTripsMode = noUpcomingTrips;

		mInUpcomingOrInTripPeriodTripId = upcomingOrInTripPeriodTripId;

		// Added after all trip cards, so the drag change below also applies to it.
		createSyncRefreshCard(result);

		disableDragOfCards(result);

		return result;
	}

	/**
	 * Adds sync card if needed with the right content (success or error)
	 *
	 * @param cards the cards
	 */
	protected boolean createSyncRefreshCard(List<CardSpec> cards) {
		// The base adds nothing; subclasses override to add the card.
		return false;
	}

	protected boolean createSyncStatusCard(List<CardSpec> cards) {
		return false;
	}

	//endregion

	/**
	 * Allow inheritors to create a missing accommodations card
	 * @param cards list to insert the card spec to
	 * @param trip trip that requires the missing accommodations card
	 * @param tripMessageWithContext trip message that contains context information
	 */
	protected boolean createMissingAccommodationsCard(List<CardSpec> cards, Itinerary trip, TripMessage tripMessageWithContext) {
		return false;
	}

	protected abstract boolean createWhatsNewCard(ArrayList<CardSpec> cards);

	public CardSpec filterOutClosedCards(CardSpec card, Context context) {
		// check with DB
		if (DismissedCardDb.getInstance(context).isDismissed(card.getCacheKey(), context)) {
			return null;
		}
		return card;
	}

	//region Accesors
	protected CardSpec generateTravelAlertsCardData(Itinerary nextTrip, BaseActivity fragment) {
		return null;
	}

	protected boolean isShowNextTripCard() {
		return true;
	}

	protected boolean isShowMyUpcomingTripsCard() {
		return true;
	}

	public boolean shouldDisableMissingAccomodation() {
		return false;
	}

	public void setHomeScreenCardsContext(CardState homeScreenCardsContext) {
		mHomeScreenCardsContext = homeScreenCardsContext;
	}

	/**
	 * The context in which the cards are built
	 */
	public CardState getHomeScreenCardsContext() {
		return mHomeScreenCardsContext;
	}

	/**
	 * Read-only of is the list of cards in "no upcoming trip" mode.
	 */
	public boolean isInNoUpcomingTripsMode() {
		return mInNoUpcomingTripsMode;
	}

	/**
	 * Read-only data of is the current or the upcomming trip we're in, if any
	 */
	public Itinerary getInOrUpcomingTrip() {
		return mInOrUpcomingTrip;
	}

	/**
	 * Read-only cache of upcoming or in trip period trip ID
	 */
	public String getInUpcomingOrInTripPeriodTripId() {
		return mInUpcomingOrInTripPeriodTripId;
	}
	//endregion Accessors

}
