/*
 * Wraps an optional Meta, which stays null unless one is passed in.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class ServiceInformation(
    val meta: Meta? = null
)
