/*
 * Follows the station field from the rail search form to the station search and back, with a
 * RailSession serving the stations JSON and the profile answers. The test taps the departure field
 * and keeps the recorded start, launches the station search from that intent, types into its text
 * field through Compose semantics, waits for the list the answer fills, taps a row and hands the
 * search's result back to the form by hand. An assertion follows each step: the view model's text,
 * the request's query, the result's station code and the field's shown text.
 */
package com.welderel.rail.ui.activities.rail_station_search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.utils.common.utils.ExtrasHelper
import com.welderel.databinding.SearchRailBinding
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.RailSession
import com.welderel.rail.openSearchForm
import com.welderel.rail.profileAnswers
import com.welderel.rail.takeRequestTo
import com.welderel.rail.tapShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowActivity
import java.time.Duration

/**
 * The search form's station field: the station search asks the stations call for what the user
 * types, lists the answer, and hands the tapped station back to the form.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailStationSearchStartTest {

    @get:Rule(order = 0)
    val session = RailSession("/autocomplete/train/stations" to "stations.json", *profileAnswers)

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val server get() = session.server

    @Test
    fun typedQueryListsStationsAndReturnsTheTappedOne() {
        openSearchForm("RAIL_BOOKING_CWT", "TRAIN_SEARCH_SCREEN").use { form ->
            lateinit var departure: View
            lateinit var started: ShadowActivity.IntentForResult
            form.onActivity {
                // The form's fields come from the data binding of the fragment in R.id.container,
                // whose view must already exist.
                val fields = DataBindingUtil.findBinding<SearchRailBinding>(it.supportFragmentManager.findFragmentById(R.id.container)!!.requireView())!!
                departure = fields.location1Layout
                tapShown(departure)
                shadowOf(Looper.getMainLooper()).idle()
                // The recorded start keeps the intent that the result is later routed back with.
                started = shadowOf(it).nextStartedActivityForResult
            }
            assertEquals(RailStationSearchActivity::class.java.name, started.intent.component!!.className)

            val scenario = ActivityScenario.launchActivityForResult<RailStationSearchActivity>(started.intent)
            // The first letter, as the keyboard types it, is the field's text at once, before a frame can draw the old one.
            val field = compose.onNode(hasSetTextAction()).fetchSemanticsNode()
            scenario.onActivity {
                // The action runs on the main thread inside onActivity, and the view model's
                // searchText must hold L with no idling in between.
                field.config[SemanticsActions.SetText].action!!(AnnotatedString("L"))
                assertEquals("L", ViewModelProvider(it)[RailStationSearchViewModel::class.java].searchText.value)
            }
            // performTextInput appends to the existing L, so the field reads Lon.
            compose.onNode(hasSetTextAction()).performTextInput("on")
            // Polls up to 10 seconds for the adapter to hold the answer's two stations, reading
            // itemCount on the main thread through onActivity.
            compose.waitUntil(10000) {
                var shown = false
                scenario.onActivity { shown = it.adapter!!.itemCount == 2 }
                shown
            }
            // The query sent to the server must be the full typed text, Lon.
            assertTrue(server.takeRequestTo("/autocomplete/train/stations").path!!.contains("queryString=Lon"))
            scenario.onActivity {
                // Half a second of looper time lets the list lay out its rows before one is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                // The second station of the answer, as a user taps it on the list.
                val row = it.binding!!.resultsList.getChildAt(1)
                assertTrue(texts(row).contains("London Kings Cross"))
                tapShown(row)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                // Tapping a station must close the search.
                assertTrue(it.isFinishing)
            }
            val result = scenario.result
            assertEquals(200, result.resultCode)
            // The result carries the tapped station as an object extra, whose code must be KGX.
            assertEquals("KGX", ExtrasHelper.getObject(result.resultData, "SELECTED_TRAIN_STATION", RailStation::class.java).code)

            form.onActivity {
                // Delivered by hand, since the search was launched apart from the form.
                shadowOf(it).receiveResult(started.intent, result.resultCode, result.resultData)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                assertTrue(texts(departure).contains("London Kings Cross"))
            }
        }
    }

    /**
     * Collects the text of every TextView under a view, depth first; other views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
