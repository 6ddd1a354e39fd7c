/*
 * Passes the returned intent to the drop-off location callback only when the launched screen
 * finishes with RESULT_OK; cancelled or other results are ignored.
 */
package com.welderel.tripapproval.ui.screens

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResult

class DropOffAirportResultHandler(
    private val onUpdateDropOfLocation: (Intent?) -> Unit
) : (ActivityResult) -> Unit {
    override fun invoke(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_OK) {
            // The intent can still be null here, so the callback must handle that.
            onUpdateDropOfLocation(
                it.data
            )
        }
    }
}
