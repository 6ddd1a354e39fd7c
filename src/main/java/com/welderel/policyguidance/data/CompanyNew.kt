/*
 * One company news item, with every field nullable. @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.welderel.policyguidance.data

import androidx.annotation.Keep

@Keep
data class CompanyNew(
    val content: String?,
    val description: String?,
    val displayDate: Long?,
    val expirationDate: Long?,
    val id: String?,
    val isImportant: Boolean?,
    val modifiedDate: Long?,
    val order: Int?,
    val platform: Int?,
    val scope: String?,
    val status: Int?,
    val title: String?
)
