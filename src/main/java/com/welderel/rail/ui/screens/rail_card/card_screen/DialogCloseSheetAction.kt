/*
 * Wraps a close-sheet callback and forwards each call unchanged.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

private class DialogCloseSheetAction(
    private val closeSheet: () -> Unit
): () -> Unit {
    override fun invoke() = closeSheet()

}
