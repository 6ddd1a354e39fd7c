/*
 * Shows a rail journey's stops screen. It reads the journey summary from `Item`, streams the stop
 * list from the view model into a local `UiState`, and picks a loading view, an error view, or a
 * scrolling list. In that list, each stop subtype is sent to its own row composable. Every row
 * reserves a 14dp canvas column that `getStopLineIcon` paints by `DotType`, so stacked rows join
 * into one continuous route line. The view model holds expansion state as `expandedIds` and
 * `expandedItems`; the screen only reads it and passes click lambdas that toggle it.
 */
package com.welderel.rail.ui.screens.rail_stops

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.ui.screens.rail_search_results.formatRailDate
import com.welderel.rail.ui.screens.rail_stops.ui_state.ChangeStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.DestinationLegStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.ExpandedStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.ExpandedStopBeforeAfter
import com.welderel.rail.ui.screens.rail_stops.ui_state.ModeStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.NormalStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.OriginLegStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.ShowAllStations
import com.welderel.rail.ui.screens.rail_stops.ui_state.UiState
import com.welderel.rail.ui.screens.rail_stops.ui_state.Warning
import com.welderel.rail.ui.views.AutoSizeText
import com.welderel.rail.ui.views.formatTime
import com.welderel.rail.ui.views.TwoLineOriginDestination
import com.welderel.rail.ui.views.WarningMessage
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.LoadingView
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

import java.util.Locale
import androidx.compose.material.icons.filled.KeyboardArrowDown

/**
 * Hosts the whole screen. Every exit path calls `onClosePressed`: the system back button, the top
 * bar icon, the error view's action and the bottom button.
 */
