/*
 * Connects an InteractionSource to a CheckDatesCollector so that taps on a date field open the
 * date picker.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.InteractionSource
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState

internal class CheckDatesEffect(
    private val interactionSource: InteractionSource,
    private val context: Context,
    private val launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val item: HotelTextFieldState,
) {
    /**
     * collect suspends until the flow ends or the calling coroutine is cancelled. Start run in its
     * own coroutine, because listening stops only when that coroutine is cancelled.
     */
    suspend fun run() = interactionSource.interactions.collect(
        CheckDatesCollector(
            context = context,
            launcherDate = launcherDate,
            item = item,
        )
    )
}
