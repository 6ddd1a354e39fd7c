/*
 * Text layout callback that stores the second text's laid-out width in pixels. Once that width is
 * stored, TextSecondDrawWithContent lets the text draw.
 */
package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit

internal class TextSecondSizeChange(
    private val textSizeSecond: MutableState<TextUnit?>,
) : Function1<TextLayoutResult, Unit> {
    override fun invoke(it: TextLayoutResult) {
        setSecondTextSize(this.textSizeSecond, it.size.width)
    }
}
