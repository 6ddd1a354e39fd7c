/*
 * Suspends while collecting every interaction from the given source, handing each one to a
 * collector built from the context, search hint and drop-off launcher.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent

suspend fun DropOffAirportInteractionEffect(
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource,
    context: Context,
    searchBarHint: String,
    launcherDropOffAirport: androidx.activity.compose.ManagedActivityResultLauncher<Intent, androidx.activity.result.ActivityResult>
) {
    // The interactions flow never completes, so this call only returns when the calling coroutine
    // is cancelled.
    interactionSource.interactions.collect(
        DropOffAirportInteractionCollector(
            context,
            searchBarHint,
            launcherDropOffAirport
        )
    )
}
