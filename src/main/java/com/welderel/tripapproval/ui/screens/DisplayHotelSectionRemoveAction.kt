/*
 * Binds one AddHotelDetails item to a removal callback; each invoke passes that same item to the
 * callback.
 */
package com.welderel.tripapproval.ui.screens

import com.welderel.tripapproval.domain.model.AddHotelDetails

internal class DisplayHotelSectionRemoveAction(
    private val onRemoveSegment: (AddHotelDetails) -> Unit, 
    private val item: AddHotelDetails
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = onRemoveSegment(item)
}
