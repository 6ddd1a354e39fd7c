/*
 * Reacts to interactions from CheckDatesEffectAlt's source. A released press launches the date
 * picker with the current check-in and check-out values from the hotel field state, and every
 * other interaction is dropped.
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

internal class CheckDatesCollectorAlt(
    private val context: Context,
    private val launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val item: HotelTextFieldState,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) = handleInteraction(value)

    private suspend fun handleInteraction(interaction: Interaction) {
        // Press and Cancel pass through with no effect, so the picker opens only once a tap
        // completes.
        if (interaction is PressInteraction.Release) {
            // Reads item's dates at the moment of release. Any picked dates come back through the
            // callback registered with launcherDate, not through this collector.
            context.launchDatePicker(
                launcher = launcherDate,
                checkIn = item.checkInDate.data,
                checkOut = item.checkOutDate.data,
            )
        }
    }
}
