/*
 * Click action that opens location search with the given hint through the hotel launcher, then
 * force-clears focus so the field does not stay focused.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusManager

internal class LaunchLocationSearchAction(
    private val context: Context,
    private val searchBarHint: String,
    private val launcherHotel: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val focusManager: FocusManager,
) : () -> Unit {
    override fun invoke() {
        // Any result is delivered to the callback registered with launcherHotel, not to this
        // action.
        context.launchLocationSearch(searchBarHint, launcherHotel)
        focusManager.clearFocus(force = true)
    }
}
