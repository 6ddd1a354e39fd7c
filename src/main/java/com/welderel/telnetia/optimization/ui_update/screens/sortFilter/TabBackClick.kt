/*
 * Back-action handler that leaves the screen without applying the current selection.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

class TabBackClick(
    private val fragment: TASortFilterResultsFragment_Update,
) : () -> Unit {
    override fun invoke() {
        fragment.navigateBack()
    }
}
