/*
 * Lets XML layouts host the AcceptableCC composable: callers push a list through setList, and
 * Content recomposes with whatever the state flow last held.
 */
package com.common.ui

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.AbstractComposeView

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class AcceptableCCViewXMLWrapper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Starts empty, so the view is blank until setList is called.
     */
    private val listFlow = MutableStateFlow(emptyList<String?>())

    val list get() = listFlow
    fun setList(list: List<String?>?) {
        // A null list is stored as an empty one, which makes AcceptableCC draw nothing.
        listFlow.update { _ -> list ?: emptyList() }
    }

    @Composable
    override fun Content() {
        val ccTypes by list.collectAsState()
        AcceptableCC(ccTypes as List<String>)
    }
}
