package com.welderel.rail.data.entities.rail_card.request

import androidx.annotation.Keep
import com.welderel.rail.data.entities.profile.TravelerInfo

/**
 * Model class for the rail cards data request
 */
@Keep
data class RailCardRequest(
    val vendors:List<String>,
    val travelerInfo: TravelerInfo? = null
)
