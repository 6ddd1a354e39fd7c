/*
 * Handles a date picker's activity result by passing the first selected date, in milliseconds, to
 * a callback.
 */
package com.welderel.tripapproval.ui.screens

import androidx.activity.result.ActivityResult

class DateResultHandler(
    private val onUpdateFlightDate: (Long?) -> Unit
) : (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        // Any result code other than 200 is ignored, so the callback is not called.
        if (result.resultCode == 200) {
            val intent = result.data
            // Null result data yields null, and a missing extra yields -1.
            val firstDateTimeInMillis = (intent?.getLongExtra(
                "DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS",
                -1
            ))
            onUpdateFlightDate(firstDateTimeInMillis)
        }
    }
}
