/*
 * Extends ZoomState, passing interactiveZoom through, and adds a lazy-list scroll state.
 */
package com.welderel.ui.views_compose

import androidx.compose.foundation.lazy.LazyListState

class LazyListHolder(interactiveZoom: Boolean = false): ZoomState(interactiveZoom) {
    val listState = LazyListState()
}
