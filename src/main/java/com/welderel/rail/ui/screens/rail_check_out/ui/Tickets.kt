/*
 * Renders the rail checkout ticket card: a header with the journey icon, journey type, price, fare
 * labels and a fare-conditions link, then one section each for the outward leg, the return leg and
 * an open return, each opened by a dotted divider. Each divider reports its vertical centre
 * through a callback. Tickets keeps those values in remembered state and passes them to
 * ticketSeparatorShape, which cuts half-circle notches out of both card edges at those heights.
 * Positions are known only after layout, so the first frame shows an un-notched card, and the card
 * recomposes once the callbacks have stored them. With a null view model only the empty price text
 * and an inert fare-conditions link remain.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.screens.rail_search_results.formatCheckoutDate
import com.welderel.rail.ui.screens.rail_search_results.formatRailDate
import com.welderel.rail.ui.views.AutoSizeText
import com.welderel.rail.ui.views.TagView
import com.welderel.rail.ui.views.contentCard
import com.welderel.ui.themes_compose.AppColors

/**
 * Builds the whole ticket card from the view model's outward and return data. isCompleted controls
 * only whether baggage text is listed. onTicketConditionsClick receives the outward ticket paired
 * with the return ticket, or null, plus a true flag. showStops is forwarded to each leg's content
 * card.
 */
