/*
 * Draws a 2dp divider in ThemeColors.color15, shared through ComposableSingletons as
 * tabIndicatorLambda.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.foundation.layout.height
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * As a top-level val, this lambda is created once and reused.
 */
internal val TabIndicatorLambda: @Composable () -> Unit = {
    TabRowDefaults.Divider(
        modifier = Modifier.height(2.dp),
        color = ThemeColors.color15
    )
}
