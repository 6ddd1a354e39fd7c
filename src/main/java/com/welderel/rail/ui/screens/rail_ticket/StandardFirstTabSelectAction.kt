/*
 * Click callback that stores its captured index as the view model's selected index.
 */
package com.welderel.rail.ui.screens.rail_ticket

internal class StandardFirstTabSelectAction(
    private val viewModel: RailTicketViewModel,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        viewModel.setSelectedIndex(index)
    }
}
