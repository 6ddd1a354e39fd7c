/*
 * Watches a field's interaction stream and opens the date picker when a press is released, seeding
 * it with the check-in and check-out dates held in the hotel field state. CheckDatesEffect feeds
 * it from an InteractionSource.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState
import kotlinx.coroutines.flow.FlowCollector

internal class CheckDatesCollector(
    private val context: Context,
    private val launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val item: HotelTextFieldState,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) = handleInteraction(value)

    private suspend fun handleInteraction(interaction: Interaction) {
        // Only Release opens the picker. Press and Cancel are ignored, so a cancelled press opens
        // nothing and one tap opens it once.
        if (interaction is PressInteraction.Release) {
            // Dates are read when the release arrives, not when the collector is built, so the
            // picker gets the state's current values.
            context.launchDatePicker(
                launcher = launcherDate,
                checkIn = item.checkInDate.data,
                checkOut = item.checkOutDate.data,
            )
        }
    }
}
