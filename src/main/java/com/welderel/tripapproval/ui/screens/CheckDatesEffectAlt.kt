/*
 * Connects an InteractionSource to a CheckDatesCollectorAlt, giving a second date field the same
 * tap-to-open-picker behavior.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.InteractionSource
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState

internal class CheckDatesEffectAlt(
    private val interactionSource: InteractionSource,
    private val context: Context,
    private val launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val item: HotelTextFieldState,
) {
    /**
     * Suspends for as long as the flow is collected. Launch it in a coroutine scoped to the field
     * so that cancelling the scope stops the listening.
     */
    suspend fun run() = interactionSource.interactions.collect(
        CheckDatesCollectorAlt(
            context = context,
            launcherDate = launcherDate,
            item = item,
        )
    )
}
