/*
 * The header's click handler. It flips the shared expanded flag, closing an open car entry or
 * opening a closed one.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.runtime.MutableState

internal class ToggleExpandedAction(
    private val expandedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expandedState.value = !expandedState.value
    }
}
