/*
 * Records a quantity, held as a string, of one extra in a section.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class Extra(
    val selectedQuantity: String,
    val id: String,
    val sectionId: String
)