@Composable
fun Stops(
    onClosePressed: () -> Unit,
    item: Item,
    viewModel: RailStopsViewModel
) {
    // Always enabled, so a system back press is consumed here and closes the screen through the
    // same callback as the top bar.
    BackHandler(enabled = true) { onClosePressed() }
    // Starts as a default `UiState` and is replaced wholesale by each emission from `getStops`; a
    // null emission also resets it to a fresh default.
    var results by remember { mutableStateOf(UiState()) }

    // Holds the `ExpandedStop` entries whose hidden stops are open. Rows test membership with
    // `contains`, so matching depends on `ExpandedStop` equality.
    val expandedList by viewModel.expandedItems.collectAsState()
    // Holds the ids toggled by `onItemStopClick`. It is read by `ShowAllStations`,
    // `ExpandedStopBeforeAfter` and both leg-end stop rows, so one click can restyle several rows
    // together.
    val showAllStationsListTemp by viewModel.expandedIds.collectAsState()
    // When this is non-null, it adds a notice as the first list item and removes the list's top
    // padding.
    val travelNotice by viewModel.alertState.collectAsState()

    // Keyed on `item`, so it runs once per distinct journey. A new `item` cancels the running
    // collection and starts over. On each start the steps run in order: `reset`, then
    // `setJourney`, then the collection, which stays suspended here while the flow keeps emitting.
    LaunchedEffect(item) {
        viewModel.reset()
        viewModel.setJourney(item)
        // Only the journey's legs are passed in; the header data comes from `item` directly in
        // `TopStopsInfo`.
        viewModel.getStops(item.legs).collect { state ->
            results = state ?: UiState()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center
    ) {

        // The top bar, divider and journey header stay visible in all three states: loading, error
        // and list.
        TopBar(
            title = stringResource(R.string.rail_view_stops_journey_information),
            onIconClicked = onClosePressed
        )
        Divider(
            color = colorResource(id = R.color.wpc02),
            modifier = Modifier
                .height(4.dp)
                .fillMaxWidth(),
        )
        TopStopsInfo(item)

        // Only loading-without-error shows the spinner, and only error-without-loading shows the
        // error view. Every other combination renders the list. For example, `loading=false` with
        // `error=false` gives the list, and so does `loading=true` with `error=true`.
        if (results.loading && !results.error) {
            LoadingView()

        } else if (!results.loading && results.error) {
            // The error action closes the screen; it does not retry the request.
            ErrorView(errorAction = { onClosePressed() })

        } else {

            // The 20dp bottom padding lets the last row clear the fading edge above the close
            // button.
            val bottom: Dp = 20.dp
            // No top padding when the travel notice is shown above the stops.
            val top: Dp = if (travelNotice != null) 0.dp else 16.dp

            // `weight(1f)` gives the list whatever height is left after the top bar, the divider,
            // the header and the `BottomButton`, so the button stays pinned at the bottom.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .verticalFadingEdge(),
                contentPadding = PaddingValues(
                    start = 8.dp,
                    top = top,
                    bottom = bottom
                )
            ) {
                val list = results.result
                // The notice is a list item rather than a fixed header, so it scrolls away
                // together with the stops.
                travelNotice?.let { warning ->
                    item {
                        WarningMessage(
                            color = warning.color,
                            subText = warning.subText,
                            icon = warning.icon,
                            title = warning.title
                        )
                    }
                }

                // No key is given, so rows are identified by position. Every stop subtype handled
                // below maps to exactly one row composable.
                items(list) { stop ->
                    when (stop) {
                        is ModeStop -> StopItemMode(stop)

                        // The row's id in expandedIds turns the label to hide and the arrow
                        // to 180 degrees.
                        is ShowAllStations -> {
                            // The label is built from two string resources joined by a space.
                            // `withLine` chooses a gray line through the canvas column, or a
                            // transparent one that keeps only the spacing.
                            val shown = showAllStationsListTemp.contains(stop.id)
                            // The angle passed here is fixed at 0 or 180, so this arrow snaps
                            // between positions. `StopItemExpandable` animates its arrow instead.
                            StopItemStopsClick(
                                title = stringResource(if (shown) R.string.rail_view_stops_hide else R.string.rail_view_stops_show) +
                                        " " + stringResource(R.string.rail_view_stops_all_stations),
                                click = onItemStopClick(stop, viewModel),
                                expanded = if (shown) 180f else 0f,
                                type = if (stop.withLine) DotType.GrayNoneDot else DotType.EmptyLine
                            )
                        }

                        is NormalStop -> StopItem(
                            time = stop.time,
                            name = stop.name,
                            platform = stop.platform,
                            status = stop.status,
                            delayTime = stop.delayedTime,
                            dotType = DotType.Center,
                            spacerAtTop = false
                        )

                        is ExpandedStopBeforeAfter -> StopItemExpandableBeforeAndAfter(
                            expanded = showAllStationsListTemp.contains(stop.id),
                            list = stop.stops.filterIsInstance<NormalStop>(),
                            isBefore = stop.isBefore
                        )

                        // With the leg's stations listed, the origin dot takes its gray-line
                        // variant.
                        is OriginLegStop -> StopItem(
                            time = stop.time,
                            name = stop.name,
                            platform = stop.platform,
                            status = stop.status,
                            delayTime = stop.delayedTime,
                            dotType = if (showAllStationsListTemp.contains(stop.id)) DotType.TopWithGrayLine else DotType.Top,
                            fontWeight = FontWeight.Bold,
                            fontSize = 15.sp,
                            spacerAtTop = false
                        )

                        is ExpandedStop -> StopItemExpandable(
                            expanded = expandedList.contains(stop),
                            list = stop.stops.filterIsInstance<NormalStop>(),
                            click = ExpandedStopToggle(viewModel, stop)
                        )

                        is DestinationLegStop -> StopItem(
                            time = stop.time,
                            name = stop.name,
                            platform = stop.platform,
                            status = stop.status,
                            delayTime = stop.delayedTime,
                            dotType = if (showAllStationsListTemp.contains(stop.id)) DotType.BottomWithGrayLine else stop.dotType,
                            fontWeight = FontWeight.Bold,
                            fontSize = 15.sp,
                            spacerAtTop = false
                        )

                        is ChangeStop -> StopItemTimeToChange(stop.name, stop.timeMin, stop.delayedTimeMin, viewModel)

                        // Warnings inside the list get 6dp spacers above and below.
                        is Warning -> Column {
                            Spacer(modifier = Modifier.height(6.dp))
                            WarningMessage(
                                color = stop.color,
                                subText = stop.subText,
                                icon = stop.icon,
                                title = stop.title
                            )
                            Spacer(modifier = Modifier.height(6.dp))
                        }
                    }
                }
            }

            // The close button only appears in the list branch. The loading and error views rely
            // on the top bar and the back button to exit.
            BottomButton(
                stringResource(id = R.string.rail_view_stops_close_journey),
                "Rail.ViewStops.Close",
                false,
                onClosePressed = onClosePressed
            )
        }
    }
}


