package com.welderel.rail.ui.screens.rail_tickets

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

/**
 * The chat icon of the rail tickets toolbar; the IconButton around it opens the chat.
 */
@Composable
fun RailCmsToolbarButton() {
    Icon(
        painter = painterResource(R.drawable.chat_menu_icon),
        contentDescription = "",
        tint = ThemeColors.color22
    )
}
