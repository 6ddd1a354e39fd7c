package com.welderel.rail.data.entities.profile.response

import androidx.annotation.Keep

/**
 * Model class for the rail profile sync response
 */
@Keep
data class SyncProfileResponse(
    val profileId:String?,
)
