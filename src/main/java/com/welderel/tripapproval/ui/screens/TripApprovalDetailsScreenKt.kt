/*
 * Builds the trip details screen: a scrollable list of flight, hotel and car sections whose
 * segments appear as cards with a remove button, followed by Next and Cancel. TripDetailsScreen
 * collects the view model's flows and writes into the caller's hasApprovedTripRequest whether any
 * segment exists. That flag decides whether back and Cancel close the activity at once or ask
 * first. The three section composables turn the details into a TripApprovalDetailsItem header with
 * a count, a total and an arrow, plus one TripDetailsEditableSegment per entry. Each card keeps
 * its own confirmation dialog and calls its remove callback only after Remove is confirmed, and a
 * tap on a section header navigates to that section's add screen by route name.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.TextButton
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.galletix.cwttogo.R
import com.welderel.tripapproval.domain.model.AddCarDetails
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.domain.model.AddHotelDetails
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails
import com.welderel.tripapproval.ui.viewmodel.TripApprovalDetailsViewModel
import com.welderel.tripapproval.ui.widget.composableAnnotatedCarWithBoldAmount
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

/**
 * The finalize label is fixed upper-case text rather than a string resource, so it reads the same
 * in every language.
 */
internal object `ComposableSingletons$TripApprovalDetailsScreenKt` {
    // Content of the finalize button
    @JvmField
    var finalizeButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "FINALIZE REQUEST",
            modifier = Modifier.padding(5.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
    }

    /**
     * Returns the stored finalize lambda rather than building a new one per call.
     */
    fun getFinalizeButtonLambda(): @Composable RowScope.() -> Unit {
        return finalizeButtonLambda
    }
}

/**
 * Collects the view model's summary flag and section details, starts loading when composed, and
 * draws the three sections followed by the buttons. hasApprovedTripRequest is written on every
 * composition and read back by the back handler, the exit dialog and the Cancel button, so all
 * three always agree.
 */
