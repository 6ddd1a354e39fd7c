/*
 * Draws a bordered, start-aligned box with three stacked, centred lines: a bold header, plain
 * content and a styled sub text. The sub text is an AnnotatedString, so bold spans built elsewhere
 * stay intact while the box applies the shared size, colour and font.
 */
package com.welderel.tripapproval.ui.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * headerText and contentText default to empty strings. An empty Text still keeps its 5 dp padding
 * and line height, so it leaves a gap rather than collapsing.
 */
@Composable
fun TripDetailsSegment(
    headerText: String = "",
    contentText: String = "",
    subText: AnnotatedString
) {
    // fillMaxWidth followed by wrapContentWidth(Start) lets the box be as narrow as its content
    // while staying pinned to the start edge. The 200 by 83 dp minimum comes before the padding in
    // the chain, so that minimum includes the 20 dp side and 15 dp bottom padding.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.Start)
            .defaultMinSize(200.dp, 83.dp)
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 15.dp),
        border = BorderStroke(1.dp, ThemeColors.color22),
        content = {
            Column(
                modifier = Modifier
                    .padding(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = headerText,
                    modifier = Modifier.padding(5.dp),
                    lineHeight = 17.sp,
                    color = ThemeColors.color06,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.SansSerif,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = contentText,
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(5.dp),
                    lineHeight = 17.sp,
                    color = ThemeColors.color06,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.SansSerif,
                    fontWeight = FontWeight.Normal
                )
                // Span styles in subText take priority over the Normal weight set here. Bold
                // ranges added by the annotated-string builders therefore still render bold.
                Text(
                    text = subText,
                    modifier = Modifier.padding(5.dp),
                    lineHeight = 17.sp,
                    color = ThemeColors.color06,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.SansSerif,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    )
}
