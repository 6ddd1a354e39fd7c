/*
 * Watches a pickup field's interaction stream and launches the location search with searchBarHint
 * through launcherPickUpAirport each time a press completes.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.FlowCollector

internal class PickUpAirportInteractionCollector(
    private val context: Context,
    private val searchBarHint: String,
    private val launcherPickUpAirport: ManagedActivityResultLauncher<Intent, ActivityResult>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        onInteraction(value)
    }

    private fun onInteraction(interaction: Interaction) {
        // Only a Release starts the search. Press, Cancel and all other interactions are ignored,
        // so a cancelled press opens nothing. Focus is left as it is.
        if (interaction is PressInteraction.Release) {
            context.launchLocationSearch(searchBarHint, launcherPickUpAirport)
        }
    }
}
