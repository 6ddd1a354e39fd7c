/*
 * Serializable vendor entry holding a label, a mutable value and an expiry flag.
 */
package com.welderel.car.model.presearch

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class MembershipVendor(

    val expired: Boolean,
    var value: String,
    val label: String
): Serializable
