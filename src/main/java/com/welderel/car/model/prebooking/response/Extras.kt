/*
 * Groups the extra charges for an additional day, hour and mile, each as an Extra.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class Extras(
    val additionalDay: Extra,
    val additionalHour: Extra,
    val additionalMile: Extra
)
