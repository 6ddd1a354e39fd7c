package beldezo.cdrcompose.cdr.ui.activites

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import beldezo.cdrcompose.cdr.common.FetchState
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrScreen
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel
import com.utils.common.reporting.internal.reporting.ReportingConstants.views
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ComposeCDRActivity : Hilt_ComposeCDRActivity() {

    /**
     * The provider is bound to this activity, so the view model lives across configuration changes
     * and is shared with fragments that ask the activity for it.
     */
    val viewModel: CdrViewModel? by lazy { ViewModelProvider(this)[CdrViewModel::class.java] }

    companion object {}

    /**
     * Module and view name report the same value.
     */
    override fun getBIModuleName(): String {
        return views.composeCDR.toString()
    }

    override fun getBIViewName(): String {
        return views.composeCDR.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current user's accounts and fields (null ids: the data source takes the user's); the
        // form is composed once they are in, as the checkouts open their CDR sheet after this fetch.
        viewModel?.cdrLiveData(null, null)?.observe(this) { state ->
            if (state != FetchState.AccountLoading && state != FetchState.CdrLoading) showForm()
        }
    }

    private fun showForm() {
        setContent {
            // The screen is composed only when a view model exists; closing it finishes the
            // activity.
            viewModel?.let { viewModel ->
                CdrScreen(
                    viewModel,
                    onClosePressed = {
                        finish()
                    }
                )
            }
        }
    }
}
