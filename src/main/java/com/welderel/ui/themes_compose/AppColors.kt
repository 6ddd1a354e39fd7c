/*
 * Exposes the rail checkout colours by role. Each one is a val read from ThemeColors and evaluated
 * once, when AppColors is initialized.
 */
package com.welderel.ui.themes_compose

import androidx.compose.ui.graphics.Color

/** The colours of the rail checkout views (tickets and price details), by role, from ThemeColors. */
object AppColors {
    val primaryText: Color = ThemeColors.primaryText
    val primaryTextColor: Color = ThemeColors.primaryTextColor
    val secondaryText: Color = ThemeColors.secondaryText
    val secondaryTextColor: Color = ThemeColors.secondaryTextColor
    val linkText: Color = ThemeColors.linkText
    /**
     * Several roles map to numbered palette entries whose names differ from the role, such as the
     * separator, the gray and the primary colours.
     */
    val separatorColor: Color = ThemeColors.color15
    val dividerColor: Color = ThemeColors.dividerColor
    val lineColor: Color = ThemeColors.lineColor
    val colorGray10: Color = ThemeColors.color17
    val colorGray20: Color = ThemeColors.color14
    val green: Color = ThemeColors.green
    val colorPrimary1: Color = ThemeColors.color22
    val colorPrimary2: Color = ThemeColors.color03
    val tagTextColor: Color = ThemeColors.white
}
