/*
 * Exercises the stops sheet that View stops opens on a search result, serving its stops call
 * through a wrapping dispatcher. openStops holds the stops answer on a latch until the sheet's
 * loading text is seen with no error title. It then releases the answer and runs the test's
 * checks, while every other path goes on to the dispatcher the session installed. The tests feed
 * the stops fixture, that fixture with stations before the origin spliced in, an inline single
 * leg, and a 500 answer. changeRow finds a change row by scrolling the list to a node holding all
 * the given texts.
 */
package com.welderel.rail.ui.screens.rail_stops

import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.rail.RailSession
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.railText
import com.welderel.rail.ui.activities.rail_booking.RailBookingActivity
import com.welderel.rail.ui.views.formatTime
import com.welderel.rail.waitForText
import com.welderel.ui.NavigationHelper
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A train's stops: "View stops" on a result opens the stops sheet, which shows its loader while
 * the stops call runs, then lists the legs of the call with the change rows between them, or the
 * error view when the call fails.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailStopsStartTest {

    @get:Rule(order = 0)
    val session = RailSession("/rail-shopping/v1/search" to "search_results.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun viewStopsListsLegsOfServer() {
        // Long waits are used because the stops answer is only released after the loader check
        // inside openStops.
        openStops(MockResponse().setHeader("Content-Type", "application/json").setBody(railText("stops.json"))) {
            compose.waitForText("York", 30000)
            // a change at a station, a change of stations and a change shortened by a late arrival
            changeRow("York", "15m")
            // A row with no station name is matched on its duration alone, as a substring of the
            // row's text.
            changeRow("25m")
            changeRow("Huddersfield", "15m")
            changeRow("12m")
        }
    }

    /** The train calls at Glasgow Central (its first station) and Preston before London Euston. */
    @Test
    fun stationsBeforeOriginShowDepartures() {
        // Spliced in ahead of the stations key: Glasgow Central has only a departure, with
        // platform 9, and Preston has both an arrival and a departure.
        val before = "\"stationsBefore\":[{\"location\":\"Glasgow Central\",\"departure\":{\"schedule\":{\"platform\":\"9\",\"time\":\"2026-12-20T05:00:00\"}}}," +
            "{\"location\":\"Preston\",\"arrival\":{\"schedule\":{\"time\":\"2026-12-20T06:20:00\"}},\"departure\":{\"schedule\":{\"time\":\"2026-12-20T06:22:00\"}}}],\"stations\":"
        // replaceFirst puts the stationsBefore array before the first stations key only, so any
        // later leg keeps its own.
        val body = railText("stops.json").replaceFirst("\"stations\":", before)
        openStops(MockResponse().setHeader("Content-Type", "application/json").setBody(body)) {
            compose.waitForText("York", 30000)
            // The link text is the two resource strings joined by one space, matched as a whole.
            val showAll = AppContext.getString(R.string.rail_view_stops_show) + " " + AppContext.getString(R.string.rail_view_stops_all_stations)
            // The list is the scrollable node with York among its descendants, which tells it
            // apart from other scrollable nodes on screen.
            compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("York"))).performScrollToNode(hasText(showAll))
            compose.onNodeWithText(showAll).assertIsDisplayed().performClick()
            compose.waitForText("Glasgow Central")
            // Times are compared through formatTime from the views package, so the expected text
            // is formatted the way the sheet formats it.
            compose.onNodeWithText(formatTime("2026-12-20T05:00:00")).assertIsDisplayed()
            compose.onNodeWithText(AppContext.getFormattedString(R.string.rail_view_stops_platform, "9")).assertIsDisplayed()
            compose.onNodeWithText(formatTime("2026-12-20T06:22:00")).assertIsDisplayed()
        }
    }

    @Test
    fun onTimeStopWithoutPlatformShowsItsEstimate() {
        // One leg whose origin departure is marked OnTime and has no platform, the case for which
        // the estimate label is checked.
        val leg = """[{"legOrigin": "London Euston", "legDestination": "York", "stations": [
            {"location": "London Euston", "departure": {"schedule": {"time": "2026-12-20T08:05:00"}, "realTime": {"status": "OnTime"}}},
            {"location": "York", "arrival": {"schedule": {"platform": "2", "time": "2026-12-20T08:40:00"}}}]}]"""
        openStops(MockResponse().setHeader("Content-Type", "application/json").setBody(leg)) {
            compose.waitForText("York", 30000)
            compose.onNodeWithText(AppContext.getString(R.string.rail_view_stops_estimate)).assertIsDisplayed()
        }
    }

    @Test
    fun failedViewStopsShowsErrorView() {
        // A 500 answer to the stops call must bring up the generic error title.
        openStops(MockResponse().setResponseCode(500)) {
            compose.waitForText(AppContext.getString(R.string.error_something_went_wrong_title), 30000)
        }
    }

    /**
     * Opens the stops of the served journey as its "View stops" does. The stops call is answered
     * with [stops] once the sheet shows its loader and no error view; [then] reads the answer.
     */
    private fun openStops(stops: MockResponse, then: () -> Unit) {
        // A count of one; releasing it lets the held stops call answer.
        val answer = CountDownLatch(1)
        // Keeps the session's dispatcher, so every path other than the stops call is still
        // answered by it.
        val served = session.server.dispatcher
        session.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Any request whose path lacks the stops path goes straight to the kept
                // dispatcher.
                if (!request.path!!.contains("/search/viewstops")) return served.dispatch(request)
                // Blocks the server's thread, not the test's, for up to 60 seconds; after that the
                // answer is returned even if the latch was never released.
                answer.await(60, TimeUnit.SECONDS)
                return stops
            }
        }
        RailSettingsManager.getInstance(AppContext.getContext()).setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            // The loader and the absence of an error title are checked while the answer is still
            // held.
            try {
                compose.waitForText("London Euston", 30000)
                compose.onNodeWithText(AppContext.getString(R.string.rail_view_stops)).assertIsDisplayed().performClick()
                compose.waitForText(AppContext.getString(R.string.activity_shareTrip_progressTitle), 30000)
                compose.onAllNodesWithText(AppContext.getString(R.string.error_something_went_wrong_title)).assertCountEquals(0)
            } finally {
                // Runs even when a wait or check fails, so the server thread is not left blocked
                // for the full timeout.
                answer.countDown()
            }
            // then runs after the latch is released and inside use, while the activity is still
            // open.
            then()
        }
    }

    /** Scrolls the stops list to the change row that shows all of [parts], and checks it shows. */
    private fun changeRow(vararg parts: String) {
        // Each part becomes a substring text matcher, and reduce joins them with and; with
        // ("York", "15m") the row must contain both texts. reduce throws on an empty list, so at
        // least one part is needed.
        val row = parts.map { hasText(it, substring = true) }.reduce(SemanticsMatcher::and)
        // Scrolls the York list until the matching row is composed.
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("York"))).performScrollToNode(row)
        // Checks the row is on screen after scrolling.
        compose.onNode(row).assertIsDisplayed()
    }
}
