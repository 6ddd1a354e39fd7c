/*
 * Renders a screen where the user picks which journeys of a booking to modify: one card per map
 * entry, with a continue or done button at the bottom. ModifySelectedScreen counts the entries
 * that are already checked and keeps that count in one remembered MutableState. It passes the same
 * state object to every BoxConnectedIFlights card and to BottomButton, so the cards and the button
 * share one counter. Each card draws a header through BoxHeaderItem, one FlightItemInBox row per
 * connected flight and a fare rules row. A header tap either toggles the journey's isCheckedState
 * and moves the counter by one, or, for a journey that cannot be modified, passes the journey to
 * the view model's showJourneyAlert. Alert data collected from the view model is shown in an
 * InfoDialog whose first callback hands dismissal back through clearAlertPopup.
 */
package flight.flight_modify.ui.screens.select_flights

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.date.ResourceDatePattern
import com.welderel.flightmodify.formatDateTime
import com.welderel.flightmodify.ui.ExistingFlightInsideJourneyDataView
import com.welderel.flightmodify.ui.ModifiedJourneyDataView
import com.welderel.flightmodify.ui.BottomButton
import com.welderel.rail.ui.views.InfoDialog
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Takes the journeys as a map from Int key to view, plus a flag saying whether every journey is
 * greyed; fare rule clicks are reported with the key of the card that was tapped.
 */
@Composable
fun ModifySelectedScreen(
    selectViewModel: SelectFlightsAlertViewModel,
    hashModifyFlights: HashMap<Int?, ModifiedJourneyDataView?>?,
    isAllJourneysGreyed: Boolean,
    onContinueClicked: () -> Unit,
    onclickFareRules: (connectedJourneyIndex: Int) -> Unit,
) {
    // Counts entries whose isCheckedState is already true; a null map, null entries and unchecked
    // entries add nothing. For example, three journeys with two of them checked give 2.
    var initiallySelectedJourneys = 0

    if (hashModifyFlights != null) {
        for (key in hashModifyFlights.keys) {
            val modifiedJourneyDataView = hashModifyFlights.getOrDefault(key, null)
            if (modifiedJourneyDataView != null) {
                if (modifiedJourneyDataView.isCheckedState) initiallySelectedJourneys++
            }
        }
    }

    // remember keeps this state across recompositions, so the count computed above seeds it only
    // on first composition. After that, only card clicks and the greyed override below change it.
    val enabledButtonStateCount = remember { mutableStateOf(initiallySelectedJourneys) }
    // Collected as Compose state, so each new alert value from the view model recomposes the
    // screen.
    val showDialog by selectViewModel.getAlertPopupData.collectAsState()
    LaunchedEffect(selectViewModel) {
    }

    MaterialTheme {
        // The dialog is drawn only while the collected alert data is non-null.
        showDialog?.let { alertViewData ->
            InfoDialog(
                AppContext.getString(R.string.dialog_button_ok),
                null,
                alertViewData.title,
                alertViewData.message,
                ThemeColors.getColor06(),
                TextStyle(
                    color = ThemeColors.getColor06(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                ),
                TextStyle(
                    color = ThemeColors.getColor06(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                ),
                {
                    // Hands dismissal to the view model; the dialog stays in the composition until
                    // the collected value turns null.
                    selectViewModel.clearAlertPopup()
                },
                {

                },
            )
        }

        // Stacks a hint row, the journey list and the bottom button; the list takes weight 1,
        // which keeps the button pinned below it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.getColor16())
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeColors.getColor16()),
                horizontalArrangement = Arrangement.End
            ) {
                // The hint fills the row through weight(1F) and is aligned to the end of the row.
                Text(
                    text = stringResource(R.string.add_new_loyalty_membership_block_hint),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 5.dp, end = 18.dp, bottom = 5.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically)
                        .weight(1F),
                    style = TextStyle(
                        color = ThemeColors.getColor06(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End
                    )
                )
            }

            // With a null map, neither the list nor the bottom button is shown; only the hint row
            // appears.
            hashModifyFlights?.let { mapView ->
                LazyColumn(
                    modifier = Modifier
                        .weight(1.0f)
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                ) {
                    // Entries are fetched by the Int keys 0 until size, so an entry appears only
                    // if its key falls in that range; a missing key or a null value yields an
                    // empty item. The loop index is also what onclickFareRules receives, so the
                    // card under key 1 reports 1.
                    for (mapIndex in 0 until mapView.size) {
                        item {
                            mapView[mapIndex]?.let { modifiedConnectedFlightsView ->
                                BoxConnectedIFlights(
                                    modifiedConnectedFlightsView = modifiedConnectedFlightsView,
                                    onclickFareRules = {
                                        onclickFareRules(mapIndex)
                                    },
                                    enabledButtonStateCount = enabledButtonStateCount,
                                    viewModel = selectViewModel
                                )
                            }
                        }
                    }
                }

                // When every journey is greyed, the counter is forced to 1 on each composition of
                // this branch, which overrides the seeded count; the button text below switches to
                // the done label at the same time.
                if (isAllJourneysGreyed == true) {
                    enabledButtonStateCount.value = 1
                }

                //If all are greyed
                val myBtnText: String = stringResource(
                    id = if (isAllJourneysGreyed == true) R.string.btn_done else R.string.flight_booking_continue
                )
                // BottomButton receives the shared counter state itself rather than a Boolean, so
                // changes made by the cards reach it without new parameters. Its click only
                // forwards to onContinueClicked.
                BottomButton(
                    onClick = {
                        onContinueClicked()
                    },
                    enabled = enabledButtonStateCount,
                    textButton = myBtnText,
                    textBold = stringResource(id = R.string.modify_select_message_bold_button),
                    textMessage = stringResource(id = R.string.modify_select_message_button)
                )
            }
        }
    }
}

