/*
 * Groups the six car-rental form fields, each a GenericTextFieldState that pairs a parsed value
 * with its shown text and optional error resource.
 */
package com.welderel.tripapproval.ui.screens.state

import androidx.annotation.Keep
import com.welderel.tripapproval.domain.model.CarLocation
import java.math.BigDecimal

@Keep
data class CarTextFieldState(
    val pickUpLocation: GenericTextFieldState<CarLocation> = GenericTextFieldState(),
    val dropOffLocation: GenericTextFieldState<CarLocation> = GenericTextFieldState(),
    val pickupDate: GenericTextFieldState<Long> = GenericTextFieldState(),
    val dropOffDate: GenericTextFieldState<Long> = GenericTextFieldState(),
    val carType: GenericTextFieldState<String> = GenericTextFieldState(),
    val costOfRental: GenericTextFieldState<BigDecimal> = GenericTextFieldState()
)
