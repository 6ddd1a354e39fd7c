/*
 * Draws a rounded Material card with a bold, centred, capitalised label, used as a general-purpose
 * button. Unlike BottomButton it has no enabled flag: onPressed goes straight to the card. Colours
 * and inner padding come from the caller, with theme defaults.
 */
package com.welderel.ui.views_compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * The default padding of 48.dp horizontal and 14.dp vertical sits inside the card around the text,
 * so it sets the button's size. The default background is read from ThemeColors on each call that
 * omits it.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun Button(
    modifierCard: Modifier = Modifier,
    title: String,
    paddingValues: PaddingValues = PaddingValues(horizontal = 48.dp, vertical = 14.dp),
    testTagString: String? = null,
    onPressed: () -> Unit,
    backgroundColor: Color = ThemeColors.getColor22(),
    textColor: Color = Color.White,
) {
    Card(
        onClick = onPressed,
        modifier = modifierCard
            .semantics {
                // A null or empty testTagString falls back to "Button". The semantics are chained
                // after modifierCard, so the caller's modifiers apply first.
                testTag = testTagString.takeIf { !it.isNullOrEmpty() } ?: "Button"
                testTagsAsResourceId = true
            },
        shape = MaterialTheme.shapes.small,
        backgroundColor = backgroundColor,
    ) {
        // capitalize upper-cases only the first character in the current locale, so "save all"
        // shows as "Save all".
        Text(
            text = title.capitalize(Locale.current),
            modifier = Modifier.padding(paddingValues),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}
