/*
 * Forwards the returned intent to onUpdateHotelLocation only on RESULT_OK; other results are
 * dropped, and the forwarded intent may still be null.
 */
package com.welderel.tripapproval.ui.screens

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult

internal class AddHotelLocationResult(private val onUpdateHotelLocation: (Intent?) -> Unit) :
    (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            onUpdateHotelLocation(data)
        }
    }
}
