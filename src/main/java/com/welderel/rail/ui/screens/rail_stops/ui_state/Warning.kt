/*
 * Stop-list warning entry: icon resource, nullable subtext, Compose color and title.
 */
package com.welderel.rail.ui.screens.rail_stops.ui_state

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

data class Warning(
    @DrawableRes val icon: Int,
    val subText: String?,
    /**
     * Color
     */
    val color: Color,
    val title: String
) : StopState()
