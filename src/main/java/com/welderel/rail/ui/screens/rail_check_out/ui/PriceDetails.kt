/*
 * Draws the price breakdown on the rail checkout screen, reading every ticket, extra, price and
 * link from a RailCheckOutViewModel while the screen is composed. PriceDetails lays the block out
 * from top to bottom: a header row, the ticket lines, an optional delivery fee, the total, a
 * currency note, the passenger rights link and a clickable conditions text. It hands parts of this
 * to PassengerRightsText, BasketExtrasItem and the click lambda built by clickOnCondition. The
 * delivery option arrives as a Compose State, so a change of option recomposes the block and
 * updates both the fee row and the total. A null viewModel leaves only the header, spacers,
 * dividers, an empty total and the conditions text with empty lists.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.search_results.response.Leg
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.seat_preferences.response.DeliveryOption
import com.welderel.rail.data.entities.seat_preferences.response.Extra
import com.welderel.rail.data.entities.seat_preferences.response.Interchanges
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.screens.rail_check_out.RowInfo
import com.welderel.rail.ui.screens.rail_ticket.ticketDiscount
import com.welderel.rail.ui.screens.rail_ticket.ticketInfo
import com.welderel.ui.themes_compose.AppColors

/**
 * The optional callbacks are passed on untouched to PassengerRightsText and
 * AnnotatedClickableText. onTicketConditionsClick is not called directly here; clickOnCondition
 * wraps it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PriceDetails(
    viewModel: RailCheckOutViewModel?,
    currentDeliveryOption: State<DeliveryOption?>?,
    isComplete: Boolean,
    onTicketConditionsClick: (Pair<Ticket?, Ticket?>, Boolean) -> Unit,
    openWebView: ((String) -> Unit)?,
    openPhone: ((String) -> Unit)?,
    openEmail: ((String) -> Unit)?,
    clickOnPassengerRights: ((Interchanges) -> Unit)?,
) {
    // The header row sits outside the Column below, so it goes into whatever layout calls
    // PriceDetails rather than onto the white background.
    RowInfo(
        icon = painterResource(R.drawable.ic_cash_multiple_rail),
        title = stringResource(R.string.rail_checkout_price_details)
    )

    Column(
        Modifier
            .fillMaxWidth()
            .background(color = Color.White)
    ) {
        Spacer(
            Modifier
                .height(height = 12.dp)
        )

        // A bundled inward ticket takes the place of both directions. Only that ticket is drawn,
        // without per-direction details and without extras, and the outward ticket is skipped.
        // When bundle is false or null, the else branch draws the outward and inward tickets one
        // after the other.
        if (viewModel != null && viewModel.getInwardTicket()?.bundle == true) {
            val ticket = viewModel.getInwardTicket()
            ticket?.let {
                // ticketInfo receives the negation of isCombinedFare. A combined fare therefore
                // passes false and shows its description in the Text just below instead.
                ticketInfo(
                    ticket = ticket,
                    isFromMandalories = !ticket.isCombinedFare()
                )
                if (ticket.isCombinedFare()) {
                    val spaces = Modifier.padding(start = 16.dp)
                    Text(
                        modifier = spaces,
                        text = ticket.getCombinedFareDescription(),
                        style = TextStyle(
                            color = AppColors.secondaryText,
                            fontSize = 12.sp
                        )
                    )
                }
                // One discount row covers both railcard and corporate discounts; ticketDiscount is
                // called at most once per ticket.
                if (ticket.isRailcardDiscount() || ticket.isCorporateDiscount()) {
                    ticketDiscount(ticket = ticket)
                }
            }
        } else {
            val outwardTicket = viewModel?.getOutwardTicket()
            // The outward section is drawn only when both the view model and its outward ticket
            // are present.
            if (viewModel != null && outwardTicket != null) {
                ticketInfo(
                    ticket = outwardTicket,
                    isFromMandalories = !outwardTicket.isCombinedFare(),
                    viewModel.getOutwardTicketDetails()
                )
                if (outwardTicket.isCombinedFare()) {
                    val spaces = Modifier.padding(start = 16.dp)
                    Text(
                        modifier = spaces,
                        text = outwardTicket.getCombinedFareDescription(),
                        style = TextStyle(
                            color = AppColors.secondaryText,
                            fontSize = 12.sp
                        )
                    )
                }
                if (outwardTicket.isRailcardDiscount() || outwardTicket.isCorporateDiscount()) {
                    ticketDiscount(ticket = outwardTicket)
                }
                // getExtrasForDirection returns a map from each leg to its extras. map is used
                // here only to emit one BasketExtrasItem per leg, and its result is discarded.
                val extras = viewModel.getExtrasForDirection("outward")
                extras?.map {
                    BasketExtrasItem(it)
                }
                // The 5dp gap depends only on the map being non-null. An empty map, or legs with
                // no extras, still add the gap even though BasketExtrasItem draws nothing for
                // them.
                if (extras != null) {
                    Spacer(
                        modifier = Modifier
                            .height(5.dp)
                    )
                }
            }

            // This 3dp gap is emitted even when there is no outward ticket.
            Spacer(
                modifier = Modifier
                    .height(3.dp)
            )

            val inwardTicket = viewModel?.getInwardTicket()
            if (viewModel != null && inwardTicket != null) {
                // The dotted separator marks the start of the inward section. It appears only when
                // an inward ticket exists, so a single journey has no separator.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 12.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .height(height = 1.dp)
                            .fillMaxWidth()
                            .background(
                                color = AppColors.separatorColor,
                                shape = DottedShape(8.dp)
                            )
                    )
                }
                ticketInfo(
                    ticket = inwardTicket,
                    isFromMandalories = !inwardTicket.isCombinedFare(),
                    viewModel.getInwardTicketDetails()
                )
                if (inwardTicket.isCombinedFare()) {
                    val spaces = Modifier.padding(start = 16.dp)
                    Text(
                        modifier = spaces,
                        text = inwardTicket.getCombinedFareDescription(),
                        style = TextStyle(
                            color = AppColors.secondaryText,
                            fontSize = 12.sp
                        )
                    )
                }
                if (inwardTicket.isRailcardDiscount() || inwardTicket.isCorporateDiscount()) {
                    ticketDiscount(ticket = inwardTicket)
                }
                // Unlike the outward side, the inward extras are not followed by an extra spacer.
                viewModel.getExtrasForDirection("inward")?.let { extras ->
                    extras.map {
                        BasketExtrasItem(it)
                    }
                }
            }
        }

        // The fee row appears only for a positive amount. For example, a fee of 0.0 or a null
        // amount hides the whole block, while 2.5 shows it with fee.price as the displayed text.
        currentDeliveryOption?.value?.deliveryFee?.let { fee ->
            if (fee.amount != null && fee.amount > 0.0) {
                Row(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = if (viewModel?.getInwardTicket() != null)
                            12.dp
                        else
                            4.dp,
                        end = 16.dp,
                        bottom = 12.dp
                    )
                ) {
                    Box(
                        modifier = Modifier
                            .height(height = 1.dp)
                            .fillMaxWidth()
                            .background(
                                color = AppColors.separatorColor,
                                shape = DottedShape(8.dp)
                            )
                    )
                }
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                ) {
                    Text(
                        text = stringResource(R.string.rail_checkout_delivery_method_fees),
                        modifier = Modifier.semantics {
                            testTag = "Rail.Checkout.DeliveryMethodFees.Title"
                            testTagsAsResourceId = true
                        },
                        color = AppColors.primaryText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                    )
                    // The weighted spacer takes the leftover width, which pushes the fee price to
                    // the end edge of the row.
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = fee.price,
                        modifier = Modifier.semantics {
                            testTag = "Rail.Checkout.DeliveryMethodFees"
                            testTagsAsResourceId = true
                        },
                        color = AppColors.primaryText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
                Spacer(
                    modifier = Modifier
                        .height(4.dp)
                )
            }
        }

        Spacer(
            modifier = Modifier
                .height(12.dp)
        )

        // Padding comes before background in the modifier chain, so the 1dp line is drawn inset by
        // 16dp on each side rather than edge to edge.
        Spacer(
            modifier = Modifier
                .height(height = 1.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(color = AppColors.lineColor)
        )

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Text(
                text = stringResource(R.string.rail_checkout_total),
                modifier = Modifier.semantics {
                    testTag = "Rail.Checkout.TotalPrice.Title"
                    testTagsAsResourceId = true
                },
                color = AppColors.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.weight(1f))
            Column(horizontalAlignment = Alignment.End) {
                // The total is produced by the view model from the delivery fee amount, which is
                // null when no option or fee is set. A null view model shows an empty string.
                val convertedTotalPrice = viewModel?.formatTotalPrice(
                    currentDeliveryOption?.value?.deliveryFee?.amount
                ) ?: ""
                Text(
                    text = convertedTotalPrice,
                    modifier = Modifier.semantics {
                        testTag = "Rail.Checkout.TotalPrice"
                        testTagsAsResourceId = true
                    },
                    color = AppColors.primaryText,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                )
            }
        }
        Spacer(
            modifier = Modifier
                .height(height = 1.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(color = AppColors.lineColor)
        )

        Spacer(
            modifier = Modifier
                .height(height = 12.dp)
        )

        // The conversion rate note appears only when the view model reports a currency mismatch
        // and isComplete is false.
        if (viewModel?.hasCurrencyMismatch() == true && !isComplete) {
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = stringResource(R.string.conversion_rate),
                style = TextStyle(
                    color = AppColors.secondaryText,
                    fontSize = 13.sp
                ),
            )

            Spacer(
                modifier = Modifier
                    .height(height = 12.dp)
            )
        }

        PassengerRightsText(viewModel, clickOnPassengerRights)

        // Null lists from the view model become empty lists, but supportLinks is passed through as
        // it is and may be null.
        AnnotatedClickableText(
            isComplete,
            clickOnCondition(viewModel, onTicketConditionsClick),
            openWebView,
            openPhone,
            openEmail,
            viewModel?.getCarrierUrlTypes() ?: emptyList(),
            viewModel?.getSpecialRequests() ?: emptyList(),
            viewModel?.getBookingResponse()?.supportLinks
        )
    }
}

/**
 * Draws only when the view model reports an interchange; otherwise it emits nothing, including no
 * divider or spacers. The sentence is built so that the annotation covers only the link-coloured
 * text. The click handler looks up annotations at the tapped offset, so taps on the leading
 * sentence find none and are ignored.
 */
