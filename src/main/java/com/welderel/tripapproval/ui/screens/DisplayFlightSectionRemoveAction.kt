/*
 * Binds one AddFlightDetails item to a removal callback; each invoke passes that same item to the
 * callback.
 */
package com.welderel.tripapproval.ui.screens

import com.welderel.tripapproval.domain.model.AddFlightDetails

internal class DisplayFlightSectionRemoveAction(
    private val onRemoveSegment: (AddFlightDetails) -> Unit, 
    private val item: AddFlightDetails
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = onRemoveSegment(item)
}
