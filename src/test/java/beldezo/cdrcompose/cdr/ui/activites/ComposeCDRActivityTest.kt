package beldezo.cdrcompose.cdr.ui.activites

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.rail.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The CDR screen of the manifest (nothing in the app starts it): it is created with its view model
 * and shows the CDR form; Done closes it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ComposeCDRActivityTest {

    @get:Rule(order = 0)
    val session = object : ExternalResource() {
        override fun before() {
            LoggedInSession.start()
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun screenOpensAndDoneCloses() {
        val intent = Intent(AppContext.getContext(), ComposeCDRActivity::class.java)
        ActivityScenario.launch<ComposeCDRActivity>(intent).use { scenario ->
            compose.waitForText(AppContext.getString(R.string.flight_booking_cdr_flow_title))
            compose.onNodeWithText(AppContext.getString(R.string.btn_done)).performClick()
            compose.waitForIdle()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
