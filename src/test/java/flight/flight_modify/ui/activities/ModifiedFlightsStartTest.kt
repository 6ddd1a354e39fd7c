package flight.flight_modify.ui.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.databinding.DataBindingUtil
import com.galletix.cwttogo.HomeStartTest
import com.galletix.cwttogo.LocalHttpsServer
import com.galletix.model.users.telnetia.pojo.Flight
import com.galletix.model.users.telnetia.pojo.Permissions
import com.galletix.model.users.telnetia.pojo.User
import com.welderel.ItineraryStore
import com.welderel.databinding.FloatingActionButtonBinding
import com.welderel.itineraryservice.ItineraryServiceController
import com.welderel.ui.activities.singlepane.ItemViewRootActivity
import org.robolectric.Robolectric
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.galletix.utils.AppConfig
import com.galletix.utils.AppContext
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.galletix.model.ClientConfigImmutableData
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.welderel.config.LaunchDarklyFeatureFlagManager
import com.welderel.im.view.ChatSplashActivity
import com.galletix.model.ModelsHub
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Modify on the synced trip's flight item view fetches the exchange fees and opens
 * ModifiedFlightsActivity, which lists the booked journey; it is checked, a date and time are picked, the search goes to the exchange
 * shopping call, a found flight is chosen and its details lead to the review page, where Message
 * submits the exchange request and opens the chat. With the exchange flag off, Modify opens the fare rules page instead.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ModifiedFlightsStartTest {

    private val server = MockWebServer()

    /** Server and login before the compose rule idles the app, which starts it and picks the environment. */
    @get:Rule(order = 0)
    val session = object : ExternalResource() {
        override fun before() {
            LocalHttpsServer.start(server)
            // A traveller allowed to modify flights, with the modify flow's phase 2 on.
            LoggedInSession.start(User().apply { permissions = Permissions().apply { flight = Flight().apply { setModify(true) } } })
            (LaunchDarklyFeatureFlagManager.getInstance().client as LDClient).setFlagValue("modify-flight-android-phase-2", LDValue.of(true))
            // A chat-eligible user: the chat flag on and the company's client config allowing chat, as in ChatStartTest;
            // the chat manager publishes the chat state from them.
            (LaunchDarklyFeatureFlagManager.getInstance().client as LDClient).setFlagValue("im-chat-enabled", LDValue.of(true))
            ModelsHub.getInstance().sharedData.setChatPolicyEnabled(true)
            ModelsHub.getInstance().clientConfigLiveData.postValue(ClientConfigImmutableData())
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun stop() {
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY)
        // The app's client keeps its connection open; the server's queue then does not drain.
        runCatching { server.shutdown() }
    }

    @Test
    fun searchResultsAndReview() {
        val itemView = openFlightItem()
        // The fees are fetched first.
        idleUntil { shadowOf(itemView).peekNextStartedActivity() != null }
        val intent = shadowOf(itemView).nextStartedActivity
        assertEquals(ModifiedFlightsActivity::class.java.name, intent.component!!.className)

        val scenario = ActivityScenario.launch<ModifiedFlightsActivity>(intent)
        // The booked flight leaves Frankfurt at 09:00 and lands at JFK at 17:00.
        compose.onNodeWithText("9:00 AM").assertIsDisplayed()
        compose.onNodeWithContentDescription(string(R.string.modify_flights_to_city)).performClick()
        compose.onNodeWithText(string(R.string.flight_booking_continue)).performClick()
        // The departure field, above the arrival one, holds the origin airport.
        val arrivalLabel = compose.onNodeWithText("Arrival airport").getUnclippedBoundsInRoot().top
        assertTrue(compose.onNodeWithText("Frankfurt Airport").assertIsDisplayed().getUnclippedBoundsInRoot().top < arrivalLabel)
        assertTrue(compose.onNodeWithText("John F. Kennedy Airport").assertIsDisplayed().getUnclippedBoundsInRoot().top > arrivalLabel)

        // The date picker's answer fills the date; with no time yet the time sheet opens.
        compose.onNodeWithText(string(R.string.modify_search_screen_label_date)).performClick()
        scenario.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult
            assertTrue(picker.intent.getBooleanExtra("IS_MODIFY_EXCHANGE", false))
            val answer = Intent().putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", System.currentTimeMillis() + 4 * 86400000L)
            shadowOf(it).receiveResult(picker.intent, 200, answer)
        }
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText(string(R.string.select_time_picker)).assertIsDisplayed().performClick()
        compose.waitForIdle()
        compose.onNodeWithText(string(R.string.modify_search_button_search)).performClick()

        // Results from the shopping call; the flight's price is its additional collection.
        await("75")
        val request = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.first { it.path!!.startsWith("/gateway/air/exchange/shopping") }
        val search = request.body.readUtf8()
        assertTrue(search, search.contains("\"confirmationId\":\"ABC123\"") && Regex("\"departureDateTime\":\"[0-9-]+T09:00").containsMatchIn(search))
        compose.onNodeWithText("75").performClick()
        compose.waitForIdle()
        // The details page of the last journey leads to the review.
        compose.onNodeWithText(string(R.string.modify_review_new_flights)).performClick()
        // The review lists the chosen flight as the new one, with the price details below.
        await(string(R.string.modify_review_title_details))
        compose.onNodeWithText(string(R.string.modify_new_flight_tag)).assertIsDisplayed()
        compose.onNodeWithText("FRA 9:00 AM", substring = true).assertIsDisplayed()

        // Message submits the exchange request for the PNR and opens the chat.
        compose.onNodeWithText(string(R.string.modify_flight_message_button)).assertIsDisplayed().performClick()
        compose.waitForIdle()
        val exchange = generateSequence { server.takeRequest(60, TimeUnit.SECONDS) }.first { it.path!!.startsWith("/mobile-setup") }
        assertEquals("POST", exchange.method)
        val body = exchange.body.readUtf8()
        assertTrue(body, body.contains("airTicketExchange") && body.contains("ABC123"))
        scenario.onActivity { assertEquals(ChatSplashActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className) }
    }

    /** With the modify flow's exchange (phase 2) off, Modify opens the fare rules page, which shows the served change and cancel fees. */
    @Test
    fun fareRulesShowServedFees() {
        (LaunchDarklyFeatureFlagManager.getInstance().client as LDClient).setFlagValue("modify-flight-android-phase-2", LDValue.of(false))
        openFlightItem()
        // The page never idles on its own clock (an endless animation): it is advanced by hand.
        compose.mainClock.autoAdvance = false
        // Change before departure: EUR 50, after it EUR 12.50 with its cents; cancel before departure: not refundable.
        assertTrue(idleUntil { compose.mainClock.advanceTimeBy(100); compose.onAllNodes(hasText("€50", substring = true)).fetchSemanticsNodes().isNotEmpty() })
        compose.onNodeWithText("€50", substring = true).assertIsDisplayed()
        compose.onNodeWithText("€12.50", substring = true).assertIsDisplayed()
        compose.onNodeWithText(string(R.string.modify_value_nonRefund), substring = true).assertIsDisplayed()
    }

    /** Serves the synced trip and its flight's fees, syncs, opens the flight's item view as the daily plan does and taps its footer's Modify. */
    private fun openFlightItem(): android.app.Activity {
        val shopping = text("/flightmodify/shopping.json")
        val trip = HomeStartTest.dated("/flightmodify/trip.xml")
        // The fees of the synced flight, departing in three days.
        val fees = text("/flightmodify/penalty.json").replace("2027-03-10",
            SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(System.currentTimeMillis() + 3 * 86400000L)))
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/gateway/air/exchange/shopping"))
                    MockResponse().setHeader("Content-Type", "application/json").setBody(shopping)
                else if (request.path!!.startsWith("/gateway/air/exchange/fee"))
                    MockResponse().setHeader("Content-Type", "application/json").setBody(fees)
                else if (request.path!!.startsWith("/li-web-services/syncItineraryService/"))
                    MockResponse().setHeader("Content-Type", "text/xml").setBody(trip)
                else if (request.path!!.startsWith("/mobile-setup"))
                    MockResponse().setHeader("Content-Type", "application/json").setBody("{}")
                else MockResponse().setResponseCode(404)
        }
        ItineraryServiceController.sendFirstSync(AppContext.getContext())
        idleUntil {
            HomeStartTest.reportNetwork()
            ItineraryStore.ItineraryQueries.findItineraryById("7001") != null
        }

        // The synced trip's flight opened as the daily plan opens an item; its footer's Modify.
        val item = Intent(AppContext.getContext(), ItemViewRootActivity::class.java)
        ItemViewRootActivity.putItemExtras(item, "7001", 2, "7101", 0, false)
        val itemView = Robolectric.buildActivity(ItemViewRootActivity::class.java, item).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val footer = DataBindingUtil.getBinding<FloatingActionButtonBinding>(itemView.findViewById<View>(R.id.buttons_footer_custom)!!)!!
        assertEquals(string(R.string.modify_flight), footer.textThird.text.toString())
        assertTrue(footer.textThird.isShown && footer.textThird.height > 0)
        assertTrue(footer.textThird.performClick())
        return itemView
    }

    /** Lets the main looper's clock run (the sheet opens after a delay, answers come on other threads) until the text shows. */
    private fun await(text: String) {
        if (!idleUntil { compose.waitForIdle(); compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() })
            throw AssertionError("'$text' not shown in:\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
    }

    /** Runs the main looper until the condition holds, for up to a minute (a busy machine answers slowly); gives whether it held. */
    private fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return true
    }

    private fun string(id: Int) = AppContext.getString(id)

    private fun text(path: String) = javaClass.getResourceAsStream(path)!!.readBytes().toString(Charsets.UTF_8)
}
