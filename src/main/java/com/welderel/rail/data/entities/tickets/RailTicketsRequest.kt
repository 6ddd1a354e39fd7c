/*
 * Carries a record locator and a pkpassIncluded flag that defaults to false.
 */
package com.welderel.rail.data.entities.tickets

import androidx.annotation.Keep

@Keep
data class RailTicketsRequest(
    val recordLocator: String,
    val pkpassIncluded: Boolean = false
)
