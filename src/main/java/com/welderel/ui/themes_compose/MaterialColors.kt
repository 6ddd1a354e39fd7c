package com.welderel.ui.themes_compose

import androidx.compose.ui.graphics.Color

/** Material emphasis roles over the ThemeColors palette; the screens read them as themeColors. */
object MaterialColors {
    val mdTextHighEmphasisColor: Color = ThemeColors.color06
    val mdTextLowEmphasisColor: Color = ThemeColors.color10
    val mdBackgroundColor: Color = ThemeColors.color17
    val mdPrimaryColor1000: Color = ThemeColors.color22
    val iconBackgroundColor: Color = ThemeColors.color26
}

val themeColors = MaterialColors
