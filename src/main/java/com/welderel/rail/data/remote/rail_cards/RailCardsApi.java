package com.welderel.rail.data.remote.rail_cards;

import com.welderel.rail.data.entities.rail_card.request.RailCardRequest;

import kotlinx.coroutines.flow.Flow;

/**
 * Remote source for rail cards; the result is delivered as a Flow.
 */
public interface RailCardsApi {
    Flow fetchRailCards(RailCardRequest request);
}
