package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.k
import androidx.compose.foundation.interaction.n
import flight.dorrovik.ui.SelectAirportActivity

suspend fun observeFlightFieldPress(
    interactionSource: k,
    context: Context,
    launcherFlight: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    interactionSource.c().collect { interaction ->
        if (interaction is n) {
            val intent = Intent(context, SelectAirportActivity::class.java)
            intent.putExtra("KEY_DEPARTURE_OR_ARRIVAL", true)
            launcherFlight.launch(intent)
        }
    }
}
