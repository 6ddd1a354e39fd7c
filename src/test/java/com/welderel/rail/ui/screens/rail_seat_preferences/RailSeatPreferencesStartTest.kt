package com.welderel.rail.ui.screens.rail_seat_preferences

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
 * Seat preferences of a UK search: after the itinerary is created, the seat preferences step
 * tells that the train takes no seat reservations.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailSeatPreferencesStartTest {

    @get:Rule(order = 0)
    val session = RailSession("/v2/booking/itineraries" to "itinerary_no_seats.json", "/rail-shopping/v1/search" to "search_results_uk.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun trainWithoutReservationsShowsNoSeatOptions() {
        RailSettingsManager.getInstance(AppContext.getContext()).setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("London Euston").performClick()
            compose.waitForText("Off-Peak Single")
            compose.onNodeWithText("Off-Peak Single").performClick()
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_continue).uppercase()).performClick()
            compose.waitForText(AppContext.getString(R.string.rail_seat_options_not_available))
        }
    }
}
