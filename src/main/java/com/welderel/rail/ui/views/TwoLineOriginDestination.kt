/*
 * Shows two station names either side by side or stacked, choosing the layout from their measured
 * widths. RowOrColumn records each text's laid-out pixel width through onTextLayout into
 * remembered state, and those values feed fitsInline, which stays null until both widths exist.
 * While fitsInline is null or false the texts are stacked in a Column, so the first composition
 * always measures them stacked, and a later recomposition may switch to a Row. The second text has
 * an inline arrow icon in front of it, and TwoLineOriginDestination passes origin and destination
 * through unchanged.
 */
package com.welderel.rail.ui.views

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Places firstText and the arrow-prefixed secondText in a Row when their combined width fits, and
 * otherwise in a Column.
 */
@Composable
fun RowOrColumn(
    firstText: String, secondText: String, stationTextStyle: TextStyle,
    iconColor: Color = ThemeColors.color01
) {
    // BoxWithConstraints supplies maxWidth, the bound the fit test compares against.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // Widths are in pixels from TextLayoutResult, and null means that text has not been laid
        // out yet.
        var textSizeFirst by remember { mutableStateOf<Int?>(null) }
        var textSizeSecond by remember { mutableStateOf<Int?>(null) }
        var imageSize by remember { mutableStateOf<Int?>(null) }
        val density = LocalDensity.current
        // Lay out in a row only when both measured texts fit in the available width minus a 40dp margin
        val fitsInline = remember(textSizeFirst, textSizeSecond, imageSize) {
            // fitsInline stays null until both text widths are known, and the branch that picks
            // the layout treats null the same as false.
            if (textSizeFirst != null && textSizeSecond != null) {
                // imgSize falls back to 0 while imageSize is null.
                val imgSize = imageSize ?: 0
                // The pixel sum is converted to dp with the current density. Example: maxWidth
                // 360dp, first text 120dp, second text 180dp gives 300dp < 320dp, so a Row; a
                // 210dp second text gives 330dp, so a Column. The inline icon already counts in
                // the second text's width, but its 16dp end padding does not.
                with(density) { (textSizeFirst!! + imgSize + textSizeSecond!!).toDp() < maxWidth - 40.dp }
            } else null
        }
        val textFirst: @Composable () -> Unit =
            {
                Text(
                    text = firstText,
                    modifier = Modifier.drawWithContent {
                        // Skips drawing this text until its width has been recorded.
                        if (textSizeFirst != null) {
                            drawContent()
                        }
                    },
                    style = stationTextStyle,
                    onTextLayout = { textLayoutResult ->
                        textSizeFirst = textLayoutResult.size.width
                    }
                )
            }
        // The inline content key must match the key in inlineContentMap for the icon to replace
        // the placeholder.
        val annotatedString = buildAnnotatedString {
            appendInlineContent("imageId")
            append(secondText)
        }
        val inlineContentMap: Map<String, InlineTextContent> = mapOf(
            Pair(
                // This tells the [CoreText] to replace the placeholder string "imageId"
                // by the composable given in the [InlineTextContent] object.
                "imageId",
                InlineTextContent(
                    // Placeholder tells text layout the expected size and vertical alignment of
                    // children composable.
                    Placeholder(
                        width = 24.sp,
                        height = 24.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    // This Icon will fill maximum size, which is specified by the [Placeholder]
                    // above. Notice the width and height in [Placeholder] are specified in TextUnit,
                    // and are converted into pixel by [CoreText], which then determines the size of
                    // this Icon.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_rail_right_arrow),
                        contentDescription = AppContext.getString(R.string.accessibility_up),
                        modifier = Modifier,
                        tint = iconColor
                    )
                }
            )
        )

        // Wraps the second text in a Column so that a 2dp spacer sits above it in both layouts.
        val textSecond: @Composable () -> Unit =
            {
                Column {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = annotatedString, style = stationTextStyle,
                        inlineContent = inlineContentMap, modifier = Modifier
                            .padding(end = 16.dp)
                            .drawWithContent {
                                // Same rule as the first text: nothing is drawn until a width has
                                // been stored.
                                if (textSizeSecond != null) {
                                    drawContent()
                                }
                            },

                        onTextLayout = { textLayoutResult ->
                            textSizeSecond = textLayoutResult.size.width
                        })

                }
            }

        // Only an explicit true chooses the Row. Null (widths not measured yet) and false both
        // fall back to the stacked Column, and the widths recorded there drive the next
        // recomposition.
        if (fitsInline == true) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                textFirst()
                Spacer(modifier = Modifier.width(2.dp))

                textSecond()
            }
        } else {
            Column {
                Spacer(modifier = Modifier.height(2.dp))
                textFirst()
                Spacer(modifier = Modifier.height(1.dp))
                textSecond()
            }
        }
    }
}


@Composable
fun TwoLineOriginDestination(
    origin: String,
    destination: String,
    stationTextStyle: TextStyle,
    iconColor: Color = ThemeColors.color01
) {
    // Origin becomes the first text, and destination becomes the second text, placed after the
    // arrow icon.
    RowOrColumn(
        origin,
        destination,
        stationTextStyle,
        iconColor
    )
}
