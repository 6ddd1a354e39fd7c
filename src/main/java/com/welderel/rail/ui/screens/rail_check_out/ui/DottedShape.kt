/*
 * Builds a Compose shape that fills its bounds with a row of full-height rectangles spread along
 * the width. createOutline fits a whole number of equal slots across the width and fills the left
 * half of each. Equality and hashing depend only on step.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

class DottedShape(private val step: Dp) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val stepPx: Float
        val stepCount: Int
        val stepOffset: Float
        val poly: Path
        poly = Path()
        stepPx = with(density) { step.toPx() }
        // Rounding keeps the slots whole: a width of 100px with a 16px step gives 6.25, so 6 slots
        // of 16.67px each, with dots 8.33px wide. A width under half a step rounds to 0, and the
        // loop then adds no rectangles.
        stepCount = (size.width / stepPx).roundToInt()
        stepOffset = size.width / stepCount
        val baseDot = Size(
            stepOffset/2,
            size.height
        )

        (0 until stepCount).forEach { i ->
            poly.addRect(
                Rect(
                    Offset(
                        stepOffset * i,
                        0f
                    ),
                    baseDot
                )
            )
        }
        poly.close()
        return Outline.Generic(poly)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DottedShape) return false

        if (step != other.step) return false

        return true
    }

    override fun hashCode(): Int {
        return step.hashCode()
    }

    override fun toString(): String {
        return "DottedShape(step=$step)"
    }
}
