package com.welderel.rail.ui.screens.rail_seat_preferences

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R

/**
 * Composable lambdas shared by the rail seat preferences screen.
 */
object ComposableSingletons {
    // Label of the "continue search" action
    val continueSearchLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.rail_continue_search).toUpperCase(LocaleList.current),
            modifier = Modifier.padding(vertical = 11.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorResource(R.color.white),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
