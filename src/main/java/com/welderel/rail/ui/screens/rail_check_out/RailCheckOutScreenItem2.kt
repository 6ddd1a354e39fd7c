/*
 * Second lazy-list item of the checkout screen, which hands the view model, completion state and
 * both callbacks to tickets without change.
 */
package com.welderel.rail.ui.screens.rail_check_out

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.welderel.rail.ui.screens.rail_check_out.ui.tickets

class RailCheckOutScreenItem2(
    private val viewModel: RailCheckOutViewModel?,
    private val isComplete: Boolean,
    private val onTicketConditionsClick: (onAgentClick: () -> Unit, ticketKey: TicketKey) -> Unit,
    private val showStops: (OjMessage?) -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        tickets(
            vm = viewModel,
            isComplete = isComplete,
            onTicketConditionsClick = onTicketConditionsClick,
            showStops = showStops
        )
    }
}
