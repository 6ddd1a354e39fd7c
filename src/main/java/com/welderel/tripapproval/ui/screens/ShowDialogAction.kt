/*
 * Invoking it sets the given showDialog state to true; nothing here ever sets it back to false.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowDialogAction(private val showDialog: MutableState<Boolean>) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        showDialog.value = true
    }
}
