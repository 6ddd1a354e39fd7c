/*
 * Draws one rail journey as a Compose card and formats the date-time strings that the card shows.
 * trainCard wraps contentCard in a Material Card with a tap target, then lays a service tag and a
 * replacement-service marker over it. contentCard stacks the rows from top to bottom: times and
 * stations with the price, train number with carrier and fare category, CO2, optional extras and
 * seat assignments, then a bottom line with the journey time and a "view stops" link. The item's
 * availability flag sets whether the card can be tapped, which colour scheme applies, and whether
 * a price or a not-available notice is shown. The plain helpers at the end turn ISO date-time and
 * duration strings into display text and return empty or null instead of throwing.
 */
package com.welderel.rail.ui.views

import android.text.format.DateFormat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.welderel.rail.data.entities.booking.response.SpaceAllocation
import com.welderel.rail.data.entities.search_results.response.FareLeg
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.seat_preferences.response.Extra
import com.welderel.rail.ui.screens.rail_check_out.ui.DottedShape
import com.welderel.rail.ui.views.emission.CarbonEmissionRow
import com.welderel.ui.themes_compose.ThemeColorSchemes
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.customClickable
import com.welderel.ui.views_compose.extensions.nullIfEmpty

import java.util.Date

import kotlinx.coroutines.launch

/**
 * Tapping the card is allowed only when item is non-null and available; the tap hands the item to
 * onTrainClick. showStops, isReturn and firstPrice are passed straight to contentCard, and
 * showStops is used there for the bottom "view stops" link. trainCard leaves the price, fare
 * category and booking extras at contentCard's defaults, so the price and fare category show and
 * no extras or seats are drawn.
 */
