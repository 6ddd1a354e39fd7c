/*
 * Drives the rail booking screens in Robolectric with a RailSession rule serving recorded JSON for
 * the search and profile calls, and an empty Compose rule that attaches to whatever activity a
 * scenario launches. The results tests store an empty RailSearchResultRequest in the rail
 * settings, build the results intent from its nav key, and wait for text rendered from the
 * server's answer or its absence. The calendar tests open the search form, and confirmDays taps
 * through the date picker and feeds its result back to the form before the form's view model
 * fields are compared with the picked dates.
 */
package com.welderel.rail.ui.activities.rail_booking

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.FormatUtils
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.newsearch.NewSearchActivity
import com.welderel.newsearch.view.SearchViewModel
import com.welderel.rail.RailSession
import com.welderel.rail.openSearchForm
import com.welderel.rail.profileAnswers
import com.welderel.rail.tapShown
import com.welderel.rail.waitForText
import com.welderel.rail.takeRequestTo
import com.welderel.ui.NavigationHelper
import com.welderel.ui.customviews.materialdaterangepicker.date.DayPickerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration
import java.util.Date

/**
 * Rail search: the search form's calendars confirm the picked days into the form (one way, return,
 * and the car form's); the search form keeps its request in the rail settings and opens the
 * results by nav key; the results screen posts the search and lists the trains the server answers.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailBookingStartTest {

    /**
     * Order 0 wraps order 1, so the session's server is up before the Compose rule starts and shut
     * down after it ends.
     */
    @get:Rule(order = 0)
    val session = RailSession("/rail-shopping/v1/search" to "search_results.json", *profileAnswers)

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each read returns the session's current server.
     */
    private val server get() = session.server

    @Test
    fun searchShowsTrainsOfServer() {
        // The results screen is launched with a request already in the rail settings; an empty
        // request is enough for the recorded answer.
        RailSettingsManager.getInstance(RuntimeEnvironment.getApplication()).setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)
        // Checking the nav key's target first makes a wrong mapping fail here instead of as a
        // timeout in the wait below.
        assertEquals(RailBookingActivity::class.java.name, intent.component!!.className)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText("London Euston")
            compose.onNodeWithText("Manchester Piccadilly").assertExists()
            // The request path carries a /gateway prefix ahead of the path the session answers.
            server.takeRequestTo("/gateway/rail-shopping/v1/search")
        }
    }

    @Test
    fun failedSearchShowsNoTrains() {
        // Clearing every recorded answer, the profile ones included, leaves the search call
        // without its JSON, so the screen must show its no-results title and back-to-search text.
        session.answers.clear()
        RailSettingsManager.getInstance(RuntimeEnvironment.getApplication()).setRailSearchResult(RailSearchResultRequest())
        val intent = NavigationHelper.buildIntent("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, null)

        ActivityScenario.launch<RailBookingActivity>(intent).use {
            compose.waitForText(AppContext.getString(R.string.rail_results_no_available_title))
            compose.onNodeWithText(AppContext.getString(R.string.back_to_search_error)).assertExists()
        }
    }

    @Test
    fun oneWayCalendarSelectConfirmsDay() {
        // Without tapping Return, one day is picked and only the departure field is checked.
        openSearchForm("RAIL_BOOKING_CWT", "TRAIN_SEARCH_SCREEN").use { form ->
            val picked = confirmDays(form, 1)
            form.onActivity { assertEquals(FormatUtils.formatDate(picked[0]), search(it).departureField.displayText) }
        }
    }

    @Test
    fun returnCalendarSelectConfirmsBothDays() {
        openSearchForm("RAIL_BOOKING_CWT", "TRAIN_SEARCH_SCREEN").use { form ->
            compose.onNodeWithTag("Rail.Search.Return").performClick()
            val picked = confirmDays(form, 2)
            form.onActivity {
                assertEquals(FormatUtils.formatDate(picked[0]), search(it).departureField.displayText)
                assertEquals(FormatUtils.formatDate(picked[1]), search(it).dateField.displayText)
            }
        }
    }

    @Test
    fun carCalendarSelectConfirmsPickUpAndDropOff() {
        // The car form fills the same two fields with pick-up and drop-off, with no extra tap
        // first.
        openSearchForm("NAV_CAR_BOOKING_CWT", "CAR_SEARCH_SCREEN").use { form ->
            val picked = confirmDays(form, 2)
            form.onActivity {
                assertEquals(FormatUtils.formatDate(picked[0]), search(it).departureField.displayText)
                assertEquals(FormatUtils.formatDate(picked[1]), search(it).dateField.displayText)
            }
        }
    }

    /**
     * Reading through the activity's own ViewModelProvider gives the instance the form updates,
     * not a new one.
     */
    private fun search(form: NewSearchActivity) = ViewModelProvider(form)[SearchViewModel::class.java].currentSearchItem

    /**
     * Taps the form's first date row, and in the calendar it opens taps [days] days of the next
     * month a week apart, then Select; the calendar's answer goes back to the form. Returns the
     * answer's dates.
     */
    private fun confirmDays(form: ActivityScenario<NewSearchActivity>, days: Int): List<Date> {
        lateinit var started: Intent
        form.onActivity {
            // Idling after the tap lets the click start the calendar; the shadow records that
            // start instead of running it.
            tapShown(it.findViewById<View>(R.id.date_time_1)!!)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(it).nextStartedActivityForResult.intent
        }
        // The calendar is launched by hand from the recorded intent so that its result can be read
        // back.
        val calendar = ActivityScenario.launchActivityForResult<Activity>(started)
        calendar.onActivity {
            // The second child of the first DayPickerView found is taken as the month whose days
            // are tapped.
            val month = descendants(it.window.decorView).filterIsInstance<DayPickerView>().first().getChildAt(1)
            val density = it.resources.displayMetrics.density
            for (week in 0 until days) {
                // The fourth day of the third and fourth weeks (a month: 72dp of title, 44dp rows).
                val x = month.width * 3.5f / 7
                val y = (72 + 44 * (2.5f + week)) * density
                // A down and an up at the same point make one tap on that day.
                month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
                month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
            }
            // One second of looper time lets the taps' selection settle before Select is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            tapShown(it.findViewById<View>(R.id.out_in_details_select_btn)!!)
        }
        val result = calendar.result
        // The calendar answers Select with result code 200.
        assertEquals(200, result.resultCode)
        // The calendar was launched apart from the form, so its result is delivered to the form by
        // hand through receiveResult.
        form.onActivity { shadowOf(it).receiveResult(started, result.resultCode, result.resultData) }
        // A missing extra reads as 0 and gives the 1970 date; FIRST and SECOND are read in that
        // order to match the fields.
        return listOf("FIRST", "SECOND").map { Date(result.resultData.getLongExtra("DATE_PICKER_${it}_DATE_TIME_IN_MILLIS", 0)) }
    }

    /**
     * Depth first, parent before children, and lazy, so first() stops at the first DayPickerView
     * it reaches.
     */
    private fun descendants(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(descendants(view.getChildAt(i)))
    }
}
