/*
 * Drives a Robolectric-run RailBookingActivity from the results list through a fare choice to the
 * seat preferences step, against the server that the RailSession rule answers with fixture files.
 * Each test first seeds RailSettingsManager with a default search request. It then launches the
 * activity through NavigationHelper's intent and waits for and taps nodes by their shown text. The
 * first test ends at the step's no-seats message. The second swaps the itinerary fixture, picks
 * and saves the aisle position, and reads the booking request the server recorded.
 */
package com.welderel.rail.ui.screens.rail_seat_preferences

import android.content.Intent
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.galletix.model.ModelsHub
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.rail.RailSession
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.ui.activities.rail_booking.RailBookingActivity
import com.welderel.rail.takeRequestTo
import com.welderel.rail.waitForText
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Seat preferences of a UK search: after the itinerary is created, the seat preferences step
 * tells that the train takes no seat reservations; where seats are offered, the saved preference
 * is shown on the check-out and sent with the booking.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailSeatPreferencesStartTest {

    /**
     * Order 0 makes the session the outer rule, so its server and answers are in place before the
     * compose rule starts and are torn down after it.
     */
    @get:Rule(order = 0)
    val session = RailSession("/v2/booking/itineraries" to "itinerary_no_seats.json", "/rail-shopping/v1/search" to "search_results_uk.json")

    /**
     * An empty compose rule sets no content itself; it finds the Compose nodes of whichever
     * activity the test launches.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun trainWithoutReservationsShowsNoSeatOptions() {
        // Seeds the shared settings with a default search request before launch, as each test here
        // does.
        RailSettingsManager.getInstance(AppContext.getContext()).setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)

        // use closes the scenario when the block ends, even after a failed assertion, so the
        // activity does not carry over into the next test.
        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("London Euston").performClick()
            compose.waitForText("Off-Peak Single")
            compose.onNodeWithText("Off-Peak Single").performClick()
            // The button's label is matched in upper case, so the resource string is upper-cased
            // to match the node's text exactly.
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_continue).uppercase()).performClick()
            // With the no-seats itinerary fixture the step shows the not-available message; the
            // test ends once it appears.
            compose.waitForText(AppContext.getString(R.string.rail_seat_options_not_available))
        }
    }

    @Test
    fun savedSeatPreferenceIsShownAndBooked() {
        // Replaces the first pair the session was built with, so the itinerary path is answered
        // from the fixture with seats.
        session.answers[0] = "/v2/booking/itineraries" to "itinerary_uk_seats.json"
        // Rail booking is switched on in the shared data before the flow reaches the check-out and
        // its finalize button.
        ModelsHub.getInstance().sharedData.setRailBookingEnabled(true)
        RailSettingsManager.getInstance(AppContext.getContext()).setRailSearchResult(RailSearchResultRequest())
        // The search form's vendor, as TrainSearchStrategy stores it.
        RailSettingsManager.getInstance(AppContext.getContext()).updateSelectedJourneys(listOf("Atoc"))
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("London Euston").performClick()
            compose.waitForText("Off-Peak Single")
            compose.onNodeWithText("Off-Peak Single").performClick()
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_continue).uppercase()).performClick()
            compose.waitForText("Aisle")
            // Taps the step's toggleable node before choosing Aisle; onNode fails if more than one
            // node matches.
            compose.onNode(isToggleable()).performClick()
            compose.onNodeWithText("Aisle").performClick()
            compose.onNodeWithText(AppContext.getString(R.string.save).uppercase()).performClick()
            compose.waitForText(AppContext.getString(R.string.rail_checkout_finalize_booking))
            // The seating status row may be below the check-out's visible area, so the scrollable
            // container is scrolled to its tag before the assertion.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag("Rail.Checkout.SeatingPreferencesStatus"))
            compose.onNodeWithTag("Rail.Checkout.SeatingPreferencesStatus").assertTextEquals(AppContext.getString(R.string.rail_checkout_seating_reservation))
            compose.onNodeWithText(AppContext.getString(R.string.rail_checkout_finalize_booking)).performClick()
            // Takes the booking request the mock server recorded; its body must carry the group id
            // sp1 and the aisle position id.
            val booking = session.server.takeRequestTo("/rail-shopping/v1/booking").body.readUtf8()
            // The body doubles as the assertion message, so a failure prints what was sent.
            assertTrue(booking, booking.contains("\"selectedGroupId\":\"sp1\"") && booking.contains("\"positionId\":\"pos-aisle\""))
        }
    }
}
