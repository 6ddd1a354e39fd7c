/*
 * Singleton Function0 whose invoke does nothing, serving as a no-op dismiss action.
 */
package com.welderel.tripapproval.ui.screens

internal object ShowConfirmationDialogEmptyDismiss : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {}
}
