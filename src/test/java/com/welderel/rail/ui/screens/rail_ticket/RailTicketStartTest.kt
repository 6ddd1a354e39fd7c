package com.welderel.rail.ui.screens.rail_ticket

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.rail.RailSession
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.ui.activities.rail_booking.RailBookingActivity
import com.welderel.rail.waitForText
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * A chosen train's tickets: tapping a result opens the ticket step, which offers the train's
 * fares of the search answer.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailTicketStartTest {

    @get:Rule(order = 0)
    val session = RailSession("/rail-shopping/v1/search" to "search_results.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun tappedTrainOffersItsFares() {
        val settings = RailSettingsManager.getInstance(AppContext.getContext())
        settings.setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("London Euston").performClick()
            compose.waitForText("Off-Peak Single")
            assertEquals("j1", settings.outwardJourneyItem?.id)
            // The search is one way, so the ticket step keeps the round-trip flag off.
            assertFalse(settings.roundTrip)
        }
    }

    /** A first-class ticket out of the company's policy is not chosen on a tap; the standard one stays. */
    @Test
    fun firstClassOutOfPolicyNotChosen() {
        session.answers[0] = "/rail-shopping/v1/search" to "search_results_first.json"
        RailSettingsManager.getInstance(AppContext.getContext()).setRailSearchResult(RailSearchResultRequest())
        ActivityScenario.launch<RailBookingActivity>(NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("London Euston").performClick()
            compose.waitForText("Off-Peak Single")
            compose.onNodeWithText("First").performClick()
            compose.waitForText("Anytime First")
            compose.onNodeWithText("Anytime First").performClick()
            // The price shows on the ticket alone, not as the chosen ticket's price below.
            assertEquals(1, compose.onAllNodes(hasText("99", substring = true)).fetchSemanticsNodes().size)
        }
    }
}
