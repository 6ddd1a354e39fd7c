/*
 * Checks each car booking entry for a drop-off before pickup, a non-positive cost and a missing
 * car type. It marks each failing field with an error string resource and reports whether any
 * entry failed.
 */
package com.welderel.utils

import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState
import kotlinx.coroutines.flow.MutableStateFlow
import java.math.BigDecimal

object CarBookingValidator {
    /**
     * Returns true when at least one field failed. Every entry is checked rather than stopping at
     * the first error, so each failing field gets its own message.
     */
    fun validateCarBookings(_carList: MutableStateFlow<List<CarTextFieldState>>): Boolean {
        var hasError = false

            _carList.value.forEach { carState ->
                val rentalCost = carState.costOfRental.data as BigDecimal?
                val startDate = carState.pickupDate.data as Long? ?: 0L
                // Missing dates become 0L, so a set pickup with no drop-off fails: pickup 1000 and
                // drop-off null gives 1000 > 0. Equal dates pass.
                val endDate = carState.dropOffDate.data as Long? ?: 0L
                val carType = carState.carType.data as String?

                if (startDate > endDate) {
                    carState.dropOffDate.errorResourceID = R.string.car_booking_error_drop_off_after_pickup
                    hasError = true
                }

                // Cost validation
                if (rentalCost != null && rentalCost <= BigDecimal.ZERO) {
                    carState.costOfRental.errorResourceID = R.string.trip_required_cost_error
                    hasError = true
                }

                // Car type validation
                if (carType == null || carType == "") {
                    carState.carType.errorResourceID = R.string.trip_required_car_class
                    hasError = true
                }
            }
        return hasError
    }
}
