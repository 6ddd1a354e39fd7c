/*
 * Click callback that forwards every invocation to the onclick action it was built with.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

internal class FilterItemRowCheckOnClick(onclick: () -> Unit) : () -> Unit {

    private val onclick = onclick
    override fun invoke() {
        onclick()
    }

}
