/*
 * Immutable record of one resource; @Keep preserves its names, every field nullable.
 */
package com.welderel.policyguidance.data

import androidx.annotation.Keep

@Keep
data class Resource(
    val id: String?,
    val order: Int?,
    val scope: String?,
    val title: String?,
    val url: String?
)
