/*
 * A Compose tooltip that places one styled Text in a Popup, and only while visible is true.
 */
package com.welderel.rail.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import com.welderel.ui.themes_compose.ThemeColors

/** While visible, shows text in a dark bubble where positionProvider places it. */
@Composable
fun Tooltip(visible: Boolean, text: String, positionProvider: PopupPositionProvider) {
    // When visible turns false, the Popup leaves the composition and its window goes with it, so
    // nothing is kept between showings.
    if (visible) {
        Popup(popupPositionProvider = positionProvider) {
            // The background is applied before the padding, so the 8 dp inset falls inside the
            // rounded 4 dp bubble rather than around it.
            Text(
                text = text,
                modifier = Modifier
                    .background(ThemeColors.color06, RoundedCornerShape(4.dp))
                    .padding(8.dp),
                color = Color.White,
                fontSize = 13.sp
            )
        }
    }
}