@Composable
private fun PassengerRightsText(
    model: RailCheckOutViewModel?,
    clickOnPassengerRights: ((Interchanges) -> Unit)?
) {
    val hasInterchange = model?.hasInterchange() == true
    if (hasInterchange) {
        val annotatedStringRights = buildAnnotatedString {
            val spanStyle = SpanStyle(
                color = AppColors.secondaryText,
                fontSize = 13.sp,
                fontWeight = FontWeight(400)
            )
            withStyle(style = spanStyle) {
                append(stringResource(R.string.rail_passenger_rights_journey_consists_of_separate_tickets))
            }
            // Left open, so the annotation covers the click text appended below
            pushStringAnnotation(
                tag = "passenger_rights",
                annotation = "passenger_rights",
            )
            val spanStyle1 = SpanStyle(
                color = AppColors.linkText,
                fontSize = 13.sp,
                fontWeight = FontWeight(400)
            )
            withStyle(style = spanStyle1) {
                append(stringResource(R.string.rail_passenger_rights_click_text))
            }
        }

        ClickableText(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = annotatedStringRights,
            onClick = { position ->
                annotatedStringRights
                    .getStringAnnotations(
                        tag = "passenger_rights",
                        start = position,
                        end = position,
                    )
                    .firstOrNull()
                    ?.let {
                        // The interchanges are fetched at tap time. If they are null, or the
                        // callback is null, the tap has no effect.
                        model?.getInterchanges()?.let { interchanges ->
                            clickOnPassengerRights?.invoke(interchanges)
                        }
                    }
            },
        )

        Spacer(
            modifier = Modifier
                .height(height = 12.dp)
        )

        // The divider and the spacers around it are part of the interchange case only. They
        // separate the rights text from the conditions text that PriceDetails draws next.
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppColors.dividerColor
        )

        Spacer(
            modifier = Modifier
                .height(height = 12.dp)
        )
    }
}

