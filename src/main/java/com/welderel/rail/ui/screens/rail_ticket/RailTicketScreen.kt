/*
 * Lays out the ticket choice step around a RailTicketViewModel that holds the class tab, the
 * sorted tickets and the current selection. The tab row and the list read from it on each
 * composition, and the tap actions change the selection through it. As a result, the radio
 * buttons, the price row and the continue button all follow the same selected ticket. The
 * conditions and permitted route links go out through callbacks and leave the selection as it is.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton

/**
 * The ticket options of the journey the view model is set to: standard and first class tabs, one
 * card a ticket sorted by price, and continue with the selected ticket. A ticket's conditions open
 * with the ticket pair of the trip; the flag tells whether the outbound leg is shown.
 */
@Composable
fun RailTicketScreen(
    viewModel: RailTicketViewModel,
    onTicketSelected: (Ticket) -> Unit,
    onTicketConditionsSelected: (Pair<Ticket?, Ticket?>, Boolean) -> Unit,
    onPermittedTicket: (Ticket) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The TabRow and each Tab both read getSelectedIndex. In this list order, index 0 is
        // standard and index 1 is first class.
        TabRow(
            selectedTabIndex = viewModel.getSelectedIndex(),
            backgroundColor = Color.White,
            contentColor = ThemeColors.color22
        ) {
            listOf(R.string.rail_ticket_standard, R.string.rail_ticket_first).forEachIndexed { index, title ->
                Tab(
                    selected = viewModel.getSelectedIndex() == index,
                    onClick = StandardFirstTabSelectAction(viewModel, index),
                    text = { Text(stringResource(title)) }
                )
            }
        }
        // The tickets are read on each composition, not remembered, so the list shows whatever
        // getSortedTickets returns at that moment.
        val tickets = viewModel.getSortedTickets()
        LazyColumn(modifier = Modifier.weight(1f)) {
            // The conditions lambda ignores the index the card passes back and sends the pair from
            // getTicketPair, with a flag that is true when returnTrip is false. Every card gets
            // the same availability value, whichever tab is open.
            itemsIndexed(tickets) { index, ticket ->
                RailTicketItem(
                    viewModel = viewModel,
                    ticket = ticket,
                    onTicketConditionsClick = { conditionsTicket, _ ->
                        onTicketConditionsSelected(viewModel.getTicketPair(conditionsTicket), !viewModel.returnTrip)
                    },
                    clickOnPermittedTicket = TicketCardPermittedTicketClick(onPermittedTicket),
                    index = index,
                    available = !viewModel.isFirstClassRestricted()
                )
            }
        }
        Divider(color = ThemeColors.color16)
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            // With no ticket selected, the price text on the right is empty.
            Text(text = viewModel.getPriceLabel(), color = ThemeColors.color06, fontSize = 14.sp)
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = viewModel.getSelectedTicket()?.let { viewModel.formatTicketPrice(it) }.orEmpty(),
                color = ThemeColors.color06,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Continue is enabled only while a ticket is selected, and the click checks for null again
        // before calling onTicketSelected.
        BottomButton(
            title = stringResource(R.string.dialog_button_continue).uppercase(),
            testTagString = "Rail.Ticket.Continue",
            enable = viewModel.getSelectedTicket() != null,
            onClosePressed = { viewModel.getSelectedTicket()?.let(onTicketSelected) }
        )
    }
}

/**
 * One ticket option: fare type, price, the conditions link and, for a ticket with permitted
 * stations, the permitted route link. A tap selects the ticket while it is available.
 */
@Composable
fun RailTicketItem(
    viewModel: RailTicketViewModel,
    ticket: Ticket,
    onTicketConditionsClick: (Ticket, Int) -> Unit,
    clickOnPermittedTicket: (Ticket) -> Unit,
    index: Int,
    available: Boolean,
) {
    // The whole card is clickable through an action built from available, the view model and the
    // ticket. The radio button below uses a separate action.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clickable(onClick = TicketCardAvailableSelectAction(available, viewModel, ticket)),
        backgroundColor = Color.White
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = ticket.fareType, color = ThemeColors.color06, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = viewModel.formatTicketPrice(ticket), color = ThemeColors.color06, fontSize = 14.sp)
                // A discount line shows for a railcard or a corporate discount. When both hold,
                // ticketDiscount shows the corporate description.
                if (ticket.isRailcardDiscount() || ticket.isCorporateDiscount()) {
                    ticketDiscount(ticket)
                }
                // The link passes this card's list index along with the ticket.
                Text(
                    text = stringResource(R.string.rail_ticket_conditions_title),
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .clickable { onTicketConditionsClick(ticket, index) },
                    color = ThemeColors.color22,
                    fontSize = 13.sp
                )
                // The link shows when either list has an entry, for example origins only with no
                // destinations.
                if (!ticket.permittedOrigins.isNullOrEmpty() || !ticket.permittedDestinations.isNullOrEmpty()) {
                    Text(
                        text = stringResource(R.string.rail_ticket_permitted_route),
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .clickable { clickOnPermittedTicket(ticket) },
                        color = ThemeColors.color22,
                        fontSize = 13.sp
                    )
                }
            }
            // The radio is checked when the ticket equals the selected one by ==. With available
            // false it is disabled.
            RadioButton(
                selected = viewModel.getSelectedTicket() == ticket,
                onClick = TicketCardSelectAction(viewModel, ticket),
                enabled = available,
                colors = RadioButtonDefaults.colors(selectedColor = ThemeColors.color22)
            )
        }
    }
}
