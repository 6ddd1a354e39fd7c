/*
 * Holds the state of a wheel time picker in a StateFlow. initialize builds the wheel lists
 * (arrive/depart, 24 hours, 1–12 hours, minute buckets and AM/PM labels) and the starting time.
 * Each select method takes a wheel position and derives a new snapped time. It commits that time
 * only when it lies within the stored minTime..maxTime bounds, then reports it through the
 * caller's onSnappedTime callback. initialize must run before any select method, because they read
 * the lists and the departIndex it sets; minTime and maxTime live in private fields, not in the
 * state.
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
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class TimePickerViewModel(private val resourceProvider: ResourceStrings) : ViewModel() {

    /**
     * Every update reads mutableState.value and writes back a copy. A read after a write in the
     * same method sees the new value, and the select methods rely on this when they recompute
     * indices from the committed time.
     */
    private val mutableState = MutableStateFlow(TimePickerState())
    val state = mutableState.asStateFlow()

    /**
     * These are inclusive bounds for the snapped time, set by initialize and checked in
     * selectAmPm, selectHour and selectMinute. The defaults span the whole day.
     */
    private var minTime: LocalTime = LocalTime.MIN
    private var maxTime: LocalTime = LocalTime.MAX

    /**
     * The defaults (empty lists, AM_PM format, empty AM/PM label) stay in place only until
     * initialize replaces them; initialize's own timeFormat default is HOUR_24.
     */
    data class TimePickerState(
        val snappedTime: LocalTime = LocalTime.now(),
        val departIndex: Int = 0,
        val arriveDeparts: SnapshotStateList<ArriveDepart> = mutableStateListOf(),
        val hours: SnapshotStateList<HourValue> = mutableStateListOf(),
        val amPmHours: SnapshotStateList<AmPmHour> = mutableStateListOf(),
        val minutes: SnapshotStateList<MinuteValue> = mutableStateListOf(),
        val amPms: SnapshotStateList<AmPm> = mutableStateListOf(),
        val timeFormat: TimeFormat = TimeFormat.AM_PM,
        val snappedAmPm: AmPm = AmPm("", AmPmValue.AM, 0),
        val currentTime: LocalTime = LocalTime.now()
    ) {
        /**
         * Falls back to index 0 when no entry matches, as the other index lookups here do.
         */
        fun amPmIndexOf(startTime: LocalTime): Int =
            amPms.find { it.value == amPmOf(startTime) }?.index ?: 0

        /**
         * In 12-hour mode the match is on the twelve-hour value. amPmHours are built with index =
         * value - 1, so the result is one less than the matched value.
         */
        fun hourIndexOf(startTime: LocalTime): Int {
            return if (timeFormat == TimeFormat.HOUR_24)
                hours.find { it.value == startTime.hour }?.index ?: 0
            else amPmHours.find { it.value == startTime.toTwelveHour() }?.index ?: 0
        }

        /**
         * Matches by bucket, not by exact minute. With a 15-minute interval the buckets are 0..14,
         * 15..29, 30..44 and 45..59, so minute 22 gives index 1.
         */
        fun minuteIndexOf(startTime: LocalTime): Int {
            val minute = startTime.minute
            val minuteValue =
                minutes.find { minute >= it.range.first && minute <= it.range.last }
            return minuteValue?.index ?: 0
        }

        val amPmLabels: Array<String> get() = amPms.map { it.text }.toTypedArray()

        val arriveDepartLabels: Array<String> get() = arriveDeparts.map { it.text }.toTypedArray()

        /**
         * Follows timeFormat, so the hour wheel shows either 00–23 or 1–12.
         */
        val hourLabels: Array<String> get() =  if (timeFormat == TimeFormat.HOUR_24)
            hours.map { it.text }.toTypedArray()
        else amPmHours.map { it.text }.toTypedArray()

        val minuteLabels: Array<String> get() = minutes.map { it.text }.toTypedArray()

        val visibleRatio: Float get() = if (this.timeFormat == TimeFormat.AM_PM) 0.2f else 0.3f

        override fun toString(): String =
            "TimePikerState(snappedTime=$snappedTime, departIndex=$departIndex, arriveDeparts=$arriveDeparts, " +
                "hours=$hours, amPmHours=$amPmHours, minutes=$minutes, amPms=$amPms, timeFormat=$timeFormat, " +
                "snappedAmPm=$snappedAmPm, currentTime=$currentTime)"
    }


    /**
     * minuteInterval must be positive, because a step of zero throws. departIndex must be a valid
     * index into arriveDeparts (two entries with includeArriveBy, one without), since the select
     * methods index that list with it.
     */
    fun initialize(
        departIndex: Int = 0,
        startTime: LocalTime = LocalTime.now(),
        minTime: LocalTime = LocalTime.MIN,
        maxTime: LocalTime = LocalTime.MAX,
        timeFormat: TimeFormat = TimeFormat.HOUR_24,
        minuteInterval: Int = 15,
        includeArriveBy: Boolean
    ) {
        // Drops seconds and nanoseconds so the start time lines up with whole-minute wheel values.
        val startTime = startTime.truncatedTo(ChronoUnit.MINUTES)

        // 24-hour entries use the hour as both value and index, with a two-digit label such as
        // "07".
        val hours = (0..23).map { HourValue(it.toString().padStart(2, '0'), it, it) }.toMutableStateList()
        val amPmHours = (1..12).map { AmPmHour(it.toString(), it, it - 1) }.toMutableStateList()
        // Each bucket starts at a multiple of minuteInterval and ends just before the next one.
        // When the interval doesn't divide 60, the last bucket runs past 59: interval 25 gives
        // starts 0, 25 and 50, and the last bucket covers 50..74, so every minute 0..59 falls in
        // some bucket.
        val minutes = (0..59 step minuteInterval).mapIndexed { index, minute ->
            MinuteValue(minute.toString().padStart(2, '0'), minute, index, minute until (index + 1) * minuteInterval)
        }.toMutableStateList()

        val amPms = mutableStateListOf(
            AmPm(amPmLabels().first, AmPmValue.AM, 0),
            AmPm(amPmLabels().second, AmPmValue.PM, 1),
        )

        // Without arrive-by there is a single DepartAfter entry at index 0.
        val arriveDeparts =
            if (includeArriveBy) mutableStateListOf(
                ArriveDepart(resourceProvider.getString(R.string.arrive_by), DepartFormatValue.ArriveBy, 0),
                ArriveDepart(resourceProvider.getString(R.string.depart_after), DepartFormatValue.DepartAfter, 1),
            ) else mutableStateListOf(ArriveDepart(resourceProvider.getString(R.string.depart_after), DepartFormatValue.DepartAfter, 0))


        // Falls back to the AM entry when no period matches.
        val amPm = amPms.find { it.value == amPmOf(startTime) }
            ?: amPms[0]

        // currentTime starts at the wall clock; afterwards only selectHour and selectMinute move
        // it, to the committed snapped time.
        val currentTime = LocalTime.now()

        this.minTime = minTime
        this.maxTime = maxTime

        mutableState.value = mutableState.value.copy(
            snappedTime = startTime,
            departIndex = departIndex,
            arriveDeparts = arriveDeparts,
            hours = hours,
            amPmHours = amPmHours,
            minutes = minutes,
            amPms = amPms,
            timeFormat = timeFormat,
            snappedAmPm = amPm,
            currentTime = currentTime
        )
    }

    /**
     * Takes the locale's own AM/PM markers by formatting two fixed instants with the pattern "a".
     */
    private fun amPmLabels(): Pair<String, String> {
        val simpleDateFormat = SimpleDateFormat("a", Locale.getDefault())
        // Formatted in UTC so the two instants below are midnight and noon
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        val am = simpleDateFormat.format(Date(0L))
        val pm = simpleDateFormat.format(Date(43200000L))
        return am to pm
    }



    /**
     * An i of 0 selects AM, and 1 or 2 select PM. Any other value leaves snappedAmPm unchanged,
     * yet the time below is still recomputed.
     */
    fun selectAmPm(i: Int, onSnappedTime: (ArriveDepart, TimeItem, TimeFormat) -> Int) {
        val amPm = mutableState.value.amPms.find {
            when(i) {
                2 -> it.index == 1
                else -> it.index == i
            }
        }
        if (amPm != null)
            mutableState.value = mutableState.value.copy(snappedAmPm = amPm)

        val minute = mutableState.value.snappedTime.minute

        val minuteValue = mutableState.value.minutes
            .find { minute >= it.range.first && minute <= it.range.last }
        // Despite its name this holds the bucket's starting minute, so the snapped minute is
        // rounded down to its bucket: with interval 15, 10:22 becomes 10:15.
        val minuteIndex = minuteValue?.value

        // Maps the snapped hour to its 1–12 wheel value (0 if none matches). adjustHourForPeriod
        // then turns that value, with the newly snapped period, into the hour set on the time.
        val hour = mutableState.value.amPmHours.find { it.value == mutableState.value.snappedTime.toTwelveHour() }?.value ?: 0
        val adjustedHour = adjustHourForPeriod(hour, minute, mutableState.value.snappedAmPm.value)

        if (minuteIndex != null) {
            val time = mutableState.value.snappedTime.withMinute(minuteIndex).withHour(adjustedHour)
            // An out-of-range time is dropped with no signal; the callback below then reports the
            // unchanged snapped time.
            if (!time.isBefore(minTime) && !time.isAfter(maxTime))
                mutableState.value = mutableState.value.copy(snappedTime = time)

            val minute2 = mutableState.value.snappedTime.minute

            val minuteValue2 = mutableState.value.minutes
                .find { minute2 >= it.range.first && minute2 <= it.range.last }
            val minuteIndex2 = minuteValue2?.index ?: 0

            // Reports the hour-wheel index of the snapped time with the current arrive/depart
            // entry; the callback's Int result is ignored.
            onSnappedTime(mutableState.value.arriveDeparts[mutableState.value.departIndex], TimeItem.HourTimeItem(mutableState.value.snappedTime, mutableState.value.hourIndexOf(mutableState.value.snappedTime)), mutableState.value.timeFormat)
        }
    }

    /**
     * Changes only departIndex. The time stays as it is and is reported again with the new
     * arrive/depart entry.
     */
    fun selectDepart(i: Int, onSnappedTime: (ArriveDepart, TimeItem, TimeFormat) -> Int) {
        mutableState.value = mutableState.value.copy(departIndex = i)

        // The index comes from the list that matches the current time format.
        val hourIndex: Int? = if (mutableState.value.timeFormat == TimeFormat.HOUR_24)
            mutableState.value.hours.find { it.value == mutableState.value.snappedTime.hour }?.index
        else
            mutableState.value.amPmHours.find { it.value == mutableState.value.snappedTime.toTwelveHour() }?.index

        // In 24-hour mode every hour 0..23 has an entry, so there the callback always fires.
        if (hourIndex != null) {
            onSnappedTime(mutableState.value.arriveDeparts[mutableState.value.departIndex], TimeItem.HourTimeItem(mutableState.value.snappedTime, hourIndex), mutableState.value.timeFormat)
        }
    }

    /**
     * hourIndex is a position on the hour wheel. In 12-hour mode its value is combined with the
     * snapped minute and period through adjustHourForPeriod; a position with no entry falls back
     * to value 0 before that step.
     */
    fun selectHour(hourIndex: Int, onSnappedTime: (ArriveDepart, TimeItem, TimeFormat) -> Int) {
        val hour: Int? = if (mutableState.value.timeFormat == TimeFormat.HOUR_24)
            mutableState.value.hours.find { it.index == hourIndex }?.value
        else {
            val hour = mutableState.value.amPmHours.find { it.index == hourIndex }
            adjustHourForPeriod(
                hour?.value ?: 0,
                mutableState.value.snappedTime.minute,
                mutableState.value.snappedAmPm.value
            )
        }

        if (hour != null) {
            // Only the hour changes; the minute is kept.
            val time = mutableState.value.snappedTime.withHour(hour)
            if (!time.isBefore(minTime) && !time.isAfter(maxTime))
                mutableState.value = mutableState.value.copy(snappedTime = time)

            // Recomputed from the committed time, so after a rejected change it points back at the
            // previous hour.
            val hourIndex: Int? = if (mutableState.value.timeFormat == TimeFormat.HOUR_24)
                mutableState.value.hours.find { it.value == mutableState.value.snappedTime.hour }?.index
            else {
                mutableState.value.amPmHours.find { it.value == mutableState.value.snappedTime.toTwelveHour() }?.index
            }

            if (hourIndex != null) {
                // currentTime follows the snapped time only on hour and minute changes.
                mutableState.value = mutableState.value.copy(currentTime = mutableState.value.snappedTime)
                onSnappedTime(mutableState.value.arriveDeparts[mutableState.value.departIndex], TimeItem.HourTimeItem(mutableState.value.snappedTime, hourIndex), mutableState.value.timeFormat)
            }
        }
    }

    /**
     * The hour comes from the snapped time as it is. In 12-hour mode it is derived again through
     * adjustHourForPeriod, using the minute from before this change.
     */
    fun selectMinute(i: Int, onSnappedTime: (ArriveDepart, TimeItem, TimeFormat) -> Int) {
        val minute = mutableState.value.minutes.find { it.index == i }?.value
        val hour: Int? = if (mutableState.value.timeFormat == TimeFormat.HOUR_24) {
            mutableState.value.hours.find { it.value == mutableState.value.snappedTime.hour }?.value
        } else {
            val hour = mutableState.value.amPmHours.find { it.value == mutableState.value.snappedTime.toTwelveHour() }
            adjustHourForPeriod(
                hour?.value ?: 0,
                mutableState.value.snappedTime.minute,
                mutableState.value.snappedAmPm.value
            )
        }

        if (minute != null && hour != null) {
            // The minute is set before the hour, and the range check covers both together.
            val time = mutableState.value.snappedTime.withMinute(minute).withHour(hour)
            if (!time.isBefore(minTime) && !time.isAfter(maxTime))
                mutableState.value = mutableState.value.copy(snappedTime = time)

            val minute = mutableState.value.snappedTime.minute

            // Unlike minuteIndexOf, this needs an exact match on a bucket start. With interval 15,
            // if a change to 10:30 is rejected while the snapped time is still 10:22, no entry has
            // value 22, so neither currentTime nor the callback is touched.
            val minuteIndex = mutableState.value.minutes.find { it.value == minute }?.index

            if (minuteIndex != null) {
                mutableState.value = mutableState.value.copy(currentTime = mutableState.value.snappedTime)
                onSnappedTime(mutableState.value.arriveDeparts[mutableState.value.departIndex], TimeItem.MinuteTimeItem(mutableState.value.snappedTime, minuteIndex), mutableState.value.timeFormat)
            }
        }
    }
}