/**
 * Builds the journey summary header: a line with the date and the depart–arrive times, the origin
 * and destination names, then the duration and changes text.
 */
@Composable
private fun TopStopsInfo(item: Item) {
    // Keeps only the text before the first comma, so a description "Central, Northtown" shows as
    // "Central". A null origin or description gives an empty string.
    val origin = item.origin?.description?.split(",")?.firstOrNull() ?: ""
    val destination = item.destination?.description?.split(",")?.firstOrNull() ?: ""

    val textStyle = TextStyle(
        color = ThemeColors.textPrimary,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
    )

    Column(
        modifier = Modifier
            .background(color = ThemeColors.infoBackground)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {

        Row {
            // Both the date and the times are derived from the same `departAt` value.
            Text(
                text = formatRailDate(item.departAt),
                modifier = Modifier.semantics { },
                style = TextStyle(
                    color = ThemeColors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Shows the departure and arrival times joined by " - ", both formatted the same way.
            Text(
                text = formatTime(item.departAt) + " - " + formatTime(item.arriveAt),
                modifier = Modifier.semantics { },
                style = TextStyle(
                    color = ThemeColors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            )
        }

        Spacer(modifier = Modifier.height(7.dp))

        TwoLineOriginDestination(
            origin = origin,
            destination = destination,
            stationTextStyle = textStyle,
        )

        Spacer(modifier = Modifier.height(7.dp))

        Row {
            // `timeAndChanges` is shown exactly as the item provides it, in the secondary text
            // color.
            Text(
                text = item.timeAndChanges,
                modifier = Modifier.semantics { },
                style = TextStyle(
                    color = ThemeColors.textSecondary,
                    fontSize = 12.sp,
                )
            )
        }
    }
}


/**
 * A warning icon followed by the change-stations label. It is used only in the `"stations"`
 * branches of `StopItemTimeToChange`.
 */
@Composable
private fun ChangeStationsView() {
    Row {
        Icon(
            painter = painterResource(R.drawable.ic_rail_warning),
            contentDescription = "WarningMassageIconId",
            modifier = Modifier.size(16.dp),
            tint = ThemeColors.textPrimary
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(id = R.string.rail_stops_change_stations),
            color = ThemeColors.textPrimary,
            fontSize = 12.sp,
            letterSpacing = 0.sp,
        )
    }
}

/**
 * Draws a 64dp connection row between legs. The 93dp leading spacer equals `StopItem`'s 77dp time
 * column plus its 16dp gap, so this row's line lands in the same column as the stop rows' canvas.
 */
@Composable
fun StopItemTimeToChange(
    stationName: String,
    timeMin: Long?,
    delayedTimeMin: Long?,
    viewModel: RailStopsViewModel,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(93.dp))

        // Draws the route line over the full height with no dot, so the line runs unbroken through
        // the change row.
        Canvas(
            modifier = Modifier
                .width(14.dp)
                .fillMaxHeight(),
            onDraw = {
                drawLine(
                    color = ThemeColors.stopLine,
                    start = Offset(size.center.x, 0f),
                    end = Offset(size.center.x, size.height),
                    strokeWidth = 28f
                )
            }
        )
        Spacer(modifier = Modifier.width(15.dp))

        val roundedCornerShape =
            RoundedCornerShape(topStart = 4.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 4.dp)
        // Only the start corners are rounded, so the card's left edge is shaped and its right edge
        // runs square to the screen side.
        Card(
            shape = roundedCornerShape,
            elevation = 0.dp,
        ) {
            // The background is chosen in priority order. A delayed change comes first:
            // `delayedTimeMin` is non-null, non-zero and different from `timeMin`. Next is the
            // `"stations"` name, and anything else gets gray. For example, `timeMin=10` with
            // `delayedTimeMin=6` is delayed; `delayedTimeMin=10` or `0` is not.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (delayedTimeMin != null && delayedTimeMin != 0L && timeMin != delayedTimeMin) {
                            ThemeColors.delayedBackground
                        } else if (stationName == "stations") {
                            ThemeColors.stationsBackground
                        } else {
                            ThemeColors.grayLine
                        }
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Repeats the background's delay test, which gives four text layouts: delayed or
                // not, crossed with a change of stations or a named station.
                if (delayedTimeMin != null && delayedTimeMin != 0L && timeMin != delayedTimeMin) {
                    // `"stations"` is compared literally as `stationName`; it picks the
                    // change-stations wording and icon instead of a named station.
                    if (stationName == "stations") {
                        Column {
                            ChangeStationsView()
                            Text(
                                text = stringResource(
                                    id = R.string.rail_minutes_to_change_stations_less_than_scheduled,
                                    viewModel.formatDuration(delayedTimeMin)
                                ),
                                color = ThemeColors.lessThanScheduledText,
                                fontSize = 12.sp,
                            )
                        }

                    } else {
                        // For a delayed change at a named station, the scheduled change time and
                        // station appear above the reduced time, which uses the delayed value.
                        Column {
                            Text(
                                text = stringResource(
                                    id = R.string.rail_view_stops_change_at,
                                    viewModel.formatDuration(timeMin), stationName
                                ),
                                color = ThemeColors.textSecondary,
                                fontSize = 12.sp,
                            )
                            Text(
                                text = stringResource(
                                    id = R.string.rail_minutes_to_change_less_than_scheduled,
                                    viewModel.formatDuration(delayedTimeMin)
                                ),
                                color = ThemeColors.lessThanScheduledText,
                                fontSize = 12.sp,
                            )
                        }
                    }

                } else {
                    if (stationName == "stations") {
                        Column {
                            ChangeStationsView()
                            // The 18dp start padding shifts this line toward the label beside the
                            // 16dp icon above it.
                            Text(
                                text = stringResource(
                                    id = R.string.rail_view_stops_change_at_stations,
                                    viewModel.formatDuration(timeMin)
                                ),
                                color = ThemeColors.textSecondary,
                                fontSize = 12.sp,
                                modifier = Modifier.padding(start = 18.dp)
                            )
                        }

                    } else {
                        Text(
                            text = stringResource(
                                id = R.string.rail_view_stops_change_at,
                                viewModel.formatDuration(timeMin), stationName
                            ),
                            color = ThemeColors.textSecondary,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    }
}


/**
 * Lays out one stop in three columns: a 77dp end-aligned time, a 14dp canvas for the line and dot,
 * and the name with its details. With `spacerAtTop`, which expanded lists set, the row is 56dp
 * tall with an 18dp top gap; otherwise it is 50dp with 14dp.
 */
@Composable
private fun StopItem(
    time: String,
    name: String,
    platform: String,
    status: String,
    delayTime: String?,
    dotType: DotType,
    fontWeight: FontWeight = FontWeight.Medium,
    fontSize: TextUnit = 13.sp,
    spacerAtTop: Boolean,
) {
    // Status is matched case-insensitively against fixed values. Any other status adds no status
    // text.
    val isCancelled = status.equals("Cancelled", ignoreCase = true)
    val isOnTime = status.equals("OnTime", ignoreCase = true)

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(if (spacerAtTop) 56.dp else 50.dp),
    ) {
        // The time column is a fixed 77dp, so times of every length end at the same x.
        // `StopItemTimeToChange` and `StopItemStopsClick` depend on this for their 93dp indents.
        Column(
            horizontalAlignment = Alignment.End,
            modifier = Modifier.width(77.dp),
            content = {
                AutoSizeText(
                    text = time,
                    modifier = Modifier.semantics { },
                    maxLines = 1,
                    style = TextStyle(
                        color = ThemeColors.textPrimary,
                        fontSize = fontSize,
                        fontWeight = fontWeight,
                    )
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
        )

        Spacer(modifier = Modifier.width(16.dp))

        Canvas(
            modifier = Modifier
                .width(14.dp)
                .fillMaxHeight(),
            onDraw = getStopLineIcon(dotType)
        )

        Spacer(modifier = Modifier.width(15.dp))

        Column(
            modifier = Modifier.fillMaxHeight(),
            content = {
                if (dotType != DotType.NoneDot && dotType != DotType.GrayNoneDot && dotType != DotType.EmptyLine) {
                    // Only dot-bearing types push the name down to sit beside the dot. The dotless
                    // types (`NoneDot`, `GrayNoneDot`, `EmptyLine`) start the text at the top.
                    Spacer(modifier = Modifier.height(if (spacerAtTop) 18.dp else 14.dp))
                }

                Text(
                    text = name,
                    modifier = Modifier.semantics { },
                    style = TextStyle(
                        color = ThemeColors.textPrimary,
                        fontSize = fontSize,
                        fontWeight = fontWeight,
                    )
                )

                if (platform.isNotBlank() || delayTime != null || isCancelled || isOnTime) {
                    Spacer(modifier = Modifier.width(4.dp))

                    Row {
                        // The platform label comes first and can appear alongside any of the
                        // status texts after it.
                        if (platform.isNotBlank()) {
                            Text(
                                stringResource(R.string.rail_view_stops_platform, platform),
                                style = TextStyle(
                                    color = ThemeColors.platformText,
                                    fontSize = 12.sp,
                                )
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                        }

                        // An expected time takes precedence over the cancelled and on-time texts.
                        // A stop with status `"Cancelled"` and a non-null `delayTime` shows only
                        // the expected time.
                        if (delayTime != null) {
                            Text(
                                stringResource(R.string.rail_view_stops_exp, delayTime),
                                style = TextStyle(
                                    color = ThemeColors.delayText,
                                    fontSize = 12.sp,
                                )
                            )

                        } else if (isCancelled) {
                            Text(
                                stringResource(R.string.rail_view_stops_cancelled),
                                style = TextStyle(
                                    color = ThemeColors.delayText,
                                    fontSize = 12.sp,
                                )
                            )

                        } else if (isOnTime) {
                            Text(
                                stringResource(R.string.rail_view_stops_estimate),
                                style = TextStyle(
                                    color = ThemeColors.onTimeText,
                                    fontSize = 12.sp,
                                )
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Draws a 40dp toggle row aligned to the stop rows' line column. Only the label and arrow are
 * clickable, not the whole row. `expanded` is the arrow's rotation in degrees.
 */
@Composable
fun StopItemStopsClick(
    title: String,
    click: () -> Unit,
    expanded: Float,
    type: DotType,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(93.dp))

        // `type` controls what shows through this row's line column. Callers pass `NoneDot`,
        // `GrayNoneDot` or `EmptyLine`, all of them dotless.
        Canvas(
            modifier = Modifier
                .width(14.dp)
                .fillMaxHeight(),
            onDraw = getStopLineIcon(type)
        )

        Spacer(modifier = Modifier.width(15.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .clickable {
                    click()
                }
        ) {
            Text(
                text = title,
                modifier = Modifier.semantics { },
                style = TextStyle(
                    color = ThemeColors.linkText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            )
            Spacer(modifier = Modifier.width(4.dp))
            // At 0 degrees the arrow points down; at 180 it points up.
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .rotate(expanded),
                tint = ThemeColors.linkText
            )
        }
    }
}

/**
 * Draws a toggle row and, below it, the stops it hides. `expanded` comes from the caller and
 * `click` must change it. The arrow angle animates toward 0 or 180 whenever `expanded` flips.
 */
@Composable
fun StopItemExpandable(
    expanded: Boolean,
    list: List<NormalStop>,
    click: () -> Unit
) {
    val expandAngle by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
    )

    Column {

        // `list.size` is passed both as the plural quantity and as the format argument. With three
        // hidden stops, the count three selects the plural form and also fills the number.
        val title =
            if (expanded) pluralStringResource(R.plurals.rail_hide_more_stops, list.size, list.size)
            else pluralStringResource(R.plurals.rail_show_more_stops, list.size, list.size)

        // The wrapper lambda is rebuilt only when `click` changes, so the toggle row receives the
        // same instance across recompositions.
        val expandableListener = remember(click) { { click() } }

        StopItemStopsClick(
            title = title,
            click = expandableListener,
            expanded = expandAngle,
            type = DotType.NoneDot
        )
        // These hidden stops use plain center dots and never the `TopGray` start dot.
        ExpandableContent(expanded, list, DotType.Center, false)
    }
}


/**
 * Shows stops before or after a leg with gray dots and no toggle row of its own. Its visibility
 * follows `expandedIds`, which the `ShowAllStations` row toggles.
 */
@Composable
fun StopItemExpandableBeforeAndAfter(
    expanded: Boolean,
    list: List<NormalStop>,
    isBefore: Boolean
) {
    Column {
        ExpandableContent(expanded, list, DotType.GrayCenter, isBefore)
    }
}

/**
 * Animates a list of stop rows in and out. Both enter and exit take 400ms: it expands while fading
 * in, and shrinks while fading out.
 */
@Composable
fun ExpandableContent(
    visible: Boolean = true,
    list: List<NormalStop>,
    dotType: DotType,
    isBefore: Boolean = false
) {
    // All four transition specs are remembered, so recomposition does not rebuild them.
    val fadeInEnter = remember { fadeIn(TweenSpec(durationMillis = 400, easing = FastOutLinearInEasing)) }
    val expandEnter = remember { expandVertically(tween(400)) }
    val fadeOutExit = remember { fadeOut(TweenSpec(durationMillis = 400, easing = LinearOutSlowInEasing)) }
    val shrinkExit = remember { shrinkVertically(tween(400)) }

    AnimatedVisibility(
        visible = visible,
        enter = expandEnter.plus(fadeInEnter),
        exit = shrinkExit.plus(fadeOutExit),
    ) {
        Column {
            // `mapIndexed` is used only to emit one row per stop; its result list is discarded. In
            // a before-list, the first stop gets `TopGray`, which has no line above it, so the
            // gray run starts at that stop. Every row uses the taller 56dp spacing.
            list.mapIndexed { index, it ->
                StopItem(
                    time = it.time,
                    name = it.name,
                    platform = it.platform,
                    status = it.status,
                    delayTime = it.delayedTime,
                    dotType = if (index == 0 && isBefore) {
                        DotType.TopGray
                    } else {
                        dotType
                    },
                    spacerAtTop = true
                )
            }
        }
    }
}

/**
 * Draws a header for a transport mode. It shows the time only when `hasDuration()` is true, then
 * the mode icon, then the destination and service texts. The 90dp time width with 9dp end padding
 * puts the icon near the route line column.
 */
@Composable
fun StopItemMode(item: ModeStop) {
    Column {
        Spacer(modifier = Modifier.height(13.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            content = {
                Text(
                    if (item.hasDuration()) item.time else "",
                    modifier = Modifier
                        .width(90.dp)
                        .padding(end = 9.dp),
                    color = ThemeColors.platformText,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End
                )
                Icon(
                    painter = painterResource(item.icon),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = ThemeColors.accent
                )

                Spacer(modifier = Modifier.width(8.dp))

                BoxWithConstraints {
                    // `BoxWithConstraints` provides the width available after the time, icon and
                    // spacer, so `RowOrColumn` can choose its layout.
                    RowOrColumn(item, maxWidth)
                }
            }
        )
    }
}

// Lays the two texts out in a row when their measured widths fit, otherwise in a column.
@Composable
private fun RowOrColumn(item: ModeStop, maxWidth: Dp) {
    // Widths come from `onTextLayout` in pixels. They stay null until each text has been laid out
    // once.
    var textSizeFirst by remember { mutableStateOf<Int?>(null) }
    var textSizeSecond by remember { mutableStateOf<Int?>(null) }
    val density = LocalDensity.current

    // This is null until both widths are known, and the caller treats null like false. For
    // example, at density 2, widths of 100px and 200px sum to 150dp. With a 200dp `maxWidth`, 150
    // < 160, so the texts go in a row. The 40dp reserve must cover the 8dp spacer and the 16dp end
    // padding, which the measured text widths do not include.
    val fitsInRow = remember(textSizeFirst, textSizeSecond, maxWidth, density) {
        textSizeFirst?.let { first ->
            textSizeSecond?.let { second ->
                with(density) { (first + second).toDp() } < maxWidth - 40.dp
            }
        }
    }

    // Uppercasing uses `Locale.ROOT`, so the result does not change with the device language. The
    // text is drawn only once its width has been recorded.
    val textFirst = @Composable {
        Text(
            text = item.to.uppercase(Locale.ROOT),
            modifier = Modifier
                .drawWithContent {
                    if (textSizeFirst != null) drawContent()
                },
            onTextLayout = { textSizeFirst = it.size.width },
            style = TextStyle(
                color = ThemeColors.modeLabelText,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }

    // Builds the service text. The designation comes first, followed by a space. Next is the
    // timetable id, followed by a newline when the carrier name is longer than 20 characters, or a
    // space otherwise. The carrier comes last in its own color. A 25-character carrier therefore
    // starts on the second of the two allowed lines.
    val textInfo = buildAnnotatedString {
        if (!item.transportDesignation.isNullOrEmpty()) {
            withStyle(
                style = SpanStyle(
                    color = ThemeColors.textSecondary,
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(item.transportDesignation ?: "")
                append(" ")
            }
        }

        if (!item.timetableId.isNullOrEmpty()) {
            withStyle(
                style = SpanStyle(
                    color = ThemeColors.textSecondary,
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(item.timetableId ?: "")
                if (item.carrier.length > 20) {
                    append("\n")
                } else {
                    append(" ")
                }
            }
        }

        withStyle(
            style = SpanStyle(
                color = ThemeColors.carrierText,
                fontWeight = FontWeight.Normal
            )
        ) {
            append(item.carrier)
        }
    }

    // The 16dp end padding lies outside the width reported by `onTextLayout`, which is why
    // `fitsInRow` keeps a margin.
    val textSecond = @Composable {
        Text(
            text = textInfo,
            modifier = Modifier
                .padding(end = 16.dp)
                .drawWithContent {
                    if (textSizeSecond != null) drawContent()
                },
            maxLines = 2,
            onTextLayout = { textSizeSecond = it.size.width },
            style = TextStyle(
                color = ThemeColors.secondaryGray,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }

    // The comparison is with `true` because `fitsInRow` is nullable; both unknown and too-wide
    // fall to the column.
    if (fitsInRow == true) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            content = {
                textFirst()
                Spacer(modifier = Modifier.width(8.dp))
                textSecond()
            }
        )

    } else {
        Column {
            Spacer(modifier = Modifier.height(2.dp))
            textFirst()
            Spacer(modifier = Modifier.height(3.dp))
            textSecond()
        }
    }
}

// Draws the route line above and/or below the stop and its dot for the given type.
@Composable
private fun getStopLineIcon(type: DotType): DrawScope.() -> Unit {
    // The draw lambda is remembered per `DotType`. Every type shares the canvas center x, a 28px
    // stroke and a 14px dot radius, all in pixels rather than dp. Each half line runs between the
    // canvas's vertical center and one edge, so the dot always sits at mid-height.
    return remember<DrawScope.() -> Unit>(type) {
        {
            val lineCenter = size.center.x

            fun drawTopLine(color: Color) {
                drawLine(
                    color = color,
                    start = Offset(lineCenter, 0f),
                    end = Offset(lineCenter, size.center.y),
                    strokeWidth = 28f
                )
            }

            fun drawBottomLine(color: Color) {
                drawLine(
                    color = color,
                    start = Offset(lineCenter, size.center.y),
                    end = Offset(lineCenter, size.height),
                    strokeWidth = 28f
                )
            }

            fun drawDot(color: Color) {
                drawCircle(
                    color = color,
                    radius = 14f
                )
            }

            // `Top` types omit the upper half, so a leg's first stop starts the line, and `Bottom`
            // omits the lower half. Gray variants mark stops outside the travelled leg.
            // `BottomWithLine` draws the same as `BottomWithGrayLine`. `EmptyLine` paints
            // transparent halves, so the column keeps its spacing, and any other type draws
            // nothing.
            when (type) {
                DotType.Center -> {
                    drawTopLine(ThemeColors.stopLine)
                    drawBottomLine(ThemeColors.stopLine)
                    drawDot(ThemeColors.stopDot)
                }

                DotType.GrayCenter -> {
                    drawTopLine(ThemeColors.grayLine)
                    drawBottomLine(ThemeColors.grayLine)
                    drawDot(ThemeColors.secondaryGray)
                }

                DotType.Top -> {
                    drawBottomLine(ThemeColors.stopLine)
                    drawDot(ThemeColors.accent)
                }

                DotType.TopWithGrayLine -> {
                    drawTopLine(ThemeColors.grayLine)
                    drawBottomLine(ThemeColors.stopLine)
                    drawDot(ThemeColors.accent)
                }

                DotType.BottomWithGrayLine -> {
                    drawTopLine(ThemeColors.stopLine)
                    drawBottomLine(ThemeColors.grayLine)
                    drawDot(ThemeColors.accent)
                }

                DotType.TopGray -> {
                    drawBottomLine(ThemeColors.grayLine)
                    drawDot(ThemeColors.secondaryGray)
                }

                DotType.BottomWithLine -> {
                    drawTopLine(ThemeColors.stopLine)
                    drawBottomLine(ThemeColors.grayLine)
                    drawDot(ThemeColors.accent)
                }

                DotType.Bottom -> {
                    drawTopLine(ThemeColors.stopLine)
                    drawDot(ThemeColors.accent)
                }

                DotType.NoneDot -> {
                    drawTopLine(ThemeColors.stopLine)
                    drawBottomLine(ThemeColors.stopLine)
                }

                DotType.GrayNoneDot -> {
                    drawTopLine(ThemeColors.grayLine)
                    drawBottomLine(ThemeColors.grayLine)
                }

                DotType.EmptyLine -> {
                    val color = Color.Transparent
                    drawTopLine(color)
                    drawBottomLine(color)
                }

                else -> {}
            }
        }
    }
}


/**
 * Builds the click for a `ShowAllStations` row. If `before` is set, it toggles that id and the
 * origin leg stop's id; if `after` is set, it toggles that id and the destination leg stop's id.
 * It always toggles the row's own id. Since each call toggles, a second click flips every id back.
 * For example, a row with `before` and `originLegStop` set but no `after` toggles three ids.
 */
@Composable
private fun onItemStopClick(item: ShowAllStations, viewModel: RailStopsViewModel): () -> Unit {
    return {
        item.before?.let { before ->
            viewModel.toggleExpandedId(before)
            item.originLegStop?.let { viewModel.toggleExpandedId(it) }
        }
        item.after?.let { after ->
            viewModel.toggleExpandedId(after)
            item.destinationLegStop?.let { viewModel.toggleExpandedId(it) }
        }
        viewModel.toggleExpandedId(item.id)
    }
}