@Composable
fun Tickets(
    viewModel: RailCheckOutViewModel?,
    isCompleted: Boolean,
    onTicketConditionsClick: (Pair<Ticket, Ticket?>, Boolean) -> Unit,
    showStops: (Item) -> Unit
) {
    // Centre of the outward divider, measured by onGloballyPositioned in the divider's parent
    // Column. It stays null until that divider has been laid out, and never leaves null if there
    // is no outward item.
    var firstSeparatorOffsetY by remember { mutableStateOf<Float?>(null) }
    // Written by the return-leg divider and also by the open-return divider. The shape only reads
    // it when the first offset is also set, so a return notch never appears without an outward
    // notch.
    var secondSeparatorOffsetY by remember { mutableStateOf<Float?>(null) }
    // The shape is rebuilt on every recomposition from the current offsets, so each new offset
    // value changes the notched outline.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        shape = ticketSeparatorShape(
            firstSeparatorOffsetY = firstSeparatorOffsetY,
            secondSeparatorOffsetY = secondSeparatorOffsetY
        ),
        border = BorderStroke(1.dp, AppColors.colorGray20)
    ) {
        Column {
            Row(
                modifier = Modifier
                    .padding(top = 15.dp, end = 10.dp)
            ) {
                // Coloured tab sitting flush against the card's left edge, so only its right-hand
                // corners are rounded.
                Card(
                    modifier = Modifier
                        .height(24.dp)
                        .width(34.dp),
                    shape = RoundedCornerShape(
                        topEnd = 4.dp,
                        bottomEnd = 4.dp
                    ),
                    backgroundColor = AppColors.green
                ) {
                    // journeyIcon is a drawable resource id. When it is null the green tab stays
                    // empty.
                    viewModel?.journeyIcon?.let {
                        Icon(
                            painter = painterResource(id = it),
                            contentDescription = "",
                            modifier = Modifier
                                .width(20.dp)
                                .height(14.dp),
                            tint = Color.White
                        )
                    }
                }
                Spacer(modifier = Modifier.width(14.dp))
                Column {
                    Row {
                        viewModel?.journeyTypeTitle?.let {
                            Text(
                                text = stringResource(id = it),
                                modifier = Modifier
                                    .semantics {
                                        testTag = "Rail.Checkout.JourneyType"
                                        testTagsAsResourceId = true
                                    },
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        // The weighted spacer takes up the free width and pushes the price to the
                        // end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        AutoSizeText(
                            text = viewModel?.priceText() ?: "",
                            modifier = Modifier.semantics {
                                testTag = "Rail.Checkout.JourneyPrice"
                                testTagsAsResourceId = true
                            },
                            textAlign = TextAlign.End,
                            maxLines = 1,
                            style = TextStyle(color = AppColors.primaryText, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                        )
                    }
                    // A bundled return shows one fare line taken from the return ticket: the
                    // combined-fare label, or its fareType, or an empty string. Otherwise the
                    // outward and return tickets each get their own line.
                    if (viewModel != null && viewModel.returnTicket?.bundle == true) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = if (viewModel.returnTicket?.isCombinedFare() == true) {
                                    stringResource(id = R.string.rail_combined_fare)
                                } else {
                                    viewModel.returnTicket?.fareType ?: ""
                                },
                                modifier = Modifier.semantics {
                                    testTag = "Rail.Checkout.TicketFare"
                                    testTagsAsResourceId = true
                                },
                                color = AppColors.secondaryTextColor,
                                fontSize = 12.sp
                            )
                        }
                    } else {
                        viewModel?.outwardTicket?.let {
                            IconAndText(ticket = it, showIcon = false, tag = "Rail.Checkout.TicketFare")
                        }
                        Spacer(modifier = Modifier.height(1.dp))
                        viewModel?.returnTicket?.let {
                            // With showIcon false no arrow is drawn, so the 180° rotation is not
                            // visible.
                            IconAndText(ticket = it, degrees = 180f, showIcon = false, tag = "Rail.Checkout.TicketFare")
                        }
                    }
                    Spacer(modifier = Modifier.height(1.dp))

                    // "View fare conditions" link
                    Text(
                        text = stringResource(id = R.string.rail_checkout_view_fare_conditions),
                        modifier = Modifier
                            .semantics {
                                testTag = "Rail.Checkout.ViewFareConditions"
                                testTagsAsResourceId = true
                            }
                            .clickable {
                                // Does nothing when there is no outward ticket. Otherwise it
                                // passes (outward, return or null) together with true.
                                viewModel
                                    ?.outwardTicket
                                    ?.apply {
                                        onTicketConditionsClick.invoke(Pair(this, viewModel.returnTicket), true)
                                    }
                            },
                        color = AppColors.colorPrimary2,
                        fontSize = 13.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(5.dp))

            // Outward section. Its divider fills firstSeparatorOffsetY, which enables the first
            // pair of notches.
            viewModel
                ?.outwardItem
                ?.let { item ->
                    TicketDividerNew { firstSeparatorOffsetY = it }
                    TicketInfoDirection(
                        isReturn = false,
                        text = formatRailDate(item.departAt),
                        item = item,
                        tagForTest = "Rail.Checkout.OutboundDate"
                    )
                    // The content card may report a null stops item. Such an item is dropped, so
                    // showStops only ever receives a non-null Item.
                    contentCard(
                        item = item,
                        ticket = viewModel.outwardTicket,
                        showStops = { stopsItem ->
                            stopsItem?.let { showStops.invoke(it) }
                        },
                        isReturn = false,
                        showPrice = false,
                    )
                    // The included baggage is listed once the booking is complete.
                    if (isCompleted && viewModel.isBaggageInfoEnabled) {
                        // false selects the outward leg's baggage text. A null result shows
                        // nothing.
                        viewModel.getBaggageInfoText(false)?.let { BaggageInfo(it) }
                    }
                }

            // Return section, laid out below the outward one. Its divider fills
            // secondSeparatorOffsetY.
            viewModel
                ?.returnItem
                ?.let { item ->
                    TicketDividerNew { secondSeparatorOffsetY = it }
                    TicketInfoDirection(
                        isReturn = true,
                        text = formatRailDate(item.departAt),
                        item = item,
                        tagForTest = "Rail.Checkout.ReturnDate"
                    )
                    contentCard(
                        item = item,
                        ticket = viewModel.returnTicket,
                        showStops = { stopsItem ->
                            stopsItem?.let { showStops.invoke(it) }
                        },
                        isReturn = true,
                        showPrice = false,
                    )
                    // The included baggage is listed once the booking is complete.
                    if (isCompleted && viewModel.isBaggageInfoEnabled) {
                        // true selects the return leg's baggage text.
                        viewModel.getBaggageInfoText(true)?.let { BaggageInfo(it) }
                    }
                }
            // Open return: there is no return item, so the validity date is taken from the outward
            // departure. A blank Item is passed so that no service tag appears, along with an
            // empty test tag.
            if (viewModel != null && viewModel.isOpenReturn) {
                TicketDividerNew { secondSeparatorOffsetY = it }
                TicketInfoDirection(
                    isReturn = true,
                    text = "Valid until ${formatCheckoutDate(viewModel.outwardItem?.departAt, checkoutFragment = true, dropSlashFromDate = true)}",
                    item = Item(),
                    tagForTest = ""
                )
                // Lists the outward route back to front, from destination to origin, as the way
                // home.
                OpenItem(outwardItem = viewModel.outwardItem)
            }
        }
    }
}

