/*
 * Holds the state of a two-tab time picker (outbound/return or pickup/drop-off) in one StateFlow
 * and builds the tab labels from it. updateTimes must run first to seed the times, arrive/depart
 * choices, tabs and flags. The two snap handlers then each update one time and rewrite the label
 * of the currently selected tab. submit moves from tab 0 to tab 1 unless the trip is one-way;
 * otherwise it packs the strings into TimeData for a callback. Each change replaces the state with
 * a copy, but the tabs list inside it is a snapshot list edited in place.
 */
package com.welderel.rail.ui.views.rail_time_picker.time_picker

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.welderel.common.helpers.ResourceStrings
import com.welderel.newsearch.model.TimeData
import com.welderel.newsearch.model.TimePickerModel
import com.welderel.rail.ui.views.rail_time_picker.ArriveDepart
import com.welderel.rail.ui.views.rail_time_picker.DepartFormatValue
import com.welderel.rail.ui.views.rail_time_picker.TimeFormat
import com.welderel.rail.ui.views.rail_time_picker.TimeItem
import com.welderel.rail.ui.views.rail_time_picker.TimePickerData
import com.welderel.rail.ui.views.rail_time_picker.TimeUtils
import com.welderel.ui.views_compose.extensions.nullIfEmpty
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for the time picker screen.
 * Holds the time, tab and config state; performs submit logic and callback dispatch.
 */
