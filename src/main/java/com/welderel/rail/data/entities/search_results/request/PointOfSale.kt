/*
 * Point of sale, given by a required country code and an online flag.
 */
package com.welderel.rail.data.entities.search_results.request

import androidx.annotation.Keep

@Keep
data class PointOfSale(

        val countryCode: String,

        val isOnline: Boolean
)