/**
 * Draws one journey card and, when the card is toggled, changes both the journey's isCheckedState
 * and the shared counter.
 */
@Composable
fun BoxConnectedIFlights(
    modifiedConnectedFlightsView: ModifiedJourneyDataView,
    onclickFareRules: () -> Unit,
    enabledButtonStateCount: MutableState<Int>,
    viewModel: SelectFlightsAlertViewModel
) {
    // Not wrapped in remember, so each composition of the card builds a new state seeded from
    // isCheckedState. The model flag, which clickSelect flips, is what carries the selection
    // between compositions.
    val checked = mutableStateOf(modifiedConnectedFlightsView.isCheckedState)

    val canModify = modifiedConnectedFlightsView.isModifyEnabled

    // Flips the model flag and the local state together, then moves the shared counter by one in
    // the matching direction. For example, with a count of 2, unchecking a journey leaves 1 and
    // checking it again restores 2.
    val clickSelect = {
        modifiedConnectedFlightsView.isCheckedState =
            !modifiedConnectedFlightsView.isCheckedState
        checked.value = !checked.value
        if (modifiedConnectedFlightsView.isCheckedState == true) {
            enabledButtonStateCount.value += 1
        } else {
            enabledButtonStateCount.value -= 1
        }
    }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 5.dp
            ),
        elevation = 2.dp,
        shape = RoundedCornerShape(6.dp),
        content = {
            Column(modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White)) {
                // The header text comes from the journey's own status message resource, formatted
                // with the destination city as its argument.
                BoxHeaderItem(
                    text = stringResource(
                        id = modifiedConnectedFlightsView.modifyStatusMessageId,
                        modifiedConnectedFlightsView.getDestinationCity()
                    ),
                    checked = checked,
                    onclick = {
                        if (canModify == true) {
                            // Only journeys whose isModifyEnabled is true reach clickSelect, so
                            // the counter changes only for those.
                            clickSelect()
                        } else {
                            // Journeys that cannot be modified never toggle; the tap passes the
                            // journey to showJourneyAlert instead.
                            viewModel.showJourneyAlert(modifiedConnectedFlightsView)
                        }
                    },
                    canModify
                )
                Divider(
                    color = ThemeColors.getColor15(),
                    modifier = Modifier.height(0.5.dp)
                )
                // Non-modifiable journeys use a second theme colour for the text of all their
                // flight rows, and that colour is passed down to FlightItemInBox.
                val textColor =
                    if (canModify == true) ThemeColors.getColor06() else ThemeColors.getColor11()
                // Adds one row and one divider per connected flight; an empty list leaves only the
                // header and the fare rules row.
                for (listItem in modifiedConnectedFlightsView.connectedFlights) {
                    FlightItemInBox(
                        listItem = listItem,
                        textColor = textColor,
                        canModify = canModify
                    )
                    Divider(
                        color = ThemeColors.getColor15(),
                        modifier = Modifier.height(0.5.dp)
                    )
                }

                //fare rules below
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Calls the parent's lambda, which already carries this card's map
                            // key.
                            onclickFareRules()
                        }
                        .background(color = Color.White)
                ) {
                    Text(
                        text = stringResource(R.string.flight_booking_fare_rules_title),
                        modifier = Modifier
                            .padding(start = 16.dp, top = 14.dp, bottom = 14.dp)
                            .align(alignment = Alignment.CenterVertically)
                            .weight(1F),
                        style = TextStyle(
                            color = ThemeColors.getColor03(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.right_arrow_gray),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 16.dp, end = 16.dp, bottom = 16.dp)
                            .align(alignment = Alignment.CenterVertically)
                            .width(8.dp)
                            .height(14.dp)
                    )
                }
            }
        }
    )
}


