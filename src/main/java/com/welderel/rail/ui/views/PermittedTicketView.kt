/*
 * Shows the alternative stations a ticket allows: a top bar, a thick divider, a header with the
 * journey's endpoints and travel time, then optional bulleted lists of permitted origins and
 * destinations. The system back button and the top bar icon both call onClosePressed. Each list
 * section appears only when its list is non-null and non-empty, and ListWithBullet draws a whole
 * list as one Text.
 */
package com.welderel.rail.ui.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.search_results.response.Permitted
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.ui.screens.rail_ticket_conditions.RailTicketConditionsHeaderView
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.TopBar

@Composable
fun PermittedTicketView(
    onClosePressed: () -> Unit,
    item: Ticket,
    time: String
) {
    // While this is composed, the enabled handler takes the system back press and sends it to the
    // same close callback as the top bar icon.
    BackHandler(true, onClosePressed)
    Column {
        TopBar(
            title = stringResource(id = R.string.rail_alternative_stations),
            onIconClicked = onClosePressed
        )
        Divider(
            Modifier
                .height(4.dp)
                .fillMaxWidth(),
            colorResource(id = R.color.wpc02)
        )
        // Origin is taken from the first fare leg and destination from the last, so a multi-leg
        // ticket shows its overall endpoints; missing legs give empty strings.
        RailTicketConditionsHeaderView(
            origin = item.fareLegs?.firstOrNull()?.origin ?: "",
            destination = item.fareLegs?.lastOrNull()?.destination ?: "",
            travelTime = time
        )
        // takeIf drops empty lists, so no heading shows above an empty list; inside apply, this is
        // the list passed on to ListWithBullet.
        item.permittedOrigins?.takeIf { it.isNotEmpty() }?.apply {
            Text(
                stringResource(id = R.string.rail_you_can_travel_from),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                color = ThemeColors.color06,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            ListWithBullet(this)
        }
        item.permittedDestinations?.takeIf { it.isNotEmpty() }?.apply {
            Text(
                stringResource(id = R.string.rail_you_can_travel_to),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                color = ThemeColors.color06,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            ListWithBullet(this)
        }
        Spacer(Modifier.height(20.dp))
    }
}

@Composable
fun ListWithBullet(list: List<Permitted>) {
    val bullet = "\u2022"
    val indent = "\t\t"

    // Wrapped lines are indented so they line up after the bullet
    val paragraphStyle = ParagraphStyle(
        textIndent = TextIndent(restLine = 12.sp)
    )
    // Each entry gets its own ParagraphStyle span, which starts a new line without an added
    // newline and gives every entry the 12.sp indent on its wrapped lines.
    val text = buildAnnotatedString {
        list.forEach {
            // A null description still yields a line with only the bullet and the two tabs.
            withStyle(style = paragraphStyle) { append(bullet); append(indent); append(it.description ?: "") }
        }
    }
    Text(
        text,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = ThemeColors.color09,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal
    )
}
