/*
 * Holds three nullable replacement-service flags plus a transport-mode string; a null flag means
 * no value was given.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class ReplacementServiceInfo(
    val isPartialReplacementService: Boolean? = null,
    val isReplacementService: Boolean? = null,
    val isFullReplacementService: Boolean? = null,
    val replacementTransportMode: String? = null
)
