package com.welderel.travelalerts.destinationintelligence.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.FakeAndroidKeyStore
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.galletix.schemas.itinerary.CountryData
import com.welderel.ui.NavigationHelper
import com.welderel.travelalerts.SafetyServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.util.Date

/**
 * The trip screen's destination intelligence: the intent it builds (countries and the next country)
 * opens the screen, which loads the next country's guide from the server and lists its sections;
 * a section opens to its sub items.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class DestinationIntelligenceStartTest {
    private val safety = SafetyServer()

    /** The compose rule brings the application up: the key store and the server come first. */
    @get:Rule(order = 0)
    val beforeApp = object : ExternalResource() {
        override fun before() {
            FakeAndroidKeyStore.install()
            safety.start()
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun stopServer() {
        safety.stop()
    }

    @Test
    fun tripCountryGuideShowsSections() {
        safety.answer("/traveler-safety/v4/safety/country-guides/fr/all/en",
        """{"statusCode":200,"data":{"key":"fr","name":"France","items":[
          {"key":"medical-view","type":"section","name":"Medical","extraInfo":{"medicalRiskLevel":"Low"},
           "items":[{"key":"vaccines","type":"text","name":"Vaccines","value":"<p>None</p>"}]},
          {"key":"security","type":"section","name":"Security","items":[]}]}}""")
        LoggedInSession.start()

        val intent = tripIntent()
        assertEquals(DestinationIntelligenceActivity::class.java.name, intent.component!!.className)

        ActivityScenario.launch<DestinationIntelligenceActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Medical", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Security", substring = true).assertExists()
            // A section opens to its sub items.
            compose.onNodeWithText("Medical", substring = true).performClick()
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("Vaccines", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** A guide the server does not have ends on the error view. */
    @Test
    fun missingGuideShowsError() {
        LoggedInSession.start()
        ActivityScenario.launch<DestinationIntelligenceActivity>(tripIntent()).use {
            val title = AppContext.getString(R.string.error_something_went_wrong_title)
            compose.waitUntil(10_000) { compose.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** As TripDetailFragment builds it: the trip's countries and the next one, here the first of the list. */
    private fun tripIntent(): Intent {
        val bundle = Bundle()
        bundle.putParcelableArray("countries_bundle", arrayOf<Parcelable>(CountryData("FR", "France", Date()), CountryData("DE", "Germany", Date())))
        bundle.putString("next_country", "fr")
        return NavigationHelper.buildIntent("NAV_DESTINATION_INTELLIGENCE", Intent.FLAG_ACTIVITY_NEW_TASK, bundle)
    }
}
