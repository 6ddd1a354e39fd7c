/*
 * Immutable response metadata record; @Keep preserves its names, every field nullable.
 */
package com.welderel.policyguidance.data

import androidx.annotation.Keep

@Keep
data class ResponseMeta(
    val reqId: String?,
    val status: String?,
    val trxId: String?
)
