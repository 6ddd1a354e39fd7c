/*
 * Turns the stop data for a rail journey's legs into one flat list of display rows. It also keeps
 * which sections are expanded and a single page-level alert. getStops asks the repository for the
 * stops of the given legs and maps each download result to a UiState. A valued result first runs
 * updateAlerts, which writes alertState, and then buildStopItems. Warning wording depends on the
 * leg count of the journey passed to setJourney; if it was not set, the leg count reads as null
 * and the multi-leg wording is used. toggleExpandedId and toggleExpandedItem track open sections,
 * and reset clears them and the alert but keeps the journey.
 */
package com.welderel.rail.ui.screens.rail_stops

import com.welderel.rail.data.entities.search_results.response.Leg
import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_stops_results.response.SearchStopsResponse
import com.welderel.rail.data.entities.search_stops_results.response.SearchStopsResponseItem
import com.welderel.rail.data.repositories.rail_stops.RailStopsRepository
import com.welderel.rail.ui.screens.rail_stops.ui_state.ChangeStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.DestinationLegStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.ExpandedStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.ExpandedStopBeforeAfter
import com.welderel.rail.ui.screens.rail_stops.ui_state.ModeStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.NormalStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.OriginLegStop
import com.welderel.rail.ui.screens.rail_stops.ui_state.ShowAllStations
import com.welderel.rail.ui.screens.rail_stops.ui_state.StopState
import com.welderel.rail.ui.screens.rail_stops.ui_state.UiState
import com.welderel.rail.ui.screens.rail_stops.ui_state.Warning
import com.welderel.rail.ui.views.formatDuration as formatDurationText
import com.welderel.rail.ui.views.formatTime as formatTimeText
import com.welderel.rail.ui.views.parseDate as parseDateText
import com.welderel.ui.themes_compose.ThemeColors
import com.utils.common.utils.download.happydownload.base.DownloadResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import java.util.Date

/**
 * settingsManager may be null, in which case getStops passes a null session id to the repository.
 */
