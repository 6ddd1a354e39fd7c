/*
 * Draws a full-width Material card with a bold white centred label, used as a screen's bottom
 * action button. The enable flag sets the card colour and decides whether onClosePressed runs. The
 * semantics block gives UI tests a stable tag to find the button.
 */
package com.welderel.ui.views_compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

/** Full-width button at the bottom of a screen; presses are ignored while it is disabled. */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun BottomButton(
    title: String,
    testTagString: String? = null,
    elevation: Boolean = false,
    enable: Boolean = true,
    onClosePressed: () -> Unit,
) {
    Card(
        onClick = {
            if (enable) {
                // The card's own click handling stays on, so a disabled button still receives the
                // press and only this guard stops the callback.
                onClosePressed.invoke()
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp)
            .semantics {
                // A null or empty tag falls back to "BottomButton", so testTagString = "pay"
                // yields "pay" while null yields "BottomButton".
                testTag = testTagString.takeIf { !it.isNullOrEmpty() } ?: "BottomButton"
                // Exposes the test tag as a resource id so UI Automator based tests can locate the
                // view.
                testTagsAsResourceId = true
            },
        shape = MaterialTheme.shapes.small,
        backgroundColor = if (enable) {
            ThemeColors.getColor22()
        } else {
            // Disabled state uses getColor15, and the elevation below is 1.dp only when elevation
            // is true, otherwise 0.dp.
            ThemeColors.getColor15()
        },
        elevation = if (elevation) 1.dp else 0.dp,
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(vertical = 11.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorResource(id = R.color.white),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}
