/*
 * Renders a white block, padded 13dp on the left, with a heading string and one row of 40dp card
 * icons, one per key in the given list and in list order. Icons come from the map that
 * CommonBookingHelper returns for the current context, and keys missing from that map use one
 * fixed fallback drawable.
 */
@file:JvmName("AcceptableCCViewKt")

package com.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.common.CommonBookingHelper
import com.galletix.cwttogo.R

private val textColor = Color(0xFF333F48)
/**
 * Credit Cards view
 * @param acceptableCCTypes list of credit card type keys
 */
@Composable
fun AcceptableCC(acceptableCCTypes: List<String>) {
    // An empty list renders nothing at all, not even the heading, so the block takes no space.
    if(acceptableCCTypes.isNotEmpty()) {
        val context = LocalContext.current
        // The helper is called again on each recomposition of this block, and its map is looked up
        // by the raw key strings from the list.
        val icons = CommonBookingHelper.getCreditCardTypes(context)

        Column(
            Modifier
                .wrapContentHeight()
                .background(color = Color.White)
                .padding(
                    start = 13.dp,
                    end = 0.dp,
                    top = 0.dp,
                    bottom = 0.dp
                ),
            horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(id = R.string.cards_accepted_at_this_hotel),
                color = textColor,
                fontSize = 14.sp
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Duplicate keys are not merged, so a key listed twice shows its icon twice; icons
                // sit 8dp apart and the row does not wrap.
                for (ccType in acceptableCCTypes) {
                    // Unknown card types fall back to a default icon
                    val icon = icons.getOrDefault(ccType, null)
                    // ContentScale.Inside only shrinks a larger drawable to fit the 40dp box and
                    // never enlarges a smaller one.
                    Image(
                        painter = painterResource(id = icon?.icon_resource_id ?: R.drawable.ic_card_jbc),
                        contentDescription = "",
                        modifier = Modifier.size(40.dp, 40.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Inside,
                        alpha = 1.0f,
                        colorFilter = null
                    )
                }
            }
        }
    }
}
