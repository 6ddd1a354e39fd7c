/*
 * Turns epoch-millisecond timestamps into display strings and counts whole days between two times.
 * Each format call builds a fresh DateUtils formatter from the context's locale date style, then
 * switches its time zone to the device default before formatting. Null or non-positive input gives
 * an empty string.
 */
package com.welderel.tripapproval.data.usecase

import android.content.Context
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.date.ResourceDatePattern
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

class DateTimeUseCaseImpl(private val context: Context) : TimeFormatter {

    override fun formatTimestamp(timestamp: Long?): String {
        return if (timestamp == null || timestamp <= 0)
            ""
        else {
            val dateformat = DateUtils.createGmtContextFormatter(
                context, ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_PADDED,
                Locale.getDefault(),
                DateUtils.getLocaleDateStyle(context)
            )

            // The formatter is created for GMT, so without this line the date shown could be a day
            // off from the device's local date.
            dateformat.setTimeZone(TimeZone.getDefault())
            dateformat.format(Date(timestamp)) ?: ""
        }
    }

    override fun compareTimes(first: Long, end: Long): Int {
        val differenceInMillis = abs(end - first)
        val millisecondsInOneDay = (1000 * 60 * 60 * 24).toLong()
        // The count rounds down and ignores the order of the arguments because of abs. For
        // example, 36 hours apart in either direction gives 1, and 23 hours gives 0.
        return (differenceInMillis / millisecondsInOneDay).toInt()
    }

    /**
     * Formats the timestamp as year-month-day; empty for non-positive values.
     */
    fun formatIsoDate(date: Long): String {
        return if (date <= 0) ""
        else {
            val dateformat = DateUtils.createGmtContextFormatter(
                context, ResourceDatePattern.ISO_DATE,
                Locale.getDefault(),
                DateUtils.getLocaleDateStyle(context)
            )

            dateformat.setTimeZone(TimeZone.getDefault())
            dateformat.format(Date(date)) ?: ""
        }
    }
}
