/*
 * Parses, reformats and splits day/month/year strings without throwing, and widens a card's
 * numberLength to fit prefix plus number.
 */
package com.welderel.rail.data.entities.rail_card.response

import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Failed parsing falls back to the current time's field, and Calendar.MONTH is zero-based, so
 * March yields 2.
 */
fun String.getDateField(field: Int): Int {
    return try {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val calendar = Calendar.getInstance()
        calendar.time = dateFormat.parse(this) ?: Date()
        calendar.get(field)
    } catch (e: Exception) {
        null
    } ?: Calendar.getInstance().get(field)
}

// widens numberLength so that prefix and number fit
fun RailCardItem.fitNumberLength(): RailCardItem {
    return this.run {
        if (numberLength == null || number == null) return@run this
        val expLength = (numberPrefix?.length ?: 0) + (number?.length ?: 0)
        // Example: a 2-character prefix and 8-digit number give expLength 10, so numberLength 8
        // becomes 10 in a copy, otherwise the same instance returns.
        if (numberLength < expLength) {
            copy(numberLength = expLength)
        } else this
    }
}

fun String.parseDate(
    pattern: DateFormatPattern = DateFormatPattern.SLASH_DAY_MONTH_YEAR
): Date? {
    return try {
        DateUtils.createDefaultFormatter(pattern).parse(this)
    } catch (e: Exception) {
        null
    }
}

fun String.normalizeDate(): String? {
    return try {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        // SimpleDateFormat is lenient by default, so reformatting pads single digits, such as day
        // 5 becoming 05.
        dateFormat.parse(this)?.let {
            dateFormat.format(Date(it.time))
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * The date helpers above, for callers that name the file's functions through RailCardUtils.
 */
object RailCardUtils {
    fun getDateField(date: String, field: Int): Int = date.getDateField(field)

    fun normalizeDate(date: String): String? = date.normalizeDate()
}
