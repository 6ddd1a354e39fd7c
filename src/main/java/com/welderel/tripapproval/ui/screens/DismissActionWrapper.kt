/*
 * Adapts a dismiss callback to a Function0; invoke simply calls it.
 */
package com.welderel.tripapproval.ui.screens

internal class DismissActionWrapper(private val onDismissAction: () -> Unit) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = onDismissAction()
}
