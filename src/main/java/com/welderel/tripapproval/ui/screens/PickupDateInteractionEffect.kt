/*
 * Connects a field's interaction stream to PickupDateInteractionCollector, so each press release
 * opens the date picker with the item's dates as they are at that moment. The private and public
 * functions do the same work. Only PickupDateInteractionEffect is visible outside this file, and
 * it takes a MutableInteractionSource.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState

private suspend fun collectPickupDateInteractions(
    interactionSource: InteractionSource,
    context: Context,
    launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    item: CarTextFieldState
) {
    interactionSource.interactions.collect(
        PickupDateInteractionCollector(
            context,
            launcherDate,
            item
        )
    )
}

/**
 * Suspends for as long as the stream stays open, so call it from a coroutine whose lifetime
 * matches the field's.
 */
suspend fun PickupDateInteractionEffect(
    interactionSource: MutableInteractionSource,
    context: Context,
    launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    item: CarTextFieldState
) {
    interactionSource.interactions.collect(
        PickupDateInteractionCollector(
            context,
            launcherDate,
            item
        )
    )
}
