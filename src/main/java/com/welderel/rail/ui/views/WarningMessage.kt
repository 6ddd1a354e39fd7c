/*
 * Draws a full-width warning banner on a solid background. It has a row with a tinted icon and a
 * title, then an optional second line of regular-weight text. Fixed vertical spacers pad the top
 * and bottom.
 */
package com.welderel.rail.ui.views

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Only the icon resource and the title are required. The fontWeight argument affects the title
 * alone, since the sub line is always Normal.
 */
@Composable
fun WarningMessage(
    color: Color = ThemeColors.color16,
    subText: String? = null,
    @DrawableRes icon: Int,
    title: String,
    fontWeight: FontWeight = FontWeight.Bold,
) {

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(color),
    ) {
        // A 13dp spacer here and another at the end make the banner 26dp taller than its content.
        Spacer(modifier = Modifier.height(13.dp))

        Row(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp),
        ) {
            // The tint repaints the drawable in color06, so its own colors are not shown.
            Icon(
                painter = painterResource(icon),
                contentDescription = "WarningMassageIconId",
                modifier = Modifier.size(20.dp),
                tint = ThemeColors.color06,
            )

            Spacer(modifier = Modifier.width(5.dp))

            Text(
                text = title,
                color = ThemeColors.color06,
                fontSize = 14.sp,
                fontWeight = fontWeight,
                letterSpacing = 0.sp,
            )
        }

        // When subText is null, neither the 4dp gap nor the second Text is emitted, which leaves a
        // single-row banner.
        subText?.let {
            Spacer(modifier = Modifier.height(4.dp))
            // The 42dp start inset puts this line near the title's left edge. The title starts at
            // 16 + 20 + 5 = 41dp.
            Text(
                text = subText,
                modifier =
                    Modifier.padding(
                        start = 42.dp,
                        end = 16.dp,
                    ),
                color = ThemeColors.color06,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
        }

        Spacer(modifier = Modifier.height(13.dp))
    }
}
