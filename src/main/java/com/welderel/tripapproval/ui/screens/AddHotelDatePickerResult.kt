/*
 * Turns a date picker's activity result into one callback carrying check-in and check-out times in
 * milliseconds; other result codes do nothing.
 */
package com.welderel.tripapproval.ui.screens

import androidx.activity.result.ActivityResult

internal class AddHotelDatePickerResult(
    private val onUpdateCheckInAndOutDate: (Long?, Long?) -> Unit
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // The date picker hands back the chosen dates with result code 200.
        if (result.resultCode == 200) {
            // A missing extra gives -1L, and a missing intent gives null for both dates.
            val checkInDateResult: Long? = result.data?.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", -1L)
            val checkOutDateResult: Long? = result.data?.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", -1L)
            onUpdateCheckInAndOutDate(checkInDateResult, checkOutDateResult)
        }
    }
}
