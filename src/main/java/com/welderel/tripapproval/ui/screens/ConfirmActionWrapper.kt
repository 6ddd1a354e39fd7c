/*
 * Adapts a confirm callback to a Function0; invoke simply calls it.
 */
package com.welderel.tripapproval.ui.screens

internal class ConfirmActionWrapper(private val onConfirmAction: () -> Unit) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = onConfirmAction()
}
