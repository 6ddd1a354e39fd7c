/*
 * One feature entry with an id, a default message and a colored flag.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class Feature(
    val id: String,
    val defaultMessage: String,
    val colored: Boolean
)
