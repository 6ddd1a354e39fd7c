package com.welderel.rail.ui.views

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/**
 * Text that does not wrap: while it is wider than the space it gets, its font size shrinks by a
 * tenth and it is laid out again. It is drawn only once it fits, so the oversized passes never
 * show. A style without a font size in sp is drawn as it is.
 */
@Composable
fun AutoSizeText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    var fittedStyle by remember(text, style) { mutableStateOf(style) }
    var fits by remember(text, style) { mutableStateOf(false) }
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (fits) drawContent() },
        textAlign = textAlign,
        softWrap = false,
        maxLines = maxLines,
        style = fittedStyle,
        onTextLayout = { layout ->
            if (layout.didOverflowWidth && fittedStyle.fontSize.isSp) {
                fittedStyle = fittedStyle.copy(fontSize = fittedStyle.fontSize * 0.9f)
            } else {
                fits = true
            }
        },
    )
}
