package com.welderel.tripapproval

import com.galletix.cwttogo.LocalHttpsServer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test helper: the trip-approval back end on this machine (HTTPS, see LocalHttpsServer), started once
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
        LocalHttpsServer.start(server)
        started = true
    }

    private fun text(name: String) =
        javaClass.getResourceAsStream("/tripapproval/$name")!!.readBytes().toString(Charsets.UTF_8)
}
