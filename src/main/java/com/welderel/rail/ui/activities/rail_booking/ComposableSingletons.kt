/*
 * Provides two composable lambdas that draw menu icons from drawable resources, tinted with
 * ThemeColors.color22 and given an empty content description.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

// Menu icons of the rail booking screen, kept as composable singletons
object `ComposableSingletons$RailBookingActivityKt` {

    /**
     * Built once with the object, so every use shares this lambda instance.
     */
    internal val currencyMenuIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.currency_menu_icon),
            contentDescription = "",
            tint = ThemeColors.color22
        )
    }

    /**
     * Differs from the currency icon only in its drawable.
     */
    internal val chatMenuIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.chat_menu_icon),
            contentDescription = "",
            tint = ThemeColors.color22
        )
    }
}