@Composable
fun TripDetailsScreen(
    navController: NavHostController,
    viewModel: TripApprovalDetailsViewModel = hiltViewModel(),
    hasApprovedTripRequest: MutableState<Boolean>
) {
    val isSummaryEnabled by viewModel.getHasDetailsFlow.collectAsState()
    val scrollState = rememberScrollState()

    var showExitDialog by remember { mutableStateOf(false) }

    val flightItem by viewModel.getFlightDetailsFlow.collectAsState()
    // The flight total is flightCost turned into text, or "" when there are no flight details; it
    // is blanked again below when the list is empty.
    val totalFlightCost = flightItem?.flightCost?.toString() ?: ""
    val hotelItem by viewModel.getHotelDetailsFlow.collectAsState()
    val totalHotelCost = viewModel.hotelCostText
    val carItem by viewModel.getTripCostFlow.collectAsState()
    val totalCarCostOfRental = viewModel.tripCostText
    // Null when the context is not an Activity, in which case every finish call below is skipped
    // by the safe call.
    val activity = LocalContext.current as? Activity

    // True when any of the three lists has at least one item. For example, no flights, one hotel
    // and null car details give true. Because it is written during composition, readers of this
    // state recompose only when the value actually changes.
    hasApprovedTripRequest.value = !flightItem?.flightList.isNullOrEmpty()
            || !hotelItem?.hotelList.isNullOrEmpty()
            || !carItem?.carList.isNullOrEmpty()

    // With segments present, back opens the confirmation; with none, it finishes the activity at
    // once. The Cancel button below follows the same rule.
    BackHandler(enabled = true) { if (hasApprovedTripRequest.value) showExitDialog = true else activity?.finish() }
    // Both conditions are required, so if the last segment is removed while the dialog is open,
    // the dialog disappears. Yes finishes the activity; No only hides the dialog.
    if (showExitDialog && hasApprovedTripRequest.value) ShowConfirmationDialog(
        "Are you sure you want to cancel the request?",
        dismissActionText = "No",
        confirmActionText = "Yes",
        onDismissAction = { showExitDialog = false },
        onConfirmAction = { activity?.finish() }
    )

    // Starts data loading each time the screen enters composition, and again if a different view
    // model instance is supplied.
    LaunchedEffect(viewModel) {
        viewModel.initializeData()
    }

    // The fading edge and the vertical scroll are given the same scrollState.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalFadingEdge(
                state = scrollState,
                length = 16.dp,
                edgeColor = ThemeColors.getColor01()
            )
            .verticalScroll(scrollState)
    ) {
        Column(Modifier.fillMaxWidth()) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                text = "Review and add information to your trip",
                fontFamily = FontFamily.Default,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                color = ThemeColors.getColor06()
            )

            Divider(
                color = ThemeColors.getColor16(),
                thickness = 1.dp
            )

            // Show Flight Section
            DisplayFlightSection(
                isHighlighted = false,
                flightDetails = flightItem,
                totalFlightCost = if (flightItem?.flightList.isNullOrEmpty()) "" else totalFlightCost,
                onRemoveSegment = { viewModel.removeFlight(it) },
                defaultCurrencySign = viewModel.currencyLabel,
                onFormattedFlightDate = { viewModel.formatDate(it) },
                onSectionClick = { navController.navigate("TripApprovalAddFlightScreen") }
            )

            // Show Hotel Section
            DisplayHotelSection(
                isHighlighted = false,
                hotelDetails = hotelItem,
                totalHotelCost = totalHotelCost,
                onRemoveSegment = { viewModel.removeHotel(it) },
                defaultCurrencySign = viewModel.currencyLabel,
                onSectionClick = { navController.navigate("TripApprovalAddHotelScreen") },
                onFormattedCheckInDate = { viewModel.formatDate(it) },
                onFormattedCheckOutDate = { viewModel.formatDate(it) }
            )

            // None of the three section calls overrides isRequiredToShowSection, so all three
            // sections are always shown; only their counts, totals and cards change.
            DisplayCarSection(
                isHighlighted = false,
                carDetails = carItem,
                totalCarCostOfRental = totalCarCostOfRental,
                onRemoveSegment = { viewModel.removeCar(it) },
                defaultCurrencySign = viewModel.currencyLabel,
                onFormattedDropOffDate = { viewModel.formatDate(it) },
                onFormattedPickupDate = { viewModel.formatDate(it) },
                onSectionClick = { navController.navigate("TripApprovalAddCarScreen") }
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
        ) {
            // Summary button is shown only while the view model enables it
            if (isSummaryEnabled)
                // Route names are plain strings here and must match the names the navigation graph
                // registers.
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            backgroundColor = ThemeColors.getColor22(), contentColor = Color.White),

                    onClick = { navController.navigate("TripApprovalSummaryScreen") }) {
                    Text(text = "NEXT")
                }

            // Cancel changes style with the flag: outlined with color22 content when segments
            // exist, filled color22 with white content when there are none. Its click does the
            // same as the back handler.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),

                border = BorderStroke(1.dp, ThemeColors.getColor22()),

                colors = if (hasApprovedTripRequest.value)
                    ButtonDefaults.outlinedButtonColors(contentColor = ThemeColors.getColor22())
                else ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.getColor22(), contentColor = Color.White
                ),

                onClick = { if (hasApprovedTripRequest.value) showExitDialog = true else activity?.finish() }) {
                // The label sets its color explicitly, overriding the button's content color.
                // contentColorFor returns the content color paired with a Material theme color,
                // and otherwise falls back to the current content color.
                Text(
                    modifier = Modifier.padding(5.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (hasApprovedTripRequest.value)
                            contentColorFor(ThemeColors.getColor22())
                        else
                            contentColorFor(ThemeColors.getColor17()),
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp,
                        lineHeight = 16.sp
                    ),
                    text = "CANCEL"
                )
            }
        }
    }
}

