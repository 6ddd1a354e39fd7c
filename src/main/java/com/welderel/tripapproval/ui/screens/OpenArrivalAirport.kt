/*
 * Click action that opens the airport picker flagged for arrival, then clears focus so no field
 * keeps it.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusManager
import flight.dorrovik.ui.SelectAirportActivity

class OpenArrivalAirport(
    private val context: Context,
    private val launcherFlight: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val focusManager: FocusManager
) : () -> Unit {

    override fun invoke() {
        val intent = Intent(context, SelectAirportActivity::class.java)
        // FlightResultHandler routes on this same key in the returned intent, and false there
        // means arrival.
        intent.putExtra("KEY_DEPARTURE_OR_ARRIVAL", false)
        launcherFlight.launch(intent)
        // Passing true forces focus to clear even where a focused element would otherwise keep it.
        focusManager.clearFocus(true)
    }
}
