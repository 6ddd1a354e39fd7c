/*
 * Four non-null strings describe a travel class, and equality compares all four.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class TravelClass(
    val code: String,
    val iata: String,
    val name: String,
    val value: String
): LoadedInRuntime
