package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusManager

internal class PickUpAirportSearchClick(
    private val context: Context,
    private val searchBarHint: String,
    private val launcherPickUpAirport: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val focusManager: FocusManager
) : Function0<Unit> {
    override fun invoke() {
        // The search is launched first, then focus is forcibly cleared so no text field stays
        // focused behind it.
        context.launchLocationSearch(searchBarHint, launcherPickUpAirport)
        focusManager.clearFocus(true)
    }

}
