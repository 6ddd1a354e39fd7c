package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.ui.themes_compose.AppColors

/**
 * One ticket line of a price breakdown: the fare type, the details under it, and the ticket's
 * price when isFromMandalories is set (a combined fare is priced by the description below it).
 */
@Composable
fun ticketInfo(ticket: Ticket, isFromMandalories: Boolean, details: String? = null) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = ticket.fareType, color = AppColors.primaryText, fontSize = 14.sp)
            details?.let {
                Text(text = it, color = AppColors.secondaryText, fontSize = 12.sp)
            }
        }
        if (isFromMandalories) {
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = ticket.getPrice(),
                color = AppColors.primaryText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * The discount under a ticket line: the corporate discount's description, or the railcard
 * discount with the full price it was taken from.
 */
@Composable
fun ticketDiscount(ticket: Ticket) {
    val text = if (ticket.isCorporateDiscount()) {
        ticket.appliedDiscount?.description.orEmpty()
    } else {
        "${stringResource(R.string.rail_card_discount)} (${ticket.getPrice(isOriginal = true)})"
    }
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = AppColors.secondaryText,
        fontSize = 12.sp
    )
}
