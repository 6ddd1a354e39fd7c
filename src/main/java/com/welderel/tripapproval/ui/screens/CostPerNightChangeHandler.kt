/*
 * Filters cost-per-night input, then writes the result both to local state and to the update
 * callback.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.runtime.MutableState

internal class CostPerNightChangeHandler(
    private val costPerNight: MutableState<String>,
    private val onUpdateCostPerNight: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(input: String) {
        var input = input
        // Input that does not parse as a double, such as "12a", becomes empty instead of keeping
        // the previous value.
        if (input.length == 0 || input.toDoubleOrNull() == null) {
            input = ""
        }
        // Local state is set before the callback, so both always receive the same filtered string.
        costPerNight.value = input
        onUpdateCostPerNight(input)
    }
}
