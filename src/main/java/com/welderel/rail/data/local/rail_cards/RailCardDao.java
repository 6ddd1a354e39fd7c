/*
 * Declares rail-card lookups by user id and restriction code or by key, and saving under a key.
 */
package com.welderel.rail.data.local.rail_cards;

import com.welderel.rail.data.entities.rail_card.response.RailCardResponse;

public interface RailCardDao {

    RailCardResponse getRailCard(long userId, String restrictionCode);

    RailCardResponse getRailCardByKey(String key);

    void saveRailCard(RailCardResponse railCardResponse, String key);
}
