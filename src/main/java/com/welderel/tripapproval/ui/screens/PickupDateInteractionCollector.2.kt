package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction

import com.welderel.tripapproval.ui.screens.state.CarTextFieldState

import kotlinx.coroutines.flow.FlowCollector

/**
 * The dates are read from item on each interaction, not at construction, so the picker gets the
 * values current at that moment.
 */
class PickupDateInteractionCollector(
    private val context: Context,
    private val launcherDate: androidx.activity.compose.d<Intent, androidx.activity.result.ActivityResult>,
    private val item: CarTextFieldState
) : FlowCollector<Interaction> {
    suspend fun handleInteraction(it: Interaction) {
        // Only interactions of type n launch the picker; every other interaction is dropped.
        if (it is PressInteraction.Release) {
            context.launchDatePicker(
                launcherDate,
                item.pickupDate.data,
                item.dropOffDate.data
            )
        }
    }

    override suspend fun emit(value: Interaction) {
        handleInteraction(value)
    }
}
