package com.welderel.rail.data.entities.profile.response

import androidx.annotation.Keep

/**
 * Model class for rail inventory data response
 */
@Keep
data class RailInventoryResponse(
    val names: List<String>? = null
)
