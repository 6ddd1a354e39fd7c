/*
 * Optional national identity card fields, each nullable and defaulting to null.
 */
package com.welderel.rail.data.entities.profile

import androidx.annotation.Keep

@Keep
data class NationalId(
    val country: String? = null,
    val expireDate: String? = null,
    val number: String? = null,
    val placeOfIssue: String? = null,
)
