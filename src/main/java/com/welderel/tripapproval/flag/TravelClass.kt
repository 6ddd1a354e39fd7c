/*
 * Nullable code, iata, name and value strings nested inside a Record.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep

@Keep
data class TravelClass(
        val code: String?,
        val iata: String?,
        val name: String?,
        val value: String?
)
