package com.welderel.rail

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.galletix.cwttogo.LoggedInSession
import com.galletix.utils.AppConfig
import com.utils.common.utils.TlsSocketFactory
import com.utils.common.utils.TrustManagerSupport
import com.utils.common.utils.download.happydownload.impl.ok.HttpClientHelper
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

private val PASSWORD = "testpass".toCharArray()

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
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY)
        server.shutdown()
    }
}

/**
 * The app's HTTP client speaks TLS only: the server runs HTTPS with its own certificate
 * (localhost.p12, made with keytool) as the JVM's trust store, and the app's trust and client
 * singletons are dropped, as at a fresh start.
 */
fun MockWebServer.serveRail(answers: List<Pair<String, String>>): MockWebServer {
    val store = File.createTempFile("localhost", ".p12").apply { deleteOnExit() }
    store.writeBytes(MockWebServer::class.java.getResourceAsStream("/rail/localhost.p12")!!.readBytes())
    val keyStore = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, PASSWORD) } }
    val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, PASSWORD) }
    useHttps(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }.socketFactory, false)
    System.setProperty("javax.net.ssl.trustStore", store.absolutePath)
    System.setProperty("javax.net.ssl.trustStorePassword", String(PASSWORD))
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    val state = TrustManagerSupport::class.java.getDeclaredField("holder").apply { isAccessible = true }.get(null)
    for (name in listOf("initialized", "socketFactory", "trustManager")) {
        state.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(state, if (name == "initialized") false else null)
    }
    TlsSocketFactory::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    HttpClientHelper::class.java.getDeclaredField("sharedClient").apply { isAccessible = true }.set(null, null)
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val answer = answers.firstOrNull { request.path!!.contains(it.first) }
                ?: return MockResponse().setResponseCode(404)
            return MockResponse().setHeader("Content-Type", "application/json").setBody(railText(answer.second))
        }
    }
    start()
    System.setProperty(AppConfig.SERVER_URL_PROPERTY, "https://localhost:$port")
    return this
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
