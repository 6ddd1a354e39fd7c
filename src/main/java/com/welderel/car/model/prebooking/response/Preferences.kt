/*
 * Holds car preferences as a class code, a type, two feature flags and a free-text remark.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class Preferences(
    val acrissClass:String,
    val type:String,
    val airConditioningFlag:Boolean,
    val automaticTransmissionFlag:Boolean,
    val remark:String
)
