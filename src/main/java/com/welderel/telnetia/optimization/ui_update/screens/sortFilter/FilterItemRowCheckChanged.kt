/*
 * Checked-change callback that ignores the new Boolean value and only runs the stored onclick
 * action.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

internal class FilterItemRowCheckChanged(onclick: () -> Unit) : (Boolean) -> Unit {

    private val onclick = onclick

    override fun invoke(checked: Boolean) {
        onclick()
    }
}
