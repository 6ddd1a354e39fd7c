/*
 * A phone entry of country, number and usage, all nullable strings.
 */
package com.welderel.rail.data.entities.profile

import androidx.annotation.Keep

@Keep
data class Phone(
    val country: String? = null,
    val number: String? = null,
    val usage: String? = null
)
