/*
 * Link metadata made of an href plus its list of rel strings.
 */
package com.welderel.rail.data.entities.ticket.response

import androidx.annotation.Keep

@Keep
data class Meta(
    val href: String,
    val rel: List<String>
)
