/*
 * Orders card specs by a fixed rank for each card data type, taking the ranks from a table built
 * once per UI variant in the constructor. Lower ranks sort first, and types missing from the table
 * sort after every listed type. Itinerary cards that tie on rank are ordered by their timestamps.
 * sortCards sorts a list and then each card's children recursively, so every level of the tree
 * ends up ordered. compareCards is public as well, so callers can place one new card among cards
 * that are already sorted.
 */
package com.welderel.ui.cards;

import com.welderel.ui.cards.card.CardSpec;
import com.welderel.ui.cards.card.CarItemCard;
import com.welderel.ui.cards.card.CheckInCard;
import com.welderel.ui.cards.card.ClocksCard;
import com.welderel.ui.cards.card.FlightItemCard;
import com.welderel.ui.cards.card.HotelItemCard;
import com.welderel.ui.cards.card.ItineraryCard;
import com.welderel.ui.cards.card.MeetingItemCard;
import com.welderel.ui.cards.card.AdvisoryLineCard;
import com.welderel.ui.cards.card.MyUpcomingTripsCard;
import com.welderel.ui.cards.card.NextTripActionCard;
import com.welderel.ui.cards.card.NextTripHeaderCard;
import com.welderel.ui.cards.card.NoUpcomingTripsCard;
import com.welderel.ui.cards.card.TimeToLandingCard;
import com.welderel.ui.cards.card.TrainItemCard;
import com.welderel.ui.cards.card.TripSummaryCard;
import com.welderel.ui.cards.card.WeatherCard;
import com.welderel.travelalerts.TravelAlertCard;
import com.welderel.utils.variant.UIVariant;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class CardSorter {

    /**
     * Maps a card data Class to its Integer rank. Several classes may share a rank, and tied cards
     * that are not both itinerary data keep their input order under the stable Collections.sort.
     */
    private final Hashtable priorityByType;
    /**
     * Raw Comparator over CardSpec objects that delegates to compareCards, so whole-list sorting
     * and single-card placement follow the same rules.
     */
    private final Comparator comparator;

    public CardSorter(UIVariant uiVariant) {
        this.priorityByType = buildPriorityMap(uiVariant);

        comparator = new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareCards((CardSpec) lhs, (CardSpec) rhs);
            }
        };
    }

    /**
     * Ranks come from a running index, and a step advances the index only when later types must
     * sort after it. With no variant target cards the ranks are: promo -1, no-upcoming 0,
     * my-upcoming 1, header 2, travel alert 3, sync 4, time-to-landing and trip summary 5,
     * check-in 6, advisory line and every item card 7, weather 8, clocks 9, next-trip action 10
     * and refresh 11.
     */
    private static final Hashtable buildPriorityMap(UIVariant uiVariant) {
        Hashtable priorityByTypeLocal = new Hashtable();
        int index = 0;

        // promo cards are always first
        Class promoCardData = uiVariant.getOptionalPromoCardCardDataClass();
        if (promoCardData != null) {
            // index is still 0 here, so the promo type gets -1 and sorts before every other listed
            // type without shifting them.
            priorityByTypeLocal.put(promoCardData, index - 1);
        }

        priorityByTypeLocal.put(NoUpcomingTripsCard.NoUpcomingTripsData.class, index++);
        priorityByTypeLocal.put(MyUpcomingTripsCard.MyUpcomingTripsData.class, index++);

        // then the header card
        priorityByTypeLocal.put(NextTripHeaderCard.NextTripHeaderData.class, index++);
        priorityByTypeLocal.put(TravelAlertCard.TravelAlertCardData.class, index++);


        // optional sync status
        Class syncCardData = uiVariant.getOptionalSyncStatusCardDataClass();
        if (syncCardData != null) {
            priorityByTypeLocal.put(syncCardData, index);
        }
        // The index advances even when there is no sync card, so its slot stays reserved and the
        // later ranks do not depend on the variant.
        index++;

        // the status cards
        priorityByTypeLocal.put(TimeToLandingCard.TimeToLandingCardParams.class, index);
        // Time-to-landing and trip summary share one rank, because only the second put advances
        // the index.
        priorityByTypeLocal.put(TripSummaryCard.TripSummaryCardParams.class, index++);
        // checkIn
        priorityByTypeLocal.put(CheckInCard.Args.class, index++);
        // There is no increment here, so the advisory line shares its rank with the item cards
        // below.
        priorityByTypeLocal.put(AdvisoryLineCard.AdvisoryLineData.class, index);

        // item cards
        priorityByTypeLocal.put(FlightItemCard.FlightItemState.class, index);
        priorityByTypeLocal.put(HotelItemCard.HotelItemState.class, index);
        priorityByTypeLocal.put(CarItemCard.Args.class, index);
        priorityByTypeLocal.put(TrainItemCard.TrainItemCardParams.class, index);
        priorityByTypeLocal.put(MeetingItemCard.MeetingItemData.class, index++);

        // status cards
        index += uiVariant.addTargetCardsAndReturnNumOfCardsAdded(priorityByTypeLocal, index);
        priorityByTypeLocal.put(WeatherCard.WeatherCardConfig.class, index++);

        priorityByTypeLocal.put(ClocksCard.ClocksArgs.class, index++);


        priorityByTypeLocal.put(NextTripActionCard.NextTripActionData.class, index++);

        // refresh cards
        Class refreshCardData = uiVariant.getOptionalSyncRefreshCardDataClass();
        if (refreshCardData != null) {
            // The refresh card takes the final rank, after the next-trip action card.
            priorityByTypeLocal.put(refreshCardData, index);
        }


        return priorityByTypeLocal;
    }

    /**
     * Ranks are looked up by each spec's getType() class. Two unranked cards compare as equal, and
     * an unranked card sorts after a ranked one.
     */
    public int compareCards(CardSpec card1, CardSpec card2) {
        int result;
        Class class1 = card1.getType();
        Class class2 = card2.getType();
        Integer priority1 = (Integer) priorityByType.get(class1);
        Integer priority2 = (Integer) priorityByType.get(class2);
        if (priority1 != null && priority2 != null) {
            result = priority1.compareTo(priority2);
            // Only a tie between two itinerary data specs goes to compareTimestamp. Any other tie
            // returns 0.
            if (result == 0 && card1 instanceof ItineraryCard.ItineraryCardData && card2 instanceof ItineraryCard.ItineraryCardData) {
                // same priority: itinerary cards are ordered by their timestamps
                ItineraryCard.ItineraryCardData data1 = (ItineraryCard.ItineraryCardData) card1;
                ItineraryCard.ItineraryCardData data2 = (ItineraryCard.ItineraryCardData) card2;
                result = data1.compareTimestamp(data2);
            }
        } else if (priority1 == null && priority2 == null) {
            result = 0;
        } else {
            // a card without a priority goes after a card with one
            result = priority1 == null ? 1 : -1;
        }
        return result;
    }

    /**
     * Null and empty lists are left alone, which also ends the recursion at cards whose children
     * field is null or empty.
     */
    public void sortCards(List cardList) {
        if (cardList != null && cardList.size() > 0) {
            Collections.sort(cardList, comparator);
            for (int i = 0; i < cardList.size(); i++) {
                CardSpec cardSpec = (CardSpec) cardList.get(i);
                // Each card's children are sorted after the list that holds it, so the whole tree
                // is sorted level by level.
                sortCards(cardSpec.children);
            }
        }
    }
}
