package com.welderel.rail.data.entities.profile.response

import androidx.annotation.Keep
import com.welderel.rail.data.entities.profile.TravelerInfo

/**
 * Model class for the rail profile data response
 */
@Keep
data class RailProfileResponse(
    val travelerInfo:TravelerInfo? = null
)
