/*
 * Draws the ticket collection section of rail checkout, using a nullable RailCheckOutViewModel for
 * delivery options, the current selection, booker email and collect-station state.
 * TicketCollection picks a layout: one row per delivery option while checkout is incomplete, a
 * final summary once complete, or an e-ticket-by-email row when no option list is available.
 * Option rows write the choice back through selectDeliveryOption and re-read it from the
 * selectedDeliveryOption state, so selection is one-way. Kiosk options and kiosk tickets also list
 * nearby stations via StationsToCollectFrom when the view model says there is no ticket machine.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.seat_preferences.response.DeliveryOption
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.screens.rail_check_out.RowInfo
import com.welderel.rail.ui.screens.rail_check_out.RowInfoContent
import com.welderel.ui.themes_compose.ThemeColors
import com.utils.common.utils.download.happydownload.base.GenericUiState
import java.util.Locale
import com.galletix.cwttogo.R

// -----------------------------[ Screen ]-----------------------------

@Composable
fun TicketCollection(
    viewModel: RailCheckOutViewModel?,
    isComplete: Boolean,
    onConditionsClick: () -> Unit,
    onCollectStationsViewAllClick: (List<RailStation>) -> Unit,
) {
    // Null when there is no view model or deliveryOptions() yields null; an empty list still takes
    // the first branch and draws only the header and spacer.
    val options = viewModel?.deliveryOptions()?.orEmpty()
    if (options != null) {
        RowInfo(
            icon = painterResource(R.drawable.ic_rail_chack_out_ticket),
            title = stringResource(R.string.rail_checkout_ticket_collection),
        )
        // A completed checkout shows what was booked rather than a choice, so no option rows or
        // radio buttons appear.
        if (isComplete) {
            RowInfoTicketCollectionFinalInfo(viewModel, onConditionsClick)
        } else {
            // A radio button is only needed to choose, so a single option is drawn without one, is
            // not clickable and is indented 16dp instead of 8dp.
            options.forEachIndexed { index, option ->
                RowInfoTicketCollectionContent(
                    viewModel = viewModel,
                    deliveryOption = option,
                    withDivider = true,
                    showRadio = options.size > 1,
                    onCollectStationsViewAllClick = onCollectStationsViewAllClick,
                    onTicketCollectionConditionsClick = onConditionsClick
                )
            }
        }

        Spacer(Modifier.height(5.dp))
    } else {
        RowInfo(
            icon = painterResource(R.drawable.ic_rail_chack_out_ticket),
            title = stringResource(R.string.rail_checkout_ticket_collection),
        )
        // Before completion the text is built from two styled spans, "e-ticket" and the via-email
        // note, in different colours; after completion this is null and the plain title and
        // subtitle are used.
        val annotatedString: AnnotatedString? = if (!isComplete) {
            buildAnnotatedString {
                withStyle(SpanStyle(color = ThemeColors.textPrimary, fontSize = 14.sp)) {
                    append(stringResource(R.string.rail_e_ticket))
                }
                withStyle(SpanStyle(color = ThemeColors.color10, fontSize = 14.sp)) {
                    append(" " + stringResource(R.string.rail_e_ticket_via_email))
                }
            }
        } else null

        // Once complete, the subtitle is the booker's email, or empty when the view model or email
        // is missing.
        RowInfoContent(
            title = if (isComplete) stringResource(R.string.rail_checkout_e_ticket_send_to) else "",
            titleWithStyle = annotatedString,
            subTitle = if (isComplete) viewModel?.booker()?.email ?: "" else "",
        )

        Spacer(Modifier.height(5.dp))
    }
}

/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun RowInfoTicketCollectionContent(
    viewModel: RailCheckOutViewModel?,
    deliveryOption: DeliveryOption,
    withDivider: Boolean = true,
    showRadio: Boolean = true,
    onTicketCollectionConditionsClick: () -> Unit,
    onCollectStationsViewAllClick: (List<RailStation>) -> Unit,
) {
    // Null without a view model, in which case no option ever counts as selected.
    val selectedOption = viewModel?.selectedDeliveryOption()?.collectAsState()
    // The trailing Unit keeps this lambda typed as () -> Unit whatever selectDeliveryOption
    // returns, so it can serve both clickable and RadioButton.
    val onClick = {
        viewModel?.selectDeliveryOption(deliveryOption)
        Unit
    }
    // The whole row selects the option, but only when showRadio is true; a lone option cannot be
    // toggled.
    val modifier = Modifier
        .fillMaxWidth()
        .clickable(showRadio, onClick = onClick)
        .background(Color.White)

    Column(modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(47.dp)
                .background(Color.White),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(if (showRadio) 8.dp else 16.dp))

            if (showRadio) {
                // Selection is decided by equality between the view model's selected option and
                // this row's option.
                RadioButton(
                    selected = selectedOption?.value == deliveryOption,
                    onClick = onClick,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = ThemeColors.radioButton,
                        unselectedColor = ThemeColors.radioButton,
                    ),
                )
            }

            Text(
                modifier = Modifier.semantics {
                    testTag = "Rail.Checkout.TicketCollection"
                    // Exposes the test tag as a resource id so UI automation tools can find the
                    // option name.
                    testTagsAsResourceId = true
                },
                text = deliveryOption.getNameByTypeTranslated(LocalContext.current),
                style = TextStyle(color = ThemeColors.textPrimary, fontSize = 14.sp),
            )

            // Only kiosk options get an info icon, pushed to the row's end by the weighted spacer
            // and opening the collection conditions.
            if (deliveryOption.isKiosk()) {
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = "",
                    modifier = Modifier.clickable(onClick = onTicketCollectionConditionsClick),
                    tint = ThemeColors.color06,
                )
                Spacer(Modifier.width(20.dp))
            }
        }

        // The "print at ticket machine" note appears only while this kiosk option is the selected
        // one.
        AnimatedVisibility(
            visible = deliveryOption.isKiosk() && (selectedOption?.value == deliveryOption)
        ) {
            Column {
                Text(
                    text = stringResource(R.string.rail_checkout_print_ticket),
                    style = TextStyle(color = ThemeColors.color10, fontSize = 14.sp),
                    modifier = Modifier
                        .padding(
                            start = if (showRadio) {
                                // 56dp lines the note up with the option name after the 8dp spacer
                                // and radio button; without a radio the name starts at 16dp.
                                56.dp
                            } else {
                                16.dp
                            },
                            top = 0.dp,
                            end = 16.dp,
                            bottom = 14.dp
                        )
                        .semantics {
                            testTag = "Rail.Checkout.PrintFromTicketMachine"
                            testTagsAsResourceId = true
                        }
                )
            }
        }

        // Station state is only read when a view model exists, so without one no station list or
        // view-all link is drawn.
        if (viewModel != null) {
            val stationsResponseState by viewModel.showCollectStations().collectAsState()
            val stations by viewModel.collectStations().collectAsState()
            // Unlike the note above, the station list depends on showCollectStations and not on
            // whether this kiosk option is selected.
            if (deliveryOption.isKiosk() && stationsResponseState) {
                StationsToCollectFrom(if (showRadio) 56 else 16, stations)
            }
            // "View all" needs the kiosk option selected and the view model reporting no ticket
            // machine; tapping passes the full station list, and does nothing while the result is
            // null.
            AnimatedVisibility(
                visible = deliveryOption.isKiosk() && (selectedOption?.value == deliveryOption) && viewModel.hasNoTicketMachine(),
            ) {
                ClickableText(
                    text = AnnotatedString(stringResource(R.string.view_all)),
                    modifier = Modifier.padding(
                        start = if (showRadio) {
                            56.dp
                        } else {
                            16.dp
                        }, end = 16.dp, bottom = 16.dp
                    ),
                    style = TextStyle(
                        color = ThemeColors.color06,
                        fontSize = 14.sp
                    ),
                    onClick = {
                        stations?.result?.let { onCollectStationsViewAllClick(it) }
                    },
                )

                Spacer(Modifier.height(16.dp))
            }
        }

        // Padding is applied before background, so the 1dp grey line is inset 20dp on each side
        // rather than spanning the full width.
        if (withDivider)
            Spacer(
                Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .background(color = ThemeColors.color17)
            )
    }
}

/**
 * A booked kiosk ticket shows the collect-from-station summary; anything else, including a missing
 * view model, response or ticket asset, falls back to the e-ticket email row.
 */
