/*
 * Card payment details; expiry is kept as one string and split into month and year on each read.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class PaymentMethodData(
    val last4: String,
    val holderName: String,
    val expired: Boolean,
    var expiry: String,
    val brand: String
) {
    // expiry is stored as "month/year"
    val expiredMonth: Int
        get() {
            val month = expiry.substringBefore("/")
            // For "3/27" this yields 3 and expiredYear yields 27; a non-numeric part throws
            // NumberFormatException.
            return month.toInt()
        }

    val expiredYear: Int
        get() {
            val year = expiry.substringAfter("/")
            return year.toInt()
        }

    fun setExpiryDate(year: Int, month: Int) {
        expiry = "$month/$year"
    }
}
