/*
 * Click action that opens the date picker with the item's current check-in and check-out dates,
 * then force-clears focus.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusManager
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState

internal class OpenDatePickerAction(
    private val context: Context,
    private val launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val item: HotelTextFieldState,
    private val focusManager: FocusManager,
) : () -> Unit {
    override fun invoke() {
        // Dates are read on each invocation, so the picker reflects the state at click time. The
        // chosen dates return through the callback registered with launcherDate.
        context.launchDatePicker(
            launcher = launcherDate,
            checkIn = item.checkInDate.data,
            checkOut = item.checkOutDate.data,
        )
        focusManager.clearFocus(force = true)
    }
}
