/*
 * Renders the bold, centered "ADD ANOTHER" caption for a button row. The caption uses
 * ThemeColors.color22 when addItemState is true and color07 otherwise. It comes in two forms with
 * the same text, padding and style: a private class whose invoke takes the RowScope as a
 * parameter, and an internal RowScope extension composable. Any change to the caption's look has
 * to be made in both.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

private class AddAnotherItemLabel(private val addItemState: Boolean) {

    @Composable
    operator fun invoke(buttonScope: RowScope) {
        val labelModifier = Modifier.padding(5.dp)
        val color: Color = if (addItemState) ThemeColors.color22 else ThemeColors.color07

        Text(
            text = "ADD ANOTHER",
            modifier = labelModifier,
            style = TextStyle(
                color = color,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            ),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The RowScope receiver means this can only be called inside a Row's content, even though the body
 * uses no row-specific modifier.
 */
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
