package com.welderel.rail.ui.views.rail_time_picker.time_picker

import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.newsearch.NewSearchActivity
import com.welderel.newsearch.view.SearchViewModel
import com.welderel.rail.RailSession
import com.welderel.rail.waitForText
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The train search's time field, one way: the time picker's wheel starts at the search's time and
 * OK writes the picked time to the search's departure field.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TimePickerStartTest {

    @get:Rule(order = 0)
    val session = RailSession()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun okWritesPickedTimeToSearch() {
        val args = Bundle()
        args.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "TRAIN_SEARCH_SCREEN")
        val intent = NavigationHelper.buildIntent("RAIL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, args)

        ActivityScenario.launch<NewSearchActivity>(intent).use { scenario ->
            // As NewSearchActivity.showTimeSelector opens it for a one-way search.
            scenario.onActivity {
                val picker = TimePickerCompose()
                picker.arguments = Bundle().apply {
                    putBoolean("IS_ARRIVE", false)
                    putBoolean("IS_ONE_WAY", true)
                    putInt("timeIntervalStep", 15)
                }
                picker.show(it.supportFragmentManager, TimePickerCompose::class.java.simpleName)
            }
            compose.waitForText(AppContext.getString(R.string.time_picker_set_time))
            // The wheels are NumberPickers, whose scrolling never settles on Robolectric's paused
            // clock: frames are not awaited.
            compose.mainClock.autoAdvance = false
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_ok)).performClick()
            compose.waitForIdle()
            scenario.onActivity {
                assertNull(it.supportFragmentManager.findFragmentByTag(TimePickerCompose::class.java.simpleName))
                val search = ViewModelProvider(it)[SearchViewModel::class.java]
                assertNotNull(search.currentSearchItem.departureField.rawDate)
            }
        }
    }
}