// Show Flight Section on Trip Details Screen
@Composable
private fun DisplayFlightSection(
    flightDetails: TripApprovalFlightDetails?,
    totalFlightCost: String,
    defaultCurrencySign: String,
    onFormattedFlightDate: (Long) -> String,
    onSectionClick: () -> Unit,
    onRemoveSegment: (AddFlightDetails) -> Unit,
    isRequiredToShowSection: Boolean = true,
    isHighlighted: Boolean = false
) {
    // size only chooses the title: three flights give "Flights (3)", and none or null details give
    // "Flights".
    val flightList: List<AddFlightDetails>? = flightDetails?.flightList
    val size: Int = flightList?.size ?: 0

    if (isRequiredToShowSection) {
        // The whole header navigates through onSectionClick, while the cards below handle their
        // own remove taps.
        TripApprovalDetailsItem(
            title = if (size > 0) "Flights ($size)" else "Flights",
            totalCost = totalFlightCost,
            currency = defaultCurrencySign,
            icon = R.drawable.ic_tripapproval_flight_icon_black,
            isHighlighted = isHighlighted,
            onClick = { onSectionClick.invoke() }) {
            // One card per flight. The header is the formatted flightDate, the content is the from
            // and to locations with "" for a missing one, and the subtext is the class. The
            // removal prompt names the arrival city, or its location when the city is null.
            flightDetails?.flightList?.forEach { flightItem ->
                TripDetailsEditableSegment(
                    headerText = onFormattedFlightDate(flightItem.flightDate),
                    contentText = stringResource(
                        id = R.string.trip_details_flight_content,
                        flightItem.flightFrom?.location ?: "",
                        flightItem.flightTo?.location ?: ""
                    ),
                    subText = AnnotatedString(flightItem.flightClass),
                    dialogTitle = stringResource(
                        id = R.string.dialog_confirmation_flight_message,
                        (flightItem.flightTo?.cityName ?: flightItem.flightTo?.location).toString()
                    ),
                    onRemove = { onRemoveSegment.invoke(flightItem) }
                )
            }
        }
    }
}

// Show Hotel Section on Trip Details Screen
@Composable
private fun DisplayHotelSection(
    hotelDetails: TripApprovalHotelDetails?,
    totalHotelCost: String,
    defaultCurrencySign: String,
    onFormattedCheckInDate: (Long) -> String,
    onFormattedCheckOutDate: (Long) -> String,
    onSectionClick: () -> Unit,
    onRemoveSegment: (AddHotelDetails) -> Unit,
    isRequiredToShowSection: Boolean = true,
    isHighlighted: Boolean = false
) {
    val hotelList = hotelDetails?.hotelList
    val size = hotelList?.size ?: 0

    if (isRequiredToShowSection) {
        TripApprovalDetailsItem(
            title = if (size > 0) "Hotels ($size)" else "Hotels",
            totalCost = when {
                // The total is blank when the details are null or the list is empty. Otherwise the
                // view model's text is passed as it is, and an empty text still shows nothing in
                // the header.
                hotelDetails == null || hotelList.isNullOrEmpty() -> ""
                else -> totalHotelCost
            },
            currency = defaultCurrencySign,
            icon = R.drawable.ic_lobby_hotels,
            onClick = { onSectionClick.invoke() },
            isHighlighted = isHighlighted,
        ) {
            // Card header is "check-in - check-out", with both dates formatted through the
            // callbacks.
            hotelDetails?.hotelList?.forEach { hotelItem ->
                TripDetailsEditableSegment(
                    headerText = "${`onFormattedCheckInDate`(hotelItem.checkInDate)} - ${
                        `onFormattedCheckOutDate`(
                            hotelItem.checkOutDate
                        )
                    }",
                    contentText = when {
                        // With a hotel name, the resource combines the name and the location.
                        // Without one, only the location is shown, or "" when it is missing too.
                        hotelItem.hotelName.isNotEmpty() -> stringResource(id = R.string.trip_details_hotel_content, hotelItem.hotelName, hotelItem.hotelLocation?.location ?: "")
                        else -> hotelItem.hotelLocation?.location ?: ""
                    },
                    subText = buildAnnotatedString {
                        // These three appends build, for example, "Cost of USD 120 per day" with
                        // only "USD 120" in bold; the currency and the amount are separated by one
                        // space.
                        append("Cost of ")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append("$defaultCurrencySign ${hotelItem.costPerNight}") }
                        append(" per day")
                    },
                    dialogTitle = stringResource(id = R.string.dialog_confirmation_hotel_message,
                        (hotelItem.hotelLocation?.cityName ?: hotelItem.hotelLocation?.location).toString()
                    ),
                    onRemove = { onRemoveSegment.invoke(hotelItem) }
                )
            }
        }
    }
}

