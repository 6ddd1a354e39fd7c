/*
 * Holds a reusable composable lambda that draws the chat menu drawable, tinted with the theme icon
 * colour, for any slot that takes plain composable content.
 */
package com.welderel.rail.ui.screens.rail_tickets

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

object RailTicketsMainScreenComposables {

    val chatMenuIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.chat_menu_icon),
            contentDescription = "",
            tint = ThemeColors.iconTint()
        )
    }
}
