/*
 * Wraps a close callback in a function object, so calling it just runs that callback.
 */
package com.welderel.travelalerts.destinationintelligence.ui.screens

/** Collapses the bottom-sheet modal. */
internal class CloseBottomSheetAction(
    private val onCloseBottomSheet: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCloseBottomSheet()
    }
}
