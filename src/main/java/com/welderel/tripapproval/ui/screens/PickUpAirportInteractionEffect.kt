/*
 * Suspends while collecting interactionSource's interactions into a
 * PickUpAirportInteractionCollector, so each press release on the field launches the pickup
 * location search.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.InteractionSource

internal suspend fun collectPickUpAirportInteractions(
    interactionSource: InteractionSource,
    context: Context,
    searchBarHint: String,
    launcherPickUpAirport: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // collect does not return while the stream stays open, so run this in a coroutine that is
    // cancelled when the field goes away.
    interactionSource.interactions.collect(
        PickUpAirportInteractionCollector(
            context,
            searchBarHint,
            launcherPickUpAirport
        )
    )
}
