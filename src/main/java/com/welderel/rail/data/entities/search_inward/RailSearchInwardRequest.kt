/*
 * Carries an outward journey id together with its alternative ids; both are required.
 */
package com.welderel.rail.data.entities.search_inward

import androidx.annotation.Keep

@Keep
data class RailSearchInwardRequest(

        val outwardAlternativeIds: List<String>,

        val outwardJourneyId: String
)
