/*
 * Hosts the rail tickets Compose screen: it passes a collection reference from the launching
 * intent to railTicketsMainScreen, sends the screen's event names to trackEvent with empty
 * parameters, and closes the activity when the screen reports finish.
 */
package com.welderel.rail.ui.activities.rail_tickets

import android.os.Bundle
import androidx.activity.compose.setContent
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.welderel.rail.ui.screens.rail_tickets.railTicketsMainScreen
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap

@AndroidEntryPoint
class TrainTicketsActivity : Hilt_TrainTicketsActivity() {

    /**
     * The view name and the module name both report the same railBooking value.
     */
    override fun getBIViewName(): String = ReportingConstants.views.railBooking.toString()
    override fun getBIModuleName(): String = ReportingConstants.views.railBooking.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to an empty string when the intent has no extras or lacks the key, so the
        // screen always gets a non-null value.
        val collectionReference = intent.extras?.getString("CollectionReferenceKey", "") ?: ""

        setContent {
            railTicketsMainScreen(
                collectionReference = collectionReference,
                eventName = {
                    trackEvent(it, HashMap())
                },
                finishClicked = {
                    finish()
                }
            )
        }
    }
}
