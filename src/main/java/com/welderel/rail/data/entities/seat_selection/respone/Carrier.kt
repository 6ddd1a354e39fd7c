/*
 * Describes a carrier by code and description, with meta taken from the search results entities.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep
import com.welderel.rail.data.entities.search_results.response.Meta

@Keep
data class Carrier(
    val code : String ,
    val description: String ,
    val meta: Meta
)
