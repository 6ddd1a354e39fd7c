/*
 * Turns each download result of a reservation request into the view model's booking UI state. A
 * payload becomes a result state and is also kept in the settings manager. An empty result means
 * loading. A keyed result becomes an error state.
 */
package com.welderel.rail.ui.screens.rail_check_out

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.welderel.rail.data.entities.booking.response.RailBookingResponse
import kotlinx.coroutines.flow.FlowCollector

internal class BookingResultCollector(val model: RailCheckOutViewModel) : FlowCollector<DownloadResult<*>> {
    override suspend fun emit(value: DownloadResult<*>) {
        // Each emission replaces the whole booking state rather than merging into it.
        model.bookingState.value = when (value) {
            is DownloadResult.ValuedResult -> {
                // A null payload gives a default GenericUiState and stores nothing in the settings
                // manager.
                val response = value.payload as RailBookingResponse?
                if (response != null) {
                    model.settingsManager?.bookingResponse = response
                    GenericUiState(result = response)
                } else {
                    GenericUiState()
                }
            }
            is DownloadResult.EmptyResult -> GenericUiState(loading = true)
            is DownloadResult.KeyedResult -> {
                val container = value.errorContainer
                // The error container is only passed on when all of its display parts are present
                val shownContainer = if (container?.behavior != null && container.illustration != null &&
                    container.title != null && container.illustration != null
                ) container else null
                // The screen and action labels are fixed here, and a null tag or message becomes
                // an empty string.
                GenericUiState(
                    error = true,
                    errorDescriptor = ErrorDescriptor(
                        screen = "Checkout",
                        action = "Reservation",
                        subtitle = value.tag ?: "",
                        detail = value.message ?: "",
                        container = shownContainer
                    )
                )
            }
        }
    }
}
