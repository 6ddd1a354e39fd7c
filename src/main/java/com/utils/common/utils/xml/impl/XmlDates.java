package com.utils.common.utils.xml.impl;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import com.utils.common.utils.date.DateUtils;

/**
 * Text forms of values written as xml, and parsing of xml dates. Dates are formatted in GMT and
 * parseDate reads them in GMT. So 2009-11-02T09:34:55.000Z reads back as the same instant, without
 * milliseconds.
 */
public abstract class XmlDates {

    /**
     * Fixed zero offset with no daylight saving, so formatCalendar always adds the .000Z suffix
     * for this zone.
     */
    private static final SimpleTimeZone GMT_ZONE = new SimpleTimeZone(0, "GMT");

	private static void appendTwoDigits(StringBuilder sb, int value) {
		// Pads 0..9 to two digits, e.g. 7 becomes 07; other values are appended unchanged.
		if (value >= 0 && value < 10) {
			sb.append('0');
		}
		sb.append(value);
	}

	/**
	 * parses a date in xml/iso format.
	 *
	 * @param dateFormat the date string in xml/iso format: yyyy-mm-dd, or yyyy-mm-ddThh:mm:ss.
	 * as in 2009-11-02T09:34:55
	 *
	 * @return the parse date
	 * @throws ParseException
	 */
	private static final Date parseDateValue(String dateFormat, boolean useCurrentCalendar) throws ParseException {
		// check for valid format.
		int formatLength = (dateFormat == null)?0:dateFormat.length();
		// the minimal date format is 10 chars long (yyyy-mm-dd) <br>
		// the largest date format is 19 chars long (yyyy-mm-ddThh:mm:ss) <br>
		// the third format is 11 chars long (for instance, 1900-01-01T)
		if (formatLength < 10) {
			throw new ParseException("invalid date format: " + dateFormat, 0);
		}
		// Only the digit positions are read and separators are never checked, so 2009/11/02 parses
		// like 2009-11-02. Non-digits raise NumberFormatException, which parseDate converts.
		int year = Integer.parseInt(dateFormat.substring(0, 4));
        if (year < 0) {
            throw new ParseException("invalid year value: " + year + ", for date: " + dateFormat, 0);
        }
        int month = Integer.parseInt(dateFormat.substring(5, 7));
        if (month <= 0 || month > 12) {
            throw new ParseException("invalid month value: " + month + ", for date: " + dateFormat, 5);
        }
		// calendar months are zero based, so we subtract 1
        month = month - 1;

		int day = Integer.parseInt(dateFormat.substring(8, 10));
        // The day is not checked against the month. A lenient calendar, such as the default GMT
        // one, rolls 2009-02-30 over to March 2.
        if (day <= 0 || day > 31) {
            throw new ParseException("invalid day value: " + day + ", for date: " + dateFormat, 8);
        }

		// default hh:mm:ss values.
		int hour = 0;
		int minutes = 0;
		int seconds = 0;
		// Lengths 10 and 11 hold a date only, and 12 to 18 are rejected. From 19 on, anything past
		// position 19, such as .000Z or a zone offset, is ignored, so the time is read in the
		// calendar's own zone.
		if ((formatLength == 10) || (formatLength == 11)) {
			// date only; the time stays at midnight.
		}
		else if (formatLength >= 19) {
		 	hour = Integer.parseInt(dateFormat.substring(11, 13));
		 	minutes = Integer.parseInt(dateFormat.substring(14, 16));
		 	seconds = Integer.parseInt(dateFormat.substring(17, 19));
		}
		else {
			throw new ParseException("invalid date format: " + dateFormat, 10);
		}

		Calendar calendar;
		if (useCurrentCalendar) {
			// The time zone comes from DateUtils.currentCalendar().
			calendar = DateUtils.currentCalendar();
		}
		else {
			calendar = Calendar.getInstance(GMT_ZONE);
		}

		calendar.set(year, month, day, hour, minutes, seconds);
		// set() keeps the current time's milliseconds, so they are cleared here; otherwise equal
		// strings could give different dates.
		calendar.set(Calendar.MILLISECOND, 0); // milliseconds are not parsed.
		return calendar.getTime();
	}


