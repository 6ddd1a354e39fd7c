/*
 * Performs the same steps as OpenDatePickerAction: it launches the date picker from the item's
 * stored dates, then clears focus with force.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusManager
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState

internal class OpenDatePickerAndClearFocusAction(
    private val context: Context,
    private val launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val item: HotelTextFieldState,
    private val focusManager: FocusManager,
) : () -> Unit {
    override fun invoke() {
        // The check-in and check-out values are taken fresh on every call. Whatever the user picks
        // arrives at the callback that owns launcherDate.
        context.launchDatePicker(
            launcher = launcherDate,
            checkIn = item.checkInDate.data,
            checkOut = item.checkOutDate.data,
        )
        focusManager.clearFocus(force = true)
    }
}
