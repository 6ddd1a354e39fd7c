/*
 * Chooses which home-screen cards the base CardDataProvider builds from a list of itineraries: it
 * turns off the next-trip and upcoming-trips cards and supplies the data for sync, what's-new,
 * travel-alert and accommodation cards. Each create method builds one card config, hands it to
 * addCardDataIfNotNull and returns that call's result; generateTravelAlertsCardData instead
 * returns the card data itself, or null.
 */
package com.welderel;

import androidx.lifecycle.ViewModelProviders;

import com.galletix.model.ModelsHub;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.TripMessage;
import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.travelalerts.DefinedTrip;
import com.welderel.travelalerts.TravelAlertCard;
import com.welderel.travelalerts.model.CriticalAlertsViewModel;
import com.welderel.ui.cards.CardDataProvider;
import com.welderel.ui.cards.ExternalBookingCard;
import com.welderel.ui.cards.ImageCard;
import com.welderel.ui.cards.MissingAccommodationsCard;
import com.welderel.ui.cards.SyncRefreshCard;
import com.welderel.ui.cards.SyncStatusCard;
import com.welderel.ui.cards.card.CardSpec;

import java.util.ArrayList;
import java.util.List;

public class TargetCardDataProvider extends CardDataProvider implements LoadedInRuntime {

    public TargetCardDataProvider(List<Itinerary> value) {
        super(value);
    }

    @Override
    protected boolean isShowNextTripCard() {
        return false;
    }
    @Override
    protected boolean isShowMyUpcomingTripsCard() {
        return false;
    }

    @Override
    protected boolean createSyncStatusCard(List<CardSpec> outUnmappedCards) {
        // Both sync cards are built from the same home-screen cards context and differ only in
        // their config type.
        SyncStatusCard.SyncStatusConfig cardData = new SyncStatusCard.SyncStatusConfig(getHomeScreenCardsContext());
        return addCardDataIfNotNull(outUnmappedCards, cardData);
    }

    @Override
    protected boolean createSyncRefreshCard(List<CardSpec> outUnmappedCards) {
        SyncRefreshCard.SyncRefreshConfig cardData = new SyncRefreshCard.SyncRefreshConfig(getHomeScreenCardsContext());
        return addCardDataIfNotNull(outUnmappedCards, cardData);
    }

    @Override
    protected CardSpec generateTravelAlertsCardData(Itinerary itinerary, BaseActivity activity) {
        // ViewModelProviders.of(activity) scopes the view model to the activity, so each call for
        // the same activity gets the same CriticalAlertsViewModel instance and the alert data it
        // holds.
        CriticalAlertsViewModel plansScreenViewModel = (CriticalAlertsViewModel) ViewModelProviders.of(activity).get(CriticalAlertsViewModel.class);
        TravelAlertCard.TravelAlertCardData cardData = null;
        // Null is returned when the itinerary has no safety alerts; otherwise its trip is looked
        // up by the itinerary id.
        if (plansScreenViewModel.hasSafetyAlerts(itinerary)) {
            DefinedTrip matchingTrip = plansScreenViewModel.getTripAlertsData().getTripByID(itinerary.getId());
            cardData = new TravelAlertCard.TravelAlertCardData(matchingTrip);
        }
        return cardData;
    }

    @Override
    protected boolean createWhatsNewCard(ArrayList<CardSpec> outUnmappedCards) {
        // Built with no arguments, so this card does not depend on any itinerary.
        ImageCard.ImageCardConfig cardData = new ImageCard.ImageCardConfig();
        return addCardDataIfNotNull(outUnmappedCards, cardData);
    }

    @Override
    protected boolean createMissingAccommodationsCard(final List<CardSpec> outUnmappedCards, Itinerary itinerary, TripMessage tripMsg) {
        // Booking enabled and hotel allowed gives a missing-accommodations card; booking enabled
        // but hotel not allowed gives no card and false; booking disabled gives an
        // external-booking card.
        if (ModelsHub.getInstance().getSharedData().isBookingEnabled()) {
            // show a card only if hotel is allowed
            if (SettingsManager.getInstance(AppContext.getContext()).isHotelAllowed(AppContext.getContext())) {
                MissingAccommodationsCard.MissingAccommodationsCardData cardData = new MissingAccommodationsCard.MissingAccommodationsCardData(itinerary, tripMsg, false);
                return addCardDataIfNotNull(outUnmappedCards, cardData);
            } else {
                return false;
            }
        } else {
            ExternalBookingCard.ExternalBookingConfig cardData = new ExternalBookingCard.ExternalBookingConfig(itinerary, tripMsg);
            return addCardDataIfNotNull(outUnmappedCards, cardData);
        }
    }
}
