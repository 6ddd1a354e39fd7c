/*
 * Fetches tickets for a reference key taken from saved state and exposes the download progress as
 * UI state. The repository flow is requested once, when the view model is built. transform maps
 * each DownloadResult to a GenericUiState, and stateIn shares the result in viewModelScope.
 * toState turns a valued payload into TicketsState, and a null payload becomes an empty, not-ready
 * state.
 */
package com.welderel.rail.ui.screens.rail_tickets

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.welderel.rail.data.entities.tickets.RailTicketsRequest
import com.welderel.rail.data.entities.tickets.RailTicketsResponse
import com.welderel.rail.data.entities.tickets.TicketContent
import com.welderel.rail.data.repositories.rail_tickets.RailTicketsRepositoryImpl
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

class RailTicketsViewModel(
    repository: RailTicketsRepositoryImpl,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * This must stay above state, because property initializers run in declaration order and state
     * reads this key while it is being built. The key is read only once, so later saved-state
     * changes do not trigger a refetch.
     */
    private val referenceKey: String = savedStateHandle["CollectionReferenceKey"] ?: ""

    /**
     * KeyedResult (a failed call) shows the error, EmptyResult (nothing yet) loading, and ValuedResult shows loaded
     * content. WhileSubscribed(5000) keeps the fetch alive for 5 s after the last collector
     * leaves, so a quick resubscribe, such as after rotation, does not restart it. Collectors see
     * GenericUiState() until the first result.
     */
    val state: StateFlow<GenericUiState<TicketsState>> =
        repository
            .fetchTickets(
                RailTicketsRequest(referenceKey)
            )
            .transform { result ->
                when (result) {
                    is DownloadResult.KeyedResult -> emit(
                        GenericUiState<TicketsState>(
                            error = true
                        )
                    )

                    is DownloadResult.EmptyResult -> emit(
                        GenericUiState<TicketsState>(loading = true)
                    )

                    is DownloadResult.ValuedResult -> emit(
                        GenericUiState(
                            result = result.payload.toState(),
                            loading = false
                        )
                    )
                }
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = GenericUiState()
            )

    /**
     * Safe calls let a null response map to an empty list and ready false instead of throwing.
     */
    private fun RailTicketsResponse?.toState(): TicketsState =
        TicketsState(
            list = this?.ticketContentList ?: emptyList(),
            ready = this?.ready ?: false
        )


    data class TicketsState(val list: List<TicketContent>, val ready: Boolean)
}
