package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent

import com.welderel.tripapproval.ui.screens.state.CarTextFieldState

suspend fun PickupDateInteractionEffect(
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource,
    context: Context,
    launcherDate: androidx.activity.compose.d<Intent, androidx.activity.result.ActivityResult>,
    item: CarTextFieldState
) {
    // Does not return while the source keeps emitting; cancelling the calling coroutine ends the
    // collection.
    interactionSource.interactions.collect(
        PickupDateInteractionCollector(
            context,
            launcherDate,
            item
        )
    )
}
