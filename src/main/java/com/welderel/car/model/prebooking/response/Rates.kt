/*
 * Groups condition text blocks, a fee list and the amounts for total fees, subtotal, total charge
 * and extras into one rate record.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class Rates(
    val conditions:ArrayList<TextBlock>,
    val fees: ArrayList<Fee>,
    val totalFees:Amount,
    val totalCharge:Amount,
    val subTotal:Amount,
    val extras:Extras
)
