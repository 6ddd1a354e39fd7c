package com.welderel.rail.ui.screens.rail_search_results

import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.welderel.rail.ui.views.parseDate

/**
 * Formats a server date-time as a day, e.g. "Mon, Mar 04", with the year when withYear is set.
 * Returns "" for a missing or unparsable date.
 */
fun formatRailDate(date: String?, withYear: Boolean = false): String {
    val parsed = parseDate(date) ?: return ""
    val pattern = if (withYear) DateFormatPattern.WEEKDAY_MONTH_DAY_YEAR else DateFormatPattern.WEEKDAY_MONTH_DAY
    return DateUtils.createDefaultFormatter(pattern).format(parsed)
}

@JvmName("formatRailDateOf")
fun String?.formatRailDate(withYear: Boolean = false): String = formatRailDate(this, withYear)

/**
 * Formats a server date-time for the checkout: "04/03/2024" on the checkout screen, "04 Mar 2024"
 * when the slashes are dropped, else as formatRailDate with the year. Returns "" for a missing or
 * unparsable date.
 */
fun formatCheckoutDate(date: String?, checkoutFragment: Boolean = false, dropSlashFromDate: Boolean = false): String {
    val parsed = parseDate(date) ?: return ""
    val pattern = when {
        dropSlashFromDate -> DateFormatPattern.DAY_MONTH_YEAR
        checkoutFragment -> DateFormatPattern.SLASH_DAY_MONTH_YEAR
        else -> DateFormatPattern.WEEKDAY_MONTH_DAY_YEAR
    }
    return DateUtils.createDefaultFormatter(pattern).format(parsed)
}
