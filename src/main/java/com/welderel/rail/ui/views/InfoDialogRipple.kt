package com.welderel.rail.ui.views

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.ui.graphics.Color
import com.welderel.ui.themes_compose.ThemeColors

/**
 * The info dialog's ripple: colour 22, which a light theme keeps as the ripple colour of that
 * content, at the alphas a light theme gives black content (its low-contrast alphas). Material
 * takes it as a [RippleConfiguration] now that RippleTheme is retired. Single shared instance; the
 * private constructor prevents any other.
 */
internal class InfoDialogRipple private constructor() {

    val rippleAlpha: RippleAlpha =
        RippleAlpha(draggedAlpha = 0.08f, focusedAlpha = 0.12f, hoveredAlpha = 0.04f, pressedAlpha = 0.12f)

    val defaultColor: Color get() = ThemeColors.getColor22()

    @OptIn(ExperimentalMaterialApi::class)
    val configuration: RippleConfiguration get() = RippleConfiguration(defaultColor, rippleAlpha)

    companion object {
        val instance = InfoDialogRipple()
    }
}
