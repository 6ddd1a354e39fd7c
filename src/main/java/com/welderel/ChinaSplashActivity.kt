/*
 * Gates entry to SplashActivity behind a user agreement for the China region. Each time the screen
 * resumes, ChinaRegionHelper decides whether the agreement is still needed; if not, acceptance is
 * recorded and the app moves straight on. Otherwise the agreement dialog is shown a second later,
 * and its callback either records acceptance and continues or closes the whole task.
 */
package com.welderel

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galletix.cwttogo.R
import com.utils.common.AgreementListener
import com.utils.common.app.AppSettings
import com.welderel.api.ChinaRegionHelper
import com.welderel.ui.activities.SplashActivity

class ChinaSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_china_splash)
    }

    override fun onResume() {
        super.onResume()
        if (ChinaRegionHelper.shouldShowAgreement(baseContext)) {
            val d = ChinaRegionHelper.showAgreementDialog(this, AgreementCallback())
            // If the helper returns no dialog, nothing is scheduled and this screen stays up.
            d?.let { dialog ->
                Handler(Looper.getMainLooper()).postDelayed({
                    // The delayed show is skipped if the activity was left during the one-second
                    // wait, since a dialog cannot attach to a dead window.
                    if (!isFinishing && !isDestroyed) showDialogWithLinks(dialog)
                }, 1000L)
            }
        } else {
            ChinaRegionHelper.markAgreementAccepted(baseContext)
            startSplashActivity()
        }
    }

    private fun startSplashActivity() {
        startActivity(Intent(this, SplashActivity::class.java))
        overridePendingTransition(0, 0)
        // Finishing keeps Back from returning to this gate.
        finish()
    }

    private inner class AgreementCallback : AgreementListener {
        override fun onAccepted() {
            ChinaRegionHelper.markAgreementAccepted(baseContext)
            AppSettings.getInstance(baseContext).setAcceptedAgreementVersion("23.4.23528")
            continueToSplash(this@ChinaSplashActivity)
        }

        override fun onRejected() {
            // Rejection closes this and every activity beneath it in the task.
            finishAffinity()
        }
    }

    companion object {
        @JvmStatic
        private fun continueToSplash(activity: ChinaSplashActivity) {
            activity.startSplashActivity()
        }

        // Shows the dialog and makes links in its message clickable.
        @JvmStatic
        private fun showDialogWithLinks(dialog: Dialog) {
            dialog.show()
            val view = dialog.findViewById<View>(android.R.id.message)
            (view as TextView).movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
