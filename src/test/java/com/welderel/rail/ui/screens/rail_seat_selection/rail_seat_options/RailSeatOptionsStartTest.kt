/*
 * Checks that Continue after a chosen fare posts the itinerary request and moves on to the seat
 * options step for the served itinerary. The RailSession rule answers the itinerary and search
 * paths from fixture files. The test drives the results list and a fare, then checks the recorded
 * request body and the itinerary id kept in RailSettingsManager.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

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
import com.welderel.rail.takeRequestTo
import com.welderel.rail.ui.activities.rail_booking.RailBookingActivity
import com.welderel.rail.waitForText
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * From a chosen fare on: Continue creates the itinerary on the server, and the seating options
 * step lists the itinerary's legs.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailSeatOptionsStartTest {

    @get:Rule(order = 0)
    val session = RailSession("/v2/booking/itineraries" to "itinerary.json", "/rail-shopping/v1/search" to "search_results.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun continueCreatesItineraryAndShowsItsLegs() {
        val settings = RailSettingsManager.getInstance(AppContext.getContext())
        settings.setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("London Euston").performClick()
            compose.waitForText("Off-Peak Single")
            compose.onNodeWithText("Off-Peak Single").performClick()
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_continue).uppercase()).performClick()
            // The step's title is the formatted train-to string with the destination filled in, so
            // it is built with getString's format argument and matched whole.
            compose.waitForText(AppContext.getContext().getString(R.string.rail_train_to, "Manchester Piccadilly"))
            // The recorded itinerary request must name the chosen fare's id t1 inside faresIds.
            assertTrue(session.server.takeRequestTo("/v2/booking/itineraries").body.readUtf8().contains("\"faresIds\":[\"t1\"]"))
            // The stored itinerary response is read from the same settings instance the test
            // seeded; its id must be the fixture's it1.
            assertEquals("it1", settings.itineraryResponse?.itineraryId)
        }
    }
}