@Composable
fun RowInfoTicketCollectionFinalInfo(
    viewModel: RailCheckOutViewModel?,
    onTicketCollectionConditionsClick: () -> Unit,
) {
    val railBookingResponse = viewModel?.bookingResponse()
    val ticketAsset = railBookingResponse?.ticketAsset
    if (viewModel != null && ticketAsset != null && ticketAsset.isKiosk()) {
        // hasNoTicketMachine is read once here and passed down, so the summary only lists stations
        // when it is true.
        CollectFromStationInfoRow(viewModel.hasNoTicketMachine(), onTicketCollectionConditionsClick, viewModel)
    } else {
        RowInfoContent(
            title = stringResource(R.string.rail_checkout_e_ticket_send_to),
            subTitle = viewModel?.booker()?.email ?: "",
        )
    }
}

/**
 * startPadding is in dp units, given as a plain Int so callers can pass 56, 16 or the default 0.
 */
@Composable
private fun StationsToCollectFrom(
    startPadding: Int = 0,
    stations: GenericUiState<List<RailStation>>?,
) {
    Column {
        Text(
            text = stringResource(R.string.rail_checkout_no_ticket_machine),
            modifier = Modifier.padding(
                start = startPadding.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 14.dp
            ),
            style = TextStyle(color = ThemeColors.textNotice, fontSize = 14.sp),
        )
        // A null state or a null loading flag falls into the else branch, the same as not loading.
        when (stations?.loading) {
            true -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = ThemeColors.color10,
                    strokeWidth = 2.dp,
                )
            }

            else -> {
                // Only listed when more than one station is available, at most two of them
                val shownStations =
                    stations?.result.takeUnless { (it?.size ?: 0) <= 1 }?.takeLast(2)
                // Each name is lowercased and its first letter capitalised, so "LONDON BRIDGE"
                // becomes "London bridge", followed by the distance in parentheses; a null name
                // leaves only the distance part.
                shownStations?.forEach { station ->
                    Text(
                        text = (station.name?.lowercase(Locale.ROOT)?.replaceFirstChar {
                            it.uppercaseChar()
                        } ?: "").plus(" (${station.distance()})"),
                        modifier = Modifier.padding(
                            start = startPadding.dp,
                            end = 16.dp
                        ),
                        style = TextStyle(color = ThemeColors.color10, fontSize = 14.sp),
                    )
                }
                // Added even when no station is listed, so the block keeps the same bottom gap.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Summary row for a booked kiosk ticket, with an info icon that opens the collection conditions.
 */
@Composable
fun CollectFromStationInfoRow(
    hasNoTicketMachine: Boolean = false,
    onTicketCollectionConditionsClick: () -> Unit,
    viewModel: RailCheckOutViewModel?
){
    // The 20dp horizontal padding is on the column, so child text is already indented and
    // StationsToCollectFrom is called with its default start padding of 0.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 20.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(47.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.rail_checkout_collect_from_station),
                style = TextStyle(color = ThemeColors.textPrimary, fontSize = 14.sp),
            )

            Spacer(Modifier.weight(1f))

            Icon(
                painter = painterResource(R.drawable.ic_info_rail),
                contentDescription = "",
                modifier = Modifier
                    .clickable(onClick = onTicketCollectionConditionsClick),
                tint = ThemeColors.color06,
            )
        }

        Text(
            text = stringResource(R.string.rail_checkout_print_ticket),
            style = TextStyle(color = ThemeColors.textSecondary, fontSize = 14.sp),
        )

        // Stations are listed only when there is no ticket machine and a view model to read them
        // from; the 12dp spacer separates them from the print note.
        if (hasNoTicketMachine && viewModel != null) {
            Spacer(Modifier.height(12.dp))
            val stations by viewModel.collectStations().collectAsState()
            StationsToCollectFrom(stations = stations)
        }
        // Bottom spacing is added in every case, after the station list when one is shown.
        Spacer(Modifier.height(16.dp))
    }
}
