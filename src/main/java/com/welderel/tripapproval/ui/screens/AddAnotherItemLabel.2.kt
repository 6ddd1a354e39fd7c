package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welderel.ui.themes_compose.ThemeColors

@Composable
internal fun RowScope.AddAnotherItemLabel(addItemState: Boolean) {
    Text(
        modifier = Modifier.padding(5.dp),
        text = "ADD ANOTHER",
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = if (addItemState) ThemeColors.color22 else ThemeColors.color07,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 16.sp
        )
    )
}
