package com.welderel.ui.themes_compose

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors

/**
 * Material colour schemes a card switches between: light for an item that can be booked, dark
 * (all text greyed) for one that cannot.
 */
object ThemeColorSchemes {
    fun light(): Colors = lightColors(
        primary = ThemeColors.color22,
        onPrimary = ThemeColors.color10,
        secondary = ThemeColors.color22,
        onSurface = ThemeColors.color06,
    )

    fun dark(): Colors = darkColors(
        primary = ThemeColors.color12,
        onPrimary = ThemeColors.color12,
        secondary = ThemeColors.color12,
        onSurface = ThemeColors.color12,
        background = ThemeColors.white,
        surface = ThemeColors.white,
    )
}
