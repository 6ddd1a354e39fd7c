/*
 * Mutable UI state for the modify-flight screen. One instance is changed in place and posted again
 * as responses and step changes arrive.
 */
package com.welderel.flightmodify.ui

import com.galletix.schemas.itinerary.Flight
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper

data class ModifyFlightFareRulesView(
    var currentItemFlight: Flight? = null,
    var reactiveResponseWrapper: ReactiveResponseWrapper<*>? = null,
    var step: ModifyStep = ModifyStep.TRIP_DETAILS,
    var noTicketNumbers: Boolean? = false,
    var errorPopup: ErrorPopup? = null
)
