/*
 * Click action that launches the date picker in flight-booking mode, preset with the item's flight
 * date or with default dates, then clears focus. DateResultHandler later reads the first date from
 * the result.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusManager
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.ui.customviews.materialdaterangepicker.date.simple.SimpleDatePickerActivity

class OpenFlightDatePicker(
    private val context: Context,
    private val item: AddFlightDetails,
    private val launcherFlightDate: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val focusManager: FocusManager
) : Function0<Unit> {

    override fun invoke() {
        val intent = Intent(context, SimpleDatePickerActivity::class.java)

        // Without a chosen date, the picker opens one day ahead (first) and four days ahead (second)
        intent.putExtra(
            "DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS",
            if (item.flightDate == 0L) System.currentTimeMillis() +
                    86400000L else item.flightDate
        )
        // When a date exists, both extras receive the same value; with no date, the second extra
        // is now plus 345,600,000 ms.
        intent.putExtra(
            "DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS",
            if (item.flightDate == 0L) System.currentTimeMillis() +
                    345600000L else item.flightDate
        )
        intent.putExtra(
            "DATE_PICKER_MODE_FLIGHT_BOOKING",
            true
        )
        launcherFlightDate.launch(intent)
        focusManager.clearFocus(true)
    }
}
