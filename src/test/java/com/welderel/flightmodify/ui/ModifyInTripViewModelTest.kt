/*
 * Runs the in-trip view model against a local mock server and checks the view state it posts. The
 * fetch helper sends the fee path to the given answer and returns 404 for every other path. It
 * then starts the server and a logged-in session, asks for one booking's data and pumps the main
 * looper until the posted status ends in success or error. It checks the request the server
 * received and returns the final view state, which the first two tests read. The third test calls
 * the popup and ticket helpers directly with built responses.
 */
package com.welderel.flightmodify.ui

import android.os.Looper
import com.galletix.cwttogo.LocalHttpsServer
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.galletix.schemas.itinerary.Flight
import com.galletix.utils.AppConfig
import com.galletix.utils.AppContext
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.flightmodify.data.ModifyFlightDataSource
import com.welderel.flightmodify.data.ModifyFlightRepository
import com.welderel.flightmodify.data.entities.ModifyResponse
import com.welderel.flightmodify.data.entities.ModifyRules
import com.welderel.flightmodify.data.entities.ShoppingValidity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The trip screen's phase-2 Modify button: the in-trip view model fetches the exchange fees of the
 * booking and posts them with the error popup that the trip screen shows or skips.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ModifyInTripViewModelTest {

    /**
     * JUnit makes a new instance for each test, so each test has its own server.
     */
    private val server = MockWebServer()

    @After
    fun stop() {
        // Removes the server-address system property so it does not carry into later tests in the
        // same JVM.
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY)
        // errorPopupAndTicketRules never starts the server, and runCatching keeps any exception
        // from shutdown from failing the test.
        runCatching { server.shutdown() }
    }

    private fun fetch(answer: MockResponse): ModifyFlightFareRulesView {
        // Only the fee path gets the answer under test, so a 404 from any other call the app makes
        // cannot be taken for it.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/gateway/air/exchange/fee")) answer else MockResponse().setResponseCode(404)
        }
        // Read when the app starts and picks its environment.
        LocalHttpsServer.start(server)
        LoggedInSession.start()
        // As the DI component builds it for ItemViewRootFragment.
        val viewModel = ModifyInTripViewModel(ModifyFlightRepository(ModifyFlightDataSource()))
        // idle then runs anything already queued on the main looper, before the fetch starts.
        viewModel.clearViewState()
        idle()
        val flight = Flight()
        flight.setPNR("ABC123")
        // The flight carries only its PNR, and the request check below expects it as the pnr query
        // value: ABC123 becomes pnr=ABC123.
        viewModel.getModifyData(flight)
        // The first test expects this step to still be in place after the answer arrives.
        viewModel.updateStep(ModifyStep.READY_TO_MODIFY)
        // The answer comes on another thread, slowly on a busy machine.
        val end = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < end) {
            idle()
            val status = viewModel.viewState.value?.reactiveResponseWrapper?.status
            if (status == ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS || status == ReactiveResponseWrapper.STATUS.FINISHED_ERROR) break
            Thread.sleep(50)
        }
        // The sequence ends at the first one-second wait that returns null, and first throws
        // NoSuchElementException if no fee request was seen before that. Requests for other paths
        // are skipped.
        val request = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.first { it.path!!.startsWith("/gateway/air/exchange/fee") }
        assertEquals("/gateway/air/exchange/fee?pnr=ABC123", request.path)
        assertEquals("2", request.getHeader("cwt-air-exc-ph"))
        // This is the state the view model settled on once the polling loop ended.
        return viewModel.viewState.value!!
    }

    @Test
    fun feesOfTheBookingArePosted() {
        // The fee answer is a test resource, read whole as UTF-8 text and served as JSON.
        val json = javaClass.getResourceAsStream("/flightmodify/penalty.json")!!.readBytes().toString(Charsets.UTF_8)
        val state = fetch(MockResponse().setHeader("Content-Type", "application/json").setBody(json))
        assertEquals(ModifyStep.READY_TO_MODIFY, state.step)
        assertEquals(ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS, state.reactiveResponseWrapper!!.status)
        val fees = state.reactiveResponseWrapper!!.value as ModifyResponse
        // The penalty map is keyed per segment, and the entry under this key holds a ticket
        // number, so noTicketNumbers stays false.
        assertEquals("2201234567890", fees.penalty!!["LH:400:FRA:JFK:2027-03-10"]!!.ticketNumber)
        assertEquals(false, state.noTicketNumbers)
        assertNull(state.errorPopup)
    }

    @Test
    fun failedFeeCallGivesTheGenericPopup() {
        // A 500 answer ends in FINISHED_ERROR. With no title from the server, the popup uses the
        // app's generic title string.
        val state = fetch(MockResponse().setResponseCode(500))
        assertEquals(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, state.reactiveResponseWrapper!!.status)
        assertEquals(AppContext.getString(R.string.modify_select_error_title), state.errorPopup!!.title)
    }

    @Test
    fun errorPopupAndTicketRules() {
        LoggedInSession.start()
        val viewModel = ModifyInTripViewModel(ModifyFlightRepository(ModifyFlightDataSource()))
        // ErrorPopup takes the message first and the title second, as the expected value below
        // shows.
        val serverError = HappyBaseError(400, "Not allowed")
        serverError.setErrorTitle("Exchange")
        serverError.setErrorMessage("Not allowed")
        // The server's own title and message come first, even over a valid answer.
        assertEquals(ErrorPopup("Not allowed", "Exchange"),
            viewModel.buildErrorPopup(ModifyResponse(), ReactiveResponseWrapper.ErrorInfo(null, serverError, null)))
        // When shopping is not valid, the reason code picks the message: SIV12 gives the ticket
        // message and SIV01 gives the general one. A valid answer gives no popup at all.
        assertEquals(AppContext.getString(R.string.modify_select_error_message_popup_ticket),
            viewModel.buildErrorPopup(ModifyResponse(shoppingValidity = ShoppingValidity(false, "SIV12")), null)!!.message)
        assertEquals(AppContext.getString(R.string.modify_select_error_message_popup),
            viewModel.buildErrorPopup(ModifyResponse(shoppingValidity = ShoppingValidity(false, "SIV01")), null)!!.message)
        assertNull(viewModel.buildErrorPopup(ModifyResponse(shoppingValidity = ShoppingValidity(true)), null))

        // Only the first fee entry's ticket number is looked at; no fees, no missing ticket.
        assertFalse(viewModel.hasEmptyTicketNumber(ModifyResponse()))
        // A single fee entry whose rules hold no ticket number counts as missing.
        assertTrue(viewModel.hasEmptyTicketNumber(ModifyResponse(penalty = hashMapOf("k" to ModifyRules()))))
    }

    /**
     * Runs the main-looper work due within the next 100 ms of simulated time. The polling loop
     * calls it on every pass.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}
