/*
 * Emission figure: kilograms of CO2 per 100 of the unit named by uom.
 */
package com.welderel.car.model.search_response

import androidx.annotation.Keep

@Keep
data class Emission (
    val kgOfCO2Per100Uom: Float,
    val uom: String
)
