package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.z
import androidx.compose.ui.unit.TextUnit

internal class TextFirstSizeChange(
    private val textSizeFirst: MutableState<TextUnit?>,
) : Function1<z, Unit> {
    override fun invoke(it: z) {
        // Overwrites the held size on every call; earlier values are not kept.
        setFirstTextSize(this.textSizeFirst, r.g(it.B()))
    }
}
