/*
 * Formats flight dates with a 12- or 24-hour pattern chosen from the device setting and the
 * current locale. Static helpers turn percentages or a time of day into date ranges. The Context
 * is held weakly; the formatter is built in the constructor and built again on demand if the
 * Context was already gone at that point.
 */
package flight.dorrovik.controller;

import android.content.Context;
import android.text.format.DateFormat;

import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;

public class FlightTimeFormatter {
	private DateFormatter formatter;

	/**
	 * initFormatter does nothing once this reference has been cleared, leaving formatter null.
	 */
	private WeakReference contextRef;

	public FlightTimeFormatter(WeakReference contextRef) {
		this.contextRef = contextRef;
		initFormatter();
	}

	/**
	 * Builds the formatter on demand when the constructor ran without a live context.
	 */
	public String formatDate(Date date) {
		if (formatter == null) {
			initFormatter();
		}

		return formatter.format(date);
	}

	/**
	 * startHour and endHour act as percentages of the span from src to dst, which is cut into 100
	 * steps. For example, src 00:00 and dst 10:00 give a step of 360000 ms, so 25 maps to 02:30
	 * and 50 to 05:00 before rounding; the start is rounded with false and the end with true.
	 */
	public static Date[] splitTimeRange(int startHour, int endHour, Date src, Date dst) {
		Date[] result = new Date[2];
		long hourGap = (dst.getTime() - src.getTime()) / 100L;
		result[0] = DateUtils.roundToHalfHour(new Date(src.getTime() + (startHour * hourGap)), false);
		result[1] = DateUtils.roundToHalfHour(new Date(src.getTime() + (endHour * hourGap)), true);
		return result;
	}

	/**
	 * Returns origin plus the parsed hour, widened by four hours in each direction. For example,
	 * "3:00 PM" gives hour 15, so the window runs from origin + 11h to origin + 19h.
	 */
	public static Date[] getFlightTimeWindow(Date origin, String timeFlight) {
		Date[] resultWindow = new Date[2];
		int hour = parseHour(timeFlight);
		resultWindow[0] = DateUtils.addMillis(origin, (hour - 4) * 3600000L);
		resultWindow[1] = DateUtils.addMillis(origin, (hour + 4) * 3600000L);

		return resultWindow;
	}

	private void initFormatter() {
		if (contextRef.get() != null) {
			Locale locale = LocaleUtils.getCurrentLocale((Context)contextRef.get());
			if (!DateFormat.is24HourFormat((Context)contextRef.get())) {
				// The pattern follows the device's 12/24-hour setting, and both branches pass the
				// current locale to createGmtPatternFormatter.
				formatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H_WITH_DATE, locale);
			} else {
				formatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H_WITH_DATE, locale);
			}
		}
	}

	/**
	 * Converts the hour before the colon to the range 0 through 23 when AM or PM appears, and
	 * keeps it as it is otherwise. For example, "12:30 AM" gives 0, "12:15 PM" gives 12, "7:05 PM"
	 * gives 19, and "18:40" gives 18.
	 */
	private static int parseHour(String originalTime) {
		int hour = 0;
		boolean am = false;
		boolean pm = false;
		boolean is24 = false;

		if (originalTime.indexOf("AM") != -1) {
			am = true;
		}
		if (originalTime.indexOf("PM") != -1) {
			pm = true;
		}

		if ((!am) && (!pm)) {
			is24 = true;
		}

		// The text must have digits before a ':'. Without a colon, substring throws, and a
		// non-numeric prefix makes parseInt throw.
		hour = Integer.parseInt(originalTime.substring(0, originalTime.indexOf(":")));
		if (!is24) {
			if (pm) {
				hour = hour + 12;
				if (hour == 24) {
					hour = 12;
				}
			} else if (hour == 12) {
				hour = 0;
			}
		}

		return hour;
	}
}
