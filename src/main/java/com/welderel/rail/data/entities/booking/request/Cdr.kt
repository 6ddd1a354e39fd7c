/*
 * Holds one labelled name/value entry with its remark format and an optional source, back office
 * and id.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class Cdr(
    val gdsRemarkFormat: String,
    val label: String,
    val name: String,
    val value: String,
    val isPreset: Boolean,
    val valuePopulatedFrom: String?,
    val backOffice: String?,
    val cdrId: String?
)
