/*
 * Opens a bottom sheet for a chosen CardScreen. A launched coroutine waits 200 ms, sets the
 * current sheet, and then shows it.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import com.welderel.rail.ui.screens.rail_card.CardScreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class OpenSheetAction(
    private val scope: CoroutineScope,
    private val screen: RailCardPickerScreen,
): (CardScreen) -> Unit {

    override fun invoke(sheet: CardScreen) {
        scope.launch {
            delay(200)
            // The content is set before show(), so the sheet opens with the chosen screen already
            // in place.
            screen.currentBottomSheet.value = sheet
            screen.modalBottomSheetState.show()
        }
    }
}
