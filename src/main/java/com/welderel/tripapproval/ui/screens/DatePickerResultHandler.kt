/*
 * Forwards the pickup and drop-off times, in milliseconds, from the date picker's result to the
 * update callback; results with any other code change nothing.
 */
package com.welderel.tripapproval.ui.screens

import androidx.activity.result.ActivityResult

class DatePickerResultHandler(
    private val onUpdatePickUpAndDropDate: (pickupDate: Long?, dropDate: Long?) -> Unit
) : (ActivityResult) -> Unit {
    override fun invoke(it: ActivityResult) {
        // The date picker reports a picked range with result code 200
        if (it.resultCode == 200) {
            // Each value is null when the result carries no intent, and -1 when that extra is
            // missing.
            onUpdatePickUpAndDropDate(
                it.data
                    ?.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", -1L),
                it.data
                    ?.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", -1L)
            )
        }
    }
}
