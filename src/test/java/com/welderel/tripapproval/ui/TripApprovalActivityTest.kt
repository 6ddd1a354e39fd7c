/*
 * Drives TripApprovalActivity, opened through NavigationHelper, with an empty Compose rule and the
 * shared TripApprovalServer. Each picker activity the screen starts is answered by handing a
 * prepared result back through Robolectric's activity shadow. The first test adds a flight, a
 * hotel and a car, submits, and checks the body recorded for the POST to trip-requests. The second
 * adds one flight and checks that up asks before finishing. await polls the compose tree while
 * advancing the main looper's clock; if the text never shows, it reports the recorded server calls
 * and the tree.
 */
package com.welderel.tripapproval.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.utils.common.utils.ExtrasHelper
import com.utils.common.request.json.parser.JsonLocation
import com.welderel.tripapproval.ui.screens.TripApprovalLocationSearchActivity
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity
import com.welderel.ui.customviews.materialdaterangepicker.date.simple.SimpleDatePickerActivity
import com.welderel.tripapproval.TripApprovalServer
import com.welderel.ui.NavigationHelper
import dorrovik.pojo.AirportPlaces
import flight.dorrovik.ui.SelectAirportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration

/**
 * Requesting approval as the booking lobby opens it: trip details, a flight from the nearest
 * airport (served) to a picked one on a picked date with its cost, the summary with a purpose,
 * the submit call (served) and the confirmation; a hotel and a car added from their pickers.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TripApprovalActivityTest {

    /** The servers (HTTPS on this machine) and the login come before the compose rule starts the app. */
    @get:Rule(order = 0)
    val session = object : ExternalResource() {
        // Rule order 0 runs before the compose rule at order 1. TripApprovalServer.start returns
        // at once when already started, so calling it for every test starts the server only once
        // per run.
        override fun before() {
            TripApprovalServer.start()
            LoggedInSession.start()
        }
    }

    /**
     * The empty rule launches no activity itself; each test launches one with ActivityScenario and
     * uses the rule only to query and drive Compose nodes.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /** Every field is tapped as a finger does (a touch on the node, not its click action). */
    @Test
    fun flightHotelAndCarAreSubmitted() {
        // open() returns only once the details screen text is showing.
        val scenario = open()
        compose.onNodeWithText("Flights").performClick()
        // Waits for the departure side to be filled in. Per the class note, it comes from the
        // served nearest-airport answer.
        await("Heathrow")

        // The arrival airport and the date come back from their pickers.
        compose.onNodeWithText("Airport name / City").performClick()
        val airport = AirportPlaces()
        airport.code = "JFK"
        airport.name = "John F Kennedy"
        airport.city = "New York"
        // False goes with the arrival field that was just tapped.
        val picked = Intent().putExtra("KEY_DEPARTURE_OR_ARRIVAL", false)
        ExtrasHelper.putExternalizable(picked, "KEY_SELECTED_AIRPORT", airport)
        // The result code 200 is passed as is, unlike the Activity.RESULT_OK (-1) used later for
        // the location search.
        answer(scenario, SelectAirportActivity::class.java, 200, picked)
        await("John F Kennedy")
        compose.onNodeWithText("Enter a date").performClick()
        // dates() gives a first date 7 days from now and a second date 9 days from now, in
        // milliseconds.
        answer(scenario, SimpleDatePickerActivity::class.java, 200, dates())
        // The leading space is part of the label. onNodeWithText matches whole text by default, so
        // without the space the node would not be found.
        compose.onNodeWithText(" Enter cost").performTextInput("450")
        // The list only holds nodes that are composed, so the scroll goes through the node with a
        // scroll-to-index action until "Save" exists, and only then is it clicked.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Save"))
        compose.onNodeWithText("Save").performClick()
        // The tab label's count goes from none to (1) once the flight is saved.
        await("Flights (1)")

        // The hotel starts at the flight's destination on its date; the check-out is picked.
        compose.onNodeWithText("Hotels").performClick()
        // The hotel is prefilled with the flight's destination, so the arrival airport name shows
        // here too.
        await("John F Kennedy")
        // Index 0 picks the first field still showing the placeholder; the check-in is already
        // filled from the flight.
        compose.onAllNodesWithText("Enter a date")[0].performClick()
        answer(scenario, DatePickerActivity::class.java, 200, dates())
        compose.onNodeWithText(" Enter cost").performTextInput("120")
        // The hotel form's button reads "SAVE" in capitals. Matching is exact, so the flight
        // form's "Save" would not match it.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("SAVE"))
        compose.onNodeWithText("SAVE").performClick()
        await("Hotels (1)")

        compose.onNodeWithText("Car Rental").performScrollTo().performClick()
        await("Select car type")
        compose.onAllNodesWithText("Location / City")[0].performClick()
        // The location search returns its pick under the key "SELECTED_LOCATION", built in
        // london().
        answer(scenario, TripApprovalLocationSearchActivity::class.java, Activity.RESULT_OK, london())
        await("London")
        compose.onAllNodesWithText("Enter a date")[0].performScrollTo().performClick()
        answer(scenario, DatePickerActivity::class.java, 200, dates())
        // The car type opens as a choice list, so the test waits for "Compact" to appear before
        // clicking it.
        compose.onNodeWithText("Select car type").performScrollTo().performClick()
        await("Compact")
        compose.onNodeWithText("Compact").performClick()
        compose.onNodeWithText(" Enter cost").performTextInput("80")
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("SAVE"))
        compose.onNodeWithText("SAVE").performClick()
        await("Car Rental (1)")

        // NEXT leads from the details to the summary, where the purpose is entered.
        compose.onNodeWithText("NEXT").performScrollTo().performClick()
        await("Trip Purpose")
        compose.onNodeWithText("e.g. client meeting, conference, training, ...").performScrollTo().performTextInput("Client meeting")
        compose.onNodeWithText("Submit").performScrollTo().performClick()
        await("Thank you for requesting approval to travel")
        // The trailing space in the prefix keeps the match to exactly /trip-requests, excluding
        // paths such as /trip-requests/TX1. single() fails if there are zero or several such
        // calls.
        val sent = TripApprovalServer.calls.single { it.startsWith("POST /trips-approval/v4/trip-requests ") }
        // The recorded text is "METHOD path body". The expected "coach" class is never picked by
        // the test, and 120 is the hotel cost typed above.
        assertTrue(sent, sent.contains("Client meeting") && sent.contains("JFK") && sent.contains("\"travelClass\":\"coach\"") && sent.contains("Compact") && sent.contains("120"))
    }

    /** With a flight in the request, the toolbar's up asks first; "Yes" leaves the request. */
    @Test
    fun upAsksBeforeLeavingARequest() {
        val scenario = open()
        var activity: Activity? = null
        // The activity is captured so the finishing checks below can read it after the dialog.
        scenario.onActivity { activity = it }
        compose.onNodeWithText("Flights").performClick()
        await("Heathrow")
        compose.onNodeWithText("Airport name / City").performClick()
        val airport = AirportPlaces()
        airport.code = "JFK"
        airport.name = "John F Kennedy"
        val picked = Intent().putExtra("KEY_DEPARTURE_OR_ARRIVAL", false)
        ExtrasHelper.putExternalizable(picked, "KEY_SELECTED_AIRPORT", airport)
        answer(scenario, SelectAirportActivity::class.java, 200, picked)
        compose.onNodeWithText("Enter a date").performClick()
        answer(scenario, SimpleDatePickerActivity::class.java, 200, dates())
        compose.onNodeWithText(" Enter cost").performTextInput("450")
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Save"))
        compose.onNodeWithText("Save").performClick()
        await("Flights (1)")

        compose.onNodeWithContentDescription(activity!!.getString(R.string.accessibility_up)).assertIsDisplayed().performClick()
        await("Are you sure you want to cancel the request?")
        // The confirmation dialog is open but the activity must not be finishing yet; only "Yes"
        // ends it.
        assertFalse(activity!!.isFinishing)
        compose.onNodeWithText("Yes").assertIsDisplayed().performClick()
        // Lets the click's effects settle before checking that the activity is finishing.
        compose.waitForIdle()
        assertTrue(activity!!.isFinishing)
    }

    /** As the booking lobby opens it; the details screen is the start. */
    private fun open(): ActivityScenario<TripApprovalActivity> {
        // The routing key has to resolve to TripApprovalActivity, as the assertion on the next
        // line checks.
        val intent = NavigationHelper.buildIntent("NAV_TRIP_APPROVAL_REQUEST", Intent.FLAG_ACTIVITY_CLEAR_TOP, Bundle())
        assertEquals(TripApprovalActivity::class.java.name, intent.component!!.className)
        val scenario = ActivityScenario.launch<TripApprovalActivity>(intent)
        await("Review and add information to your trip")
        return scenario
    }

    /** The picker the last tap opened gets its answer. */
    private fun answer(scenario: ActivityScenario<TripApprovalActivity>, picker: Class<*>, code: Int, data: Intent) {
        // Waiting first makes sure the tap's startActivityForResult has been recorded by the
        // shadow.
        compose.waitForIdle()
        scenario.onActivity {
            // This takes (and removes) the next recorded start. receiveResult sends the result
            // back with that start's request code, and the wait afterwards lets the screen
            // recompose with the picked value.
            val started = shadowOf(it).nextStartedActivityForResult
            assertEquals(picker.name, started.intent.component!!.className)
            shadowOf(it).receiveResult(started.intent, code, data)
        }
        compose.waitForIdle()
    }

    private fun dates() = Intent()
        .putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", System.currentTimeMillis() + 7 * 86_400_000L)
        .putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", System.currentTimeMillis() + 9 * 86_400_000L)

    private fun london() = Intent().also {
        val city = JsonLocation()
        // The type "cities" and a city and country are set, so the picked value reads as the city
        // London in GB.
        city.type = "cities"
        city.name = "London"
        city.city = JsonLocation.City().apply { name = "London" }
        city.country = JsonLocation.Country().apply { code = "GB"; name = "United Kingdom" }
        ExtrasHelper.putExternalizable(it, "SELECTED_LOCATION", city)
    }

    /**
     * Lets the main looper's clock run until the text shows. Answers come on the app's download
     * threads, which calls of earlier tests in this sandbox may still hold for a while.
     */
    private fun await(text: String) {
        // The limit is 60 seconds of real time. Each round sleeps 50 ms, advances the main
        // looper's clock by 100 ms and then waits for Compose to go idle, so the app's worker
        // threads can deliver answers.
        val end = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < end) {
            if (compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.waitForIdle()
        }
        // The message carries every recorded server call and the printed first root of the tree,
        // so a timeout shows what was served and what was on screen.
        throw AssertionError("'$text' not shown; calls ${TripApprovalServer.calls} in:\n" + compose.onAllNodes(isRoot()).onFirst().printToString())
    }
}
