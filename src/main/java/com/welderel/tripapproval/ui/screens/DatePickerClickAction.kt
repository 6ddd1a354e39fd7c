/*
 * Acts as a no-argument click callback that opens the date picker through the given launcher,
 * seeded with the field's current pickup and drop-off values, and then drops focus.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent

import androidx.compose.ui.focus.FocusManager

import com.welderel.tripapproval.ui.screens.state.CarTextFieldState

class DatePickerClickAction(
    private val context: Context,
    private val launcherDate: androidx.activity.compose.ManagedActivityResultLauncher<Intent, androidx.activity.result.ActivityResult>,
    private val item: CarTextFieldState,
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {

            context.launchDatePicker(
                launcherDate,
                item.pickupDate.data,
                item.dropOffDate.data
            )
            // Passing true forces focus to clear even if the focused element would otherwise keep
            // it.
            focusManager.clearFocus(true)

    }
}
