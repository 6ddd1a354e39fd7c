/*
 * Compose pieces of the trip approval summary: one collapsible section each for flights, hotels
 * and cars, plus the total trip price row and the approved amount line. Each section pairs a
 * SectionHeader with an expandableColumn of SectionLine rows. None of these functions keeps state:
 * the caller owns each section's expanded flag and its has-items flag, and toggles the flag
 * through onArrowClick. Amounts arrive as ready-made text, and dates as Long values that the
 * caller's formatters turn into text.
 */
package com.welderel.tripapproval.ui.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Shows its content only while expanded is true.
 */
@Composable
fun expandableColumn(expanded: Boolean, content: @Composable () -> Unit) {
    // AnimatedVisibility animates the column in and out when expanded changes, so the content
    // stays composed while it slides away.
    AnimatedVisibility(visible = expanded) {
        Column(modifier = Modifier.fillMaxWidth()) { content() }
    }
}

/**
 * Title, "currency total" and an arrow; the row is clickable only when the section has items.
 */
@Composable
private fun SectionHeader(title: String, total: String, currencyLabel: String, hasItems: Boolean,
                          isExpanded: Boolean, onArrowClick: () -> Unit) {
    // With enabled = hasItems, an empty section can't be toggled. This matches the arrow, which is
    // drawn only when there are items.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = hasItems, onClick = onArrowClick)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the leftover width, which pushes the total and the arrow
        // to the right edge.
        Text(text = title, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold,
            color = ThemeColors.color06)
        // An empty total hides the whole amount text, so the currency label never shows on its
        // own.
        if (total.isNotEmpty()) {
            Text(text = "$currencyLabel $total", fontSize = 14.sp, color = ThemeColors.color06)
        }
        if (hasItems) {
            // The arrow points up while expanded and down while collapsed. The title also serves
            // as its content description.
            Icon(
                imageVector = if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = title
            )
        }
    }
}

@Composable
private fun SectionLine(text: String, bold: Boolean = false) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 5.dp),
        fontSize = 14.sp,
        fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
        color = ThemeColors.color06
    )
}

@Composable
fun displayFlightExpandableSection(
    tripApprovalFlightDetails: TripApprovalFlightDetails?,
    totalFlightText: String,
    currencyLabel: String,
    formatDate: (Long) -> String,
    onArrowClick: () -> Unit,
    hasFlights: Boolean,
    isExpanded: Boolean
) {
    // hasFlights gates both the header click and the body. The column opens only for hasFlights &&
    // isExpanded, so isExpanded set to true with no flights still shows nothing.
    SectionHeader(stringResource(R.string.flights), totalFlightText, currencyLabel, hasFlights, isExpanded, onArrowClick)
    expandableColumn(hasFlights && isExpanded) {
        // A null details object or a null list leaves the body empty. Each flight adds a bold
        // route line, where a missing endpoint becomes an empty string (for example " - LHR"),
        // then a line with the date and the class.
        tripApprovalFlightDetails?.flightList?.forEach { flight ->
            SectionLine("${flight.flightFrom?.location ?: ""} - ${flight.flightTo?.location ?: ""}", true)
            SectionLine("${formatDate(flight.flightDate)}, ${flight.flightClass}")
        }
    }
}

@Composable
fun displayHotelExpandableSection(
    tripApprovalHotelDetails: TripApprovalHotelDetails?,
    totalHotelText: String,
    currencyLabel: String,
    formatDate: (Long) -> String,
    formatStateToDate: (Long) -> String,
    onArrowClick: () -> Unit,
    hasHotels: Boolean,
    isExpanded: Boolean
) {
    SectionHeader(stringResource(R.string.hotels), totalHotelText, currencyLabel, hasHotels, isExpanded, onArrowClick)
    expandableColumn(hasHotels && isExpanded) {
        // Each hotel shows its name, or its location when the name is empty, then the stay dates.
        // Check-in goes through formatDate and check-out through formatStateToDate.
        tripApprovalHotelDetails?.hotelList?.forEach { hotel ->
            SectionLine(hotel.hotelName.ifEmpty { hotel.hotelLocation?.location ?: "" }, true)
            SectionLine("${formatDate(hotel.checkInDate)} - ${formatStateToDate(hotel.checkOutDate)}")
            // The per-night cost line is added only when costPerNight is non-null.
            hotel.costPerNight?.let { SectionLine("$currencyLabel $it") }
        }
    }
}

@Composable
fun displayCarExpandableSection(
    tripApprovalCarDetails: TripApprovalCarDetails?,
    totalCarText: String,
    currencyLabel: String,
    formatDate: (Long) -> String,
    formatStateToDate: (Long) -> String,
    onArrowClick: () -> Unit,
    hasCars: Boolean,
    isExpanded: Boolean
) {
    SectionHeader(stringResource(R.string.cars), totalCarText, currencyLabel, hasCars, isExpanded, onArrowClick)
    expandableColumn(hasCars && isExpanded) {
        // Cars follow the hotel layout: the route, then the pickup and drop-off dates with the car
        // type, then the rental cost only when costOfRental is non-null.
        tripApprovalCarDetails?.carList?.forEach { car ->
            SectionLine("${car.pickUpLocation?.location ?: ""} - ${car.dropOffLocation?.location ?: ""}", true)
            SectionLine("${formatDate(car.pickUpDate)} - ${formatStateToDate(car.dropOffDate)}, ${car.carType}")
            car.costOfRental?.let { SectionLine("$currencyLabel $it") }
        }
    }
}

@Composable
fun displayTotalTripCostSection(totalTripText: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, and this row's vertical padding is chained after it.
    Row(modifier = modifier.padding(top = 10.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) on the label pushes the amount text to the end of the row.
        Text(text = stringResource(R.string.total_trip_price), modifier = Modifier.weight(1f).padding(start = 10.dp),
            fontSize = 16.sp, fontWeight = FontWeight.Bold, color = ThemeColors.color06)
        Text(text = totalTripText, modifier = Modifier.padding(end = 10.dp), fontSize = 16.sp,
            fontWeight = FontWeight.Bold, color = ThemeColors.color06)
    }
}

/**
 * The approved amount line of the summary screen, e.g. "Approved trip amount: USD 120.50".
 */
@Composable
fun DisplayApprovedTripAmount(approvedAmountText: String, modifier: Modifier = Modifier) {
    Text(text = approvedAmountText, modifier = modifier.padding(top = 10.dp, bottom = 10.dp, start = 10.dp),
        fontSize = 16.sp, fontWeight = FontWeight.Bold, color = ThemeColors.color06)
}
