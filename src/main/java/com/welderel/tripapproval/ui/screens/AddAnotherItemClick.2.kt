package com.welderel.tripapproval.ui.screens

/**
 * Click wrapper that only forwards to the callback it was given.
 */
class AddAnotherItemClick(
    private val onAddAnotherItem: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onAddAnotherItem.invoke()
    }
}
