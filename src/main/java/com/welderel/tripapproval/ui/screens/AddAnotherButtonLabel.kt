/*
 * Builds the content of an add-another button as a lambda on RowScope, so a caller can pass it
 * wherever a button expects its row content, with the text tinted by a flag.
 */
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

/**
 * Returns a lambda instead of drawing Text at once. When the lambda runs it picks
 * ThemeColors.getColor22() if addItemState is true and getColor07() if not, with fixed 14sp text
 * and a 16sp line height.
 */
internal fun AddAnotherButtonLabel(addItemState: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        text = "ADD ANOTHER",
        modifier = Modifier.padding(5.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = if (addItemState) ThemeColors.getColor22() else ThemeColors.getColor07(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp,
        ),
    )
}
