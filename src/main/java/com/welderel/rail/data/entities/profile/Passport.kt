/*
 * One passport record whose nullable string fields all default to null.
 */
package com.welderel.rail.data.entities.profile

import androidx.annotation.Keep

@Keep
data class Passport(
    val dateOfIssue: String? = null,
    val expireDate: String? = null,
    val issuingCountry: String? = null,
    val number: String? = null,
    val placeOfIssueCountry: String? = null
)
