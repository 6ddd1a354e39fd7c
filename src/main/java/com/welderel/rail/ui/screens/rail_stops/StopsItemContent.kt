/*
 * Composes one row of the rail stops lazy list. It takes the item at the given index, picks a row
 * composable by its StopState subtype, and gives that row values read from two State lists.
 * showAllStationsListTemp holds the ids whose all-stations section is open, and it drives labels,
 * arrow rotation and dot types. expandedList holds the ExpandedStop items that are open. Clicks
 * are passed to RailStopsViewModel. Each branch runs in its own replaceable group with its own
 * key, so one row type never reuses the slots of another when the item at an index changes type.
 */
package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.rail.ui.screens.rail_stops.ui_state.ChangeStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.DestinationLegStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.ExpandedStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.ExpandedStopBeforeAfter
import com.welderel.rail.ui.screens.rail_stops.ui_state.ModeStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.OriginLegStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.ShowAllStations
import com.welderel.rail.ui.screens.rail_stops.ui_state.StopState
import com.welderel.rail.ui.screens.rail_stops.ui_state.Warning
import com.welderel.rail.ui.views.WarningMessage
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/**
 * items must be the list that the lazy list indexes into, and every element must be a StopState.
 */
class StopsItemContent(
    private val items: List<Any?>,
    private val viewModel: RailStopsViewModel,
    private val showAllStationsListTemp: State<List<Any?>>,
    private val expandedList: State<List<Any?>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // dirty merges the caller's changed bits with the composer's own checks of the scope and
        // the index.
        var dirty: Int
        // If the caller left the scope bits under 0xe unset, the composer compares the scope
        // itself, writing 4 if it changed and 2 if it did not.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        } else {
            dirty = changed
        }
        // The index is handled the same way under 0x70, writing 32 if it changed and 16 if it did
        // not.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip when neither the scope nor the index changed.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace calls run only while a trace is being recorded, so a normal composition
            // costs just this check.
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            // Any element that is not a StopState throws ClassCastException here.
            val item = this.items[index] as StopState
            if (item is ModeStop) {
                composer.startReplaceableGroup(-2018872194)
                ModeStopRow(item, composer, 0)
                composer.endReplaceableGroup()
            } else if (item is ShowAllStations) {
                composer.startReplaceableGroup(-2018872129)
                val builder = StringBuilder()
                val list = getShowAllStationsListTemp(this.showAllStationsListTemp)
                val text: String
                // An open section shows the hide string and a closed one shows the show string.
                // Either is followed by a space and the all-stations string.
                if (list.contains(item.id)) {
                    composer.startReplaceableGroup(-2018871998)
                    text = androidx.compose.ui.res.stringResource(R.string.rail_view_stops_hide, composer, 0)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(-2018871915)
                    text = androidx.compose.ui.res.stringResource(R.string.rail_view_stops_show, composer, 0)
                    composer.endReplaceableGroup()
                }
                // The rotation argument is 180 when the section is open and 0 when it is closed.
                // The dot is gray only when showGrayDot is set.
                ShowAllStationsRow(
                    builder.append(text).append(' ')
                        .append(androidx.compose.ui.res.stringResource(R.string.rail_view_stops_all_stations, composer, 0))
                        .toString(),
                    rememberShowAllStationsClick(item, this.viewModel, composer, 72),
                    if (getShowAllStationsListTemp(this.showAllStationsListTemp).contains(item.id)) 180.0f else 0.0f,
                    if (item.showGrayDot) DotType.GrayNoneDot else DotType.EmptyLine,
                    composer,
                    0,
                )
                composer.endReplaceableGroup()
            } else if (item is ExpandedStopBeforeAfter) {
                composer.startReplaceableGroup(-2018871457)
                val list = getShowAllStationsListTemp(this.showAllStationsListTemp)
                // The section is open when item.id is in the open list, which is the same test the
                // ShowAllStations label uses.
                ExpandedStopsSection(list.contains(item.id), item.stopsBefore, item.stopsAfter, composer, 64)
                composer.endReplaceableGroup()
            } else if (item is OriginLegStop) {
                composer.startReplaceableGroup(-2018871170)
                // The origin stop is bold at 15sp. Its dot switches from Top to TopWithGrayLine
                // while its legId is in the open list.
                StopRow(
                    item.stationName, item.time, item.platform, item.delay, item.status,
                    if (getShowAllStationsListTemp(this.showAllStationsListTemp).contains(item.legId)) DotType.TopWithGrayLine else DotType.Top,
                    FontWeight.Bold, 15.sp, false, composer,
                    114819072, 0,
                )
                composer.endReplaceableGroup()
            } else if (item is ExpandedStop) {
                composer.startReplaceableGroup(-2018870571)
                // The open test compares the whole ExpandedStop with the entries of expandedList,
                // so it depends on StopState equality. A new toggle callback is built on every
                // composition.
                ExpandedStopRow(
                    getExpandedList(this.expandedList).contains(item), item.stops,
                    ExpandedStopToggle(this.viewModel, item), composer, 64,
                )
                composer.endReplaceableGroup()
            } else if (item is DestinationLegStop) {
                composer.startReplaceableGroup(-2018870304)
                val stationName = item.stationName
                val time = item.time
                val platform = item.platform
                val delay = item.delay
                // The item's own dotType is used only while its legId is not in the open list.
                // Otherwise BottomWithGrayLine replaces it.
                val type = if (getShowAllStationsListTemp(this.showAllStationsListTemp).contains(item.legId)) DotType.BottomWithGrayLine else item.dotType
                val fontWeight = FontWeight.Bold
                val fontSize = 15.sp
                StopRow(stationName, time, platform, delay, item.status, type, fontWeight, fontSize, false, composer, 114819072, 0)
                composer.endReplaceableGroup()
            } else if (item is ChangeStop) {
                composer.startReplaceableGroup(-2018869689)
                ChangeStopRow(item.title, item.changeDuration, item.station, this.viewModel, composer, 4096)
                composer.endReplaceableGroup()
            } else if (item is Warning) {
                composer.startReplaceableGroup(-2018869518)
                // A 6dp gap sits both above and below the warning, while StopsWarningItem adds
                // only a 16dp gap below.
                val modifier = Modifier
                val spacing = 6f
                Spacer(modifier.height(Dp(spacing)), composer, 6)
                val color = item.color
                val icon = item.icon
                val title = item.title
                WarningMessage(color, item.subText, icon, title, null, composer, 0, 16)
                Spacer(modifier.height(Dp(spacing)), composer, 6)
                composer.endReplaceableGroup()
            } else {
                // Any other StopState subtype is shown as a ChangeStopRow with an empty title and
                // a null duration and station.
                composer.startReplaceableGroup(-2018869012)
                ChangeStopRow("", null, null, this.viewModel, composer, 4534)
                composer.endReplaceableGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
