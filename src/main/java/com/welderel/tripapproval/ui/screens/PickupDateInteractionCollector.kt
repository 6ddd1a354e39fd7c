package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Opens the date picker from a field's press stream. Unlike the click handler, it does not clear
 * focus. The dates are read from item on each interaction, not at construction, so the picker gets
 * the values current at that moment.
 */
class PickupDateInteractionCollector(
    private val context: Context,
    private val launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val item: CarTextFieldState
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        onInteraction(value)
    }

    private fun onInteraction(interaction: Interaction) {
        // Only a completed tap counts. Press and Cancel are ignored, so dragging off the field
        // opens nothing.
        if (interaction is PressInteraction.Release) {
            context.launchDatePicker(
                launcherDate, item.pickupDate.data as Long?,
                item.dropOffDate.data as Long?
            )

        }


    }
}
