/*
 * Exercises RailSearchRepositoryImpl.searchStationsByQuery against a local MockWebServer. The
 * search helper selects the ATOC and SNCF journeys, collects the repository's flow on the main
 * dispatcher, and pumps the main looper until a list arrives or 10 s pass. The server answers with
 * stations.json only for paths containing "queryString=Lon". A "Zzz" query therefore gets a 404
 * and must yield an empty list. The test also checks that the recorded stations path carries the
 * query and both vendors.
 */
package com.welderel.rail.data.repositories.rail_search

import android.os.Looper
import com.galletix.cwttogo.LoggedInSession
import com.galletix.utils.AppConfig
import com.utils.common.utils.download.happydownload.base.LogTag
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.remote.rail_search.RailSearchRemoteDataSource
import com.welderel.rail.serveRail
import com.welderel.rail.takeRequestTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration

/**
 * The station search by text: the query and the chosen inventories go to the stations call, its
 * stations come back as the list; a failed call gives an empty list.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RailSearchRepositoryTest {

    private val server = MockWebServer()

    @After
    fun stop() {
        // System properties outlive a test within the JVM, so this value is cleared to keep it
        // from carrying into later tests.
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY)
        server.shutdown()
    }

    private fun search(query: String): List<RailStation>? {
        val settings = RailSettingsManager.getInstance(RuntimeEnvironment.getApplication())
        // The selected journeys become the vendors parameter, in this order: the path check below
        // expects vendors=ATOC,SNCF.
        settings.updateSelectedJourneys(listOf("ATOC", "SNCF"))
        // Stays null until the flow emits, which is how the wait loop knows an answer came. An
        // empty list from a failed call also ends the wait.
        var stations: List<RailStation>? = null
        val scope = CoroutineScope(Dispatchers.Main)
        // Under Robolectric, Dispatchers.Main runs on the main looper, so the coroutine only makes
        // progress while the loop below idles that looper.
        scope.launch {
            RailSearchRepositoryImpl(RailSearchRemoteDataSource(LogTag.instance), settings).searchStationsByQuery(query)
                .collect { stations = it }
        }
        // The answer comes on another thread: waited for up to 10 s of real time.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (stations != null) break
            Thread.sleep(20)
        }
        // Cancelling stops the collection before the helper returns. If nothing arrived within 10
        // s, the result is null and the caller's !! throws.
        scope.cancel()
        return stations
    }

    @Test
    fun stationsOfQueryAndNoneWhenCallFails() {
        server.serveRail(listOf("queryString=Lon" to "stations.json"))
        LoggedInSession.start()

        assertEquals(listOf("London Euston", "London Kings Cross"), search("Lon")!!.map { it.name })
        // takeRequestTo skips the session's other calls and returns the first stations request,
        // the one made for "Lon".
        assertTrue(server.takeRequestTo("queryString=").path!!.endsWith("/autocomplete/train/stations?queryString=Lon&vendors=ATOC,SNCF"))
        // No answer matches "queryString=Zzz", so the dispatcher returns 404 and the repository
        // reports the failed call as an empty list rather than null.
        assertEquals(emptyList<RailStation>(), search("Zzz"))
    }
}
