/*
 * Holds the state of a wheel-based time picker: an arrive/depart choice, hours in 24-hour or
 * 12-hour form, minutes in fixed steps and an AM/PM period. configure builds every wheel's entries
 * and replaces the whole TimePikerState; until it runs, all the lists are empty. The hour, minute
 * and AM/PM handlers map a wheel index to a value and build a candidate from the stored
 * snappedTime. They keep that candidate only if it lies within minTime..maxTime. They then report
 * the stored time to their callback, along with the selected arrive/depart entry and the time
 * format.
 */
package com.welderel.rail.ui.views.rail_time_picker.picker_wheel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.welderel.common.helpers.ResourceStrings
import com.welderel.rail.ui.views.rail_time_picker.AmPm
import com.welderel.rail.ui.views.rail_time_picker.AmPmHour
import com.welderel.rail.ui.views.rail_time_picker.AmPmValue
import com.welderel.rail.ui.views.rail_time_picker.ArriveDepart
import com.welderel.rail.ui.views.rail_time_picker.DepartFormatValue
import com.welderel.rail.ui.views.rail_time_picker.HourValue
import com.welderel.rail.ui.views.rail_time_picker.MinuteValue
import com.welderel.rail.ui.views.rail_time_picker.TimeFormat
import com.welderel.rail.ui.views.rail_time_picker.TimeItem
import com.welderel.rail.ui.views.rail_time_picker.adjustHourForPeriod
import com.welderel.rail.ui.views.rail_time_picker.amPmOf
import com.welderel.rail.ui.views.rail_time_picker.toTwelveHour
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class PickerWheelViewModel(
    resProvider: ResourceStrings,
) : ViewModel() {

    private val resourceProvider = resProvider
    /**
     * These are inclusive bounds, checked by every handler that changes the time. They compare as
     * plain times of day, so a minTime after maxTime lets no candidate through.
     */
    private var minTime: LocalTime = LocalTime.MIN
    private var maxTime: LocalTime = LocalTime.MAX

    /**
     * The state is replaced by copy on each change. Each entry carries display text, a value and
     * its wheel index. The helpers below map a time to that index and return 0 when nothing
     * matches.
     */
    data class TimePikerState(
        val snappedTime: LocalTime = LocalTime.now(),
        val departIndex: Int = 0,
        val arriveDeparts: SnapshotStateList<ArriveDepart> = mutableStateListOf(),
        val hours: SnapshotStateList<HourValue> = mutableStateListOf(),
        val amPmHours: SnapshotStateList<AmPmHour> = mutableStateListOf(),
        val minutes: SnapshotStateList<MinuteValue> = mutableStateListOf(),
        val amPms: SnapshotStateList<AmPm> = mutableStateListOf(),
        val timeFormat: TimeFormat = TimeFormat.AM_PM,
        val snappedAmPm: AmPm = AmPm("", AmPmValue.AM, 0),
        val currentTime: LocalTime = LocalTime.now(),
    ) {
        val amPmLabels: Array<String> get() = amPms.map { it.text }.toTypedArray()
        val arriveDepartLabels: Array<String> get() = arriveDeparts.map { it.text }.toTypedArray()
        val hourLabels: Array<String> get() = if (timeFormat == TimeFormat.HOUR_24) hours.map { it.text }.toTypedArray()
        else amPmHours.map { it.text }.toTypedArray()
        val minuteLabels: Array<String> get() = minutes.map { it.text }.toTypedArray()
        val wheelHeightRatio: Float get() = if (timeFormat == TimeFormat.AM_PM) 0.2f else 0.3f

        fun amPmValueFor(startTime: LocalTime): Int =
            amPms.firstOrNull { it.value == amPmOf(startTime) }?.index ?: 0

        /**
         * In 24-hour mode, 14:05 maps to index 14. Otherwise the 1–12 entries are matched, each at
         * index value minus one.
         */
        fun hourValueFor(startTime: LocalTime): Int =
            if (timeFormat == TimeFormat.HOUR_24) hours.firstOrNull { it.value == startTime.hour }?.index ?: 0
            else amPmHours.firstOrNull { it.value == toTwelveHour(startTime) }?.index ?: 0

        /**
         * This is a range match, so off-step minutes land on the step below. With step 15, minute
         * 22 lies in 15 until 30 and gives index 1.
         */
        fun minuteValueFor(startTime: LocalTime): Int {
            val m = startTime.minute
            return minutes.firstOrNull { m in it.range }?.index ?: 0
        }
    }

    /**
     * state is a read-only view of this same flow, so state.value and mutableState.value read the
     * same snapshot inside the handlers.
     */
    private val mutableState = MutableStateFlow(TimePikerState())
    val state: StateFlow<TimePikerState> = mutableState.asStateFlow()


    /**
     * Formats pattern a at 00:00 and 12:00 UTC to get the locale's own morning and afternoon
     * markers. The fixed zone keeps those instants at midnight and noon whatever the device zone
     * is.
     */
    private fun amPmLabels(): Pair<String, String> {
        val formatter = SimpleDateFormat("a", Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val morningDate = Date(0)
        val afternoonDate = Date(12 * 60 * 60 * 1000)

        return Pair(formatter.format(morningDate), formatter.format(afternoonDate))
    }

    fun configure(
        departIndex: Int = 0,
        startTime: LocalTime = LocalTime.now(),
        minTime: LocalTime = LocalTime.MIN,
        maxTime: LocalTime = LocalTime.MAX,
        timeFormat: TimeFormat = TimeFormat.HOUR_24,
        minuteStep: Int = 15,
        arriveBy: Boolean
    ) {

        // Drops seconds, so 10:22:45 becomes 10:22. The minute is not rounded to minuteStep.
        val roundedStartTime= startTime.truncatedTo(ChronoUnit.MINUTES)
        this.minTime = minTime
        this.maxTime = maxTime

        val amPms = amPmLabels().let {
            mutableStateListOf(
                AmPm(
                    it.first,
                    AmPmValue.AM, 0
                ), AmPm(it.second, AmPmValue.PM, 1)
            )
        }

        // departIndex must be a valid index into arriveDeparts, because every handler reads that
        // list with it. The list has two entries (ArriveBy at 0, DepartAfter at 1) when arriveBy
        // is true, otherwise DepartAfter alone. minuteStep must be positive. With 15 the minutes
        // are 0, 15, 30 and 45, each range running up to the next step, the last one 45 until 60.
        // snappedAmPm falls back to the AM entry.
        val state = TimePikerState(
            snappedTime = roundedStartTime,
            departIndex = departIndex,
            arriveDeparts = if (arriveBy) mutableStateListOf(
                ArriveDepart(
                    resourceProvider.getString(R.string.arrive_by),
                    DepartFormatValue.ArriveBy,
                    0
                ),
                ArriveDepart(
                    resourceProvider.getString(R.string.depart_after),
                    DepartFormatValue.DepartAfter,
                    1
                ),
            ) else mutableStateListOf<ArriveDepart>(
                ArriveDepart(
                    resourceProvider.getString(R.string.depart_after),
                    DepartFormatValue.DepartAfter,
                    0
                )
            ),

            hours = (0..23).map { HourValue(it.toString().padStart(2, '0'), it, it) }
                .toMutableStateList(),
            amPmHours = (1..12).map { AmPmHour(it.toString(), it, it - 1) }.toMutableStateList(),
            minutes = ((0..59) step minuteStep).mapIndexed { i, min ->
                MinuteValue(
                    min.toString().padStart(2, '0'),
                    min,
                    i,
                    min until (i + 1) * (minuteStep) // Last minute is 59
                )
            }.toMutableStateList(),
            amPms = amPms,
            timeFormat = timeFormat,
            snappedAmPm = amPms.firstOrNull { it.value == amPmOf(startTime) } ?: amPms[0],
            currentTime = LocalTime.now(),
        )

        mutableState.value = state

    }

    /**
     * Changes the period and snaps the minute down to its step (with step 15, 22 becomes 15). It
     * keeps the 12-hour value and lets adjustHourForPeriod give the hour for the new period.
     * currentTime is not updated here. If no minute bucket matches, only snappedAmPm changes.
     */
    fun onAmPmSnapped(
        amPmIndex: Int,
        onSnappedTime: (ArriveDepart, TimeItem, TimeFormat) -> Int?
    ) {
        // Index 2 is treated as PM. An index with no entry leaves snappedAmPm unchanged.
        val currentAmPm = if (amPmIndex == 2) 1 else amPmIndex

        state.value.amPms.firstOrNull { it.index == currentAmPm }?.let {
            mutableState.value = mutableState.value.copy(snappedAmPm = it)
        }
        val snappedMinute = mutableState.value.snappedTime.minute
        val currentMinuteIndex =
            state.value.minutes.firstOrNull { snappedMinute in it.range }?.value
        val hour12 = toTwelveHour(mutableState.value.snappedTime)
        val hour =
            mutableState.value.amPmHours.firstOrNull { it.value == hour12 }?.value ?: 0
        // Reads snappedAmPm after the update above, so the new period is applied.
        val hour24 = adjustHourForPeriod(hour, snappedMinute, mutableState.value.snappedAmPm.value)
        currentMinuteIndex?.let {
            val newTime = mutableState.value.snappedTime
                .withMinute(it)
                .withHour(hour24)
            // A candidate outside the bounds is dropped, but the callback below still runs with
            // the unchanged time.
            if (!newTime.isBefore(minTime) && !newTime.isAfter(maxTime))
                mutableState.value = mutableState.value.copy(snappedTime = newTime)

            // The callback's Int result is not used. Its index is the hour wheel's, looked up again
            // from the stored time, so it reflects the hour actually applied.
            onSnappedTime(
                mutableState.value.arriveDeparts[mutableState.value.departIndex],
                TimeItem.HourTimeItem(
                    mutableState.value.snappedTime,
                    mutableState.value.amPmHours.firstOrNull {
                        it.value == toTwelveHour(mutableState.value.snappedTime)
                    }?.index ?: 0
                ), mutableState.value.timeFormat
            )

        }

    }

    /**
     * hour is a wheel index. In 24-hour mode it becomes its entry's value, and an unknown index
     * does nothing. In 12-hour mode index 0 means 1 o'clock, adjusted for the stored period and
     * minute. Only the hour changes.
     */
    fun onHourSnapped(hour: Int, onSnappedTime: (ArriveDepart, TimeItem, TimeFormat) -> Int?) {
        val hour24 = when (mutableState.value.timeFormat) {
            TimeFormat.HOUR_24 -> state.value.hours.firstOrNull { it.index == hour }?.value
            else -> adjustHourForPeriod(
                state.value.amPmHours.firstOrNull { it.index == hour }?.value ?: 0,
                mutableState.value.snappedTime.minute,
                mutableState.value.snappedAmPm.value
            )
        }

        hour24?.let {
            val newTime = mutableState.value.snappedTime.withHour(it)
            if (!newTime.isBefore(minTime) && !newTime.isAfter(maxTime))
                mutableState.value = mutableState.value.copy(snappedTime = newTime)

            // Looked up from the stored time, so after a rejected candidate the callback gets the
            // previous position.
            val displayHour = when (mutableState.value.timeFormat) {
                TimeFormat.HOUR_24 -> state.value.hours.firstOrNull { it.value == mutableState.value.snappedTime.hour }?.index
                else -> state.value.amPmHours.firstOrNull { it.value == toTwelveHour(mutableState.value.snappedTime) }?.index
            }

            // currentTime follows snappedTime only when that lookup succeeds.
            displayHour?.let {
                mutableState.value = mutableState.value.copy(
                    currentTime = mutableState.value.snappedTime
                )
                onSnappedTime(
                    mutableState.value.arriveDeparts[mutableState.value.departIndex],
                    TimeItem.HourTimeItem(mutableState.value.snappedTime, displayHour),
                    mutableState.value.timeFormat
                )

            }
        }
    }

    /**
     * Rewrites minute and hour together. The hour comes from the stored time; in 12-hour mode it
     * is re-derived through adjustHourForPeriod with the old minute. An unknown minuteIndex
     * changes nothing.
     */
    fun onHourMinuteSnapped(
        minuteIndex: Int,
        onSnappedTime: (ArriveDepart, TimeItem, TimeFormat) -> Int?
    ) {
        val minute = mutableState.value.minutes.firstOrNull { it.index == minuteIndex }?.value
        val displayHour = when (mutableState.value.timeFormat) {
            TimeFormat.HOUR_24 -> mutableState.value.hours.firstOrNull { it.value == mutableState.value.snappedTime.hour }?.value
            else -> {
                val hr12 = mutableState.value.amPmHours.firstOrNull { it.value == toTwelveHour(mutableState.value.snappedTime) }?.value ?: 0
                adjustHourForPeriod(
                    hr12,
                    mutableState.value.snappedTime.minute,
                    mutableState.value.snappedAmPm.value
                )
            }
        }

        if (minute != null && displayHour != null) {
            val newTime = mutableState.value.snappedTime.withMinute(minute).withHour(displayHour)
            if (!newTime.isBefore(minTime) && !newTime.isAfter(maxTime))
                mutableState.value = mutableState.value.copy(snappedTime = newTime)

            // This is an exact match, unlike minuteValueFor. If the stored minute is off-step,
            // such as 22 kept from configure after a rejected candidate, neither currentTime nor
            // the callback is updated.
            val displayMinute =
                mutableState.value.minutes.firstOrNull { it.value == mutableState.value.snappedTime.minute }?.index
            displayMinute?.let {
                mutableState.value = mutableState.value.copy(
                    currentTime = mutableState.value.snappedTime
                )

                onSnappedTime(
                    mutableState.value.arriveDeparts[mutableState.value.departIndex],
                    TimeItem.MinuteTimeItem(
                        mutableState.value.snappedTime,
                        it
                    ),
                    mutableState.value.timeFormat
                )
            }
        }
    }

    /**
     * Stores the index without a check, so it must fit arriveDeparts. The time stays as it is, and
     * the callback gets an HourTimeItem for the stored hour.
     */
    fun onDepartIndexSnapped(
        departIndex: Int,
        onSnappedTime: (ArriveDepart, TimeItem, TimeFormat) -> Int?
    ) {
        mutableState.value = mutableState.value.copy(
            departIndex = departIndex

        )

        val displayHour = when (mutableState.value.timeFormat) {
            TimeFormat.HOUR_24 -> mutableState.value.hours.firstOrNull { it.value == mutableState.value.snappedTime.hour}?.index
            else -> mutableState.value.amPmHours.firstOrNull { it.value == toTwelveHour(mutableState.value.snappedTime) }?.index
        }

        displayHour?.let {
            onSnappedTime(
                mutableState.value.arriveDeparts[mutableState.value.departIndex],
                TimeItem.HourTimeItem(mutableState.value.snappedTime, displayHour),
                mutableState.value.timeFormat
            )
        }


    }


}
