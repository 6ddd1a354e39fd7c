package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.ui.geometry.g
import androidx.compose.ui.graphics.d3
import androidx.compose.ui.graphics.drawscope.f
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Example: a canvas 40px wide and 100px tall gets a 28px-wide line at x=20, running from y=0 to
 * y=90.
 */
internal object TimeToChangeCanvas : Function1<f, Unit> {
    override fun invoke(canvas: f) {
        // Vertical line through the horizontal center, ending 10px above the bottom.
        f.u1(
            canvas,
            ThemeColors.changeLineColor,
            g.a(androidx.compose.ui.geometry.f.o(canvas.g1()), 0.0f),
            g.a(
                androidx.compose.ui.geometry.f.o(canvas.g1()),
                androidx.compose.ui.geometry.l.g(canvas.b()) - 10,
            ),
            28.0f, d3.a.b(), null, 0.0f, null, 0, 480, null,
        )
    }
}
