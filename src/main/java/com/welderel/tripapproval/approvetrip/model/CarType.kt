/*
 * Immutable car category record; all four fields are non-null strings.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class CarType(
    val code: String,
    val iata: String,
    val name: String,
    val value: String
) : LoadedInRuntime
