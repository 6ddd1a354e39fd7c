package com.welderel.policyguidance.view

import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.FakeAndroidKeyStore
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.policyguidance.PolicyGuidanceUtils
import com.welderel.travelalerts.SafetyServer
import com.welderel.ui.NavigationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Company travel updates as the home's menu opens them: the news the home fetched (news and
 * resources call) are listed; tapping one opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PolicyGuidanceStartTest {
    private val safety = SafetyServer().answer("/cms/newsAndResources",
        """{"companyNews":[{"order":1,"id":"n1","scope":"all","displayDate":1765000000000,"status":1,
            "title":"Rail strike in France","content":"<p>Book flights instead.</p>","description":"Strike",
            "platform":1,"isImportant":true}],"companyNewsTitle":"News"}""")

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
    fun homeMenuListsNewsAndOpensDetail() {
        LoggedInSession.start()
        // What the home's PolicyGuidanceNetworkFetcher runs once the flag is on for the session.
        PolicyGuidanceUtils.stopPolicyGuidance()

        val intent = NavigationHelper.buildIntent("POLICY_GUIDANCE", Intent.FLAG_ACTIVITY_NEW_TASK, null)
        assertEquals(PolicyGuidanceNotificationActivity::class.java.name, intent.component!!.className)
        ActivityScenario.launch<PolicyGuidanceNotificationActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Rail strike in France")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Rail strike in France").performClick()
            // The detail page marks an important item with its exclamation image.
            val important = AppContext.getString(R.string.notification_image_description)
            compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription(important)).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
