/*
 * Filters cost edits. Text that parses as a Double, such as "12.5", is stored in costPerRental and
 * forwarded. Text such as "12a" is dropped, so the field keeps its last value.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.runtime.MutableState

internal class CostPerRentalChangeHandler(
    private val costPerRental: MutableState<String>,
    private val onUpdateCostPerRental: (String) -> Unit
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        if (it.isNotEmpty()) {
            // Validate input to allow only valid numbers
            if (it.toDoubleOrNull() != null) {
                costPerRental.value = it
                onUpdateCostPerRental(it)
            }
        } else {
            costPerRental.value = ""
            onUpdateCostPerRental(it)
        }
    }


}
