/*
 * Keeps the home screen's tree of live cards in step with freshly built card specs. refreshCards
 * gets specs for the current itineraries from a TargetCardDataProvider, records the trip state it
 * reports and sorts the specs with a CardSorter. It then merges them into the children of an
 * invisible root card: matching cards are updated, unmatched cards are destroyed and new cards are
 * built at their sorted position. Finally the scroll view adds the views and the listener is
 * notified.
 */
package com.welderel.ui.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galletix.schemas.itinerary.Itinerary;
import com.utils.common.app.BaseActivity;
import com.welderel.TargetCardDataProvider;
import com.welderel.geocoding.ReverseGeoCodingCity;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.CardSpec;
import com.welderel.utils.variant.UIVariant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class CardsManager {

    /**
     * A card to act as a container for the real cards. Use child cards as the real cards.
     */
    public static final class MainContainerCard extends Card {
        public MainContainerCard(CardSpec cardSpec) {
            super(cardSpec);
        }

        @Override
        protected String getCardType() {
            return "MainCardsContainer";
        }

        @Override
        protected long getRefreshDelay() {
            return 0;
        }

        @Override
        protected void bindData(CardSpec spec) {
        }

        @Override
        protected View createView(Context context) {
            // The root card has no view of its own and exists only as the parent of its child
            // cards.
            return null;
        }

        @Override
        protected void refresh() {
        }
    }

    /**
     * Spec that builds the root card. Its key is an empty string, and each manager creates one
     * root.
     */
    public static final class MainContainerCardSource extends CardSpec {
        @Override
        protected Card createCard() {
            return new MainContainerCard(this);
        }

        @Override
        protected String getKey() {
            return "";
        }
    }

    /**
     * Root of the card tree. mergeCards updates its child list, and new top-level cards get it as
     * their parent.
     */
    private MainContainerCard rootCard = new MainContainerCard(new MainContainerCardSource());
    private CardsScrollView scrollView;
    /**
     * Held weakly so the manager does not keep the activity alive. New cards can be built only
     * while the activity is still reachable.
     */
    private WeakReference activityRef;
    private final CardSorter cardSorter;
    private boolean noUpcomingTrips;
    private Itinerary trip;
    private String tripId;
    /**
     * May be null. refreshCards then passes null to the data provider and skips the final
     * notification.
     */
    private CardState homeListener;

    public CardsManager(CardsScrollView scrollView, HomeActivity homeActivity, UIVariant uiVariant) {
        cardSorter = new CardSorter(uiVariant);
        this.scrollView = scrollView;
        rootCard.setChildCards(scrollView.getCards());
        this.activityRef = new WeakReference(homeActivity);
        // Until the first refreshCards the manager reports no upcoming trips and no trip.
        this.noUpcomingTrips = true;
        this.tripId = null;
        this.trip = null;
    }

    /**
     * Existing cards are matched to specs by comparing getCardId with getCacheKey, so a card
     * survives only if its id equals its spec's cache key. The insertion step assumes both lists
     * are already in sorter order.
     */
    private void mergeCards(List existingCards, List cardSources, Card parent) {
        if (existingCards.size() == 0 && cardSources.size() == 0) {
            return;
        }
        Hashtable existingCardsTable = new Hashtable();
        for (int i = 0; i < existingCards.size(); i++) {
            Card existingCard = ((Card) existingCards.get(i));
            existingCardsTable.put(existingCard.getCardId(), existingCard);
        }
        // Working copy of the table. Matched entries are taken out, so what remains afterwards are
        // the cards with no spec.
        Hashtable removedCrossExistingCardsTable = new Hashtable();
        removedCrossExistingCardsTable.putAll(existingCardsTable);
        // Collects, in spec order, the specs that have no existing card, which are the cards to be
        // added.
        List removedCards = new ArrayList();
        for (int i = 0; i < cardSources.size(); i++) {
            final CardSpec cardSpec = ((CardSpec) cardSources.get(i));
            Card existingCard = ((Card) removedCrossExistingCardsTable.get(cardSpec.getCacheKey()));
            if (existingCard != null) {
                // A matched card gets the new spec, and its children are merged the same way one
                // level down.
                existingCard.updateData((CardSpec) cardSpec);
                mergeCards(existingCard.getChildCards(), cardSpec.children, existingCard);
                // Once the key is removed, a second spec with the same key finds no card and is
                // built as a new one.
                removedCrossExistingCardsTable.remove(cardSpec.getCacheKey());
            } else {
                removedCards.add(cardSpec);
            }
        }

        // remove all cards who's id wasn't matched.
        destroyCards(removedCrossExistingCardsTable.values());

        // insert the new cards in the correct order
        HomeActivity activity = (HomeActivity) activityRef.get();
        // If the activity has been released, no new cards are built, although matched cards were
        // already updated and unmatched ones destroyed.
        if (activity != null) {
            CardSpec nextCardSpecToAdd = null;
            // Each new spec is inserted before the first existing card that sorts after it. After
            // an insert at i the loop moves to i+1, which is that same existing card, so the next
            // spec is compared with it as well. For example, existing ranks [2, 7] and new ranks
            // [5, 9]: 5 goes before 7, giving [2, 5, 7], and 9 never precedes a larger card, so it
            // is appended, giving [2, 5, 7, 9].
            for (int i = 0; i < existingCards.size() && removedCards.size() > 0; i++) {
                Card existingCard = (Card) existingCards.get(i);
                if (nextCardSpecToAdd == null) {
                    nextCardSpecToAdd = (CardSpec) removedCards.get(0);
                }
                if (cardSorter.compareCards(existingCard.getCardData(), nextCardSpecToAdd) > 0) {
                    removedCards.remove(0);
                    Card newCard = nextCardSpecToAdd.build(activity);
                    newCard.setParentCard(parent);
                    existingCards.add(i, newCard);
                    nextCardSpecToAdd = null;
                }
            }

            // add any remaining new cards to the end of the list.
            for (int i = 0; i < removedCards.size(); i++) {
                CardSpec cardSpec = (CardSpec) removedCards.get(i);
                Card newCard = cardSpec.build(activity);
                newCard.setParentCard(parent);
                existingCards.add(newCard);
            }
        }
    }

    /**
     * Each card receives the result before its children, down through the whole tree.
     */
    private void dispatchActivityResult(List cards, int requestCode, int resultCode, Intent data) {
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                Card card = (Card) cards.get(i);
                card.onActivityResult(requestCode, resultCode, data);
                dispatchActivityResult(card.getChildCards(), requestCode, resultCode, data);
            }
        }
    }

    /**
     * For each card this calls remove, then destroys its children, then calls onDestroy, so the
     * children are torn down before the parent's onDestroy.
     */
    private void destroyCards(Collection cards) {
        Iterator it = cards.iterator();
        while (it.hasNext()) {
            Card card = (Card) it.next();
            card.remove();
            if (card.hasChildCards()) {
                // A copy is iterated, so changes to the child list during teardown do not disturb
                // this loop.
                destroyCards(new ArrayList(card.getChildCards()));
            }
            card.onDestroy();
        }
    }

    private void applyCityToCards(List cards, ReverseGeoCodingCity city) {
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                Card card = (Card) cards.get(i);
                card.onCityChanged(city);
                applyCityToCards(card.getChildCards(), city);
            }
        }
    }

    public Itinerary getTrip() {
        return trip;
    }

    public String getTripId() {
        return tripId;
    }

    public boolean isNoUpcomingTrips() {
        return noUpcomingTrips;
    }


    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        dispatchActivityResult(scrollView.getCards(), requestCode, resultCode, data);
    }

    public void setHomeListener(CardState homeListener) {
            this.homeListener = homeListener;
        }

    public void refreshCards() {
        // Specs are rebuilt on every refresh from all itineraries that the queries return.
        CardDataProvider cardDataProvider = new TargetCardDataProvider(ItineraryQueries.getItineraries());
        cardDataProvider.setHomeScreenCardsContext(homeListener);
        // The scroll view's context is cast to BaseActivity, so the view must be hosted by one.
        List cardList = cardDataProvider.buildCards(((BaseActivity) scrollView.getContext()));
        // The three trip fields are replaced on every refresh with what the provider reports for
        // this build.
        noUpcomingTrips = cardDataProvider.isInNoUpcomingTripsMode();
        tripId = cardDataProvider.getInUpcomingOrInTripPeriodTripId();
        trip = cardDataProvider.getInOrUpcomingTrip();
        // Sorting must come first, because mergeCards places new cards on the assumption that the
        // specs are in sorter order.
        cardSorter.sortCards(cardList);

        mergeCards(rootCard.getChildCards(), cardList, rootCard);

        // Adds views for cards that are not yet attached; views already in place stay where they
        // are.
        scrollView.populateCards();
        if (homeListener != null) {
            homeListener.notifyCardListeners(noUpcomingTrips);
        }

    }

    /**
     * Every card in the tree gets the new city, each parent before its children.
     */
    public void updateCardsCity(ReverseGeoCodingCity city) {
        applyCityToCards(scrollView.getCards(), city);
    }
}