/**
 * Shows the header text plus either a check image for a modifiable journey or an info icon for one
 * that is not; every clickable part calls the same onclick.
 */
@Composable
fun BoxHeaderItem(
    text: String,
    checked: MutableState<Boolean>,
    onclick: () -> Unit,
    canModify: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // clickable(canModify) disables the text tap for non-modifiable journeys, so for them only
        // the info icon triggers onclick.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 15.dp)
                .weight(1F)
                .align(alignment = Alignment.CenterVertically)
                .clickable(canModify) {
                    onclick()
                },
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = ThemeColors.getColor06(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        )

        if (canModify == true) {
            // Reading checked.value here subscribes this composable to the state, so flipping it
            // in clickSelect redraws the check image.
            val checkImage = if (checked.value) {
                ImageVector.vectorResource(id = R.drawable.ic_selected_check)
            } else {
                ImageVector.vectorResource(id = R.drawable.ic_unselected_check_orange)
            }
            Image(
                imageVector = checkImage,
                contentDescription = text,
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        top = 25.dp,
                        end = 25.dp,
                        bottom = 25.dp
                    )
                    .align(Alignment.CenterVertically)
                    .clickable {
                        onclick()
                    },
            )
        } else {
            // clickable is applied before padding, so the 15dp padding is part of the touch area.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_info_rail),
                contentDescription = text,
                tint = ThemeColors.getColor03(),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable {
                        onclick()
                    }
                    .padding(15.dp)
            )
        }
    }
}

/**
 * Draws one flight row of a card: the formatted date, then a line with the plane icon, the
 * formatDateTime text, the airline code with the flight number, and the origin and destination
 * codes.
 */
@Composable
fun FlightItemInBox(listItem: ExistingFlightInsideJourneyDataView, textColor: Color, canModify: Boolean) {

    val modifiedFlight = listItem.modifiedFlight
    // A flight without modifiedFlight draws nothing, but the card still adds a divider after it.
    if (modifiedFlight != null) {
        //flightTime
        val dateFormat = DateUtils.createFormatterFor(
            LocalContext.current,
            ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B
        )
        // mostOriginalDate feeds both the weekday-month-day-year line and the formatDateTime text
        // below.
        val flightDate = modifiedFlight.mostOriginalDate
        val flightDateStr = dateFormat.format(flightDate)

        // Non-modifiable rows get a tinted theme background instead of white.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (canModify) Color.White else ThemeColors.getColor17()
                ),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = flightDateStr,
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = textColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                // The plane icon keeps its own accent colour only when the journey is modifiable;
                // otherwise it follows textColor like the rest of the row.
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_flight_fill),
                    contentDescription = "",
                    tint = if (canModify == true) ThemeColors.getColor24() else textColor,
                    modifier = Modifier
                        .padding(start = 20.dp)
                        .align(alignment = Alignment.CenterVertically)
                )

                Text(
                    text = formatDateTime(flightDate),
                    modifier = Modifier
                        .padding(start = 0.dp),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
                Text(
                    text = modifiedFlight.airlineCode + " " + modifiedFlight.number,
                    modifier = Modifier
                        .padding(start = 18.dp),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )

                // A null airport code shows as empty text instead of failing.
                Text(
                    text = modifiedFlight.originAirportCode ?: "",
                    modifier = Modifier
                        .padding(start = 18.dp),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )

                Icon(
                    imageVector = ImageVector.vectorResource(
                        id = R.drawable.ic_dotted_line_70w
                    ),
                    contentDescription = "text",
                    tint = textColor,
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .align(alignment = Alignment.CenterVertically)
                )

                // The end padding keeps the destination code clear of the card's edge, matching
                // the 16dp used by the date line.
                Text(
                    text = modifiedFlight.destinationAirportCode ?: "",
                    modifier = Modifier
                        .padding(start = 6.dp, end = 16.dp),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
    }
}
