/*
 * Shows a progress dialog, asks MainVariantProvider for an external booking URL built from the
 * launching intent's extras, and opens that URL in a Custom Tab launched for a result. The fetch
 * callback is handed to handler before any UI work happens. An error hides the progress dialog and
 * shows a dismissable message whose dismissal backs out of the screen. The activity finishes when
 * the tab returns with its own request code.
 */
package com.welderel.ui.activities.singlepane

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.galletix.cwttogo.R
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.utils.common.utils.IntentLauncher
import com.utils.common.utils.network.RequestError
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.ui.activities.RootActivity

class OBTChromeTabActivity : RootActivity() {

    /**
     * Request code given to the tab launch; onActivityResult compares against it to decide when to
     * finish.
     */
    private val requestCode = 123

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.empty_layout)
        fetchBookingUrl()
    }

    private fun fetchBookingUrl() {
        showProgressDialog("", getString(R.string.please_wait), true)
        val bookingToolUrlFetcher = MainVariantProvider.getInstance()
        bookingToolUrlFetcher.fetchExternalBookingToolUrl(intent.extras, { url, error ->
            onBookingUrlFetched(url, error)
        })
    }

    private fun onBookingUrlFetched(url: String?, error: RequestError?) {
        // Result handling goes through handler, so the dialog and launch code run on that
        // handler's thread rather than on the fetch callback's.
        handler.post {
            handleBookingResult(error, url)
        }
    }

    private fun handleBookingResult(error: RequestError?, url: String?) {
        when {
            // Only a null error counts as success; on this path the progress dialog is not hidden
            // before the tab opens.
            error == null -> {
                openCustomTab(url)
            }

            else -> {
                hideProgressDialog()
                getDialogsHelper().showDismissableDialog(getString(R.string.error_something_went_wrong)) { dialog ->
                    onErrorDismissed(dialog)
                }
            }
        }
    }

    private fun onErrorDismissed(dialog: DialogInterface?) {
        // Dismissing the error message leaves through the normal back action.
        onBackPressed()
    }

    private fun openCustomTab(url: String?) {
        val intent = CustomTabsIntent.Builder().build()
        // Launched for a result with requestCode, so returning from the tab can close this screen.
        IntentLauncher.launchWithData(intent, this, Uri.parse(url), requestCode)
    }

    override fun getBIModuleName(): String = ReportingConstants.modules.hotelBooking.toString()

    override fun getBIViewName(): String = ReportingConstants.views.obtChromeTab.toString()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code is ignored and leaves the activity open.
        when (requestCode) {
            this.requestCode -> {
                finish()
            }
        }
    }
}