class RailStopsViewModel(
    private val settingsManager: RailSettingsManager?,
    private val repository: RailStopsRepository
) : ViewModel() {
    /**
     * Holds the expanded groups that toggleExpandedItem adds or removes, compared by equals, so
     * two equal ExpandedStop values count as one entry.
     */
    private val _expandedItems = MutableStateFlow<List<ExpandedStop>>(emptyList())
    val expandedItems: StateFlow<List<ExpandedStop>> = _expandedItems

    /**
     * Holds the ids of open sections; these are strings such as "StationsBefore0-Id" that
     * buildStopItems builds from the leg index.
     */
    private val _expandedIds = MutableStateFlow<List<String>>(emptyList())
    val expandedIds: StateFlow<List<String>> = _expandedIds

    /**
     * Null means no page alert. Only updateAlerts sets it and only reset clears it; a response
     * that matches no alert case leaves the earlier value in place.
     */
    private val _alertState = MutableStateFlow<Warning?>(null)
    val alertState: StateFlow<Warning?> = _alertState

    /**
     * Read only for the size of its legs list, to choose between single-leg and multi-leg warning
     * text.
     */
    private var journey: Item? = null

    fun setJourney(item: Item?) {
        journey = item
    }

    /**
     * Works on a copy and assigns a new list, so the StateFlow sees a changed value and emits; a
     * present id is removed, an absent one appended.
     */
    fun toggleExpandedId(id: String) {
        _expandedIds.value = _expandedIds.value.toMutableList().apply {
            if (contains(id)) {
                remove(id)
            } else {
                add(id)
            }
        }
    }

    fun toggleExpandedItem(item: ExpandedStop) {
        _expandedItems.value = _expandedItems.value.toMutableList().apply {
            if (contains(item)) {
                remove(item)
            } else {
                add(item)
            }
        }
    }

    /**
     * journey is left as it is, so a later getStops still uses the same leg count.
     */
    fun reset() {
        _expandedItems.value = emptyList()
        _expandedIds.value = emptyList()
        _alertState.value = null
    }

    /**
     * Examples: null or 0 gives "", 45 gives "45m", 120 gives "2h", 135 gives "2h 15m"; values
     * below 60, negatives included, take the minutes-only form.
     */
    fun formatDuration(totalMinutes: Long?): String {
        if (totalMinutes == null || totalMinutes == 0L) return ""

        if (totalMinutes < 60) {
            return "${totalMinutes}m"
        }

        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60

        return if (minutes == 0L) {
            "${hours}h"
        } else {
            "${hours}h ${minutes}m"
        }
    }

    /**
     * mapLatest drops the mapping of an earlier result when a newer one arrives. A valued result
     * with a null payload yields a null UiState, EmptyResult is shown as loading, and KeyedResult
     * as an error.
     */
    fun getStops(stops: List<Leg>?): Flow<UiState?> {
        return repository.fetchStops(settingsManager?.sessionId, stops).mapLatest { result ->
            when (result) {
                is DownloadResult.ValuedResult -> {
                    (result.payload as SearchStopsResponse?)?.let {
                        // Runs before the rows are built, so the alert flow is updated as a side
                        // effect of each valued emission.
                        updateAlerts(it)
                        UiState(
                            buildStopItems(it),
                            error = false,
                            loading = false
                        )
                    }
                }

                is DownloadResult.EmptyResult -> {
                    UiState(
                        error = false,
                        loading = true
                    )
                }

                is DownloadResult.KeyedResult -> {
                    UiState(
                        error = true,
                        loading = false
                    )
                }
            }
        }
    }

    /**
     * For each leg, in order: the mode row, an optional warning, the "before" group, the origin,
     * the intermediate group, the destination, the "after" group, the show-all row, and a change
     * row unless it is the last leg. The per-leg lists are then flattened. Example: two legs of
     * four stations with no before/after stations give Mode, Origin, Expanded(2), Destination,
     * Change, Mode, Origin, Expanded(2), Destination.
     */
    private fun buildStopItems(response: SearchStopsResponse): List<StopState> {
        return response.mapIndexed { index, item ->
            val items = mutableListOf<StopState>()

            // Ids carry the leg index so they stay unique across legs and match the ids of the
            // origin and destination rows. The second argument is true for every leg but the last.
            // before and after are filled in below only when those groups are added.
            val showAllIds = ShowAllStations(
                "ShowAllStations$index-Id",
                index != response.lastIndex,
                originLegStop = "OriginLegStop$index-Id",
                destinationLegStop = "DestinationLegStop$index-Id",
            )

            val modeStop = ModeStop(
                time = formatDurationText(item.duration),
                icon = getModeIcon(item.transportMode),
                to = getTransportLabel(item),
                carrier = item.carrierString,
                transportDesignation = item.transportDesignation,
                timetableId = item.trainNumber
            )
            items.add(modeStop)

            // Adds at most one warning row for this leg; see buildRealInfo for which case wins.
            buildRealInfo(item)?.let { warning ->
                items.add(warning)
            }

            // items before
            item.stationsBefore?.let { stationsBefore ->
                if (stationsBefore.isNotEmpty()) {
                    // Rows in the "before" group show departure times.
                    ExpandedStopBeforeAfter(
                        id = "StationsBefore$index-Id",
                        stops = stationsBefore.map { station ->
                            val departure = station.departure

                            NormalStop(
                                time = formatTimeText(departure?.schedule?.time.orEmpty()),
                                name = station.location.orEmpty(),
                                platform = departure?.schedule?.platform.orEmpty(),
                                status = departure?.realTime?.status.orEmpty(),
                                delayedTime = departure?.getDelayedTime()
                            )
                        },
                        isBefore = true
                    ).also {
                        items.add(it)
                        showAllIds.before = it.id
                    }
                }
            }

            // leg Stations
            item.stations?.let {
                // intermediate stations, without the origin and the destination
                val stations = it.slice(1 until it.lastIndex)

                // The slice above keeps the indices between the first and the last: 5 stations
                // give indices 1..3, and 1 or 2 stations give an empty list. A single station
                // becomes both the origin and the destination. A non-null but empty stations list
                // adds no origin or destination rows at all, because the fallback below runs only
                // when stations is null.
                it.firstOrNull()?.let { station ->
                    items.add(
                        OriginLegStop(
                            id = "OriginLegStop$index-Id",
                            time = formatTimeText(station.departure?.schedule?.time.orEmpty()),
                            name = station.location.orEmpty(),
                            platform = station.departure?.schedule?.platform.orEmpty(),
                            status = station.departure?.realTime?.status.orEmpty(),
                            delayedTime = station.departure?.getDelayedTime()
                        )
                    )
                }

                // Intermediate rows use arrival times, and this group is built without an id,
                // unlike the before/after groups.
                if (stations.isNotEmpty()) {
                    items.add(
                        ExpandedStop(
                            stops = stations.map { station ->
                                val arrival = station.arrival

                                NormalStop(
                                    time = formatTimeText(arrival?.schedule?.time.orEmpty()),
                                    name = station.location.orEmpty(),
                                    platform = arrival?.schedule?.platform.orEmpty(),
                                    status = arrival?.realTime?.status.orEmpty(),
                                    delayedTime = arrival?.getDelayedTime()
                                )
                            }.toList()
                        )
                    )
                }

                // The last leg gets DotType.Bottom and every other leg gets BottomWithLine.
                it.lastOrNull()?.let { station ->
                    items.add(
                        DestinationLegStop(
                            id = "DestinationLegStop$index-Id",
                            time = formatTimeText(station.arrival?.schedule?.time.orEmpty()),
                            name = station.location.orEmpty(),
                            platform = station.arrival?.schedule?.platform.orEmpty(),
                            status = station.arrival?.realTime?.status.orEmpty(),
                            dotType = if (index == response.lastIndex) DotType.Bottom else DotType.BottomWithLine,
                            delayedTime = station.arrival?.getDelayedTime()
                        )
                    )
                }
            } ?: run {
                // Runs only when stations is null. The leg-level departAt/arriveAt and
                // origin/destination names are used, with no platform, status or delay.
                items.add(
                    OriginLegStop(
                        id = "OriginLegStop$index-Id",
                        time = formatTimeText(item.departAt.orEmpty()),
                        name = item.legOrigin.orEmpty(),
                        platform = "",
                        status = "",
                        delayedTime = null
                    )
                )
                items.add(
                    DestinationLegStop(
                        id = "DestinationLegStop$index-Id",
                        time = formatTimeText(item.arriveAt.orEmpty()),
                        name = item.legDestination.orEmpty(),
                        platform = "",
                        status = "",
                        dotType = if (index == response.lastIndex) DotType.Bottom else DotType.BottomWithLine,
                        delayedTime = null
                    )
                )
            }

            // items after
            item.stationsAfter?.let { stationsAfter ->
                if (stationsAfter.isNotEmpty()) {
                    // Rows in the "after" group are built from each station's arrival, even though
                    // the local is named departure.
                    ExpandedStopBeforeAfter(
                        id = "StationsAfter$index-Id",
                        stops = stationsAfter.map { station ->
                            val departure = station.arrival

                            NormalStop(
                                time = formatTimeText(departure?.schedule?.time.orEmpty()),
                                name = station.location.orEmpty(),
                                platform = departure?.schedule?.platform.orEmpty(),
                                status = departure?.realTime?.status.orEmpty(),
                                delayedTime = departure?.getDelayedTime()
                            )
                        },
                        isBefore = false
                    ).also {
                        items.add(it)
                        showAllIds.after = it.id
                    }
                }
            }

            // The show-all row is added only when at least one of the before/after groups was
            // added and set its id.
            if (!showAllIds.before.isNullOrEmpty() && showAllIds.before!!.isNotEmpty() ||
                !showAllIds.after.isNullOrEmpty() && showAllIds.after!!.isNotEmpty()
            ) {
                items.add(showAllIds)
            }

            // Adds a change row between consecutive legs, so a response of n legs gets n-1 change
            // rows.
            if (index != response.lastIndex) {
                // add change item
                val nextItem = response[index + 1]
                // Same element as item; both names are used below.
                val currentItem = response[index]

                // Scheduled change in whole minutes from this leg's arriveAt to the next leg's
                // departAt. Example: 10:05 to 10:20 gives 15. The result is null if either value
                // does not parse.
                val changeDuration = minutesBetween(
                    parseDateText(item.arriveAt),
                    parseDateText(nextItem.departAt),
                )

                // The real-time arrival comes from this leg's last station. The departure comes
                // from the next leg's first station and falls back to the scheduled departAt, so
                // only a missing arrival value leaves changeRealtime null.
                val arrivalRealtime = currentItem.stations?.lastOrNull()?.arrival?.realTime?.time
                val departureRealtime = nextItem.stations?.firstOrNull()?.departure?.realTime?.time
                    ?: nextItem.departAt

                var changeRealtime: Long? = null
                if (arrivalRealtime != null && departureRealtime != null) {
                    changeRealtime = minutesBetween(
                        parseDateText(arrivalRealtime),
                        parseDateText(departureRealtime),
                    )
                }

                // a real-time change longer than the scheduled one is not shown
                if (changeDuration != null && changeRealtime != null) {
                    // Example: a scheduled 15 with a real-time 22 drops the real-time value, while
                    // a real-time 8 is kept as delayedTimeMin.
                    if (changeRealtime > changeDuration) {
                        changeRealtime = null
                    }
                }

                // Uses the literal "stations" when the leg ends somewhere other than where the
                // next leg starts; otherwise it uses this leg's destination name.
                items.add(
                    ChangeStop(
                        name = if (currentItem.legDestination != nextItem.legOrigin) "stations" else item.legDestination.orEmpty(),
                        timeMin = changeDuration,
                        delayedTimeMin = changeRealtime
                    )
                )
            }

            items
        }.flatten()
    }

    /**
     * Cases are checked in order: cancelled, then delayed, then replacement service, so at most
     * one warning is made. For a one-leg journey the cancelled and delayed warnings carry no
     * reasons. Their subText is null, while updateAlerts puts the reasons in the page alert when
     * it picks the cancelled or delayed case.
     */
    private fun buildRealInfo(item: SearchStopsResponseItem): Warning? {
        val realtime = item.realTime
        var warning: Warning? = null
        when {
            realtime != null && realtime.checkCancelled() -> {
                warning = Warning(
                    R.drawable.ic_rail_warning,
                    subText = if (journey?.legs?.size == 1) {
                        null
                    } else {
                        item.realTime?.reasonsString()
                    },
                    color = ThemeColors.color30,
                    title = AppContext.getString(R.string.rail_view_stops_train_cancelled)
                )
            }

            realtime != null && realtime.checkDelayed() -> {
                warning = Warning(
                    R.drawable.ic_rail_warning,
                    subText = if (journey?.legs?.size == 1) {
                        null
                    } else {
                        item.realTime?.reasonsString()
                    },
                    color = ThemeColors.color29,
                    title = AppContext.getString(R.string.rail_view_stops_train_delayed)
                )
            }

            // The title is built from a fixed English phrase plus the raw transportMode text, not
            // from a string resource.
            item.isReplacementService == true -> {
                warning = Warning(
                    R.drawable.ic_rail_warning,
                    null,
                    ThemeColors.color29,
                    "Rail replacement ${item.transportMode}"
                )
            }
        }
        return warning
    }

    /**
     * train, bus, ferry and walk match case-insensitively and use string resources, and only walk
     * omits the destination. Any other mode gives "<mode> to <destination>", except an exact
     * "Tube", which gives "Tube" followed by a space.
     */
    private fun getTransportLabel(item: SearchStopsResponseItem): String {
        return if (item.transportMode.equals("train", true)) {
            AppContext.getContext().resources.getString(
                R.string.rail_train_to,
                item.legDestination
            )
        } else if (item.transportMode.equals("bus", true)) {
            AppContext.getContext().resources.getString(
                R.string.rail_bus_to,
                item.legDestination
            )
        } else if (item.transportMode.equals("ferry", true)) {
            AppContext.getContext().resources.getString(
                R.string.rail_ferry_to,
                item.legDestination
            )
        } else if (item.transportMode.equals("walk", true)) {
            AppContext.getContext().resources.getString(
                R.string.rail_walk
            )
        } else {
            "${item.transportMode} ${if (item.transportMode == "Tube") "" else "to ${item.legDestination}"}"
        }
    }

    /**
     * Matching here is case-sensitive, unlike getTransportLabel. A null or unmatched mode keeps
     * the default search icon, the same icon as "Train" and "Transfer".
     */
    private fun getModeIcon(mode: String?): Int {
        var icon = R.drawable.ic_rail_item_search

        when (mode) {
            "Train", "Transfer" -> {
                icon = R.drawable.ic_rail_item_search
            }

            "Bus" -> {
                icon = R.drawable.ic_rail_stop_mode_bus
            }

            "Walk" -> {
                icon = R.drawable.ic_rail_stop_mode_walk
            }

            "Tube" -> {
                icon = R.drawable.ic_rail_stop_mode_tube
            }

            "Ferry" -> {
                icon = R.drawable.ic_rail_stop_mode_ferry
            }
        }

        return icon
    }

    /**
     * Picks one page alert by priority: any cancelled leg, then any replacement service, then any
     * leg with non-empty delayReasons, then any leg with a delayed station. The delayed case tests
     * delayReasons rather than checkDelayed as buildRealInfo does. For a one-leg journey, the
     * cancelled and delayed cases show the leg's title and reasons; otherwise a generic travel
     * notice is shown. color30 is used only for cancellation and color29 for the rest.
     */
    private fun updateAlerts(response: SearchStopsResponse) {
        val cancelledItem = response.firstOrNull { it.realTime?.checkCancelled() == true }
        val replacedItem = response.firstOrNull { it.isReplacementService == true }
        val delayedItem = response.firstOrNull { it.realTime?.delayReasons?.isNotEmpty() == true }
        val delayedStationItem =
            response.firstOrNull { it.stations?.any { item -> item.hasDelay() } == true }

        if (cancelledItem != null) {
            if (journey?.legs?.size == 1) {
                _alertState.value = Warning(
                    R.drawable.ic_rail_warning,
                    subText = cancelledItem.realTime?.reasonsString(),
                    color = ThemeColors.color30,
                    title = AppContext.getString(R.string.rail_view_stops_train_cancelled)
                )
            } else {
                _alertState.value = Warning(
                    R.drawable.ic_rail_warning,
                    subText = AppContext.getString(R.string.rail_view_stops_please_check),
                    color = ThemeColors.color30,
                    title = AppContext.getString(R.string.rail_view_stops_travel_notice)
                )
            }
        } else if (replacedItem != null) {
            _alertState.value = Warning(
                R.drawable.ic_rail_warning,
                subText = AppContext.getString(R.string.rail_view_stops_please_check),
                color = ThemeColors.color29,
                title = AppContext.getString(R.string.rail_view_stops_travel_notice)
            )
        } else if (delayedItem != null) {
            if (journey?.legs?.size == 1) {
                _alertState.value = Warning(
                    R.drawable.ic_rail_warning,
                    subText = delayedItem.realTime?.reasonsString(),
                    color = ThemeColors.color29,
                    title = AppContext.getString(R.string.rail_view_stops_train_delayed)
                )
            } else {
                _alertState.value = Warning(
                    R.drawable.ic_rail_warning,
                    subText = AppContext.getString(R.string.rail_view_stops_please_check),
                    color = ThemeColors.color29,
                    title = AppContext.getString(R.string.rail_view_stops_travel_notice)
                )
            }
        } else if (delayedStationItem != null) {
            _alertState.value = Warning(
                R.drawable.ic_rail_warning,
                subText = AppContext.getString(R.string.rail_view_stops_please_check),
                color = ThemeColors.color29,
                title = AppContext.getString(R.string.rail_view_stops_travel_notice)
            )
        }
    }

    /**
     * The integer division truncates toward zero, so 90 s gives 1 and -90 s gives -1. The result
     * is negative when date2 is before date1 and null when either date is null.
     */
    private fun minutesBetween(date1: Date?, date2: Date?): Long? {
        if (date1 == null || date2 == null) return null

        val millisDiff = date2.time - date1.time
        val minutesDiff = (millisDiff / 1000) / 60

        return minutesDiff
    }
}
