/*
 * Draws the change connector as a single 28px line with round caps in the theme's change-line
 * color. Each round cap reaches 14px past its endpoint, so the visible line stops 4px above the
 * bottom.
 */
package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.welderel.ui.themes_compose.ThemeColors

internal object TimeToChangeCanvas : Function1<DrawScope, Unit> {
    override fun invoke(canvas: DrawScope) {
        // Vertical line through the horizontal center, ending 10px above the bottom.
        canvas.drawLine(
            ThemeColors.changeLineColor,
            Offset(canvas.center.x, 0.0f),
            Offset(
                canvas.center.x,
                canvas.size.height - 10,
            ),
            28.0f, StrokeCap.Round,
        )
    }
}
