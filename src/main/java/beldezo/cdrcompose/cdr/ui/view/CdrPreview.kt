/*
 * Hosts CdrPreviewComposable inside a classic Android view so that View code can show it. The view
 * model sits in Compose state, so setCdrViewModel triggers recomposition. Clicks inside the
 * composable go to the OnClickListener given to setListener.
 */
package beldezo.cdrcompose.cdr.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView

import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel

import com.welderel.rail.ui.views.CdrPreviewComposable

class CdrPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {
    var clickListener: OnClickListener? = null
    /**
     * Held as Compose state, so a value set from View code makes Content recompose; while it is
     * null, nothing is drawn.
     */
    var viewModel = mutableStateOf<CdrViewModel?>(null)

    @Composable
    override fun Content() {
        viewModel.value?.let {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The listener is read at click time, so one set after composition still gets
                // clicks, with this view as the source.
                CdrPreviewComposable(viewModel = it) { clickListener?.onClick(this@CdrPreview) }
            }
        }
    }

    fun setListener(listener: OnClickListener) {
        clickListener = listener
    }

    fun setCdrViewModel(cdrViewModel: CdrViewModel?) {
        this.viewModel.value = cdrViewModel
    }
}
