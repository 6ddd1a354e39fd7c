/*
 * Renders the localized continue-search string as bold white 14sp text with 48dp horizontal and
 * 14dp vertical padding, and ComposableSingletons exposes this stateless lambda as
 * continueSearchLambda.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import java.util.Locale

/**
 * Upper-casing with Locale.ROOT keeps the result the same whatever the device locale is.
 */
internal val ContinueSearchLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.rail_continue_search).uppercase(Locale.ROOT),
        modifier = Modifier.padding(horizontal = 48.dp, vertical = 14.dp),
        style = TextStyle(
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    )
}
