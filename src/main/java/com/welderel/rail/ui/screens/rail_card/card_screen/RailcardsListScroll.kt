package com.welderel.rail.ui.screens.rail_card.card_screen

import androidx.compose.foundation.lazy.LazyListState

/**
 * Jumps instantly, without animation, to the first item at offset zero.
 */
suspend fun scrollToTop(listState: LazyListState) {
    listState.scrollToItem(0, 0)
}
