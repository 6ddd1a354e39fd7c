/*
 * Serves rail cards from a local cache when it has any, and otherwise fetches them remotely,
 * merges the remote saved cards with stored ones, caches the merge and emits it. Results go
 * through a callbackFlow that stays open until the collector cancels.
 */
package com.welderel.rail.data.repositories.rail_cards

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.rail_card.request.RailCardRequest
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.data.entities.rail_card.response.RailCardResponse
import com.welderel.rail.data.local.rail_cards.RailCardDao
import com.welderel.rail.data.remote.rail_cards.RailCardsApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class RailCardsRepositoryImpl(private val remoteDataSource: RailCardsApi, private val localDataSource: RailCardDao) :
    RailCardsRepository {



    /**
     * Handed to getRailCard on every fetch, together with the traveller guid.
     */
    private val cacheTtlMillis = 86400000L // 24 hours
    private val retryCount = 3


    override fun fetchRailCards(requestBody: RailCardRequest): Flow<DownloadResult<*>>{
        return callbackFlow {
            val localData = localDataSource.getRailCard(cacheTtlMillis , requestBody.travelerInfo?.travellerGuid ?: "")
            // Any cached trainlineCards end the lookup: the cached response is emitted and the
            // remote API is never called, so only an empty list leads to the network.
            if (localData.trainlineCards.isNotEmpty()) {
                trySendBlocking(DownloadResult.ValuedResult(localData))
            } else {
                remoteDataSource.fetchRailCards(requestBody).collect { collector ->
                    when (collector) {
                        is DownloadResult.EmptyResult -> {
                            // Empty results are dropped; keyed and valued results reach
                            // the collector.
                            return@collect
                        }
                        is DownloadResult.KeyedResult -> {
                            trySendBlocking(collector)
                        }
                        is DownloadResult.ValuedResult -> {
                            // A valued result whose payload is not a RailCardResponse is dropped
                            // without any emission.
                            val payload = collector.payload as? RailCardResponse
                            if (payload != null) {
                                // Stored saved cards are read under the travelerGuids key, not the
                                // travellerGuid used for the cache read and write, and missing
                                // values give an empty key.
                                val key = requestBody.travelerInfo?.travelerGuids?.travelerGuid ?: ""
                                val localRailCards = localDataSource.getRailCardByKey(key).travelerSavedCards as? List<RailCardItem> ?: emptyList()
                                // Remote cards come first and duplicates by equality are removed,
                                // so remote [A, B] plus local [B, C] gives [A, B, C].
                                val mergedTravelerSavedCards = ((payload.travelerSavedCards as? List<RailCardItem> ?: emptyList()) + localRailCards).distinct()
                                val mergedResponse = payload.copy(travelerSavedCards = mergedTravelerSavedCards)
                                // The merged list is cached, and the merged result is what gets
                                // emitted.
                                localDataSource.saveRailCard(mergedResponse ,requestBody.travelerInfo?.travellerGuid ?: "")
                                trySendBlocking(DownloadResult.ValuedResult(mergedResponse))
                            }
                        }
                    }
                }

            }
            // No close call is made, so the flow never completes by itself; it suspends here until
            // the collector cancels.
            awaitClose { cancel() }
        }
    }

    override fun saveRailCards(
        cards: List<RailCardItem>,
        savedCards: List<RailCardItem>,
        keyId: String
    ) {
       // Writes both lists as one response under keyId, with no network call and no merging.
       localDataSource.saveRailCard(RailCardResponse(cards , savedCards), keyId)
    }

}
