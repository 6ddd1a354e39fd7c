/*
 * Listens to a field's interactions and opens location search on each press release, using the
 * stored hint and the hotel launcher. PressReleaseEffect connects it to an InteractionSource.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.FlowCollector

internal class PressReleaseCollector(
    private val context: Context,
    private val searchBarHint: String,
    private val launcherHotel: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) = handleInteraction(value)

    private suspend fun handleInteraction(interaction: Interaction) {
        // Only the release step counts, so a cancelled press never opens the search, and a full
        // tap opens it once.
        if (interaction is PressInteraction.Release) {
            // The search result goes to the callback registered with launcherHotel, not back to
            // this collector.
            context.launchLocationSearch(
                searchBarHint = searchBarHint,
                launcher = launcherHotel,
            )
        }
    }
}
