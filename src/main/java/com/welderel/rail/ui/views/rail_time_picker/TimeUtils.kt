/*
 * Converts between LocalTime and 12-hour picker text, using the default locale's AM/PM markers.
 * parseTimeString is the core step: it tries an "hh:mm a" parse, then a given time string, then a
 * plain ISO parse. If any of these throws, it returns the current time rounded down to the minute
 * step. formatTimeString parses the text and renders the result through formatTime. The TimeUtils
 * object forwards to these functions.
 */
package com.welderel.rail.ui.views.rail_time_picker

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Converts a 12-hour picker hour to a 24-hour hour. For example, 12 AM becomes 0, 3 AM stays 3, 12
 * PM stays 12 and 3 PM becomes 15.
 */
fun adjustHourForPeriod(hour: Int, minute: Int, amPmValue: AmPmValue): Int {
    return when (amPmValue) {
        AmPmValue.AM -> if (hour == 12 && minute <= 59) 0 else hour
        AmPmValue.PM -> if (hour == 12 && minute <= 59) hour else hour + 12
    }
}

/**
 * Hours 12 through 23 count as PM.
 */
fun amPmOf(time: LocalTime): AmPmValue = if (time.hour > 11) AmPmValue.PM else AmPmValue.AM

fun formatTime(localTime: LocalTime): String {
    val format = SimpleDateFormat("hh:mm a", Locale.getDefault()) // 12-hour format
    val date = Date.from(
        localTime.atDate(LocalDate.now()).atZone(ZoneId.systemDefault()).toInstant()
    )
    return format.format(date)
}

/**
 * Formats two instants 12 hours apart (43,200,000 ms) with the pattern "a" to get the locale's two
 * marker strings.
 */
fun amPmLabels(): Pair<String, String> {
    val format = SimpleDateFormat("a", Locale.getDefault())
    return format.format(Date(0)) to format.format(Date(43_200_000))
}

private fun isTimeInRange(time: LocalTime, start: LocalTime, end: LocalTime): Boolean {
    return time >= start && time <= end
}

/**
 * Converts a 24-hour time to its 12-hour clock hour. For example, 00:20 becomes 12, 09:15 stays 9,
 * 12:30 stays 12 and 13:45 becomes 1.
 */
fun toTwelveHour(localTime: LocalTime): Int {
    return when {
        isTimeInRange(localTime, LocalTime.of(0,0), LocalTime.of(0, 59)) -> localTime.hour + 12
        isTimeInRange(localTime, LocalTime.of(1,0), LocalTime.of(11, 59)) -> localTime.hour
        isTimeInRange(localTime, LocalTime.of(12,0), LocalTime.of(12, 59)) -> localTime.hour
        isTimeInRange(localTime, LocalTime.of(13,0), LocalTime.of(23, 59)) -> localTime.hour - 12
        else -> localTime.hour
    }
}

fun String.formatTimeString(
    timeStrFormart: String? = null,
    minuteInterval: Int = 1
): String {
    // Returns an empty string if parsing or formatting throws.
    return try {
        val time = parseTimeString(
            timeString = this,
            format = timeStrFormart,
            minuteInterval = minuteInterval
        )
        formatTime(time)
    } catch (e: Exception) {
        ""
    }
}

fun parseTimeString(
    timeString: String,
    format: String? = null,
    minuteInterval: Int
): LocalTime {
    val (am, pm) = amPmLabels()
    return try {
        when {
            // Case 1: String contains AM/PM - parse using hh:mm a
            timeString.lowercase().let { it.contains(am.lowercase()) || it.contains(pm.lowercase()) } -> {
                val formatter = DateTimeFormatter.ofPattern("hh:mm a")
                LocalTime.parse(timeString, formatter)
            }

            // Case 2: the given value is parsed as the time itself
            format != null -> {
                // Parses the format string itself as an ISO time and ignores timeString, e.g.
                // "14:05".
                LocalTime.parse(format)
            }

            // Case 3: Fallback - use default parse for HH:mm or HH:mm:ss
            else -> {
                // Accepts ISO forms such as "14:05" or "14:05:30".
                LocalTime.parse(timeString)
            }
        }
    } catch (e: Exception) {
        val now = LocalTime.now()
        // Rounds the current minute down to the step; for example, 10:47 with a step of 15 gives
        // 10:45. Seconds are kept, and the step must be non-zero.
        now.withMinute((now.minute / minuteInterval) * minuteInterval)
    }
}

/**
 * The time picker's entry points to the functions above: fallback is the time used when text
 * holds no AM/PM marker, step the minute interval that a failed parse rounds now down to.
 */
object TimeUtils {
    fun formatTimeString(text: String, fallback: String? = null, step: Int = 1): String =
        text.formatTimeString(fallback, step)

    fun parseTimeString(text: String, fallback: String?, step: Int): LocalTime =
        com.welderel.rail.ui.views.rail_time_picker.parseTimeString(text, fallback, step)

    /**
     * A null fallback sends text without a marker straight to the ISO parse.
     */
    fun parseTime(text: String, step: Int): LocalTime = parseTimeString(text, null, step)
}