/**
 * Returns a lambda that reads the tickets when it is tapped, not when it is composed, so it sees
 * the view model's current state. It calls the callback only when both the model and an outward
 * ticket exist. The inward ticket may be null in the pair, and the flag passed is always true.
 */
@Composable
private fun clickOnCondition(
    model: RailCheckOutViewModel?,
    onTicketConditionsClick: (Pair<Ticket?, Ticket?>, Boolean) -> Unit
): () -> Unit {

    val onClick: () -> Unit = {
        if (model != null) {
            val outwardTicket = model.getOutwardTicket()
            if (outwardTicket != null) {
                onTicketConditionsClick(
                    Pair(
                        outwardTicket,
                        model.getInwardTicket()
                    ),
                    true
                )
            }
        }
    }
    return onClick
}

/**
 * Draws the extras of one leg: a row per extra followed by one destination line for that leg. For
 * example, an entry with two extras gives two rows and then a single line formatted from
 * rail_train_to. An empty list draws nothing, not even the destination line.
 */
@Composable
private fun BasketExtrasItem(entry: Map.Entry<Leg, List<Extra>>) {
    if (entry.value.isNotEmpty()) Column(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        entry.value.map {
            Row {
                // The description is limited to 80% of the row width, which leaves room for the
                // price that the weighted spacer pushes to the end. A null description shows as
                // empty text.
                Text(
                    modifier = Modifier.fillMaxWidth(0.8f),
                    text = it.extraType.description ?: "",
                    color = AppColors.primaryText,
                    fontSize = 12.sp,
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = it.getFormattedPrice(),
                    color = AppColors.primaryText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // A leg without a destination description still shows the line, with an empty string put
        // into the resource.
        Text(
            text = stringResource(
                R.string.rail_train_to,
                entry.key.destination?.description ?: ""
            ),
            color = AppColors.secondaryText,
            fontSize = 12.sp,
        )
    }
}