/**
 * Returns a shape that is a rounded rectangle with a 6dp corner radius. Once the first offset is
 * known, 30px-deep semicircles are subtracted from the left and right edges at each known
 * separator height. Card uses the shape for its background, clip and border, so the border follows
 * the notches.
 */
fun ticketSeparatorShape(
    firstSeparatorOffsetY: Float?,
    secondSeparatorOffsetY: Float?
): Shape {
    return object : Shape {
        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density
        ): Outline {
            // Converts the 6dp radius to pixels with the layout density.
            val cornerRadius = with(density) { 6.dp.toPx() }
            val ticketRect = Rect(Offset.Zero, size)
            var ticketPath = Path()

            // Create the main ticket shape
            ticketPath.addRoundRect(
                RoundRect(ticketRect, CornerRadius(cornerRadius))
            )

            // Cut half circles out of both sides at each separator position
            if (firstSeparatorOffsetY != null) {
                // Collects every notch oval in one path, so a single difference operation removes
                // them all.
                val circle = Path()
                // 30×30 scaled by 2 gives a 60×60px circle. These are raw pixels, not
                // density-scaled dp, so a notch keeps the same pixel size on every screen.
                val circleSize = Size(30f, 30f) * 2f
                val circleRadiusDivider = 2f

                // x = 0 − 60 × 0.5 = −30 and y = offset − 30. The circle is therefore centred on
                // the left edge at the divider's height. For offset 200 it spans x −30..30 and y
                // 170..230.
                val circleRect = Rect(
                    Offset(
                        x = 0f - circleSize.width * (1 - 0.5f),
                        y = firstSeparatorOffsetY - circleSize.height / circleRadiusDivider
                    ), circleSize
                )
                // x = right − 30 centres the circle on the right edge. For a 1000px width it spans
                // x 970..1030, so half of it falls outside the card.
                val rightCircleRect = Rect(
                    Offset(
                        x = ticketRect.right - circleSize.width * 0.5f,
                        y = firstSeparatorOffsetY - circleSize.height / circleRadiusDivider
                    ), circleSize
                )
                circle.addOval(circleRect)
                circle.addOval(rightCircleRect)
                // Secondary
                if (secondSeparatorOffsetY != null) {
                    val secondCircleRect = Rect(
                        Offset(
                            x = 0f - circleSize.width * (1 - 0.5f),
                            y = secondSeparatorOffsetY - circleSize.height / circleRadiusDivider
                        ), circleSize
                    )
                    val secondRightCircleRect = Rect(
                        Offset(
                            x = ticketRect.right - circleSize.width * 0.5f,
                            y = secondSeparatorOffsetY - circleSize.height / circleRadiusDivider
                        ), circleSize
                    )
                    circle.addOval(secondCircleRect)
                    circle.addOval(secondRightCircleRect)
                }
                val cutPath = Path()
                // Subtracts the ovals from the rounded rectangle. Only the halves that overlap the
                // card are removed, which leaves a semicircular bite on each side.
                cutPath.op(ticketPath, circle, PathOperation.Difference)
                ticketPath = cutPath
            }

            return Outline.Generic(ticketPath)
        }
    }
}

/**
 * Shows one ticket's fare label, optionally led by a green arrow rotated by degrees. showIcon is
 * nullable, and only an explicit true draws the arrow and its 3dp gap.
 */
