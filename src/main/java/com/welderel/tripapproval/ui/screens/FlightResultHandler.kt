/*
 * Routes an airport-picker result to the departure or arrival callback, using the same boolean key
 * that the airport launchers put into their intents.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Intent
import androidx.activity.result.ActivityResult

class FlightResultHandler(
    private val onUpdateFlightFrom: (Intent?) -> Unit,
    private val onUpdateFlightTo: (Intent?) -> Unit
) : (ActivityResult) -> Unit
{

    override fun invoke(result: ActivityResult) {
        // Results with any code other than 200 are dropped, so neither callback runs.
        if (result.resultCode == 200) {
            val intent = result.data
            // Without result data the selection is treated as the departure airport
            val isDepartureOrArrival =
                intent?.getBooleanExtra("KEY_DEPARTURE_OR_ARRIVAL", false) ?: true
            // When data is present but the extra is missing, the default false selects arrival.
            if (isDepartureOrArrival) {
                onUpdateFlightFrom(intent)
            } else {
                onUpdateFlightTo(intent)
            }
        }
    }
}
