/*
 * Watches a field's press interactions and opens the airport picker flagged for departure each
 * time a press is released; the result returns through the given launcher.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import flight.dorrovik.ui.SelectAirportActivity

suspend fun observeFlightFieldPress(
    interactionSource: MutableInteractionSource,
    context: Context,
    launcherFlight: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // collect suspends for as long as the interaction flow is active, so this must run in a
    // coroutine that lives as long as the field.
    interactionSource.interactions.collect { interaction ->
        if (interaction is PressInteraction.Release) {
            val intent = Intent(context, SelectAirportActivity::class.java)
            intent.putExtra("KEY_DEPARTURE_OR_ARRIVAL", true)
            launcherFlight.launch(intent)
        }
    }
}
