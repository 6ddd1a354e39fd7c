/*
 * Hosts the Compose LoadingView inside an AbstractComposeView, so classic View layouts can place
 * it; @JvmOverloads provides the inflater's two-argument constructor.
 */
package com.welderel.rail.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.welderel.ui.views_compose.LoadingView

class SearchLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    @Composable
    override fun Content() {
        LoadingView()
    }
}
