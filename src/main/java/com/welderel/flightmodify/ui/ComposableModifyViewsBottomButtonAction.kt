/*
 * Provides a shared no-argument action that does nothing when invoked.
 */
package com.welderel.flightmodify.ui

object ComposableModifyViewsBottomButtonAction : () -> Unit {
    override fun invoke() {
        // Does nothing
    }
}
