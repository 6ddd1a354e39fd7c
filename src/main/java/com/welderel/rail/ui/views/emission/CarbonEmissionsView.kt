/*
 * Shows an expandable emissions panel on a white background. A header row holds an icon, a title,
 * the emission value to one decimal place and an arrow button, followed by a divider and, when
 * expanded, an explanatory paragraph. A single local boolean drives both the arrow's rotation
 * animation and the paragraph's visibility, so one tap updates the two together.
 */
package com.welderel.rail.ui.views.emission

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import java.util.Locale
import androidx.compose.material.icons.filled.KeyboardArrowDown

/**
 * The Double parameter eK is shown whatever its value, unlike CarbonEmissionRow, which hides
 * itself for non-positive values; a negative value keeps its sign, so -2.06 prints as "-2.1".
 */
@Composable
fun CarbonEmissionsView(
    eK: Double,
) {
    // The expanded state is held with remember, so it survives recomposition but starts false,
    // collapsed, whenever this view newly enters composition.
    var isVisible by remember { mutableStateOf(false) }

    // The expand arrow turns upside down while the explanation is shown
    val angle by animateFloatAsState(
        targetValue = if (isVisible) 180f else 0f,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing)
    )

    Column(
        modifier = androidx.compose.ui.Modifier
            .background(Color.White)
    ) {
        Row(
            modifier = androidx.compose.ui.Modifier
                .padding(start = 16.dp, top = 16.dp, end = 8.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_eco_friendly),
                contentDescription = "",
                modifier = androidx.compose.ui.Modifier.size(24.dp),
                tint = ThemeColors.getColor18()
            )

            Spacer(modifier = androidx.compose.ui.Modifier.width(8.dp))

            Text(
                text = stringResource(R.string.rail_emissions_title),
                fontSize = 14.sp,
                color = ThemeColors.getColor06(),
                fontWeight = FontWeight.Medium
            )

            // A weight of 1 makes this spacer absorb all leftover width, which pushes the value
            // and the arrow button to the end of the row.
            Spacer(
                modifier = androidx.compose.ui.Modifier
                    .weight(1f)
            )


            // This uses the same Locale.US %.1f formatting as CarbonEmissionRow, so 3.25 shows as
            // "3.3" with a dot separator in both.
            val formatted = String.format(Locale.US, "%.1f", eK);
            Text(
                text = stringResource(R.string.co2_Emission_value, formatted),
                fontSize = 12.sp,
                color = ThemeColors.getColor06(),
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp,
                lineHeight = 16.sp
            )

            // Each tap flips isVisible, which recomposes the view, retargets the rotation
            // animation and shows or hides the paragraph.
            IconButton(
                onClick = { isVisible = !isVisible },
            ) {
                // The down arrow turns through 180 degrees to point up while expanded; a tap
                // mid-animation reverses from the current angle rather than jumping.
                Icon(
                    imageVector = Icons.Default.KeyboardArrowDown,
                    contentDescription = "",
                    modifier = androidx.compose.ui.Modifier.rotate(angle),
                    tint = ThemeColors.getColor06()
                )
            }
        }

        // The divider sits outside AnimatedVisibility, so it stays under the header in both
        // states.
        Divider(
            color = ThemeColors.getColor16()
        )
        // The default AnimatedVisibility transitions fade and expand the paragraph in, and reverse
        // that on the way out.
        AnimatedVisibility(
            visible = isVisible
        ) {
            Text(
                text = stringResource(R.string.rail_emissions_view_text),
                fontSize = 13.sp,
                modifier = androidx.compose.ui.Modifier
                    .padding(16.dp),
                color = ThemeColors.getColor10()
            )
        }

        // This 4 dp bottom gap is present whether the panel is collapsed or expanded.
        Spacer(modifier = androidx.compose.ui.Modifier.height(4.dp))
    }
}
