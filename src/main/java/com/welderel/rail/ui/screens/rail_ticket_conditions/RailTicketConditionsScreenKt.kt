/*
 * Compose screen that shows the booking conditions of a rail ticket, with an outbound/return tab
 * pair when a return ticket is given. Two launched effects collect conditions from the view model,
 * one per ticket, into separate local UI states. The selected tab index lives in the view model.
 * It picks both the ticket whose fare legs supply origin, destination and fare types, and the
 * state whose disclaimer response supplies the text. Top bar, system back and the bottom button
 * all close the screen through the same onClosePressed callback.
 */
package com.welderel.rail.ui.screens.rail_ticket_conditions

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.ticket.response.FareTypeDisclaimerResponse
import com.welderel.rail.ui.views.formatDuration
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.LoadingView
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge
import java.util.Locale

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun  RailTicketConditionsScreen(
    onClosePressed: () -> Unit,
    viewModel: RailTicketConditionsViewModel,
    outboundTicket: Ticket,
    returnTicket: Ticket? = null
) {
    // Always enabled, so system back goes through onClosePressed instead of the default back
    // navigation.
    BackHandler(true) {
        onClosePressed()
    }
    // Each state starts as a default GenericUiState and is replaced by every emission from the
    // matching collector.
    var resultsState by remember { mutableStateOf(GenericUiState<FareTypeDisclaimerResponse>()) }
    var secondResultsState by remember { mutableStateOf(GenericUiState<FareTypeDisclaimerResponse>()) }

    // Keyed on the ticket, so a different outbound ticket cancels the running collection and
    // starts a new one. A null emission falls back to a fresh default state.
    LaunchedEffect(outboundTicket) {
        viewModel.getConditions(ticket = outboundTicket).collect {
            resultsState = it ?: GenericUiState()
        }
    }
    // With no return ticket nothing is collected, and secondResultsState keeps its current value.
    // A later change of returnTicket restarts this effect.
    LaunchedEffect(returnTicket) {
        if (returnTicket != null) {
            viewModel.getConditions(ticket = returnTicket).collect {
                secondResultsState = it ?: GenericUiState()
            }
        }
    }
    Column {
        // The icon in the top bar closes the screen, the same as back and the bottom button.
        TopBar(
            title = stringResource(id = R.string.rail_ticket_conditions_title),
            onIconClicked = onClosePressed
        )
        Divider(modifier = Modifier
            .height(4.dp)
            .fillMaxWidth(), color = colorResource(id = R.color.wpc02))
        // Tabs exist only for a round trip. Without a return ticket the screen shows the outbound
        // conditions with no tab row.
        if (returnTicket != null) {
            val tabTitles = listOf(
                stringResource(id = R.string.rail_outbound_tab),
                stringResource(id = R.string.rail_return_tab)
            )
            // Selection is read from and written to viewModel.selectedIndex, so the view model
            // owns it rather than this composable.
            TabRow(
                selectedTabIndex = viewModel.selectedIndex,
                backgroundColor = Color.White,
                contentColor = ThemeColors.color22,
                divider = {}
            ) {
                tabTitles.forEachIndexed { index, title ->
                    val isSelected = viewModel.selectedIndex == index
                    Tab(
                        selected = isSelected,
                        onClick = {
                            viewModel.selectedIndex = index
                        },
                        text = {
                            Text(
                                text = title,
                                fontWeight = if (viewModel.selectedIndex == index) FontWeight.Bold else FontWeight.Normal,
                                fontSize = 16.sp,
                                letterSpacing = 0.sp,
                                lineHeight = 16.sp,
                                modifier = Modifier.semantics {
                                    // Index 0 is always the outbound tab and index 1 the return
                                    // tab, matching the order of tabTitles.
                                    val tag = if (index == 0) "Rail.TicketConditions.Outbound" else "Rail.TicketConditions.Return"
                                    testTag = tag
                                    testTagsAsResourceId = true
                                },
                            )
                        },
                        selectedContentColor = Color(0xFF354040),
                        unselectedContentColor = ThemeColors.color10
                    )
                }
            }
        }
        // Any index other than 0 selects returnTicket. If there is no return ticket, that yields
        // null.
        val ticket = if (viewModel.selectedIndex == 0) {
            outboundTicket
        } else {
            returnTicket
        }
        // The warning appears only for a non-null selected ticket whose isCombinedAndSameFares is
        // true. AnimatedVisibility animates it in and out as the tab changes.
        AnimatedVisibility(
            visible = ticket != null && ticket.isCombinedAndSameFares()
        ) {
            ComposableSingletonsRailTicketConditionsScreenKt.conditionsWarning(this)
        }
        // Loading and error are decided from the outbound state only, checked in that order. The
        // return state is read for its result further down.
        if (resultsState.loading) {
            LoadingView()
        } else {
            if (resultsState.error) {
                ErrorView()
            } else {
                LazyColumn(
                    modifier = Modifier
                        .verticalFadingEdge()
                        .weight(1f),
                    contentPadding = PaddingValues(bottom = 24.dp),
                ) {
                    // The outbound state is used for tab 0 or whenever there is no return ticket,
                    // so a one-way trip always reads resultsState.
                    val shouldUseFirstState = viewModel.selectedIndex == 0 || returnTicket == null
                    val stateToUse = if (shouldUseFirstState) {
                        resultsState
                    } else {
                        secondResultsState
                    }
                    // A single distinct fare type that is not combined gets one conditions block for the whole ticket
                    val showBasicConditions = ticket
                        ?.fareLegs
                        ?.map { it.faretype }
                        ?.distinct()
                        ?.let { it.size == 1 && !ticket.combinedFareType } ?: false

                    // Example: fare types [STD, STD] with combinedFareType false give one distinct
                    // type, so one block covers the journey. [STD, FLEX] or a combined fare falls
                    // through to one block per leg. A null ticket or null fareLegs also falls
                    // through.
                    if (showBasicConditions) {
                        // A null result stays null here, leaving empty texts. Only the first leg
                        // and its first localization are read.
                        val fareResponse = stateToUse.result as FareTypeDisclaimerResponse?
                        val fareLegDisclaimer = fareResponse?.legs?.firstOrNull()
                            ?.disclaimer
                            ?.localizations?.firstOrNull()
                        item {
                            // The header spans the whole journey: origin of the first fare leg to
                            // destination of the last, with empty strings when there are no legs.
                            val origin = ticket?.fareLegs?.firstOrNull()?.origin ?: ""
                            val destination = ticket?.fareLegs?.lastOrNull()?.destination ?: ""
                            // Passes true for the return direction, because shouldUseFirstState is
                            // false exactly when the return tab is shown with a return ticket.
                            val ticketItem = viewModel.getItemForDirection(!shouldUseFirstState)
                            // False marks this as a first header, unlike the per-leg headers below
                            // that pass true for later legs.
                            RailTicketConditionsHeaderView(
                                false,
                                origin,
                                destination,
                                formatDuration(ticketItem?.totalDuration)
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                                Text(
                                    text = fareLegDisclaimer?.description ?: "",
                                    modifier = Modifier.semantics {
                                        testTag = "Rail.TicketConditions.Title"
                                        testTagsAsResourceId = true
                                    },
                                    color = ThemeColors.titleTextColor,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                Column(modifier = Modifier.semantics {
                                    testTag = "Rail.TicketConditions.Text"
                                    testTagsAsResourceId = true
                                }) {
                                    // Conditions render in response order. When the disclaimer or
                                    // its conditions are null, this column stays empty.
                                    fareLegDisclaimer?.conditions?.map { condition ->
                                        Column {
                                            // Case-insensitive check through Locale.ROOT, so
                                            // "description" or "Description" also hides the
                                            // heading. Example: "CANCELLATION" is shown as
                                            // "Cancellation". The root locale keeps case mapping
                                            // independent of the device language.
                                            if (condition.name.isNotEmpty() &&
                                                condition.name.uppercase(Locale.ROOT) != "DESCRIPTION"
                                            ) {
                                                Text(
                                                    text = condition.name.lowercase(Locale.ROOT)
                                                        .replaceFirstChar { it.uppercaseChar() },
                                                    color = ThemeColors.titleTextColor,
                                                    fontSize = 15.sp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                                Spacer(modifier = Modifier.height(8.dp))
                                            }
                                            // The body text is shown even when the heading is
                                            // hidden, so nameless conditions still appear.
                                            Text(
                                                text = condition.description,
                                                color = ThemeColors.bodyTextColor,
                                                fontSize = 13.sp,
                                                fontWeight = FontWeight.Normal
                                            )
                                            Spacer(modifier = Modifier.height(16.dp))
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // One lazy item per leg in the response. Each response leg is paired by
                        // position with the fare leg at the same index of the current ticket.
                        val legsAndAirports = (stateToUse.result as FareTypeDisclaimerResponse?)
                        legsAndAirports?.legs?.forEachIndexed { index, leg ->
                            val disclaimerLeg = leg.disclaimer.localizations.firstOrNull()
                            // Picks the same ticket as shouldUseFirstState chose the state for, so
                            // leg texts and leg endpoints come from the same direction.
                            val currentTicket = if (shouldUseFirstState) {
                                outboundTicket
                            } else {
                                returnTicket
                            }
                            item {
                                // Compared with equals against returnTicket. With no return ticket
                                // the current ticket is the outbound one and this is false.
                                val isReturn = currentTicket == returnTicket
                                // Only the first leg gets the first-leg header style; every later
                                // index passes true.
                                val isFollowingLeg = index > 0
                                // get(index) expects the ticket to have at least as many fare legs
                                // as the response has legs.
                                val origin = currentTicket?.fareLegs?.get(index)?.origin ?: ""
                                val destination = currentTicket?.fareLegs?.get(index)?.destination ?: ""
                                // Leg duration comes from the view model for this leg index and
                                // direction. A null result becomes an empty string in the header.
                                val duration = viewModel.getLegDuration(index, isReturn)
                                RailTicketConditionsHeaderView(
                                    isFollowingLeg,
                                    origin,
                                    destination,
                                    duration ?: ""
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                                Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                                    Text(
                                        text = disclaimerLeg?.description ?: "",
                                        modifier = Modifier.semantics {
                                            testTag = "Rail.TicketConditions.Title"
                                            testTagsAsResourceId = true
                                        },
                                        color = ThemeColors.titleTextColor,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                    Spacer(modifier = Modifier.height(16.dp))
                                    Column(modifier = Modifier.semantics {
                                        testTag = "Rail.TicketConditions.Text"
                                        testTagsAsResourceId = true
                                    }) {
                                        // Same heading and body layout as the single-block branch,
                                        // applied per leg.
                                        disclaimerLeg?.conditions?.map { condition ->
                                            Column {
                                                if (condition.name.isNotEmpty() &&
                                                    condition.name.uppercase(Locale.ROOT) != "DESCRIPTION"
                                                ) {
                                                    Text(
                                                        text = condition.name.lowercase(Locale.ROOT)
                                                            .replaceFirstChar { it.uppercaseChar() },
                                                        color = ThemeColors.titleTextColor,
                                                        fontSize = 15.sp,
                                                        fontWeight = FontWeight.Bold
                                                    )
                                                    Spacer(modifier = Modifier.height(8.dp))
                                                }
                                                Text(
                                                    text = condition.description,
                                                    color = ThemeColors.bodyTextColor,
                                                    fontSize = 13.sp,
                                                    fontWeight = FontWeight.Normal
                                                )
                                                Spacer(modifier = Modifier.height(16.dp))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Uppercased with the root locale so the label does not depend on the device language's
        // case rules.
        val doneText =
            stringResource(id = R.string.rail_done).uppercase(Locale.ROOT)
        // Sits below the list, which takes the remaining height through weight(1f), so the button
        // stays in view while the conditions scroll.
        BottomButton(
            title = doneText,
            testTagString = "Rail.TicketConditions.Done",
            onClosePressed = onClosePressed,
        )
    }
}
