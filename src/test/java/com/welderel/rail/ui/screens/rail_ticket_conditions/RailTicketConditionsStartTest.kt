/*
 * Checks that the ticket step's conditions link opens a sheet with the disclaimer served for the
 * fare type disclaimer path. The session answers that path and the search path from fixtures. The
 * test taps the first result, waits for the conditions title, taps it and waits for a line of the
 * disclaimer.
 */
package com.welderel.rail.ui.screens.rail_ticket_conditions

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
 * A fare's conditions: on the ticket step, the fare's conditions link opens the conditions sheet
 * with the disclaimer that the fare type disclaimer call gives for its fare leg.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailTicketConditionsStartTest {

    /**
     * Both pairs are given so that the search and the disclaimer calls the flow makes are each
     * answered from a fixture.
     */
    @get:Rule(order = 0)
    val session = RailSession("/search/faretypedisclaimer" to "disclaimer.json", "/rail-shopping/v1/search" to "search_results.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun conditionsLinkShowsDisclaimerOfServer() {
        RailSettingsManager.getInstance(AppContext.getContext()).setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("London Euston").performClick()
            val conditions = AppContext.getString(R.string.rail_ticket_conditions_title)
            compose.waitForText(conditions)
            compose.onNodeWithText(conditions).performClick()
            // The test passes only once this line from the disclaimer fixture appears.
            compose.waitForText("Refundable before travel for a fee")
        }
    }
}
