package com.welderel.rail.ui.screens.rail_card.card_screen

import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.newsearch.NewSearchActivity
import com.welderel.rail.RailSession
import com.welderel.rail.waitForText
import com.welderel.rail.takeRequestTo
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The train search's rail card field: the card picker lists the cards of the card types call, and
 * a tapped card closes the picker; SAVE keeps it, and a new form's picker lists it among the saved
 * cards.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailCardPickerStartTest {

    @get:Rule(order = 0)
    val session = RailSession("/rail-shopping/v1/search/cardstypes" to "cards.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val server get() = session.server

    @Test
    fun pickerListsCardsOfServerAndTakesOne() {
        val args = Bundle()
        args.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "TRAIN_SEARCH_SCREEN")
        val intent = NavigationHelper.buildIntent("RAIL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, args)

        ActivityScenario.launch<NewSearchActivity>(intent).use { scenario ->
            open(scenario)
            server.takeRequestTo("/search/cardstypes")
            compose.onNodeWithText("Two Together Railcard").performClick()
            compose.waitForIdle()
            scenario.onActivity {
                assertNull(it.supportFragmentManager.findFragmentByTag(RailCardPickerScreen::class.java.simpleName))
            }
            // SAVE keeps the picked card among the saved ones.
            open(scenario)
            compose.onNodeWithText(AppContext.getString(R.string.save).uppercase()).performClick()
            compose.waitForIdle()
        }

        // A new form's picker lists it under the saved cards.
        ActivityScenario.launch<NewSearchActivity>(intent).use { scenario ->
            open(scenario)
            compose.waitForText(AppContext.getString(R.string.rail_saved_railcards).uppercase())
            assertEquals(2, compose.onAllNodesWithText("Two Together Railcard").fetchSemanticsNodes().size)
        }
    }

    /** As NewSearchActivity.showRailCardPicker opens it. */
    private fun open(scenario: ActivityScenario<NewSearchActivity>) {
        scenario.onActivity {
            RailCardPickerScreen().show(it.supportFragmentManager, RailCardPickerScreen::class.java.simpleName)
        }
        compose.waitForText("Two Together Railcard")
    }
}
