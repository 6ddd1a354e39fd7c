/*
 * Arranges children left to right and wraps to a new row when the next child would overrun the
 * width. It measures every child and records its offset first, then places them all in one pass.
 */
package com.welderel.rail.ui.views.chip

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

@Composable
fun ChipGroup(
    modifier: Modifier = Modifier,
    spacing: Dp,
    content: @Composable () -> Unit
) {
    Layout(
        content = content,
        modifier = modifier
    ) { measurables, constraints ->
        val maxWidth = constraints.maxWidth
        val spacingPx = spacing.toPx().toInt()

        var currentX = 0
        var currentY = 0
        var rowHeight = 0
        val constraintList = mutableListOf<Pair<Placeable, IntOffset>>()

        // A child wraps only if its row is not empty, so a child wider than maxWidth still gets a
        // row to itself.
        measurables.forEach { measurable ->
            val placeable = measurable.measure(constraints)
            
            // If current chip doesn't fit in the row, wrap to next line
            if (currentX > 0 && currentX + placeable.width > maxWidth) {
                currentX = 0
                currentY += rowHeight + spacingPx
                rowHeight = 0
            }

            constraintList.add(placeable to IntOffset(currentX, currentY))
            rowHeight = maxOf(rowHeight, placeable.height)
            // A gap is added after every child: with maxWidth 100 and spacing 8, two 40-wide chips
            // sit at x 0 and 48, and a third wraps because 96 + 40 > 100.
            currentX += placeable.width + spacingPx
        }

        // The width always fills maxWidth, and the height is the last row's top plus its tallest
        // child.
        layout(maxWidth, if (constraintList.isEmpty()) 0 else currentY + rowHeight) {
            constraintList.forEach { (placeable, offset) ->
                placeable.placeRelative(offset.x, offset.y)
            }
        }
    }
}
