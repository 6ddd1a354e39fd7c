/*
 * Draws one full-width row holding an icon and an emission value rounded to one decimal place, or
 * draws nothing when there is no positive value. Callers choose the horizontal arrangement and the
 * top spacing. The availability flag switches both the icon and the text to
 * ThemeColors.getColor12.
 */
package com.welderel.rail.ui.views.emission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import java.util.Locale

/**
 * For null, zero or negative input nothing is emitted, so the row takes no space in its parent;
 * topPadding is a plain Int converted to dp below.
 */
@Composable
fun CarbonEmissionRow(
    emissionKg: Double?,
    arrangement: Arrangement.Horizontal = Arrangement.Start,
    topPadding: Int = 10,
    isAvailability: Boolean = true
) {
        // Nothing is shown unless there is a positive emission value
        if (emissionKg != null && emissionKg > 0) {
                Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = arrangement,
                        modifier = androidx.compose.ui.Modifier
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = topPadding.dp, end = 8.dp)
                ) {

            // The icon has a fixed size of 12.59 by 13.23 dp, which is not square; its empty
            // contentDescription gives accessibility services nothing to announce for it.
            Icon(
                painter = painterResource(id = R.drawable.ic_eco_friendly),
                contentDescription = "",
                modifier = androidx.compose.ui.Modifier.size(
                    12.59.dp,
                    13.23.dp
                ),
                tint = if (isAvailability) ThemeColors.getColor18() else ThemeColors.getColor12()
            )
            Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
            // Locale.US keeps a dot as the decimal separator whatever the device locale, and %.1f
            // rounds to one place: 12.345 gives "12.3", while 0.04 passes the positive check above
            // yet prints "0.0".
            val formatted = String.format(Locale.US, "%.1f", emissionKg)
            // The number is inserted into the co2_Emission_value string resource, which supplies
            // the surrounding wording.
            Text(
                text = stringResource(R.string.co2_Emission_value, formatted),
                fontSize = 12.sp,
                color = if (isAvailability) ThemeColors.getColor10() else ThemeColors.getColor12(),
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp,
                lineHeight = 14.sp
            )
            Spacer(modifier = androidx.compose.ui.Modifier.width(1.dp))
        }
    }
}
