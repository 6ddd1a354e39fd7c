/*
 * Draws a single styled Text as a small tag. The caller supplies both colours and chooses the
 * corner shape.
 */
package com.welderel.rail.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A short label on a coloured background, with rounded corners when isRounded. */
@Composable
fun TagView(text: String, backgroundColor: Color, textColor: Color, isRounded: Boolean = false) {
    // The background is applied before the padding, so the colour also fills the padded area
    // around the text instead of only the text bounds.
    Text(
        text = text,
        modifier = Modifier
            .background(backgroundColor, if (isRounded) RoundedCornerShape(4.dp) else RectangleShape)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = textColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium
    )
}
