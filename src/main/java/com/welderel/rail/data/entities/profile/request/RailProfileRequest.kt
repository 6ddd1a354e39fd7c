package com.welderel.rail.data.entities.profile.request

import androidx.annotation.Keep
import com.welderel.rail.data.entities.profile.TravelerInfo

/**
 * Model class for the rail profile request
 */
@Keep
data class RailProfileRequest(
    val travelerInfo:TravelerInfo? = null,
)