@Composable
fun trainCard(
    item: Item? = null,
    ticket: Ticket? = null,
    showStops: (item: Item?) -> Unit,
    onTrainClick: ((item: Item?) -> Unit)? = null,
    isReturn: Boolean = false,
    firstPrice: Double? = null
) {
    // The scope is remembered across recompositions and is cancelled when trainCard leaves the
    // composition, so a pending click launch does not outlive the card.
    val scope = rememberCoroutineScope()

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .semantics {
                contentDescription = ""
            },
        shape = RoundedCornerShape(6.dp),
        elevation = 4.dp
    ) {
        // The Box stacks contentCard with the overlay markers below it. customClickable is
        // switched off for a null or unavailable item, so those cards ignore taps on the card
        // body.
        Box(
            modifier = Modifier.customClickable(
                enabled = item != null && item.available,
                onClick = {
                    scope.launch {
                        // onTrainClick is optional; when it is null a tap on an enabled card
                        // launches a coroutine that does nothing.
                        onTrainClick?.invoke(item)
                    }
                }
            ),
            contentAlignment = Alignment.TopEnd
        ) {
            contentCard(item,
                ticket,
                showStops = showStops,
                isReturn = isReturn,
                firstPrice = firstPrice)
            // The replacement-service flag draws a 100dp bar in color29 at the bottom-right
            // corner. contentCard also reacts to this flag, with extra top padding and a warning
            // icon in its bottom row.
            if (item?.isReplacementServiceTag == true) {
                Divider(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .width(100.dp),
                    thickness = 2.dp,
                    color = ThemeColors.color29
                )
            }
            // A service label is drawn at the top-left only when serviceString is non-null. Its
            // background and text colours follow availability, and a null availability counts as
            // unavailable.
            item?.serviceString?.let {
                Box(modifier = Modifier
                    .align(Alignment.TopStart)
                    .semantics {
                        contentDescription = ""
                    }
                    .padding(start = 8.dp)) {
                    tag(
                        it,
                        color = if (item?.available == true) {
                            ThemeColors.color16
                        } else {
                            ThemeColors.color22
                        },
                        textColor = if (item?.available == true) {
                            ThemeColors.color11
                        } else {
                            ThemeColors.color17
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws a small 8sp label whose bottom corners are always rounded by 3dp; the top corners are
 * rounded too only when withTopRoundedCornerShape is true, which suits a label hanging from the
 * card's top edge. testTagsAsResourceId exposes the test tag as a resource id, so UI Automator
 * style tests can find the label.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun tag(
    text: String,
    color: Color = ThemeColors.color04,
    textColor: Color = ThemeColors.color08,
    withTopRoundedCornerShape: Boolean = false,
    semanticsTag: String? = null,
) {
    Text(
        text = text,
        modifier = Modifier
            .background(
                color = color,
                shape = RoundedCornerShape(
                    topStart = if (withTopRoundedCornerShape) 3.dp else 0.dp,
                    topEnd = if (withTopRoundedCornerShape) 3.dp else 0.dp,
                    bottomEnd = 3.dp,
                    bottomStart = 3.dp
                )
            )
            .padding(horizontal = 5.dp, vertical = 3.dp)
            .semantics {
                // A null or empty semanticsTag both fall back to "TicketTag"; for example, null
                // gives "TicketTag", "" gives "TicketTag", and "Promo" stays "Promo".
                testTag = semanticsTag?.ifEmpty { "TicketTag" } ?: "TicketTag"
                testTagsAsResourceId = true
            },
        style = TextStyle(
            color = textColor,
            fontSize = 8.sp,
            fontWeight = FontWeight.Medium,
            fontStyle = FontStyle.Normal
        )
    )
}

/**
 * Lays out the card body from the item and an optional ticket; when both supply something, the
 * ticket's values win for price, fare category and CO2. showPrice and showFareCategory hide the
 * price block and the fare-category and CO2 parts. comfortClassPrice is passed only to the
 * ticket's price, and the extras and seatAssignment sections appear only when those arguments are
 * non-null and non-empty.
 */
@Composable
fun contentCard(
    item: Item? = null,
    ticket: Ticket? = null,
    showStops: (item: Item?) -> Unit,
    isReturn: Boolean = false,
    showPrice: Boolean = true,
    showFareCategory: Boolean = true,
    firstPrice: Double? = null,
    comfortClassPrice: Double? = null,
    seatAssignment: List<SpaceAllocation>? = null,
    extras: Map<FareLeg, List<Extra>>? = null
) {
    // Only available == true selects the light scheme; an unavailable item or a null item gets the
    // dark scheme. Every MaterialTheme.colors read below resolves against this choice.
    MaterialTheme(
        colors =
        if (item?.available == true) {
            ThemeColorSchemes.light()
        } else {
            ThemeColorSchemes.dark()
        }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Upper row with main data
            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(top = if (item?.isReplacementServiceTag == true) 25.dp else 12.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // Departure time and origin
                Column {
                    // In 24-hour mode the departure row takes 30% of the width, otherwise 35%.
                    // This is the same check that makes formatTime pick the 24-hour or the 12-hour
                    // AM/PM pattern, so the width follows the time format in use.
                    Row(
                        modifier =
                            Modifier.fillMaxWidth(if (DateFormat.is24HourFormat(AppContext.getApplication())) {
                                0.3f
                            } else {
                                0.35f
                        }),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A missing departAt becomes "", which formatTime returns unchanged, so
                        // the time slot stays blank.
                        val departure = item?.departAt
                        Text(
                            text = formatTime(departure ?: ""),
                            modifier = Modifier
                                .semantics {
                                    contentDescription = ""
                                },
                            color = MaterialTheme.colors.onSurface,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 23.sp
                        )
                        // The weighted spacer pushes the arrow icon to the right end of the
                        // fixed-fraction departure row, between the two times.
                        Spacer(Modifier.weight(1f))
                        Icon(
                            painter = painterResource(id = R.drawable.ic_rail_right_arrow),
                            contentDescription = AppContext.getString(R.string.accessibility_up),
                            modifier = Modifier.size(24.dp),
                            tint = ThemeColors.color14
                        )
                    }
                    // The origin name is held to 35% of the width whatever the clock setting, with
                    // 20dp of end padding to keep it clear of the destination column.
                    Text(
                        text = item?.origin?.description ?: "",
                        modifier = Modifier
                            .fillMaxWidth(0.35f)
                            .padding(end = 20.dp)
                            .semantics {
                                contentDescription = ""
                            },
                        color = MaterialTheme.colors.onPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        letterSpacing = 0.sp
                    )
                }
                // Arrival time and destination
                Column {
                    val arrival = item?.arriveAt
                    // The arrival time goes through the same formatTime path as the departure, so
                    // a null or unparseable arriveAt shows nothing.
                    Text(
                        text = formatTime(arrival ?: ""),
                        modifier = Modifier
                            .semantics {
                                contentDescription = ""
                            },
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 23.sp
                    )
                    // The destination name may take up to 60% of the width that is left.
                    Text(
                        item?.destination?.description ?: "",
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .semantics {
                                contentDescription = ""
                            },
                        color = MaterialTheme.colors.onPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        letterSpacing = 0.sp
                    )
                }
                // The weighted spacer pushes the price block to the right edge of the upper row.
                Spacer(Modifier.weight(1f))
                if (showPrice) {
                    // Only available == false shows the not-available notice. A null item falls
                    // into the price branch; with no ticket either, labelText is null and nothing
                    // is drawn.
                    if (item?.available == false) {
                        Text(
                            stringResource(R.string.rail_not_available_to_buy),
                            modifier = Modifier
                                .semantics {
                                    contentDescription = ""
                                },
                            color = MaterialTheme.colors.onPrimary,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    } else {
                        Column(
                            horizontalAlignment = Alignment.End
                        ) {
                            // A ticket's price, with the optional comfort class price, has
                            // priority. Without a ticket the item's standard price string is used,
                            // with isReturn passed as showTotalCheapest and firstPrice as
                            // totalMoneyDiff. A null or empty result draws no price text at all.
                            val labelText = ticket?.getPrice(comfortClassPrice)
                                ?: item?.standardPriceString(showTotalCheapest = isReturn, totalMoneyDiff = firstPrice)
                            if (!labelText.isNullOrEmpty()) {
                                AutoSizeText(
                                    text = labelText,
                                    modifier = Modifier
                                        .semantics {
                                            contentDescription = ""
                                        },
                                    textAlign = TextAlign.Center,
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = MaterialTheme.colors.onSurface,
                                        fontSize = 20.sp,
                                        fontWeight = FontWeight.Bold,
                                        lineHeight = 23.sp
                                    )
                                )
                            }

                            // The first-class line needs a non-null first-class cheapest price
                            // that is not 0.0, and no ticket. For example, a price of 45.0 with
                            // ticket null shows it, a price of 0.0 hides it, and any ticket hides
                            // it.
                            val displayFirstClass =
                                item?.fares?.travelClass?.first?.cheapest?.price != null &&
                                    item.fares.travelClass.first.cheapest?.price != 0.0 &&
                                    ticket == null

                            if (displayFirstClass) {
                                AutoSizeText(
                                    text = stringResource(R.string.rail_1st_class) + " " + item?.standardFirstString(isReturn, firstPrice),
                                    modifier = Modifier
                                        .semantics {
                                            contentDescription = ""
                                        },
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = MaterialTheme.colors.onPrimary,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Normal,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Second row
            val fareCategory = ticket?.fareCategory?.uppercase() ?:
                               item?.fares?.travelClass?.standard?.cheapest?.fareCategory?.uppercase() ?:
                               item?.fares?.travelClass?.first?.cheapest?.fareCategory?.uppercase() ?: ""

            // The row is drawn when a non-empty fare category may be shown, when item.trainNumber
            // is non-empty, or when carrierString is non-empty. The timetableId fallback below is
            // not part of this test, so a card that only has a timetableId and nothing else skips
            // the whole row.
            if ((showFareCategory && fareCategory.isNotEmpty()) || ((item?.trainNumber != null && item.trainNumber.isNotEmpty()) ||
                    !item?.carrierString.isNullOrEmpty())){
                Row(
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp, top = 17.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first leg's transport designation is shown only when it is non-null and
                    // non-empty, followed by a 1dp gap.
                    item?.legs?.firstOrNull()?.transportDesignation?.nullIfEmpty()?.let {
                        Text(
                            text = it,
                            fontSize = 12.sp,
                            color = MaterialTheme.colors.onPrimary,
                            fontWeight = FontWeight.Normal
                        )
                        Spacer(modifier = Modifier.width(1.dp))
                    }

                    // Falls back to the first leg's timetable id when there is no train number
                    val trainNumber = item?.trainNumber.takeIf { !it.isNullOrEmpty() } ?: item?.legs?.firstOrNull()?.timetableId
                    if (!trainNumber.isNullOrEmpty()) {
                        Text(
                            text = trainNumber,
                            modifier = Modifier
                                .semantics {
                                    contentDescription = ""
                                },
                            fontSize = 12.sp,
                            color = MaterialTheme.colors.onPrimary,
                            fontWeight = FontWeight.Normal
                        )
                        // The 15dp gap is added only after a shown train number, so the carrier
                        // sits flush when there is none.
                        Spacer(modifier = Modifier.width(15.dp))
                    }

                    // The carrier text is always placed, as "" when carrierString is null, so the
                    // spacer and fare category after it keep their position.
                    Text(
                        text = item?.carrierString ?: "",
                        modifier = Modifier
                            .semantics {
                                contentDescription = ""
                            },
                        style = TextStyle(
                            color = MaterialTheme.colors.onPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400
                        )
                    )
                    // The weighted spacer pushes the fare category to the right end of the row.
                    Spacer(Modifier.weight(1f))
                    // When the row appears only because of a train number or a carrier,
                    // fareCategory can be "" and this Text draws nothing visible.
                    if (showFareCategory) {
                        Text(
                            fareCategory,
                            modifier = Modifier
                                .semantics {
                                    contentDescription = ""
                                },
                            style = TextStyle(
                                color = MaterialTheme.colors.secondary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
            if (showFareCategory) {
                // The CO2 value comes from the ticket first, then standard class, then first
                // class. It can be null when none has a figure, and it is still passed to
                // CarbonEmissionRow.
                val co2Kg = ticket?.getKgOfCO2Emission(item = item) ?:
                            item?.fares?.travelClass?.standard?.kgOfCO2Emission ?:
                            item?.fares?.travelClass?.first?.kgOfCO2Emission
                // A null item counts as unavailable for the emission row, and co2Kg may still be
                // null here.
                CarbonEmissionRow(emissionKg = co2Kg, isAvailability = item?.available ?: false)
            }

            Spacer(modifier = Modifier.height(13.dp))

            // `this` is the Column's receiver, passed in so that extraListView can call the
            // ColumnScope extension AnimatedExpandView.
            extras?.let { extraListView(this, it) }

            // A null list or an empty list both skip the seat section, including its dotted
            // separator.
            seatAssignment?.let {
                if (it.isNotEmpty()) {
                    seatAssignmentView(it)
                }
            }

            // The divider separates the fare details from the bottom line with the journey time
            // and the stops link.
            Divider(color = colorResource(R.color.wtc24))

            // Bottom detail line
            Row(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .padding(start = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Schedule,
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.onSurface
                )
                Spacer(modifier = Modifier.width(2.dp))
                // timeAndChanges is shown as the item gives it, and as "" when the item is null.
                Text(
                    text = item?.timeAndChanges ?: "",
                    modifier = Modifier
                        .semantics {
                            contentDescription = ""
                        },
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 13.sp
                )
                Spacer(Modifier.weight(1f))
                // This clickable has no enabled condition, so "view stops" passes the item to
                // showStops even when the card itself is disabled because the train is
                // unavailable.
                Text(
                    stringResource(R.string.rail_view_stops),
                    modifier = Modifier
                        .semantics {
                            contentDescription = ""
                        }
                        .clickable {
                            showStops.invoke(item)
                        },
                    color = ThemeColors.color03,
                    fontSize = 13.sp,
                )
                // The warning icon goes with the replacement-service bar that trainCard draws on
                // the same flag.
                if (item?.isReplacementServiceTag == true) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_rail_warning),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = ThemeColors.color29
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}

/**
 * Shows the purchased extras inside a collapsible section, grouped by fare leg. Each FareLeg key
 * gives a heading built from rail_train_to and the leg's destination, and under it every Extra is
 * a row with its description on the left and its formatted price on the right. A null or empty map
 * draws nothing, not even the 5dp spacer at the end.
 */
@Composable
private fun extraListView(columnScope: ColumnScope, extrasMap: Map<FareLeg, List<Extra>>?) {
    // Show extras info if it exists
    if (!extrasMap.isNullOrEmpty()) {
        columnScope.AnimatedExpandView(
            stringResource(R.string.rail_extras),
            painterResource(id = R.drawable.ic_bag_suitcase),
            8.dp,
            false
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 8.dp)
            ) {
                // Sections follow the map's own iteration order, one section per leg, with 8dp of
                // padding below each.
                extrasMap.forEach { extraMap ->
                    Column(
                        modifier = Modifier
                            .padding(bottom = 8.dp)
                    ) {
                        Text(
                            text = stringResource(
                                R.string.rail_train_to,
                                extraMap.key.destination ?: ""
                            ), fontSize = 12.sp, color = ThemeColors.color09
                        )
                        extraMap.value.forEach { extra ->
                            Row {
                                Text(
                                    text = extra.extraType.description ?: "",
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal,
                                    color = ThemeColors.color06
                                )
                                Spacer(Modifier.weight(1f))
                                Text(
                                    text = extra.getFormattedPrice(),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal,
                                    color = ThemeColors.color06
                                )
                            }
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Shows the assigned seats under a dotted line and a header with an icon. Each SpaceAllocation
 * becomes one row: a mode-specific "to destination" label on the left, at 55% of the width, and
 * carriage and seat or an error message on the right. Rows are separated by 6dp gaps, with no gap
 * after the last one.
 */
@Composable
private fun seatAssignmentView(seatAssignment: List<SpaceAllocation>) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp)
    ) {
        // Draw a dotted line
        Box(
            modifier = Modifier
                .height(2.dp)
                .fillMaxWidth()
                .background(ThemeColors.color15, DottedShape(10.dp))
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_rail_chack_out_saet_regular),
                contentDescription = ""
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.rail_seat_assignment),
                color = ThemeColors.color06,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        seatAssignment.forEachIndexed { index, spaceAllocation ->
            Row {
                Text(
                    text = getStringByMode(spaceAllocation),
                    modifier = Modifier
                        .fillMaxWidth(0.55f),
                    color = ThemeColors.color09,
                    fontSize = 12.sp
                )
                Spacer(Modifier.weight(1f))
                val carriageStr = stringResource(R.string.rail_carriage)
                val seatStr = stringResource(R.string.rail_seat)
                // If the allocation has errors, the first one replaces the carriage and seat text;
                // an empty errorList gives null and falls back to the normal text.
                val errStr = spaceAllocation.errorList?.firstOrNull()

                Text(
                    text = if (errStr != null) errStr else "$carriageStr ${spaceAllocation.carriage ?: "N/A"}, $seatStr ${spaceAllocation.position ?: "N/A"}",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    color = ThemeColors.color06
                )
            }
            // Comparing with lastIndex adds the 6dp spacer between rows but not after the last
            // row.
            if (index != seatAssignment.lastIndex) {
                Spacer(modifier = Modifier.height(6.dp))
            }
        }

    }
}

/**
 * Builds the left-hand label for one allocation from its transport mode, which is matched
 * case-insensitively. For example, "BUS" with destination "Leeds" gives the rail_bus_to string
 * followed by " Leeds". The tube, walk and ferry cases prepend their own strings the same way, a
 * missing destination becomes "N/A", and the function is composable because it reads string
 * resources.
 */
@Composable
private fun getStringByMode(spaceAllocation: SpaceAllocation): String {
    val str: String =
        when (spaceAllocation.transportMode?.lowercase()) {
            "bus" -> {
                "${
                    stringResource(
                        R.string.rail_bus_to
                    )
                } ${spaceAllocation.destination ?: "N/A"}"
            }
            "tube" -> {
                "${
                    stringResource(
                        R.string.rail_tube
                    )
                } ${spaceAllocation.destination ?: "N/A "}"
            }
            "walk" -> {
                "${
                    stringResource(
                        R.string.rail_walk
                    )
                } ${spaceAllocation.destination ?: "N/A"}"
            }
            "ferry" -> {
                "${
                    stringResource(
                        R.string.rail_ferry_to
                    )
                } ${spaceAllocation.destination ?: "N/A"}"
            }
            else -> {
                // Any other mode, including a null mode, uses rail_train_to as a format string
                // with the destination as its argument, rather than joining the parts as the
                // branches above do.
                stringResource(R.string.rail_train_to, spaceAllocation.destination ?: "N/A")
            }
        }
    return str
}

/**
 * Parses a duration string with Kotlin's Duration.parseOrNull, which takes ISO-8601 text or
 * Kotlin's own format, and returns Kotlin's default rendering. For example, "PT1H30M" becomes "1h
 * 30m", while null, empty or unparseable input gives "".
 */
fun formatDuration(time: String?): String {
    var formatedString = ""
    if (!time.isNullOrEmpty()) {
        try {
            val duration = kotlin.time.Duration.parseOrNull(time)
            duration?.toString()?.let {
                formatedString = it
            }
        } catch (e: Exception) {
        }
    }
    return formatedString
}

/**
 * Parses an ISO date-time string into a Date using the DateUtils ISO_DATE_TIME formatter, creating
 * a new formatter on each call. It returns null for null or empty input and when parsing throws.
 */
fun parseDate(stringDate: String?): Date? {
    var date: Date? = null
    if (!stringDate.isNullOrEmpty()) {
        try {
            val dateFormatter = DateUtils.createDefaultFormatter(DateFormatPattern.ISO_DATE_TIME)
            date = dateFormatter.parse(stringDate)
        } catch (_: Exception) {

        }
    }
    return date
}

/**
 * Formats a date-time string as a time of day, following the device's 12/24-hour setting.
 * Returns an empty string when the input is empty or cannot be parsed.
 */
fun formatTime(time: String): String {
    if (time.isEmpty()) return ""
    var date = ""
    try {
        val inputDateFormatter = DateUtils.createDefaultFormatter(DateFormatPattern.ISO_DATE_TIME)
        // The output pattern is chosen by the device's 24-hour setting, the same check contentCard
        // uses to size the departure row. For example, a parsed afternoon time uses TIME_24H on a
        // 24-hour device and TIME_12H_AMPM otherwise.
        val outFormatter = DateUtils.createDefaultFormatter(if (DateFormat.is24HourFormat(AppContext.getApplication())) DateFormatPattern.TIME_24H else DateFormatPattern.TIME_12H_AMPM)
        // A parse or format exception leaves date at "", so a bad input never breaks the card.
        date = outFormatter.format(inputDateFormatter.parse(time))
    } catch (e: Exception) {
    }
    return date
}
