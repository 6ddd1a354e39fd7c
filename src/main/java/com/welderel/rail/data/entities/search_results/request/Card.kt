/*
 * Card reference whose id, number and href all default to empty strings.
 */
package com.welderel.rail.data.entities.search_results.request

import androidx.annotation.Keep

@Keep
data class Card(

    val id: String = "",

    val number: String = "",

    val href: String = ""
)
