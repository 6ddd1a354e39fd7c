/*
 * Describes validation for one attribute: visibility, length bounds, required flag, type, patterns
 * and options, all nullable.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class AttributeRule(
    val attribute: String? = null,
    val isHidden: Boolean? = null,
    val maxLength: Int? = null,
    val minLength: Int? = null,
    val required: Boolean? = null,
    val type: String? = null,
    val patterns: List<String>? = null,
    val options: List<Option>? = null
)
