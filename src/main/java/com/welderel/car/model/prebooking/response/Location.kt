/*
 * Location details held as an ordered list of TextBlock entries.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class Location(
    val info: ArrayList<TextBlock>
)