// Show Car Section on Trip Details Screen
@Composable
private fun DisplayCarSection(
    carDetails: TripApprovalCarDetails?,
    totalCarCostOfRental: String,
    defaultCurrencySign: String,
    onFormattedPickupDate: (Long) -> String,
    onFormattedDropOffDate: (Long) -> String,
    onSectionClick: () -> Unit,
    isHighlighted: Boolean = false,
    onRemoveSegment: (AddCarDetails) -> Unit,
    isRequiredToShowSection: Boolean = true
) {
    val carList = carDetails?.carList
    val size = carList?.size ?: 0

    if (isRequiredToShowSection) {
        TripApprovalDetailsItem(
            title = if (size > 0) "Car Rental ($size)" else "Car Rental",
            totalCost = when {
                // The total is tested on size, so null car details or an empty list both give size
                // 0 and a blank total.
                size > 0 -> totalCarCostOfRental
                else -> ""
            },
            currency = defaultCurrencySign,
            icon = R.drawable.ic_lobby_cars,
            isHighlighted = isHighlighted,
            onClick = { onSectionClick.invoke() }
        ) {
            // Car cards show pick-up and drop-off dates and locations. The subtext is built by
            // composableAnnotatedCarWithBoldAmount from the rental cost as text and the car type,
            // and the removal prompt names only the drop-off location.
            carDetails?.carList?.forEach { carDetail: AddCarDetails ->
                TripDetailsEditableSegment(
                    headerText = "${`onFormattedPickupDate`(carDetail.pickUpDate)} - ${
                        `onFormattedDropOffDate`(
                            carDetail.dropOffDate
                        )
                    }",
                    contentText = stringResource(
                        id = R.string.trip_details_car_content,
                        carDetail.pickUpLocation?.location ?: "",
                        carDetail.dropOffLocation?.location ?: ""
                    ),
                    subText = composableAnnotatedCarWithBoldAmount(
                        R.string.trip_details_cost_of_rental,
                        defaultCurrencySign,
                        carDetail.costOfRental.toString(),
                        carDetail.carType
                    ),
                    dialogTitle = stringResource(
                        id = R.string.dialog_confirmation_car_message,
                        carDetail.dropOffLocation?.location ?: ""
                    ),
                    onRemove = { onRemoveSegment.invoke(carDetail) }
                )
            }
        }
    }
}

/**
 * One removable card. Its dialog flag is remembered per card, so each card opens its own
 * confirmation independently, and onRemove runs only from the confirm button.
 */
@Composable
private fun TripDetailsEditableSegment(
    headerText: String = "",
    contentText: String = "",
    subText: AnnotatedString,
    dialogTitle: String,
    onRemove: () -> Unit
) {
    var showDialog by remember { mutableStateOf(false) }

    // Confirm hides the dialog first and then removes the segment. If the card then leaves
    // composition, its remembered flag goes with it.
    if(showDialog)  ShowConfirmationDialog(
        dialogTitle,
        onDismissAction = { showDialog = false },
        onConfirmAction = { showDialog = false; onRemove.invoke() }
    )

    // defaultMinSize comes before padding in the chain, so the 200 x 83 dp minimum includes the
    // padding.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.CenterVertically)
            .defaultMinSize(200.dp, 83.dp)
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 15.dp),
        border = BorderStroke(1.dp, ThemeColors.getColor22()),
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the trash icon does not use.
            Column(
                modifier = Modifier
                    .padding(10.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.SpaceEvenly
            ) {
                Text(
                    modifier = Modifier.padding(5.dp),
                    text = headerText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    color = ThemeColors.getColor06(),
                    fontFamily = FontFamily.Default,
                    lineHeight = 17.28.sp
                )

                Text(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(5.dp),
                    text = contentText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = ThemeColors.getSecondaryTextColor(),
                    fontFamily = FontFamily.Default,
                    lineHeight = 17.28.sp
                )

                Text(
                    modifier = Modifier.padding(5.dp),
                    text = subText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = ThemeColors.getSecondaryTextColor(),
                    fontFamily = FontFamily.Default,
                    lineHeight = 17.28.sp
                )
            }

            // Clip, then clickable, then padding: the tap ripple is clipped to a circle, and the 8
            // dp padding counts as part of the tap area.
            Image(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { showDialog = true }
                    .padding(8.dp),
                imageVector = ImageVector.vectorResource(R.drawable.ic_trash_can), contentDescription = ""
            )
        }
    }
}



