/*
 * One extra charge: an Amount rate plus mileage allowance and total mileage as text.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class Extra(
    val rate: Amount,
    val mileageAllowance: String,
    val totalMileage: String
)
