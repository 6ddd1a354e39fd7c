/*
 * Hides the screen's modal bottom sheet in a launched coroutine. The current sheet is cleared only
 * after hide() returns.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private class CloseSheetAction(
    private val scope: CoroutineScope,
    private val screen: RailCardPickerScreen,
): () -> Job {

    override fun invoke() = scope.launch {
        screen.modalBottomSheetState.hide()
        screen.currentBottomSheet.value = null
    }
}
