/*
 * Checkout response that groups locations keyed by string, rates, a feature list and link strings.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class CarCheckout(
    val locations: HashMap<String, Location>,
    val rates: Rates,
    val featureList: ArrayList<Feature>,
    val links: ArrayList<String>
)
