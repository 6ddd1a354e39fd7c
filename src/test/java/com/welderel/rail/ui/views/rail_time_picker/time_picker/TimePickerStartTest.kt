/*
 * Drives the time picker that the search form's time field opens, turning its NumberPicker wheels
 * directly and checking the raw time strings in SearchViewModel's search item. openTimeOfForm taps
 * the time part of the first date-time row. Once the picker title shows, it stops the compose
 * clock's auto-advance, so later steps advance frames themselves through frames. pick finds the
 * dialog fragment by its tag, takes the last three NumberPickers in its window and turns each one,
 * firing its value-change listener. Two-step flows pick, press OK to move on, pick again and press
 * the confirm button.
 */
package com.welderel.rail.ui.views.rail_time_picker.time_picker

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.databinding.SearchDateTimeViewBinding
import com.welderel.newsearch.NewSearchActivity
import com.welderel.newsearch.view.SearchViewModel
import com.welderel.rail.RailSession
import com.welderel.rail.openSearchForm
import com.welderel.rail.profileAnswers
import com.welderel.rail.tapShown
import com.welderel.rail.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The search forms' time field opens the time picker (NewSearchActivity.showTimeSelector); the
 * times picked on its wheels reach the form: one way, a return trip on both tabs, and the car
 * form's pick-up and drop-off.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TimePickerStartTest {

    /**
     * profileAnswers is spread into the rule's vararg of path-to-file pairs.
     */
    @get:Rule(order = 0)
    val session = RailSession(*profileAnswers)

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun oneWayTimeReachesSearch() {
        openSearchForm("RAIL_BOOKING_CWT", "TRAIN_SEARCH_SCREEN").use { scenario ->
            openTimeOfForm(scenario)
            // Picking 9:15 AM is expected back as "09:15 AM" in departureField.
            pick(scenario, 9, 15, pm = false)
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_ok)).performClick()
            // Frames are advanced by hand after OK; with auto-advance off, the dismissal would not
            // run otherwise.
            frames()
            scenario.onActivity {
                // On a one-way form, OK closes the picker, so no fragment with its tag is left.
                assertNull(it.supportFragmentManager.findFragmentByTag(TimePickerCompose::class.java.simpleName))
                assertEquals("09:15 AM", ViewModelProvider(it)[SearchViewModel::class.java].currentSearchItem.departureField.rawDate)
            }
        }
    }

    @Test
    fun returnTimesOfBothTabsReachSearch() {
        openSearchForm("RAIL_BOOKING_CWT", "TRAIN_SEARCH_SCREEN").use { scenario ->
            compose.onNodeWithTag("Rail.Search.Return").performClick()
            openTimeOfForm(scenario)
            pick(scenario, 9, 15, pm = false)
            // OK on the outbound tab moves to the return tab.
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_ok)).performClick()
            frames()
            // 6:30 PM on the return tab lands in dateField as "06:30 PM".
            pick(scenario, 6, 30, pm = true)
            compose.onNodeWithText(AppContext.getString(R.string.time_picker_confirm_time)).performClick()
            frames()
            scenario.onActivity {
                val search = ViewModelProvider(it)[SearchViewModel::class.java].currentSearchItem
                assertEquals("09:15 AM", search.departureField.rawDate)
                assertEquals("06:30 PM", search.dateField.rawDate)
            }
        }
    }

    @Test
    fun carPickUpAndDropOffReachSearch() {
        // The car form also has two steps: pick-up goes to departureField and drop-off to
        // dateField.
        openSearchForm("NAV_CAR_BOOKING_CWT", "CAR_SEARCH_SCREEN").use { scenario ->
            openTimeOfForm(scenario)
            pick(scenario, 9, 30, pm = false)
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_ok)).performClick()
            frames()
            pick(scenario, 6, 0, pm = true)
            compose.onNodeWithText(AppContext.getString(R.string.time_picker_confirm_time)).performClick()
            frames()
            scenario.onActivity {
                val search = ViewModelProvider(it)[SearchViewModel::class.java].currentSearchItem
                assertEquals("09:30 AM", search.departureField.rawDate)
                assertEquals("06:00 PM", search.dateField.rawDate)
            }
        }
    }

    /** The first date-time row's time part (the clock and the time), the view its binding hands the time click. */
    private fun openTimeOfForm(scenario: ActivityScenario<NewSearchActivity>) {
        scenario.onActivity {
            // Walks the first date-time row's views and takes the first one bound to a
            // SearchDateTimeViewBinding.
            val row = descendants(it.findViewById<View>(R.id.date_time_1)!!)
                .firstNotNullOf { v -> DataBindingUtil.getBinding<ViewDataBinding>(v) as? SearchDateTimeViewBinding }
            tapShown(row.startDivider)
        }
        compose.waitForText(AppContext.getString(R.string.time_picker_set_time))
        // The wheels are NumberPickers, whose scrolling never settles on Robolectric's paused
        // clock: frames are not awaited.
        compose.mainClock.autoAdvance = false
    }

    /**
     * Turns the shown wheels (hour, minute, AM/PM last) as a scroll does: the wheel's value and
     * its value-change listener.
     */
    private fun pick(scenario: ActivityScenario<NewSearchActivity>, hour12: Int, minute: Int, pm: Boolean) {
        scenario.onActivity {
            // The picker's wheels live in its dialog's window; the cast fails if the tag finds no
            // DialogFragment.
            val picker = it.supportFragmentManager.findFragmentByTag(TimePickerCompose::class.java.simpleName) as DialogFragment
            val wheels = descendants(picker.dialog!!.window!!.decorView).filterIsInstance<NumberPicker>().toList()
            // Only the last three wheels are used, in hour, minute, AM/PM order; any earlier
            // NumberPickers are skipped.
            val (hour, minutes, amPm) = wheels.takeLast(3)
            // The AM/PM wheel is turned both before and after the hour and minute, so the last
            // change the listeners see is the wanted half of the day.
            turn(amPm, if (pm) 1 else 0)
            // The hour wheel is set to hour12 minus one, so 9 sets value 8.
            turn(hour, hour12 - 1)
            // The minute value is the index of the zero-padded label in displayedValues: 15 looks
            // for "15", 0 for "00", and a label that is not there gives -1.
            turn(minutes, minutes.displayedValues.indexOf(minute.toString().padStart(2, '0')))
            turn(amPm, if (pm) 1 else 0)
        }
        frames()
    }

    /** The wheels keep the clock paused: recompositions run frame by frame. */
    private fun frames() = repeat(5) { compose.mainClock.advanceTimeByFrame() }

    private fun turn(wheel: NumberPicker, index: Int) {
        // Keeps the old value for the listener call.
        val old = wheel.value
        // Setting value from code does not call the value-change listener, so it is called next
        // through Robolectric's shadow.
        wheel.value = index
        shadowOf(wheel).onValueChangeListener.onValueChange(wheel, old, index)
    }

    private fun descendants(view: View): Sequence<View> = sequence {
        // Depth-first, parent before children, starting with the root itself.
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(descendants(view.getChildAt(i)))
    }
}
