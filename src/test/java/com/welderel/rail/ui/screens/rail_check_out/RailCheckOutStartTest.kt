/*
 * Walks one rail booking from the results list to the check-out step, with a RailSession serving
 * the itinerary and search JSON. The rail settings are prepared before launch, then the test taps
 * the listed departure, a fare and Continue, waits for the train step, taps Continue again and
 * waits for the finalize text. Each wait lets the screen render what the next tap needs, since a
 * tap on text not yet shown fails at once.
 */
package com.welderel.rail.ui.screens.rail_check_out

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.rail.RailSession
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.ui.activities.rail_booking.RailBookingActivity
import com.welderel.rail.waitForText
import com.welderel.ui.NavigationHelper
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Check-out: past the seating options, Continue opens the check-out step, which offers to
 * finalize the booking.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailCheckOutStartTest {

    /**
     * Order 0 wraps order 1, so the session's server runs for the whole life of the Compose rule.
     */
    @get:Rule(order = 0)
    val session = RailSession("/v2/booking/itineraries" to "itinerary.json", "/rail-shopping/v1/search" to "search_results.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun seatingOptionsContinueOpensCheckOut() {
        // The results screen is launched with an empty request already stored, which is enough for
        // the recorded answer.
        RailSettingsManager.getInstance(AppContext.getContext()).setRailSearchResult(RailSearchResultRequest())
        // The inventories the search form keeps from the traveller's rail profile: the check-out's
        // conditions text links each one's carrier.
        RailSettingsManager.getInstance(AppContext.getContext()).updateSelectedJourneys(listOf("ATOC"))
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)
        // The Continue buttons show this dialog string in upper case, so the text is matched that
        // way.
        val next = AppContext.getString(R.string.dialog_button_continue).uppercase()

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("London Euston").performClick()
            compose.waitForText("Off-Peak Single")
            compose.onNodeWithText("Off-Peak Single").performClick()
            compose.onNodeWithText(next).performClick()
            // The train step, titled with the train to Manchester Piccadilly, must show before the
            // second Continue.
            compose.waitForText(AppContext.getContext().getString(R.string.rail_train_to, "Manchester Piccadilly"))
            compose.onNodeWithText(next).performClick()
            // Reaching the finalize text shows the second Continue opened the check-out step.
            compose.waitForText(AppContext.getString(R.string.rail_checkout_finalize_booking))
        }
    }
}
