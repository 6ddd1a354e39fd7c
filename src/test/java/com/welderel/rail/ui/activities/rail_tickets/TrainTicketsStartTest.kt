package com.welderel.rail.ui.activities.rail_tickets

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.databinding.DataBindingUtil
import com.galletix.cwttogo.HomeStartTest
import com.galletix.cwttogo.R
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.welderel.ItineraryStore
import com.welderel.config.LaunchDarklyFeatureFlagManager
import com.welderel.databinding.FloatingActionButtonBinding
import com.welderel.rail.tapShown
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest
import com.welderel.ui.activities.HomeActivity
import com.welderel.ui.activities.singlepane.ItemViewRootActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import com.galletix.model.ClientConfigImmutableData
import com.galletix.model.ModelsHub
import androidx.compose.ui.test.performClick
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import com.galletix.utils.AppContext
import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.welderel.rail.RailSession
import com.welderel.rail.waitForText
import com.welderel.rail.takeRequestTo
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * A train booking's tickets, as the trip's item view opens them by PNR: the ticket call's ready
 * answer is kept in the tickets database and listed from there; the collection reference button
 * opens the collection screen with its code; a later opening lists the stored tickets without the
 * server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TrainTicketsStartTest {

    @get:Rule(order = 0)
    val session = RailSession("/rail-shopping/v1/booking/ticket/asset" to "tickets.json")

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val server get() = session.server

    @Test
    fun ticketsOfPnrListedAndCollectionOpens() {
        val db = ticketsDatabase()
        val args = Bundle()
        args.putSerializable("CollectionReferenceKey", "PNR123")
        val intent = NavigationHelper.buildIntent("NAV_TRAIN_TICKETS", Intent.FLAG_ACTIVITY_NEW_TASK, args)
        assertEquals(TrainTicketsActivity::class.java.name, intent.component!!.className)

        ActivityScenario.launch<TrainTicketsActivity>(intent).use {
            // The server's answer, which a busy machine may bring late.
            compose.waitForText("Get Collection Reference", 60000)
            assertTrue(server.takeRequestTo("/ticket/asset").body.readUtf8().contains("\"recordLocator\":\"PNR123\""))
            compose.onNodeWithText("Get Collection Reference").performClick()
            compose.waitForText("COLL7788")
            assertTrue(runBlocking { db.getRailTicketsDao().getByRecordLocator("PNR123").first() }!!.ready)
        }

        // A later opening with the server down lists the stored tickets and calls no server.
        session.answers.clear()
        ActivityScenario.launch<TrainTicketsActivity>(intent).use {
            compose.waitForText("Get Collection Reference")
        }
        generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.forEach { assertFalse(it.path, it.path!!.contains("/ticket/asset")) }
    }

    /** The collection screen keeps the picked code when the activity is recreated, as on a rotation. */
    @Test
    fun collectionCodeKeptOnRecreate() {
        ticketsDatabase()
        val args = Bundle()
        args.putSerializable("CollectionReferenceKey", "PNR123")
        val intent = NavigationHelper.buildIntent("NAV_TRAIN_TICKETS", Intent.FLAG_ACTIVITY_NEW_TASK, args)
        ActivityScenario.launch<TrainTicketsActivity>(intent).use {
            compose.waitForText("Get Collection Reference", 60000)
            compose.onNodeWithText("Get Collection Reference").assertIsDisplayed().performClick()
            compose.waitForText("COLL7788")
            it.recreate()
            compose.waitForText("COLL7788")
        }
    }

    /** With chat available, the top bar's chat button shows, and its tap opens the chat. */
    @Test
    fun chatButtonOpensChatWhenAvailable() {
        ticketsDatabase()
        // A chat-eligible user, as in ChatStartTest: the chat flag on and the company's client config allowing chat.
        (LaunchDarklyFeatureFlagManager.getInstance().client as LDClient).setFlagValue("im-chat-enabled", LDValue.of(true))
        ModelsHub.getInstance().sharedData.setChatPolicyEnabled(true)
        ModelsHub.getInstance().clientConfigLiveData.postValue(ClientConfigImmutableData())
        val args = Bundle()
        args.putSerializable("CollectionReferenceKey", "PNR123")
        ActivityScenario.launch<TrainTicketsActivity>(NavigationHelper.buildIntent("NAV_TRAIN_TICKETS", Intent.FLAG_ACTIVITY_NEW_TASK, args)).use {
            compose.waitForText("Get Collection Reference", 60000)
            compose.onNode(hasContentDescription("") and hasClickAction() and !hasText("", substring = true)).assertIsDisplayed().performClick()
            assertEquals(NavigationHelper.createIntent("NAV_CHAT").component, shadowOf(AppContext.get()).nextStartedActivity.component)
        }
    }

    /**
     * With the e-ticket flag on, the home's first sync brings a Trainline train (trips/trainline.xml), whose item view,
     * as the home's itinerary card opens it, offers Get tickets: its tap opens the tickets of the booking's PNR.
     */
    @Test
    fun syncedTrainlineTrainOffersItsTickets() {
        (LaunchDarklyFeatureFlagManager.getInstance().client as LDClient).setFlagValue("rail-eticket-android", LDValue.of(true))
        ticketsDatabase()
        val rail = server.dispatcher
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = if (request.path!!.contains("/syncItineraryService/"))
                MockResponse().setBody(HomeStartTest.dated("/trips/trainline.xml")) else rail.dispatch(request)
        }
        Robolectric.buildActivity(HomeActivity::class.java, HomeStartTest.followSplash()).setup()
        TAHomeStartTest.waitFor { HomeStartTest.reportNetwork(); ItineraryStore.ItineraryQueries.getItineraries().isNotEmpty() }
        val intent = Intent(AppContext.getContext(), ItemViewRootActivity::class.java)
        ItemViewRootActivity.putItemExtras(intent, "1001", 6, "5001", 10, false)
        intent.putExtra("ItemViewRootActivity.selected_item_raw_position", -1)
        val item = Robolectric.buildActivity(ItemViewRootActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val tickets = DataBindingUtil.getBinding<FloatingActionButtonBinding>(item.findViewById<android.view.View>(R.id.buttons_footer_custom)!!)!!.textFifth
        assertEquals(item.getString(R.string.get_tickets), tickets.text.toString())
        tapShown(tickets)
        val opened = shadowOf(item).nextStartedActivity
        assertEquals(TrainTicketsActivity::class.java.name, opened.component!!.className)
        ActivityScenario.launch<TrainTicketsActivity>(opened).use {
            compose.waitForText("Get Collection Reference", 60000)
            assertTrue(server.takeRequestTo("/ticket/asset").body.readUtf8().contains("\"recordLocator\":\"PNR123\""))
        }
    }

    /**
     * SQLCipher's native library does not load on this JVM: the tickets database is the same
     * Room schema over the plain SQLite helper.
     */
    private fun ticketsDatabase(): RailTicketsDatabase {
        val db = Room.inMemoryDatabaseBuilder(AppContext.getContext(), RailTicketsDatabase::class.java).build()
        RailTicketsDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, db)
        return db
    }
}
