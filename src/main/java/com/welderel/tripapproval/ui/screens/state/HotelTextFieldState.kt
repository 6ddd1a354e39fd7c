/*
 * Groups the hotel form fields, each a GenericTextFieldState, with mutable properties that can be
 * reassigned in place.
 */
package com.welderel.tripapproval.ui.screens.state

import androidx.annotation.Keep
import com.welderel.tripapproval.domain.model.HotelLocation
import java.math.BigDecimal

@Keep
data class HotelTextFieldState(
    var hotelLocation: GenericTextFieldState<HotelLocation>? = null,
    var hotelName: GenericTextFieldState<String> = GenericTextFieldState(),
    var checkInDate: GenericTextFieldState<Long> = GenericTextFieldState(),
    var checkOutDate: GenericTextFieldState<Long> = GenericTextFieldState(),
    var costPerNight: GenericTextFieldState<BigDecimal> = GenericTextFieldState()
)
