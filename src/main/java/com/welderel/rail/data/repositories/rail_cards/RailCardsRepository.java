/*
 * Declares a fetch that matches RailCardsApi, taking a RailCardRequest and returning a Flow of
 * DownloadResult. It adds saveRailCards, which takes the railCards and savedCards lists of
 * RailCardItem plus a keyId string and returns nothing.
 */
package com.welderel.rail.data.repositories.rail_cards;

import com.welderel.rail.data.entities.rail_card.response.RailCardItem;
import com.utils.common.utils.download.happydownload.base.DownloadResult;
import com.welderel.rail.data.entities.rail_card.request.RailCardRequest;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface RailCardsRepository {
    Flow<DownloadResult> fetchRailCards(RailCardRequest request);
    void saveRailCards(List<RailCardItem> railCards, List<RailCardItem> savedCards, String keyId);
}
