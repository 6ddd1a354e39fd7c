/*
 * Draws a small pill-shaped label: a themed rounded surface holding title text, followed by an
 * optional trailing icon. Only the icon handles taps, so with a null icon onItemClick is never
 * called.
 */
package com.welderel.rail.ui.views.chip

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun Chip(
    title: String,
    icon: ImageVector? = Icons.Default.Check,
    onItemClick: () -> Unit
) {
    // The 16dp corner radius and 1dp elevation give the chip its raised pill look.
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = ThemeColors.color19,
        elevation = 1.dp
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 12.dp, end = 5.dp, top = 7.dp, bottom = 7.dp),
                color = ThemeColors.color06,
                fontSize = 12.sp
            )

            // The icon defaults to a check mark, so callers must pass null to get a text-only
            // chip.
            if (icon != null) {
                // Because clickable comes before size and padding, the whole 26dp box responds to
                // taps, while the 12dp end padding inside it leaves the glyph about 14dp wide.
                Icon(
                    imageVector = icon,
                    contentDescription = "",
                    modifier = Modifier
                        .clickable { onItemClick() }
                        .size(26.dp)
                        .padding(end = 12.dp),
                    tint = ThemeColors.color10
                )
            }
        }
    }
}
