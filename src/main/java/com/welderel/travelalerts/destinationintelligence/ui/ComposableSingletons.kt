package com.welderel.travelalerts.destinationintelligence.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Content of the top bar's back button: the back arrow in the accent colour. One lambda instance
 * is shared by every use, so the icon content is not rebuilt on each composition.
 */
internal val backArrowIcon: @Composable () -> Unit = {
	Icon(Icons.Default.ArrowBack, null, tint = ThemeColors.color22)
}
