package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * The thin full-width line between the sections of a ticket.
 */
@Composable
fun RailTicketLine() {
    Divider(color = ThemeColors.color16, thickness = 1.dp)
}