@Composable
private fun IconAndText(
    ticket: Ticket,
    degrees: Float = 0f,
    showIcon: Boolean? = true,
    tag: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showIcon == true) {
            Icon(
                painter = painterResource(id = R.drawable.ic_rail_right_arrow),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .rotate(degrees),
                tint = AppColors.green
            )
            Spacer(
                Modifier.width(3.dp)
            )
        }
        Text(
            text = if (ticket.isCombinedFare()) {
                stringResource(id = R.string.rail_combined_fare)
            } else {
                ticket.fareType
            },
            modifier = Modifier.semantics {
                // The caller supplies the test tag, so the outward and return fare labels in the
                // header share the same tag.
                testTag = tag
                testTagsAsResourceId = true
            },
            color = AppColors.secondaryTextColor,
            fontSize = 12.sp
        )
    }
}

/**
 * Draws a 2dp dotted line with 9dp of space above and below it. Every time the line is positioned,
 * it reports the vertical centre of its bounds in its parent, in pixels, which Tickets turns into
 * the notch height.
 */
@Composable
fun TicketDividerNew(separatorOffsetY: (Float) -> Unit) {
    Spacer(modifier = Modifier.height(9.dp))
    Box(
        modifier = Modifier
            .height(2.dp)
            .fillMaxWidth()
            .background(AppColors.dividerColor, DottedShape(10.dp))
            .onGloballyPositioned {
                // center.y is the line's top plus half of its 2dp height. The notch is therefore
                // centred on the dots, not on the surrounding spacers.
                separatorOffsetY.invoke(it.boundsInParent().center.y)
            }
    )
    Spacer(modifier = Modifier.height(9.dp))
}

/**
 * Route summary for an open return: outward destination, arrow, outward origin, then a line saying
 * the ticket is valid on the same day. A null item shows empty names.
 */
@Composable
private fun OpenItem(
    outwardItem: Item?
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .padding(top = 12.dp, bottom = 20.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Limited to 107dp wide, so a long destination name wraps instead of pushing the arrow
            // and origin off the row.
            Text(
                text = outwardItem?.destination?.description ?: "",
                modifier = Modifier
                    .widthIn(max = 107.dp),
                color = AppColors.secondaryTextColor,
                fontSize = 13.sp
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_rail_right_arrow),
                contentDescription = AppContext.getString(R.string.accessibility_up),
                modifier = Modifier
                    .size(24.dp),
                tint = AppColors.colorGray20
            )
            Spacer(Modifier.width(5.dp))
            Text(
                text = outwardItem?.origin?.description ?: "",
                color = AppColors.secondaryTextColor,
                fontSize = 13.sp
            )
        }
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.rail_checkout_valid_same_day),
            color = AppColors.secondaryTextColor,
            fontSize = 12.sp
        )
    }
}

/**
 * Header row for one leg: a grey tab holding an arrow, the date or validity text, and a service
 * tag pushed to the far end when the item has a serviceString.
 */
@Composable
private fun TicketInfoDirection(
    isReturn: Boolean,
    text: String,
    item: Item,
    tagForTest: String
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Card(
            modifier = Modifier
                .height(24.dp)
                .width(34.dp),
            backgroundColor = AppColors.colorGray10,
            elevation = 0.dp
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_rail_right_arrow),
                contentDescription = "",
                modifier = Modifier.rotate(if (isReturn) 180f else 0f),
                tint = AppColors.green
            )
        }
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            modifier = Modifier.semantics {
                testTag = tagForTest
                testTagsAsResourceId = true
            },
            color = AppColors.primaryTextColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.weight(1f))
        // A null serviceString leaves only the spacer, so nothing is drawn at the end of the row.
        item.serviceString?.apply {
            Box(
                modifier = Modifier.padding(start = 8.dp)
            ) {
                TagView(
                    text = this@apply,
                    backgroundColor = AppColors.colorPrimary1,
                    textColor = AppColors.tagTextColor,
                    isRounded = true
                )
            }
        }
    }
}

/**
 * Secondary-coloured 12sp line of baggage text for one leg, indented 16dp to line up beneath the
 * leg's content card.
 */
@Composable
private fun BaggageInfo(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        color = AppColors.secondaryText,
        fontSize = 12.sp
    )
}
