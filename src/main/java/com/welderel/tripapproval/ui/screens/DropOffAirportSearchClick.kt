/*
 * Click callback that opens the drop-off location search with searchBarHint and then forcibly
 * clears focus. It runs on every invoke and does not wait for a press release.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusManager

internal class DropOffAirportSearchClick(
    private val context: Context,
    private val searchBarHint: String,
    private val launcherDropOffAirport: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val focusManager: FocusManager
) : Function0<Unit> {
    override fun invoke() {
        context.launchLocationSearch(searchBarHint, launcherDropOffAirport)
        focusManager.clearFocus(true)
    }

}
