/*
 * Styling for one highlighted substring: its text, color, size, style span and font weight.
 */
package com.utils.customviews

import android.text.style.StyleSpan

import androidx.compose.ui.text.font.FontWeight

data class SpanRowText(
    val text: String,
    val color:Int,
    val size:Int,
    val typeface: StyleSpan,
    val fontWeight: FontWeight,
)
