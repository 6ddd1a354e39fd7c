/*
 * Pairs a list of title strings with a separate list of description strings.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class TextBlock(
    val title:ArrayList<String>,
    val description:ArrayList<String>
)
