/*
 * Draws the header for a rail ticket's conditions as a full-width band in color27. The band has an
 * optional divider on top, then one padded row. The row holds a ticket icon with a two-line origin
 * and destination on the left and the travel time on the right. The caller supplies every text
 * already formatted, so the view only lays it out with theme colors and fixed sizes.
 */
package com.welderel.rail.ui.screens.rail_ticket_conditions

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.rail.ui.views.TwoLineOriginDestination
import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun RailTicketConditionsHeaderView(withTopDivider: Boolean = false, origin: String, destination: String, travelTime: String) {
    Column(modifier = Modifier.fillMaxWidth().background(ThemeColors.color27)) {
        // Off by default, so the header shows no top line unless withTopDivider is passed as true.
        if (withTopDivider) {
            Divider(color = ThemeColors.color22, thickness = 2.dp)
        }
        Row(
            modifier = Modifier.background(ThemeColors.color27).fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Ticket icon with origin and destination, taking most of the row
            Row(modifier = Modifier.fillMaxWidth(0.8f)) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_rail_chack_out_ticket),
                    contentDescription = ""
                )
                Spacer(modifier = Modifier.width(6.dp))
                // Origin and destination share one semibold 14 sp style in color06, and color13 is
                // passed as the fourth argument.
                TwoLineOriginDestination(
                    origin,
                    destination,
                    TextStyle(color = ThemeColors.color06, fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                    ThemeColors.color13
                )
            }
            // The weighted spacer is measured after the 80% block and the time text, and takes the
            // width they leave. This pushes the time to the row's right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(text = travelTime, color = ThemeColors.color10, fontSize = 12.sp, fontWeight = FontWeight.Normal)
        }
    }
}
