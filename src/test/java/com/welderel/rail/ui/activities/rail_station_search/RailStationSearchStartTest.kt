package com.welderel.rail.ui.activities.rail_station_search

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.utils.common.utils.ExtrasHelper
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.RailSession
import com.welderel.rail.takeRequestTo
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration

/**
 * The search form's station field: the station search asks the stations call for what the user
 * types, lists the answer, and hands the tapped station back to the form.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailStationSearchStartTest {

    @get:Rule(order = 0)
    val session = RailSession("/autocomplete/train/stations" to "stations.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val server get() = session.server

    @Test
    fun typedQueryListsStationsAndReturnsTheTappedOne() {
        val args = Bundle()
        args.putBoolean("KEY_DEPARTURE_OR_ARRIVAL", true)
        val intent = NavigationHelper.buildIntent("NAV_TRAIN_LOCATION", Intent.FLAG_ACTIVITY_SINGLE_TOP, args)
        assertEquals(RailStationSearchActivity::class.java.name, intent.component!!.className)

        val scenario = ActivityScenario.launchActivityForResult<RailStationSearchActivity>(intent)
        compose.onNode(hasSetTextAction()).performTextInput("Lon")
        compose.waitUntil(10000) {
            var shown = false
            scenario.onActivity { shown = it.adapter!!.itemCount == 2 }
            shown
        }
        assertTrue(server.takeRequestTo("/autocomplete/train/stations").path!!.contains("queryString=Lon"))
        scenario.onActivity {
            val list = it.binding!!.resultsList
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            val row = list.getChildAt(0)
            assertTrue(texts(row).contains("London Euston"))
            row.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertTrue(it.isFinishing)
        }
        val result = scenario.result
        assertEquals(200, result.resultCode)
        val station = ExtrasHelper.getObject(result.resultData, "SELECTED_TRAIN_STATION", RailStation::class.java)
        assertEquals("EUS", station.code)
    }

    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
