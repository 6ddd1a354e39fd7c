/*
 * Click callback that forwards every invocation to the onClick action it was built with.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

internal class HeaderSortFilterOnClick(onClick: () -> Unit) : () -> Unit {
    private val onClick = onClick

    override fun invoke() {
        onClick()
    }
}
