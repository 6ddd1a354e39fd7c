/*
 * Wraps one optional Destination, which stays null unless one is passed in.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Platforms(
    val destination: Destination? = null
)
