package com.welderel.tripapproval

import com.utils.common.utils.Download
import com.welderel.telnetia.LocalServer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test helper: the trip-approval back end on this machine (HTTPS, see LocalServer), started once
 * for the test run and shared by the trip-approval tests. Each call is kept as "METHOD path body";
 * answers are the files of src/test/resources/tripapproval/.
 */
object TripApprovalServer {

    val calls = CopyOnWriteArrayList<String>()
    private val server = MockWebServer()
    private var started = false

    fun start() {
        if (started) return
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                calls.add(request.method + " " + request.path + " " + request.body.readUtf8())
                val body = when {
                    path.endsWith("nearestAirportByCityId") -> "nearest_airport.json"
                    path.endsWith("/trip-requests") && request.method == "POST" -> "trip_request.json"
                    path.endsWith("/trip-requests/TX1") -> "approve_trip.json"
                    path.endsWith("/trip-requests/TX1/approval") -> "approval.json"
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setHeader("Content-Type", "application/json").setBody(text(body))
            }
        }
        LocalServer.start(server)
        // Download's client, which SimpleJsonDownloader's calls use, is dropped too: one built by
        // an earlier test knows nothing of this machine's certificate.
        val client = Download::class.java.getDeclaredField("client")
        client.isAccessible = true
        client.set(null, null)
        started = true
    }

    private fun text(name: String) =
        javaClass.getResourceAsStream("/tripapproval/$name")!!.readBytes().toString(Charsets.UTF_8)
}