	/**
	 * parses an xml date as GMT.
	 *
	 * @throws ParseException
	 */
	public static Date parseDate(String dateFormat) throws ParseException {
		return parseDate(dateFormat, false);
	}

	public static Date parseDate(String dateFormat, boolean useCurrentCalendar) throws ParseException {
        // check for null
		if (dateFormat == null) {
			// Null and blank input give null rather than an exception, and callers must handle
			// that.
			return null;
		}
		// check for empty string (except for spaces)
		dateFormat = dateFormat.trim();
		if (dateFormat.length() == 0) {
			return null;
		}

        try {
    		return parseDateValue(dateFormat, useCurrentCalendar);
        }
        catch (NumberFormatException ne) {
            // Rethrown as ParseException so callers handle one checked type; the error offset is
            // always 0.
            throw new ParseException("number format exception while parsing date: " + dateFormat + ", : " + ne.getMessage(), 0);
        }
	}

	/** formats a numeric value */
	public static String doubleToString(double value)
	{
		// Uses Java notation: 1e7 gives 1.0E7, and 0.5 gives 0.5.
		return Double.toString(value);
	}

	/** formats a numeric value */
	public static String longToString(long value)
	{
		final int radix = 10;
		return Long.toString(value, radix);
	}

	/** formats a numeric value */
	public static String doubleObjectToString(Double value)
	{
		// Null becomes "", which writes an empty element.
		return (value == null)?"":Double.toString(value.doubleValue());
	}

	/** formats an integer value */
	public static String integerToString(Integer value)
	{
		final int radix = 10;
		return (value == null)?"":Integer.toString(value.intValue(), radix);
	}

	/** formats a boolean value */
	public static String booleanToString(boolean value)
	{
		return value?"true":"false";
	}

	/**
	 * formats a calendar in xml/ISO format and adds .000Z (UTC indication)
	 * if the calendar's time zone is UTC.
	 *
	 * @param calendar the calendar to format
	 * @return a formatted string in this format: yyyy-mm-ddThh:mm:ss
	 */
	public static String formatCalendar(Calendar calendar)
	{
		return formatCalendar(calendar, true);
	}

	/**
	 * formats a calendar in xml/ISO format.
	 *
	 * @param calendar  the calendar to format
	 * @return a formatted string in this format: yyyy-mm-ddThh:mm:ss
	 */
	public static String formatCalendar(Calendar calendar, boolean addUTCSuffix)
	{
		if (calendar == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// The year is not padded: year 999 gives 999, not 0999.
		sb.append(calendar.get(Calendar.YEAR));
		sb.append('-');
		appendTwoDigits(sb, calendar.get(Calendar.MONTH) + 1); // Jan is 1
		sb.append('-');
		appendTwoDigits(sb, calendar.get(Calendar.DAY_OF_MONTH));
		sb.append('T');
	    appendTwoDigits(sb, calendar.get(Calendar.HOUR_OF_DAY));
	    sb.append(':');
	    appendTwoDigits(sb, calendar.get(Calendar.MINUTE));
	    sb.append(':');
	    appendTwoDigits(sb, calendar.get(Calendar.SECOND));

		if (addUTCSuffix) {
			final TimeZone timeZone = calendar.getTimeZone();
			// if no time zone or GMT time, append "Z" at the end (GMT time)
			if (timeZone == null || timeZone.getRawOffset() == 0 && timeZone.getDSTSavings() == 0) {
				sb.append(".000Z");
			}
		}
	    return sb.toString();
	}

	/**
     * @param date
     * timezone will always be GMT
     */
	public static String formatDate(Date date)
	{
		return formatDate(date, true);
	}


	public static String formatDate(Date date, boolean dateAsUTC)
	{
		if (date == null) {
			return "";
		}

		// Always formatted in GMT, whatever the default zone, so with dateAsUTC the .000Z suffix
		// is always added.
		Calendar calendar = Calendar.getInstance(GMT_ZONE);
		calendar.setTime(date);
		return formatCalendar(calendar, dateAsUTC);
	}
}
