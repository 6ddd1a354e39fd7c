/*
 * Shows a full-height screen listing a rail journey's intermediate stations, grouped into combined
 * and through connections. PassengerRightsScreen picks a leg from Interchanges, always outward for
 * single journeys and outward or inward by tab for return journeys. It hands each non-empty
 * station list to RightsItemSection, which draws a shaded heading, an explanation and a bulleted
 * list. The selected tab is a remembered integer state, so tapping a tab recomposes the list with
 * the other leg. The system back press and the top bar icon both call onClosePressed.
 */
package com.welderel.rail.ui.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.seat_preferences.response.Interchanges
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PassengerRightsScreen(
    onClosePressed: () -> Unit,
    interchanges: Interchanges,
    isReturn: Boolean
) {
    // Enabled unconditionally, so while this screen is composed a system back press calls
    // onClosePressed instead of the default back navigation.
    BackHandler(true) {
        onClosePressed()
    }
    // Selected tab index: 0 is outbound and 1 is return. It is kept across recompositions by
    // remember, not rememberSaveable, so it is not restored after the activity is recreated. It is
    // only read in the return branch.
    val tabPosition = remember { mutableStateOf(0) }

    Column(
        modifier = Modifier
    ) {
        TopBar(
            title = stringResource(R.string.passenger_rights),
            onIconClicked = onClosePressed
        )

        // The 4dp height is applied first, so fillMaxSize only stretches the band across the width
        // and it stays 4dp tall.
        Divider(
            color = colorResource(R.color.wpc02),
            modifier = Modifier
                .height(4.dp)
                .fillMaxSize()
        )

        // Only return journeys get tabs. Otherwise only the outward leg is listed and there is no
        // direct-journey message.
        if (isReturn) {
            val tabTitles = listOf(
                stringResource(R.string.rail_outbound_tab),
                stringResource(R.string.rail_return_tab)
            )
            // The empty divider lambda removes the tab row's default bottom divider, while the
            // default selection indicator stays.
            TabRow(
                selectedTabIndex = tabPosition.value,
                backgroundColor = Color.White,
                contentColor = ThemeColors.color22,
                divider = {}
            ) {
                // The list index is written straight into tabPosition, so tabTitles must stay in
                // the same order as the 0-means-outward mapping used when picking the leg.
                tabTitles.forEachIndexed { tabIndex, tabName ->
                    Tab(
                        selected = tabPosition.value == tabIndex,
                        onClick = { tabPosition.value = tabIndex },
                        text = {
                            Text(
                                text = tabName,
                                modifier = Modifier
                                    .semantics {
                                        // Every index other than 0 gets the Return tag, which
                                        // matches the two-entry tabTitles list.
                                        testTag = when (tabIndex) {
                                            0 -> "Rail.TicketConditions.Outbound"
                                            else -> "Rail.TicketConditions.Return"
                                        }
                                        // Exposes the test tag as a resource id so UI automation
                                        // that reads view ids can find each tab.
                                        testTagsAsResourceId = true
                                    },
                                fontWeight = if (tabPosition.value == tabIndex) FontWeight.Bold else FontWeight.Normal,
                                fontSize = 16.sp,
                                letterSpacing = 0.sp,
                                lineHeight = 16.sp
                            )
                        },
                        selectedContentColor = Color(0xFF354040),
                        unselectedContentColor = ThemeColors.color10
                    )
                }
            }

            // weight(1f) gives the list the height left after the top bar, divider and tabs, so
            // long content scrolls inside it instead of pushing past the screen.
            LazyColumn(
                modifier =
                    Modifier
                        .verticalFadingEdge()
                        .weight(1f)
            ) {
                // All content sits in one lazy item, so the whole selected leg is composed at once
                // rather than station by station.
                item {
                    // For example, tabPosition 1 takes the else branch and shows
                    // interchanges.inward. A null leg leaves the area under the tabs blank.
                    val intermediateStations = when (tabPosition.value) {
                        0 -> interchanges.outward
                        else -> interchanges.inward
                    }

                    intermediateStations?.let { segment ->
                        if (!segment.combined.isNullOrEmpty()) {
                            RightsItemSection(
                                title = stringResource(R.string.rail_passenger_rights_combined_connection),
                                description = stringResource(R.string.rail_passenger_rights_description_combined_connection),
                                stations = segment.combined
                            )
                        }

                        if (!segment.through.isNullOrEmpty()) {
                            RightsItemSection(
                                title = stringResource(R.string.rail_passenger_rights_through_connection),
                                description = stringResource(R.string.rail_passenger_rights_description_through_connection),
                                stations = segment.through
                            )
                        }

                        // The direct-journey message needs both lists to be present and empty. If
                        // through is empty but combined is null, neither a section nor the message
                        // is drawn.
                        if (segment.through?.isEmpty() == true && segment.combined?.isEmpty() == true) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                // Inside a lazy item the height is not bounded, so the column's
                                // center arrangement cannot center vertically. This fixed spacer
                                // sets how far the message sits from the top.
                                Spacer(modifier = Modifier.height(200.dp))
                                Text(
                                    stringResource(R.string.rail_passenger_rights_direct_journey),
                                    style = TextStyle(
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight(600),
                                        color = ThemeColors.color10
                                    )
                                )
                                // Keeps the heading and the "no transfers" line visually paired
                                // with a 2dp gap.
                                Spacer(modifier = Modifier.height(2.dp))
                                Text(
                                    stringResource(R.string.rail_passenger_rights_no_transfers_needed),
                                    style = TextStyle(
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(400),
                                        color = ThemeColors.color10
                                    )
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // The single-journey branch reads interchanges.outward no matter what tabPosition
            // holds.
            LazyColumn(
                modifier =
                    Modifier
                        .verticalFadingEdge()
                        .weight(1f)
            ) {
                item {
                    val intermediateStations = interchanges.outward
                    // A null outward leg, or two null or empty lists, leaves this list blank,
                    // because this branch has no fallback message.
                    intermediateStations?.let { segment ->
                        if (!segment.combined.isNullOrEmpty()) {
                            val combinedStations = segment.combined
                            RightsItemSection(
                                title = stringResource(R.string.rail_passenger_rights_combined_connection),
                                description = stringResource(R.string.rail_passenger_rights_description_combined_connection),
                                stations = combinedStations
                            )
                        }

                        if (!segment.through.isNullOrEmpty()) {
                            val throughStations = segment.through
                            RightsItemSection(
                                title = stringResource(R.string.rail_passenger_rights_through_connection),
                                description = stringResource(R.string.rail_passenger_rights_description_through_connection),
                                stations = throughStations
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one connection group: a full-width shaded header with the title, then a padded column with
 * the description and every station in one annotated text, one paragraph per station. Callers only
 * pass non-empty lists.
 */
@Composable
private fun RightsItemSection(title: String, description: String, stations: List<String>) {
    Box(
        modifier = Modifier.background(ThemeColors.color27).fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            title,
            modifier = Modifier
                .padding(
                    horizontal = 20.dp,
                    vertical = 10.dp
                ),
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                color = ThemeColors.color06
            )
        )
    }
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            description,
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 16.sp,
                fontWeight = FontWeight(400),
                color = ThemeColors.color10
            )
        )
        Spacer(modifier = Modifier.height(15.dp))
        // Each station gets its own ParagraphStyle, which makes it a separate paragraph and line.
        // A name that wraps continues at a 12sp indent instead of under the bullet. For example,
        // ["A", "B"] renders as two paragraphs, "•\t\tA" and "•\t\tB".
        val stationsBuilder = buildAnnotatedString {
            stations.forEach { stationName ->
                withStyle(
                    style = ParagraphStyle(
                        textIndent = TextIndent(restLine = 12.sp)
                    )
                ) {
                    append("•")
                    // Two tab characters separate the bullet from the station name on the first
                    // line of each paragraph.
                    append("\t\t")
                    append(stationName)
                }
            }
        }

        // The 20.5sp line height spaces the 15sp station lines apart, and the whole list is one
        // Text, so it is laid out and measured as a single block.
        Text(
            text = stationsBuilder,
            style = TextStyle(
                fontSize = 15.sp,
                lineHeight = 20.5.sp,
                fontWeight = FontWeight(400),
                color = ThemeColors.color06
            )
        )
    }
}