/**
 * Header row with an icon, a title, an optional total and an arrow, followed by the caller's
 * segment content. The Divider is emitted after the Column, not inside it, so it becomes a sibling
 * in whatever layout calls this function.
 */
@Composable
fun TripApprovalDetailsItem(
    title: String,
    totalCost: String = "",
    currency: String = "",
    onClick: () -> Unit,
    icon: Int,
    arrowResource: Int = R.drawable.ic_arrow_right_orange,
    isHighlighted: Boolean = true,
    segmentItem: @Composable () -> Unit
) {
    // Arrow tint: the default orange arrow always gets color22, whatever isHighlighted says. Any
    // other arrow gets color22 only when highlighted, and color10 otherwise.
    val highlightColor = ColorFilter.tint(
        when {
            arrowResource == R.drawable.ic_arrow_right_orange -> ThemeColors.getColor22()
            isHighlighted -> ThemeColors.getColor22()
            else -> ThemeColors.getColor10()
        }
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.CenterVertically)
    ) {
        // The Box carries the click, so the whole header area navigates. Its 63 dp minimum is
        // smaller than the inner row's 65 dp, so the row decides the height.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .defaultMinSize(minHeight = 63.dp)
                .clickable { onClick.invoke() }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .defaultMinSize(minHeight = 65.dp)
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading icon is tinted color22 when highlighted and color06 otherwise.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = title,
                    colorFilter = ColorFilter.tint(if (isHighlighted) ThemeColors.getColor22() else ThemeColors.getColor06())
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.padding(10.dp),
                        text = title,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = ThemeColors.getColor06(),
                        fontFamily = FontFamily.Default,
                        lineHeight = 24.sp,
                        letterSpacing = 0.15.sp
                    )
                    // The weighted spacer takes all remaining width, pushing the total and the
                    // arrow to the end and leaving SpaceAround no free space to spread.
                    Spacer(modifier = Modifier.weight(1f))
                    Box(modifier = Modifier.wrapContentSize(Alignment.CenterEnd)) {
                        // A non-empty total is shown as "currency total " with a trailing space,
                        // for example "USD 350 ". An empty total shows nothing, so the currency
                        // never appears alone.
                        Text(
                            modifier = Modifier.padding(15.dp),

                            text = if(totalCost.isNotEmpty()) "$currency $totalCost " else totalCost,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            color = ThemeColors.getColor06(),
                            fontFamily = FontFamily.Default,
                            lineHeight = 18.sp
                        )
                    }
                    Image(
                        painter = painterResource(id = arrowResource),
                        contentDescription = "", colorFilter = highlightColor
                    )
                }
            }
        }
        // Segments are drawn under the header, outside the clickable Box, so tapping a card does
        // not trigger onClick.
        segmentItem.invoke()
    }
    // Drawn after every section, including one with no segments.
    Divider(color = ThemeColors.getColor16(), thickness = 1.dp)
}

/**
 * Two-button alert. onDismissRequest does nothing, so back or a tap outside does not close it;
 * only the two buttons act, and the caller must hide the dialog in those callbacks.
 */
@Composable
fun ShowConfirmationDialog(title: String,
                           message: String = "You cannot undo this action",
                           dismissActionText: String = "Cancel",
                           confirmActionText: String = "Remove",
                           onDismissAction: () -> Unit = {},
                           onConfirmAction: () -> Unit) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = { onConfirmAction() }) { Text(text = confirmActionText) }
        },
        dismissButton = {
            TextButton(onClick = { onDismissAction() }) { Text(text = dismissActionText) }
        },
        title = {
           Text(text = title,
               color = ThemeColors.getColor06(),
               style = TextStyle(
                   fontSize = 17.sp,
                   fontWeight = FontWeight.Normal
               )
               ) },
        text = {
            Text(text = message,
                color = ThemeColors.getColor06())
        }
    )
}
