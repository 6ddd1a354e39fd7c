/*
 * Click callback that toggles one stop's expansion through the view model. Any item that is not an
 * ExpandedStop throws.
 */
package com.welderel.rail.ui.screens.rail_stops

import com.welderel.rail.ui.screens.rail_stops.ui_state.ExpandedStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.StopState

internal class ExpandedStopToggle(
    private val viewModel: RailStopsViewModel,
    private val item: StopState,
) : Function0<Unit> {
    override fun invoke() {
        this.viewModel.toggleExpandedItem(this.item as ExpandedStop)
    }
}
