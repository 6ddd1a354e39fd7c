package com.welderel.tripapproval.approvetrip.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.welderel.tripapproval.TripApprovalServer
import com.welderel.ui.activities.HomeActivity
import com.welderel.ui.activities.LinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The approver's e-mail link, through LinkActivity and the home screen: the request is fetched (served) and shown,
 * and Approve in its dialog sends the decision with the remarks (served) and ends on the thank-you
 * state.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ApproveTripActivityTest {

    @Test
    fun approverApprovesRequest() {
        TripApprovalServer.start()
        LoggedInSession.start()
        // The waiting dots animate forever: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true)

        // The approver's e-mail link: LinkActivity hands it to the home, which opens the approval.
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/trips/tripapproval/approverpage/?transactionId=TX1"))
        link.addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(LinkActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        Robolectric.buildActivity(LinkActivity::class.java, link).setup()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        Robolectric.buildActivity(HomeActivity::class.java, home).setup()
        var intent: Intent? = null
        idleUntil {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == ApproveTripActivity::class.java.name }
            intent != null
        }
        val activity = Robolectric.buildActivity(ApproveTripActivity::class.java, intent!!).setup().get()
        val root = activity.window.decorView as ViewGroup

        idleUntil { find(root, "Client meeting") != null }
        // The pending request says no thank-you before a decision.
        assertTrue(find(root, activity.getString(R.string.thank_you_for_requesting)) == null)
        val approve = find(root, activity.getString(R.string.approve))!!
        assertTrue(approve.height > 0)
        approve.performClick()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.etRemarks)!!.setText("Fine by me")
        dialog.findViewById<View>(R.id.btApproveReject)!!.performClick()

        idleUntil { TripApprovalServer.calls.any { it.startsWith("PUT /trips-approval/v4/trip-requests/TX1/approval ") } }
        val decision = TripApprovalServer.calls.first { it.startsWith("PUT /trips-approval/v4/trip-requests/TX1/approval ") }
        assertTrue(decision, decision.contains("APPROVED") && decision.contains("Fine by me"))
        // An approval keeps the approver on the screen, in its thank-you state (a rejection leaves it).
        idleUntil { find(root, activity.getString(R.string.thank_you_for_approving_this_trip)) != null }
        assertFalse(activity.isFinishing)
        assertTrue(find(root, activity.getString(R.string.thank_you_for_approving_this_trip))!!.height > 0)
        assertTrue(find(root, activity.getString(R.string.approve)) == null)
        // Its close control leaves the screen.
        val close = find(root, activity.getString(R.string.dialog_button_close))!!
        assertTrue(close.height > 0)
        close.performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Runs the main looper (answers come on other threads, slowly on a busy machine) until the condition holds. */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < end) {
            if (condition()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

}
