package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

// Content of the CANCEL text button.
internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "CANCEL",
        color = ThemeColors.buttonTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp
    )
}

// Content of the SELECT text button.
internal val selectButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "SELECT",
        color = ThemeColors.buttonTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp
    )
}
