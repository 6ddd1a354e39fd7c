package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.InteractionSource
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState

private suspend fun collectPickupDateInteractions(
    interactionSource: InteractionSource,
    context: Context,
    launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    item: CarTextFieldState
) {
    // collect never completes on its own. It runs until the calling coroutine is cancelled, so
    // call it from a scope tied to the field.
    interactionSource.interactions.collect(
        PickupDateInteractionCollector(
            context,
            launcherDate,
            item
        )
    )
}
