/*
 * Pairs a currency code with a total amount held as text; @Keep stops shrinking from renaming it.
 */
package com.welderel.car.model.booking.request

import androidx.annotation.Keep

@Keep
data class CarTotalPrice(val currencyCode:String, val amount:String)
