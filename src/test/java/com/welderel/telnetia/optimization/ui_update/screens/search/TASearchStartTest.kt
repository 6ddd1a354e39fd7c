/*
 * Robolectric test of the arranger's search, mixing views and compose. The session rule serves the
 * arrangees and logs the arranger in before the empty compose rule idles. The test then builds
 * HomeActivity itself, taps the search field on the arranger's home, types into the compose search
 * screen and selects a result. It reuses TAHomeStartTest's server, login and waitFor helpers.
 */
package com.welderel.telnetia.optimization.ui_update.screens.search

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText

import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.databinding.DataBindingUtil
import com.galletix.cwttogo.R
import com.welderel.databinding.TelneTiaHomeScreenUpdateBinding
import com.galletix.cwttogo.LocalHttpsServer
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeFragment
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest
import com.welderel.ui.NavigationHelper
import com.welderel.ui.activities.HomeActivity
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Searching arrangees: the search field of the arranger's home opens the search screen; typed
 * text lists the loaded traveler it matches (and not the other); tapping him goes back to the home.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TASearchStartTest {

    /**
     * One server per test instance, started by the session rule's before and stopped by its after.
     */
    private val server = MockWebServer()

    // The compose rule waits for idle first, which creates the application: the server and the
    // logged-in arranger come before it, as at a start after login.
    @get:Rule(order = 0)
    val session = object : ExternalResource() {
        override fun before() {
            TAHomeStartTest.serveArrangees(server)
            TAHomeStartTest.arranger()
        }

        override fun after() = LocalHttpsServer.stop(server)
    }

    /**
     * An empty compose rule launches no activity; it works on the compose content of the
     * HomeActivity the test builds.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun searchListsFoundTravelerAndSelects() {
        val intent = NavigationHelper.buildIntent("HOME", Intent.FLAG_ACTIVITY_NEW_TASK, null)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val taHome = home.supportFragmentManager.findFragmentById(R.id.content_frame)!!
        val binding = DataBindingUtil.getBinding<TelneTiaHomeScreenUpdateBinding>(taHome.requireView())!!
        // The field is clicked only once it is enabled; waitFor idles the looper for up to a
        // minute until then.
        TAHomeStartTest.waitFor { binding.emptyText.isEnabled }

        binding.emptyText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Idling runs the fragment change the click queued before the content frame is read.
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.content_frame) is TASearchResultsFragment)

        // The text field is found by its SetText action rather than by a label or tag.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetText)).performTextInput("Ada")
        // Results come back asynchronously, so the match is polled; fetchSemanticsNodes returns an
        // empty list instead of failing while nothing matches.
        TAHomeStartTest.waitFor { compose.onAllNodesWithText("Ada Byron").fetchSemanticsNodes().isNotEmpty() }
        // The other served traveler must not match the typed text.
        compose.onNodeWithText("Carl Abbot").assertDoesNotExist()

        // The click goes through the node's OnClick semantics action rather than an injected
        // touch.
        compose.onNodeWithText("Ada Byron").performSemanticsAction(SemanticsActions.OnClick)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.content_frame) is TAHomeFragment)
    }
}
