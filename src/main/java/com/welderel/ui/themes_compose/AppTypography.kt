package com.welderel.ui.themes_compose

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles shared by the Compose views (loading and error screens). */
object AppTypography {
    /** Bold heading in the primary text colour. */
    fun titleStyle(): TextStyle = TextStyle(color = ThemeColors.color06, fontSize = 18.sp, fontWeight = FontWeight.Bold)

    /** Regular body text under a title; callers set its colour. */
    fun subtitleStyle(): TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)

    /** Small regular text, such as an empty list's message; callers set its colour. */
    fun bodySmall(): TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
}
