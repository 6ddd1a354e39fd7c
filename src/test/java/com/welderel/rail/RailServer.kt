package com.welderel.rail

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.galletix.cwttogo.LocalHttpsServer
import com.galletix.cwttogo.LoggedInSession
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.R
import com.welderel.newsearch.NewSearchActivity
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Test helper: a logged-in session whose environments point at a server on this machine. The
 * server answers with the files of src/test/resources/rail for the paths that contain the given
 * parts, and with a 404 otherwise. As a rule it runs before the compose rule starts the app.
 */
class RailSession(vararg answers: Pair<String, String>) : ExternalResource() {

    val server = MockWebServer()
    /** What the server answers; a test may change it before the app calls. */
    val answers = answers.toMutableList()

    override fun before() {
        server.serveRail(answers)
        LoggedInSession.start()
    }

    override fun after() {
        LocalHttpsServer.stop(server)
    }
}

/** Serves [answers] over HTTPS (see LocalHttpsServer) as every environment's server. */
fun MockWebServer.serveRail(answers: List<Pair<String, String>>): MockWebServer {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val answer = answers.firstOrNull { request.path!!.contains(it.first) }
                ?: return MockResponse().setResponseCode(404)
            return MockResponse().setHeader("Content-Type", "application/json").setBody(railText(answer.second))
        }
    }
    return LocalHttpsServer.start(this)
}

fun railText(file: String) =
    MockWebServer::class.java.getResourceAsStream("/rail/$file")!!.readBytes().toString(Charsets.UTF_8)

/**
 * Waits for [text] on screen. The loading screens' animations never end, so the clock is moved on
 * by hand meanwhile, and idling does not wait for them.
 */
fun ComposeTestRule.waitForText(text: String, millis: Long = 10000) {
    mainClock.autoAdvance = false
    try {
        val end = System.currentTimeMillis() + millis
        while (onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()) {
            if (System.currentTimeMillis() > end) throw AssertionError("\"$text\" not shown")
            mainClock.advanceTimeBy(50)
            Thread.sleep(10)
        }
    } finally {
        mainClock.autoAdvance = true
    }
}

/** The first request whose path contains [part], skipping the app's other calls. */
fun MockWebServer.takeRequestTo(part: String): RecordedRequest {
    val seen = mutableListOf<String?>()
    while (true) {
        val request = takeRequest(5, TimeUnit.SECONDS) ?: throw AssertionError("no call to $part among $seen")
        if (request.path!!.contains(part)) return request
        seen += request.path
    }
}

/** The rail profile calls whose answers the train search form waits on before it shows its fields. */
val profileAnswers = arrayOf(
    "/syncprofile" to "sync_profile.json", "/inventory/all" to "inventory.json", "/traveler/profile" to "traveler_profile.json")

/**
 * Opens the search form as the home screen does (nav [key], flow [screen]) and waits until its
 * first date row shows, past the form's 500 ms click guard (NewSearchActivity.onFieldClicked).
 */
fun openSearchForm(key: String, screen: String): ActivityScenario<NewSearchActivity> {
    val args = Bundle()
    args.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", screen)
    val scenario = ActivityScenario.launch<NewSearchActivity>(NavigationHelper.buildIntent(key, Intent.FLAG_ACTIVITY_CLEAR_TOP, args))
    val end = System.currentTimeMillis() + 10000
    var shown = false
    while (!shown && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        scenario.onActivity { shown = it.findViewById<View>(R.id.date_time_1)!!.isShown }
    }
    return scenario
}

/** Taps [view] as a user can: shown, with a size. */
fun tapShown(view: View) {
    assertTrue("$view is hidden or 0 px", view.isShown && view.height > 0 && view.width > 0)
    view.performClick()
}
