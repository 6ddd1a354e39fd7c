package beldezo.cdrcompose.cdr.ui.activites

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import beldezo.cdrcompose.cdr.common.CdrProduct
import beldezo.cdrcompose.cdr.common.CdrProductHolder
import com.galletix.cwttogo.LocalHttpsServer
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.rail.waitForText
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The CDR screen of the manifest (nothing in the app starts it): the user's account and fields
 * come from the server, a value the field's format refuses shows its message and is not kept, and
 * Done keeps the others, which the screen shows again when it is opened next.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ComposeCDRActivityTest {

    private val server = MockWebServer()

    @get:Rule(order = 0)
    val session = object : ExternalResource() {
        override fun before() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.path!!
                    val file = if (path.startsWith("/host?")) "accounts.json" else if (path.startsWith("/registration?")) "cdrs.json" else return MockResponse().setResponseCode(404)
                    return MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(javaClass.getResourceAsStream("/cdr/$file")!!.readBytes().toString(Charsets.UTF_8))
                }
            }
            LocalHttpsServer.start(server)
            LoggedInSession.start()
            // The holder keeps the product of the process's last checkout; the car checkout's here.
            CdrProductHolder.setProductType(CdrProduct.Car)
        }

        override fun after() {
            LocalHttpsServer.stop(server)
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun servedFieldsAreFilledAndKept() {
        open().use { scenario ->
            compose.waitForText("Project")
            assertTrue(compose.onAllNodes(hasText("Department")).fetchSemanticsNodes().isEmpty())
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performClick().performTextInput("abc")
            compose.waitForText(AppContext.getString(R.string.cdr_cdr_validation_message))
            fields[1].performClick().performTextInput("P42")
            compose.onNodeWithText(AppContext.getString(R.string.btn_done)).performClick()
            idleUntil { finishing(scenario) }
        }
        val cdrCall = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.first { it.path!!.startsWith("/registration?") }
        assertTrue(cdrCall.path, cdrCall.path!!.contains("clientAccountId=A1") && cdrCall.path!!.contains("products=CAR_HIRE"))

        // Opened again, the kept value is there and the refused one is not.
        open().use {
            compose.waitForText("P42")
            assertEquals(0, compose.onAllNodes(hasText("abc")).fetchSemanticsNodes().size)
        }
    }

    private fun open(): ActivityScenario<ComposeCDRActivity> {
        val scenario = ActivityScenario.launch<ComposeCDRActivity>(Intent(AppContext.getContext(), ComposeCDRActivity::class.java))
        // The form is composed once the answers are in.
        idleUntil {
            var shown = false
            scenario.onActivity { shown = it.findViewById<ViewGroup>(android.R.id.content)!!.childCount > 0 }
            shown
        }
        return scenario
    }

    private fun finishing(scenario: ActivityScenario<ComposeCDRActivity>): Boolean {
        var finishing = true
        if (scenario.state != Lifecycle.State.DESTROYED) scenario.onActivity { finishing = it.isFinishing }
        return finishing
    }

    /** Runs the main looper (answers come on other threads) until the condition holds. */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        throw AssertionError("not reached")
    }
}
