/*
 * Carries one flag that asks for supported delivery options.
 */
package com.welderel.rail.data.entities.search_results.request

import androidx.annotation.Keep

@Keep
data class SearchOptions(
    val includeSupportedDeliveryOptions: Boolean
)
