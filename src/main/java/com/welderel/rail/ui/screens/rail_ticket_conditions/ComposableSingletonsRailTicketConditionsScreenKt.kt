/*
 * Holds two fixed composable lambdas for the ticket conditions screen: a 2 dp divider in theme
 * color15 for a tab row, and a warning banner.
 */
package com.welderel.rail.ui.screens.rail_ticket_conditions

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.welderel.rail.ui.views.WarningMessage
import com.welderel.ui.themes_compose.ThemeColors

object ComposableSingletonsRailTicketConditionsScreenKt {

    val tabRowDivider: @Composable () -> Unit = {
        TabRowDefaults.Divider(modifier = Modifier.height(2.dp), color = ThemeColors.color15)
    }

    /**
     * The AnimatedVisibilityScope receiver lets this banner be passed as animated visibility
     * content, and its title is read from string resources at composition.
     */
    val conditionsWarning: @Composable AnimatedVisibilityScope.() -> Unit = {
        WarningMessage(
            ThemeColors.color02,
            icon = R.drawable.ic_rail_warning_info,
            title = stringResource(R.string.rail_ticket_conditions_warning)
        )
    }
}