class TimePickerViewModel(
    private val resProvider: ResourceStrings,
) : ViewModel() {

    /**
     * Until updateTimes runs, the defaults apply: both times are LocalTime.now() at construction,
     * the texts are empty and there are no tabs. Copies of this state share one tabs list.
     */
    data class TimePickerState(
        val startTime1: LocalTime = LocalTime.now(),
        val startTime2: LocalTime = LocalTime.now(),
        val currentTime1: String = "",
        val currentTime2: String = "",
        val arriveDepart1: ArriveDepart? = null,
        val arriveDepart2: ArriveDepart? = null,
        val tabIndex: Int = 0,
        val tabs: SnapshotStateList<TimePickerData> = mutableStateListOf(),
        val isCar: Boolean = false,
        val isAtoc: Boolean = false,
        val isOneWay: Boolean = false,
        val timeFormat: TimeFormat = TimeFormat.AM_PM,
        val step: Int = 1,
    )

    /**
     * Private mutable holder; every handler reads it, copies it and writes the copy back, and the
     * UI observes the read-only state below.
     */
    private val _state: MutableStateFlow<TimePickerState> = MutableStateFlow(TimePickerState())
    val state: StateFlow<TimePickerState> = _state.asStateFlow()

    /**
     * Returns exactly two tabs. Titles depend on isCar, and car tabs get an empty subtitle. Only
     * the AM_PM format passes the time text through TimeUtils.formatTimeString; other formats show
     * the text unchanged.
     */
    private fun buildTabs(
        isCar: Boolean,
        arriveDepart1: ArriveDepart,
        timeFormat: TimeFormat,
        currentTime1: String,
        step: Int,
        arriveDepart2: ArriveDepart,
        currentTime2: String,
    ): SnapshotStateList<TimePickerData> {
        val firstPickerData = TimePickerData(
            title = resProvider.getString(
                if (isCar) R.string.pickup_time else R.string.rail_outbound_tab
            ),
            subTitle = if (isCar) "" else arriveDepart1.text,
            exSubTitle = if (timeFormat == TimeFormat.AM_PM) {
                // The second argument is "10:00" only when step is 5 and null for any other step.
                TimeUtils.formatTimeString(currentTime1, "10:00".takeIf { step == 5 })
            } else {
                currentTime1
            },
        )
        val secondPickerData = TimePickerData(
            title = resProvider.getString(
                if (isCar) R.string.drop_off_time else R.string.rail_return_tab
            ),
            subTitle = if (!isCar) arriveDepart2.text else "",
            exSubTitle = (if (timeFormat == TimeFormat.AM_PM) {
                // Unlike the first tab, this argument is never null: step 5 gives "10:00" and any
                // other step gives "17:00".
                TimeUtils.formatTimeString(
                    currentTime2,
                    "17:00".takeIf { step != 5 }
                        ?: "10:00"
                )
            } else {
                currentTime2
            }),
        )
        return mutableStateListOf(firstPickerData, secondPickerData)
    }

    /**
     * Only isAtoc with the exact text "ArriveBy" yields ArriveBy with index 0. ATOC depart-after
     * gets index 1, and non-ATOC always gets depart-after with index 0. submit reads the index
     * only when isAtoc is true, so that 0 never becomes an arrive-by result.
     */
    private fun buildArriveDepart(isAtoc: Boolean, arriveDepartText: String?): ArriveDepart =
        when {
            isAtoc && arriveDepartText == "ArriveBy" ->
                ArriveDepart(
                    resProvider.getString(R.string.arrive_by),
                    DepartFormatValue.ArriveBy,
                    0,
                )
            isAtoc && arriveDepartText != "ArriveBy" ->
                ArriveDepart(
                    resProvider.getString(R.string.depart_after),
                    DepartFormatValue.DepartAfter,
                    1,
                )
            else ->
                ArriveDepart(
                    resProvider.getString(R.string.depart_after),
                    DepartFormatValue.DepartAfter,
                    0,
                )
        }

    /**
     * The current time is cut to minutes, so 14:37:52 becomes "14:37". Any exception from the
     * AM_PM formatting falls back to that plain text.
     */
    private fun currentTimeText(timeFormat: TimeFormat): String =
        try {
            if (timeFormat == TimeFormat.AM_PM) {
                TimeUtils.formatTimeString(LocalTime.now().truncatedTo(ChronoUnit.MINUTES).toString())
            } else {
                LocalTime.now().truncatedTo(ChronoUnit.MINUTES).toString()
            }
        } catch (e: Exception) {
            LocalTime.now().truncatedTo(ChronoUnit.MINUTES).toString()
        }

    /**
     * Seeds the whole state from the caller's inputs. Any earlier times, tabs and flags are
     * replaced, not merged.
     */
    fun updateTimes(
        step: Int,
        isCar: Boolean,
        isAtoc: Boolean,
        isRoundTrip: Boolean,
        isOneWay: Boolean,
        currentTime1: String?,
        currentTime2: String?,
        arriveDepartText1: String?,
        arriveDepartText2: String?,
        timeFormat: TimeFormat,
    ) {
        // The "10:00" fallback applies only to cars when currentTime1 is non-null and empty. A
        // null currentTime1 passes a null fallback.
        val time0 = TimeUtils.parseTimeString(
            currentTime1.orEmpty(),
            "10:00".takeIf { isCar && currentTime1 != null && currentTime1.isEmpty() },
            step,
        )
        // An empty, non-null second time falls back to "10:00" for cars and "17:00" otherwise.
        val time1 = TimeUtils.parseTimeString(
            currentTime2.orEmpty(),
            (if (isCar) "10:00" else "17:00").takeIf { currentTime2 != null && currentTime2.isEmpty() },
            step,
        )
        val arriveDepart0 = buildArriveDepart(isAtoc, arriveDepartText1)
        // The caller's text is kept unless nullIfEmpty gives null. In that case the text is
        // rebuilt from the parsed time with an unpadded hour and a padded minute, so 9:05 gives
        // "9:05"; AM_PM then formats it with the step.
        val startT2Src = currentTime2.nullIfEmpty()
            ?: if (timeFormat == TimeFormat.AM_PM) {
                TimeUtils.formatTimeString("${time1.hour}:${time1.minute.toString().padStart(2, '0')}", step = step)
            } else {
                "${time1.hour}:${time1.minute.toString().padStart(2, '0')}"
            }
        val arriveDepart1 = buildArriveDepart(isAtoc, arriveDepartText2)
        val startT1Src = currentTime1.nullIfEmpty()
            ?: if (timeFormat == TimeFormat.AM_PM) {
                TimeUtils.formatTimeString("${time0.hour}:${time0.minute.toString().padStart(2, '0')}", step = step)
            } else {
                "${time0.hour}:${time0.minute.toString().padStart(2, '0')}"
            }
        // The local names are offset by one: arriveDepart0 belongs to the first tab and
        // arriveDepart1 to the second.
        val tabs = buildTabs(
            isCar = isCar,
            arriveDepart1 = arriveDepart0,
            timeFormat = timeFormat,
            currentTime1 = startT1Src,
            step = step,
            arriveDepart2 = arriveDepart1,
            currentTime2 = startT2Src,
        )
        // A round trip opens on tab 1 and any other trip on tab 0.
        _state.value = _state.value.copy(
            startTime1 = time0,
            startTime2 = time1,
            currentTime1 = startT1Src,
            currentTime2 = startT2Src,
            arriveDepart1 = arriveDepart0,
            arriveDepart2 = arriveDepart1,
            tabIndex = if (isRoundTrip) 1 else 0,
            tabs = tabs,
            isCar = isCar,
            isAtoc = isAtoc,
            isOneWay = isOneWay,
            timeFormat = timeFormat,
            step = step,
        )
    }

    /**
     * Submits the current selection. On the first tab of a non one-way trip it moves to the second tab;
     * otherwise calls [ready] with (TimeData, is4HrFormat).
     */
    fun submit(ready: (Pair<TimeData, Boolean>) -> Unit) {
        // One snapshot is read, so all fields below come from the same state.
        val s = _state.value
        // On a two-way trip, the first call from tab 0 only switches tabs; a later call from tab 1
        // builds the result.
        if (s.tabIndex == 0 && !s.isOneWay) {
            setTabIndex(1)
            return
        }
        val timeData = TimeData(
            if (s.currentTime1 == resProvider.getString(R.string.now)) {
                currentTimeText(s.timeFormat)
            } else {
                s.currentTime1.nullIfEmpty() ?: currentTimeText(s.timeFormat)
            },
            s.currentTime2.takeIf { !s.isOneWay },
            if (s.isCar || !s.isAtoc) {
                null
            } else {
                if (s.arriveDepart1?.index == 0) TimePickerModel.ARRIVE_BY_RES else TimePickerModel.DEPART_AFTER_RES
            },
            if (s.isCar || !s.isAtoc || s.isOneWay) {
                null
            } else {
                if (s.arriveDepart2?.index == 0) TimePickerModel.ARRIVE_BY_RES else TimePickerModel.DEPART_AFTER_RES
            },
        )
        // The flag is true for every format except AM_PM.
        val is4HrFormat = s.timeFormat != TimeFormat.AM_PM
        ready(Pair(timeData, is4HrFormat))
    }

    /**
     * Stores the first time, but edits the label of whichever tab is currently selected, not
     * necessarily tab 0.
     */
    fun onFirstTimeSnapped(arriveDepart: ArriveDepart, snappedTime: TimeItem) {
        val s = _state.value
        val timeStr = if (s.timeFormat == TimeFormat.AM_PM) {
            TimeUtils.formatTimeString("${snappedTime.localTime}")
        } else {
            "${snappedTime.localTime}"
        }
        // An out-of-range tabIndex gives null here, so no label is edited and the state keeps its
        // existing list.
        val tabs = s.tabs.takeIf { s.tabIndex in it.indices }
        // This set edits the shared snapshot list in place, so earlier state copies see the change
        // and Compose readers of the list recompose.
        tabs?.set(
            s.tabIndex,
            tabs[s.tabIndex].copy(
                subTitle = if (s.isCar) "" else arriveDepart.text,
                exSubTitle = timeStr,
            ),
        )
        // The time is parsed again with the stored step to get startTime1, while currentTime1
        // keeps the display text.
        _state.value = s.copy(
            startTime1 = TimeUtils.parseTime("${snappedTime.localTime}", step = s.step),
            currentTime1 = timeStr,
            arriveDepart1 = arriveDepart,
            tabs = tabs ?: s.tabs,
        )
    }

    /**
     * Mirrors onFirstTimeSnapped for the second time and arriveDepart2, with the same out-of-range
     * guard and in-place edit of the selected tab.
     */
    fun onSecondTimeSnapped(arriveDepart: ArriveDepart, snappedTime: TimeItem) {
        val s = _state.value
        val timeStr = if (s.timeFormat == TimeFormat.AM_PM) {
            TimeUtils.formatTimeString("${snappedTime.localTime}")
        } else {
            "${snappedTime.localTime}"
        }
        val tabs = s.tabs.takeIf { s.tabIndex in it.indices }
        tabs?.set(
            s.tabIndex,
            tabs[s.tabIndex].copy(
                subTitle = if (s.isCar) "" else arriveDepart.text,
                exSubTitle = timeStr,
            ),
        )
        _state.value = s.copy(
            startTime2 = TimeUtils.parseTime("${snappedTime.localTime}", step = s.step),
            currentTime2 = timeStr,
            arriveDepart2 = arriveDepart,
            tabs = tabs ?: s.tabs,
        )
    }

    /**
     * The index is not range-checked. A value outside the tabs makes both snap handlers skip their
     * label edits.
     */
    fun setTabIndex(index: Int) {
        _state.value = _state.value.copy(tabIndex = index)
    }
}
