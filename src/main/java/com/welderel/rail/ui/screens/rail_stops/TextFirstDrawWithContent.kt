package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.runtime.z0
import androidx.compose.ui.graphics.drawscope.c
import androidx.compose.ui.unit.r

/**
 * Pairs with TextFirstSizeChange, which writes the kind of size holder this class reads.
 */
internal class TextFirstDrawWithContent(
    private val textSizeFirst: z0<r?>,
) : Function1<c, Unit> {
    override fun invoke(it: c) {
        // The text is drawn only once its size has been measured.
        if (getFirstTextSize(this.textSizeFirst) != null) {
            it.z1()
        }
    }
}
