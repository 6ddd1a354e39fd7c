/*
 * Singleton Function0 whose invoke does nothing, serving as a no-op confirm action.
 */
package com.welderel.tripapproval.ui.screens

internal object ShowConfirmationDialogEmptyConfirm : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {}
}
