/*
 * Holds a composable lambda that draws the back-home label: white 14sp text from a string
 * resource, centered in a Box with 20dp of horizontal padding.
 */
package com.welderel.policyguidance.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext

/**
 * "Back home" label content used by the policy guidance notification list.
 */
val backHomeButtonContent: @Composable () -> Unit = {
    Box(
        modifier = Modifier.padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        // FontWeight(700) is the same weight as FontWeight.Bold.
        Text(
            text = AppContext.getString(R.string.back_home),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight(700)
        )
    }
}
