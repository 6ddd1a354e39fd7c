/*
 * Holds one fare leg's availability, comfort classes, origin and destination, fare type,
 * flexibility, travel class, vendor and included extras. Every field is nullable and defaults to
 * null, so any of them may be absent.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class FareLeg(
    val availability : Availability? = null,
    val comfortClasses: List<ComfortClass>? = null,
    val destination: String? = null,
    val fareTypeDisclaimer: String? = null,
    val faretype: String? = null,
    val flexibility: String? = null,
    val id: String? = null,
    val origin: String? = null,
    val travelClass: String? = null,
    val vendor: String? = null,
    val transportDesignation: String? = null,
    val includedExtras: List<IncludedExtra>? = null
)
