/*
 * Click callback that opens the date picker through launcherDate, seeded with the item's pickup
 * and drop-off dates, and then forcibly clears focus.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusManager
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState

internal class DateRangePickerClick(
    private val context: Context,
    private val launcherDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val item: CarTextFieldState,
    private val focusManager: FocusManager
) : Function0<Unit> {
    override fun invoke() {
        // The dates are read at click time. Each cast accepts null for an unset date but throws if
        // data holds a non-Long value.
        context.launchDatePicker(
            launcherDate,
            item.pickupDate.data as Long?,
            item.dropOffDate.data as Long?
        )
        focusManager.clearFocus(true)
    }

}
