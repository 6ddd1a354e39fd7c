/*
 * Bundles a title, an icon and an action type for one selectable row.
 */
package com.welderel.rail.ui.screens.rail_card.card_actions_screen

import androidx.compose.ui.graphics.vector.ImageVector

data class ActionItem(
    val title: String,
    val icon: ImageVector,
    val type: ActionType
)
