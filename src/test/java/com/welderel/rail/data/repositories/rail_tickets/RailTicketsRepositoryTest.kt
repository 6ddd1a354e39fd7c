/*
 * Checks the tickets repository against two in-test implementations of its dependencies: Store
 * keeps one response in a MutableStateFlow and records every insert, and Server counts fetches and
 * emits an EmptyResult followed by a fixed answer. Each test builds the repository on these
 * through collect, which runs the repository's flow on the main dispatcher and pumps the
 * Robolectric main looper until the test's condition holds or 10 seconds pass. The assertions then
 * compare the valued payloads seen, the inserts made and the number of calls.
 */
package com.welderel.rail.data.repositories.rail_tickets

import android.app.Application
import android.os.Looper
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.tickets.RailTicketsRequest
import com.welderel.rail.data.entities.tickets.RailTicketsResponse
import com.welderel.rail.data.local.rail_tickets.RailTicketsLocalSource
import com.welderel.rail.data.remote.rail_tickets.RailTicketsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The tickets repository: stored tickets are shown without a call; a ready answer is stored and
 * shown from the store; an answer that is not ready is shown and not stored, and tickets stored
 * later are still shown; a failed call is reported as a keyed result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RailTicketsRepositoryTest {

    /**
     * Whatever rows holds, whether set by insert or written directly by a test, is emitted to
     * every collector of getByRecordLocator, whatever record locator is asked for; a null start
     * means nothing is stored.
     */
    private class Store(row: RailTicketsResponse?) : RailTicketsLocalSource {
        val rows = MutableStateFlow(row)
        /**
         * Every insert in order, so a test can tell a stored answer from one only shown, since
         * rows can also be written by the test itself.
         */
        val inserted = mutableListOf<RailTicketsResponse>()
        override suspend fun insert(railTicketsResponse: RailTicketsResponse) {
            inserted += railTicketsResponse
            // Writing rows after recording the insert means any collector of getByRecordLocator
            // then receives the inserted response.
            rows.value = railTicketsResponse
        }
        override fun getByRecordLocator(recordLocator: String): Flow<RailTicketsResponse?> = rows
    }

    /**
     * calls rises when fetchTickets is invoked, even if the returned flow is never collected.
     */
    private class Server(private val answer: DownloadResult<*>) : RailTicketsApi {
        var calls = 0
        override fun fetchTickets(tripIds: RailTicketsRequest): Flow<DownloadResult<*>> {
            calls++
            return flowOf(DownloadResult.EmptyResult<Any>(), answer)
        }
    }

    /**
     * until is checked again on the results collected so far after each round of looper time; it
     * may also act, as the third test does when it writes to the store.
     */
    private fun collect(store: Store, server: Server, until: (List<DownloadResult<*>>) -> Boolean): List<DownloadResult<*>> {
        val seen = mutableListOf<DownloadResult<*>>()
        // Dispatchers.Main runs on the Robolectric main looper, so the launched collection only
        // advances when the loop below idles that looper.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { RailTicketsRepositoryImpl(server, store).fetchTickets(RailTicketsRequest("PNR1")).collect { seen += it } }
        // The repository reads and fetches on an IO thread: waited for up to 10 s of real time.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper by 50 ms so posted work runs, then sleeps 20 ms
            // of real time so work on other threads can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until(seen)) break
            Thread.sleep(20)
        }
        // The store's state flow never completes, so cancelling is what ends the collection; seen
        // keeps only what arrived before.
        scope.cancel()
        return seen
    }

    /**
     * Only ValuedResult payloads are kept, so results of other types in the flow do not enter the
     * expected lists.
     */
    private fun payloads(seen: List<DownloadResult<*>>) = seen.filterIsInstance<DownloadResult.ValuedResult<*>>().map { it.payload }

    @Test
    fun storedTicketsAreShownWithoutCall() {
        val stored = RailTicketsResponse("PNR1", "b1", true, emptyList())
        // The server's answer differs from the stored one in its second value, so seeing exactly
        // the stored response and zero calls shows the store answered alone.
        val server = Server(DownloadResult.ValuedResult(RailTicketsResponse("PNR1", "b2", true)))
        val seen = collect(Store(stored), server) { payloads(it).isNotEmpty() }
        assertEquals(listOf(stored), payloads(seen))
        assertEquals(0, server.calls)
    }

    @Test
    fun readyAnswerIsStoredAndNotReadyAnswerOnlyShown() {
        val ready = RailTicketsResponse("PNR1", "b1", true, emptyList())
        val store = Store(null)
        val seen = collect(store, Server(DownloadResult.ValuedResult(ready))) { payloads(it).isNotEmpty() }
        assertEquals(listOf(ready), store.inserted)
        assertEquals(listOf(ready), payloads(seen))

        // notReady differs from ready only in its third argument, false instead of true; it must
        // be shown once and never inserted.
        val notReady = RailTicketsResponse("PNR1", "b1", false)
        // A fresh store, so the first half's insert cannot affect this half.
        val store2 = Store(null)
        val seen2 = collect(store2, Server(DownloadResult.ValuedResult(notReady))) { payloads(it).isNotEmpty() }
        assertTrue(store2.inserted.isEmpty())
        assertEquals(listOf(notReady), payloads(seen2))
    }

    @Test
    fun storedTicketsAreShownAfterNotReadyAnswer() {
        val notReady = RailTicketsResponse("PNR1", "b1", false)
        val ready = RailTicketsResponse("PNR1", "b1", true, emptyList())
        val store = Store(null)
        val seen = collect(store, Server(DownloadResult.ValuedResult(notReady))) {
            // Once the not-ready answer has been seen, a ready response is written straight into
            // the store's flow, not through insert; the repository must still pass it on, giving
            // two payloads in order.
            if (payloads(it) == listOf(notReady)) store.rows.value = ready
            payloads(it).size > 1
        }
        assertEquals(listOf(notReady, ready), payloads(seen))
    }

    @Test
    fun failedCallIsReportedKeyed() {
        // The loop stops at the first KeyedResult, and the last result seen must carry the
        // server's tag unchanged.
        val seen = collect(Store(null), Server(DownloadResult.KeyedResult<Any>("ticket/asset"))) { s -> s.any { it is DownloadResult.KeyedResult } }
        assertEquals("ticket/asset", (seen.last() as DownloadResult.KeyedResult).tag)
    }
}
