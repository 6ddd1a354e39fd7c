/*
 * Draws a white top app bar with an optional bold title, an optional back arrow and up to two
 * action icons, then a 4dp coloured strip beneath it. The back arrow uses the activity's back
 * handling when an activity is supplied, and the NavController otherwise. Action icons appear only
 * when actionItemsVisible is true and isLoading is false. The currency icon depends on
 * currencyIconShow, and the chat icon depends on chat availability read from the shared ModelsHub
 * state. A chat tap runs through onChatMenuClick to showChatMenu, which opens ChatMenuViews.
 */
package com.welderel.travelalerts.destinationintelligence.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController

import com.common.currency.CurrencyMenu
import com.common.chatmenu.ui.ChatMenuViews
import com.galletix.model.ModelsHub
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun CwtTopBar(activity: FragmentActivity?,
              title: String?,
              actionItemsVisible: Boolean,
              currencyIconShow: Boolean,
              isLoading: Boolean,
              isBackNavEnabled: Boolean,
              navController: NavController) {
	Column {
		TopAppBar(
			title = {
				if (title != null) {
					// A null title leaves the title slot empty instead of drawing blank text.
					Text(
						text = title,
						color = ThemeColors.color06,
						fontSize = 20.sp,
						fontWeight = FontWeight.Bold,
						fontFamily = FontFamily.Default,
						lineHeight = 23.sp,
					)
				}
			},
			navigationIcon = if (isBackNavEnabled) {
				{
					IconButton(onClick = {
						// Without a hosting activity, fall back to the navigation back stack
						if (activity != null) {
							activity.onBackPressed()
						} else {
							navController.navigateUp()
						}
					}) {
						backArrowIcon()
					}
				}
			} else {
				// Passing null rather than an empty lambda lets TopAppBar drop the navigation slot
				// entirely.
				null
			},
			actions = {
				if (actionItemsVisible && !isLoading) {
					// Loading hides both icons even when their own flags are set, so
					// currencyIconShow true with isLoading true shows nothing.
					if (currencyIconShow) {
						Icon(
							painter = painterResource(com.galletix.cwttogo.R.drawable.currency_menu_icon),
							contentDescription = "",
							modifier = Modifier
								.padding(end = 10.dp)
								.clickable { CurrencyMenu.showCurrencyDialog(activity, null) },
							tint = ThemeColors.color22
						)
					}
					// Availability is read during composition and does not depend on
					// currencyIconShow.
					if (ModelsHub.getInstance().chatStateHolder.isChatAvailable) {
						Icon(
							painter = painterResource(com.galletix.cwttogo.R.drawable.chat_menu_icon),
							contentDescription = "",
							modifier = Modifier
								.padding(end = 10.dp)
								.clickable {
									// With a null activity the chat icon still shows, but tapping
									// it does nothing.
									if (activity != null) {
										onChatMenuClick(activity)
									}
								},
							tint = ThemeColors.color22
						)
					}
				}
			},
			backgroundColor = Color.White
		)
		// Placed after the bar inside the Column, so it runs as a full-width accent line under it.
		Spacer(modifier = Modifier.background(ThemeColors.color22).height(4.dp).fillMaxWidth())
	}
}

fun onChatMenuClick(activity: FragmentActivity) {
	showChatMenu(activity)
}

private fun showChatMenu(activity: FragmentActivity) {
	// The screen label is fixed text and does not follow the title shown in the bar.
	ChatMenuViews.openChatMenu(
		activity,
		"Train Search Results Screen",
		MainVariantProvider.getInstance().getThirdPartyReportingManager(activity)
	)
}
