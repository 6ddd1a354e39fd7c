/*
 * A named condition with its description text, listed inside a localization.
 */
package com.welderel.rail.data.entities.ticket.response

import androidx.annotation.Keep

@Keep
data class Condition(
    val name: String,
    val description: String
)
