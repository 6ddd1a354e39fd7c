package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.TextUnit

/**
 * Pairs with TextFirstSizeChange, which writes the kind of size holder this class reads.
 */
internal class TextFirstDrawWithContent(
    private val textSizeFirst: MutableState<TextUnit?>,
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(it: ContentDrawScope) {
        // The text is drawn only once its size has been measured.
        if (getFirstTextSize(this.textSizeFirst) != null) {
            it.drawContent()
        }
    }
}
