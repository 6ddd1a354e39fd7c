/*
 * Opens the age picker over NewSearchActivity's train search and checks where a picked age range
 * goes. The first test shows the picker with a callback that collects the picked data, picks the
 * adult range and confirms. It then checks the collected value and the age-confirmed flag in
 * RailSettingsManager. The second seeds the search item with a youth range, shows a picker with an
 * empty callback and recreates the activity. It then checks that the range picked on the restored
 * picker lands in SearchViewModel's search item.
 */
package com.welderel.rail.ui.views.rail_age_picker

import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.newsearch.NewSearchActivity
import com.welderel.newsearch.model.AgeData
import com.welderel.newsearch.view.SearchViewModel
import com.welderel.rail.RailSession
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The train search's passenger age: the picker offers the age ranges; the picked range is saved
 * and handed back to the search.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AgePickerStartTest {

    @get:Rule(order = 0)
    val session = RailSession()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun pickedRangeIsSavedAndHandedBack() {
        val args = Bundle()
        // The flow extra opens NewSearchActivity on its train search screen.
        args.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "TRAIN_SEARCH_SCREEN")
        val intent = NavigationHelper.buildIntent("RAIL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, args)
        // Gathers every value the callback gets; the assertion below expects exactly one.
        val picked = mutableListOf<AgeData>()

        ActivityScenario.launch<NewSearchActivity>(intent).use { scenario ->
            // As NewSearchActivity.showAgePicker opens it.
            scenario.onActivity {
                // Shown with the class's simple name as its fragment tag.
                AgePickerCompose { data -> picked += data }.show(it.supportFragmentManager, AgePickerCompose::class.java.simpleName)
            }
            val adult = AppContext.getString(R.string.rail_age_adult_not_atoc)
            // The rows speak their label with their state.
            compose.waitUntil(10000) { compose.onAllNodes(hasContentDescription(adult, substring = true)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasContentDescription(adult, substring = true)).performClick()
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_ok)).performClick()
            // Lets the work from the OK click settle before the scenario closes and the results
            // are read.
            compose.waitForIdle()
        }
        // The expected data holds the add-range title, the adult label and a null third field.
        assertEquals(listOf(AgeData(R.string.rail_add_age_range, R.string.rail_age_adult_not_atoc, null)), picked)
        // Confirming a range also sets the age-confirmed flag on the settings singleton.
        assertEquals(true, RailSettingsManager.getInstance(AppContext.getContext()).ageConfirmed)
    }

    @Test
    fun pickerRestoredAfterRotationHandsRangeToSearch() {
        val args = Bundle()
        args.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "TRAIN_SEARCH_SCREEN")
        val intent = NavigationHelper.buildIntent("RAIL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, args)

        ActivityScenario.launch<NewSearchActivity>(intent).use { scenario ->
            scenario.onActivity {
                // Seeds the search item with a youth range, so the final assertion shows it was
                // replaced by the adult pick.
                ViewModelProvider(it)[SearchViewModel::class.java].currentSearchItem.onAirportChosen(AgeData(value = R.string.rail_age_youth_not_atoc))
                // The empty callback is dropped on recreation, so the pick can only reach the
                // search item through the activity's view model.
                AgePickerCompose { }.show(it.supportFragmentManager, AgePickerCompose::class.java.simpleName)
            }
            // The framework makes the shown picker again, with no callback.
            scenario.recreate()
            val adult = AppContext.getString(R.string.rail_age_adult_not_atoc)
            compose.waitUntil(10000) { compose.onAllNodes(hasContentDescription(adult, substring = true)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasContentDescription(adult, substring = true)).performClick()
            compose.onNodeWithText(AppContext.getString(R.string.dialog_button_ok)).performClick()
            compose.waitForIdle()
            // Reads the search item from the recreated activity's view model.
            scenario.onActivity {
                val search = ViewModelProvider(it)[SearchViewModel::class.java].currentSearchItem
                assertEquals(AgeData(R.string.rail_add_age_range, R.string.rail_age_adult_not_atoc, null), search.airportSelection)
            }
        }
    }
}
