/*
 * Declares fetchRailCards, which maps a RailCardRequest to a Flow of DownloadResult values and
 * takes no transaction id.
 */
package com.welderel.rail.data.remote.rail_cards;

import com.utils.common.utils.download.happydownload.base.DownloadResult;
import com.welderel.rail.data.entities.rail_card.request.RailCardRequest;

import kotlinx.coroutines.flow.Flow;

public interface RailCardsApi {
    Flow<DownloadResult> fetchRailCards(RailCardRequest request);
}
