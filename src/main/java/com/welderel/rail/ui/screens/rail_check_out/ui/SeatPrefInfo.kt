/*
 * Draws the seat-reservation block of rail checkout: a header row with icon and title, an indented
 * status message read from the view model, then a small gap. The message comes from a string
 * resource id on the model, so a null model or null id shows an empty line.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.welderel.rail.ui.screens.rail_check_out.RowInfo
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.ui.themes_compose.ThemeColors

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SeatPrefInfo(model: RailCheckOutViewModel?, isComplete: Boolean) {
    // Returning early drops the header, message and spacer together, so the block takes no space
    // once complete.
    if (isComplete) return

    RowInfo(
        icon = painterResource(id = R.drawable.ic_rail_chack_out_saet_regular),
        title = stringResource(id = R.string.rail_checkout_seating_reservation),
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent),
    ) {
        val seatPreferenceMessageRes = model?.seatPreferenceMessageRes
        // stringResource needs a non-null id, hence the let; a missing id gives empty text but
        // keeps the row's padding.
        val string = seatPreferenceMessageRes?.let { stringResource(it) } ?: ""
        Text(
            text = string,
            modifier = Modifier
                .padding(
                    start = 54.dp,
                    end = 16.dp,
                    bottom = 15.dp
                )
                .semantics {

                    // Tests find the status text by this tag; testTagsAsResourceId exposes it as a
                    // resource id, which needs the experimental opt-in above.
                    testTag = "Rail.Checkout.SeatingPreferencesStatus"

                    testTagsAsResourceId = true
                },
            color = ThemeColors.color09,
            fontSize = 13.sp,
            lineHeight = 16.sp,
        )
    }

    Spacer(modifier = Modifier.height(5.dp))
}
