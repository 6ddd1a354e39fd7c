package com.welderel.policyguidance.view

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.drawer.DrawerRowsStartTest
import com.welderel.travelalerts.SafetyServer
import com.welderel.ui.activities.HomeActivity
import com.welderel.ui.activities.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Company travel updates from the home's drawer, with the flag "policy-guidance-android" on
 * through the flag setting: the news call runs once the app comes to the foreground; a failed
 * call leaves the screen empty, and the next foreground's call lists the served news, one of
 * which opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PolicyGuidanceStartTest {
    private val safety = SafetyServer()

    /** The compose rule brings the application up: the flag, the server and the logged-in user come first. */
    @get:Rule(order = 0)
    val beforeApp = object : ExternalResource() {
        override fun before() {
            System.setProperty("cwttogo.flags", """{"policy-guidance-android": true}""")
            safety.start()
            LoggedInSession.start()
            // Robolectric installs no provider of the manifest: the one that starts ProcessLifecycleOwner is set up as a device does.
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun stopServer() {
        safety.stop()
        System.clearProperty("cwttogo.flags")
    }

    /** Waits for the app's news call (the server answers with what the path holds then). */
    private fun awaitNewsCall() {
        var tries = 0
        while (tries++ < 100 && safety.server.takeRequest(100, TimeUnit.MILLISECONDS)?.path?.startsWith("/cms/newsAndResources") != true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(tries <= 100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun openFromDrawer(home: HomeActivity): ActivityScenario<PolicyGuidanceNotificationActivity> {
        val intent = DrawerRowsStartTest.tapDrawerRow(home, R.id.home_screen_item_company_travel_updates)
        assertEquals(PolicyGuidanceNotificationActivity::class.java.name, intent.component!!.className)
        return ActivityScenario.launch(intent)
    }

    @Test
    fun drawerRowListsServedNewsAndOpensDetail() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val next = shadowOf(splash.get()).nextStartedActivity
        splash.pause().stop().destroy()
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup()

        // The first call fails: the screen shows its empty state.
        awaitNewsCall()
        openFromDrawer(home.get()).use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("No travel updates")).fetchSemanticsNodes().isNotEmpty() }
        }

        // The app leaves the foreground and comes back: the news are fetched again, now served.
        safety.answer("/cms/newsAndResources", javaClass.getResource("/policyguidance/news.json")!!.readText())
        home.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        home.restart().resume()
        awaitNewsCall()
        openFromDrawer(home.get()).use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("New hotel policy")).fetchSemanticsNodes().isNotEmpty() }
            // Its date, December 30, 2025, shows the calendar year (in the first week of 2026).
            compose.onNodeWithText(SimpleDateFormat("MMMM dd,yyyy").format(Date(1767096000000))).assertExists()
            val news = compose.onNodeWithText("Rail strike in France").assertIsDisplayed()
            assertTrue(news.fetchSemanticsNode().size.height > 0)
            news.performClick()
            // The detail page marks an important item with its exclamation image.
            val important = AppContext.getString(R.string.notification_image_description)
            compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription(important)).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
