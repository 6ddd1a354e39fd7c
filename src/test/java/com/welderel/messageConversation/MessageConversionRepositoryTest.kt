/*
 * Sends a trip-disruption conversation message through the repository, against a mock server that
 * answers every request with an empty JSON object. A coroutine collects the repository's flow to
 * completion. The test pumps the main looper until that collection ends, then checks the emitted
 * states in order.
 */
package com.welderel.messageConversation

import android.os.Looper
import com.galletix.cwttogo.LocalHttpsServer
import com.galletix.cwttogo.LoggedInSession
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration

/**
 * The flight card's disruption message, which MessageConversionVM sends as the card's Message tap
 * opens the chat: its request ends once the server answers.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MessageConversionRepositoryTest {

    private val server = MockWebServer()

    @After
    fun stop() = LocalHttpsServer.stop(server)

    @OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
    @Test
    fun disruptionMessageEndsOnceAnswered() {
        // Every path gets status 200 with the same empty JSON body.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setHeader("Content-Type", "application/json").setBody("{}")
        }
        LocalHttpsServer.start(server)
        LoggedInSession.start()
        val request = MessageConversionRequest(null, Type("tripDisruption", Subtype("delay")))
        // toList collects until the flow completes, so the Deferred finishes only when the
        // repository's flow ends. GlobalScope runs the collection off the test thread, which stays
        // free to pump the main looper.
        val states = GlobalScope.async { MessageConversionRepository().sendConversationMessageRequest(request).toList() }
        // The answer comes on another thread.
        val end = System.currentTimeMillis() + 60000
        // Each pass runs 100 ms of main-looper work and then sleeps 50 ms, for up to 60 seconds in
        // all.
        while (!states.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertTrue("the request never ended", states.isCompleted)
        // getCompleted can be read here because the check above proved the Deferred finished; on
        // an unfinished one it throws.
        assertEquals(ReactiveResponseWrapper.STATUS.STARTED, states.getCompleted().first().status)
        // STARTED, then the answer's state.
        assertEquals(2, states.getCompleted().size)
    }
}
