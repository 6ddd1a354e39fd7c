/*
 * Loads fare-type disclaimers for a ticket's fare legs, using the settings' session id, and turns
 * each download result into a UI state. It also reads the outward or inward journey item from the
 * rail settings to look up leg durations. selectedIndex is observable Compose state, so
 * composables that read it recompose when it is set.
 */
package com.welderel.rail.ui.screens.rail_ticket_conditions

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.ticket.request.FareTypeDisclaimerRequestLeg
import com.welderel.rail.data.entities.ticket.response.FareTypeDisclaimerResponse
import com.welderel.rail.data.repositories.rail_fare_type_disclaimer.RailFareTypeDisclaimerRepository

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

class RailTicketConditionsViewModel(private val repository: RailFareTypeDisclaimerRepository, private val railManager: RailSettingsManager) : ViewModel() {
    var selectedIndex by mutableStateOf(0)

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getConditions(ticket: Ticket): Flow<GenericUiState<FareTypeDisclaimerResponse>?> {
        // If fareLegs is null, the block is skipped and an empty flow is returned. Otherwise each
        // leg becomes a request leg, with a null id or disclaimer sent as an empty string.
        ticket.fareLegs?.apply {
            repository
                .fetchFareTypeDisclaimers(
                    railManager.sessionId,
                    map { FareTypeDisclaimerRequestLeg(it.id ?: "", it.fareTypeDisclaimer ?: "") })
                .mapLatest {
                    // A keyed result maps to an error state, an empty result to a default state,
                    // and a valued result to a success state. A valued result with a null payload
                    // emits null.
                    when (it) {
                        is DownloadResult.KeyedResult -> GenericUiState<FareTypeDisclaimerResponse>(error = true)
                        is DownloadResult.EmptyResult -> GenericUiState<FareTypeDisclaimerResponse>()
                        is DownloadResult.ValuedResult -> it.payload?.let { payload ->
                            GenericUiState(result = payload as FareTypeDisclaimerResponse)
                        }
                    }
                }.also {
                    // This returns from getConditions itself, not just from the lambda.
                    return it
                }
        }
        return flowOf()

    }

    fun getItemForDirection(inward: Boolean): Item? =
        when (inward) {
            true -> railManager.inwardJourneyItem
            false -> railManager.outwardJourneyItem
        }

    /**
     * getOrNull turns an out-of-range index into null, for example index 2 on an item with two
     * legs.
     */
    fun getLegDuration(index: Int, inward: Boolean): String? =
        getItemForDirection(inward)?.legs?.getOrNull(index)?.durationFormatted()
}
