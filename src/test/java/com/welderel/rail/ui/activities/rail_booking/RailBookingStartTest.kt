package com.welderel.rail.ui.activities.rail_booking

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.RailSession
import com.welderel.rail.waitForText
import com.welderel.rail.takeRequestTo
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Rail search: the search form keeps its request in the rail settings and opens the results by
 * nav key; the results screen posts the search and lists the trains the server answers.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailBookingStartTest {

    @get:Rule(order = 0)
    val session = RailSession("/rail-shopping/v1/search" to "search_results.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val server get() = session.server

    @Test
    fun searchShowsTrainsOfServer() {
        RailSettingsManager.getInstance(RuntimeEnvironment.getApplication()).setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)
        assertEquals(RailBookingActivity::class.java.name, intent.component!!.className)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("Manchester Piccadilly").assertExists()
            server.takeRequestTo("/gateway/rail-shopping/v1/search")
        }
    }

    @Test
    fun failedSearchShowsNoTrains() {
        session.answers.clear()
        RailSettingsManager.getInstance(RuntimeEnvironment.getApplication()).setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText(AppContext.getString(R.string.rail_results_no_available_title))
            compose.onNodeWithText(AppContext.getString(R.string.back_to_search_error)).assertExists()
        }
    }
}
