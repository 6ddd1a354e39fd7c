/*
 * Connects an InteractionSource to a PressReleaseCollector so that releasing a press on a field
 * opens location search.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.InteractionSource

internal class PressReleaseEffect(
    private val interactionSource: InteractionSource,
    private val context: Context,
    private val searchBarHint: String,
    private val launcherHotel: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    /**
     * collect suspends until the flow ends or the coroutine is cancelled, so run must be launched
     * in a coroutine tied to the field's lifetime.
     */
    suspend fun run() = interactionSource.interactions.collect(
        PressReleaseCollector(
            context = context,
            searchBarHint = searchBarHint,
            launcherHotel = launcherHotel,
        )
    )
}
