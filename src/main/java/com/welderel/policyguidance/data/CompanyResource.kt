/*
 * A named, ordered group of Resource entries whose list is never null.
 */
package com.welderel.policyguidance.data

import androidx.annotation.Keep

@Keep
data class CompanyResource(
    val name: String?,
    val order: Int?,
    val resources: List<Resource>
)
