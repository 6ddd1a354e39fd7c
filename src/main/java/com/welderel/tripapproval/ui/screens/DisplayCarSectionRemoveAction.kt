/*
 * Binds one AddCarDetails item to a removal callback; each invoke passes that same item to the
 * callback.
 */
package com.welderel.tripapproval.ui.screens

import com.welderel.tripapproval.domain.model.AddCarDetails

internal class DisplayCarSectionRemoveAction(
    private val onRemoveSegment: (AddCarDetails) -> Unit, 
    private val item: AddCarDetails
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = onRemoveSegment(item)
}
