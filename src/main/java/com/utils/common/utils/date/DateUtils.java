/*
 * Static helpers for day boundaries, day and time differences, comparisons, duration text, parsing
 * and building DateFormatter instances. Shared state lives in the single SHARED_STATE: a GMT time
 * zone that is cloned before it is handed to a calendar or formatter, a cached date order, a
 * bracketed timestamp format and a FormatCache for the month-day-year pattern. Helpers built on
 * newGmtCalendar work on GMT days, while those using Calendar.getInstance work in the default time
 * zone, so mixing them can shift a result by a day. The formatter factories combine
 * ContextDateFormatter or PatternDateFormatter with an optional GMT zone.
 */
package com.utils.common.utils.date;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.utils.common.utils.DurationFormatter;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.xml.impl.XmlDates;
import com.welderel.common.utils.ObjectUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings({"ConstantConditions", "unused"})
public abstract class DateUtils {

    // Created once as SHARED_STATE; its final fields are set during class initialization and read
    // by the static methods below.
    final static class SharedState {

        /**
         * Mutable TimeZone template; callers receive clones so none of them can change the zone
         * the others see.
         */
        final TimeZone gmtZone = TimeZone.getTimeZone("GMT");
        /**
         * Holds the locale's date order; resolveLocaleSetting refreshes it and resetPreferences
         * invalidates it when the locale changes.
         */
        final LocaleUtils.DateOrderCache settings = new LocaleUtils.DateOrderCache();
        final DurationFormatter helper = new DurationFormatter();
        /**
         * Backs formatDate, formatDateCached and formatDateWithOptions, so all three use the
         * month-day-year pattern.
         */
        final FormatCache formatCache = new FormatCache(ResourceDatePattern.MONTH_DAY_YEAR);

        final SimpleDateFormat timestampFormat;

        public SharedState() {
            // The quoted brackets and the space are literal, giving text shaped like [yyyy-MM-dd
            // HH:mm:ss.SSS]; Locale.US keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("'['yyyy-MM-dd' 'HH:mm:ss.SSS']'", Locale.US);
            sdf.setTimeZone((TimeZone) gmtZone.clone());
            timestampFormat = sdf;
        }
    }

    // Holds one lazily built DateFormatter, plus the locale name and configuration locale seen
    // when it was built; all three fields are read and written only while this instance's lock is
    // held.
    public static final class FormatCache {

        private DateFormatter formatter;
        private String cachedKey;
        private Locale cachedLocale;

        private final ResourceDatePattern spec;

        public FormatCache(ResourceDatePattern spec) {
            this.spec = spec;
        }

        /**
         * Always asks for a GMT formatter when one has to be built.
         */
        public String format2(Context context, Date date, boolean skipCache) {
            return formatWithCache(context, date, skipCache, true);
        }

        /**
         * Formats a date using a cached formatter instance. When {@code skipCache} is set, the formatter is
         * recreated if the current locale name or configuration locale differs from the cached one.
         * <p>
         * Thread-safe: multiple threads can call this method safely.
         */
        public String formatWithCache(Context context, Date date, boolean skipCache, boolean asGmt) {
            // The locale lookups run before the lock is taken, and only when skipCache asks for
            // the comparison; otherwise both values stay null.
            String newKey = null;
            Locale newLocale = null;
            if (skipCache) {
                newKey = LocaleUtils.getCurrentLocaleName(context);
                newLocale = LocaleUtils.getConfigLocale(context);
            }
            synchronized (this) {
                DateFormatter formatter = this.formatter;
                String oldKey = cachedKey;
                Locale oldLocale = this.cachedLocale;
                boolean recreate;
                // The first call on this cache always builds a formatter, whatever skipCache says.
                if (formatter == null) {
                    recreate = true;
                } else if (skipCache) {
                    // For example, if the locale name differs from the one stored at the last
                    // rebuild, the formatter is replaced before formatting.
                    recreate = !StringUtils.equalsNullable(oldKey, newKey) || !ObjectUtils.equalsNullable(oldLocale, newLocale);
                } else {
                    // Without skipCache, the existing formatter is reused even if the locale has
                    // changed since it was built.
                    recreate = false;
                }

                if (recreate) {
                    // asGmt is not part of what is cached. A formatter built for one value keeps
                    // serving calls that pass the other value, until a locale mismatch forces a
                    // rebuild.
                    formatter = asGmt
                            ? DateUtils.createGmtFormatter(context, this.spec)
                            : DateUtils.createContextFormatter(context, this.spec);
                    this.formatter = formatter;
                    // In this path newKey was not looked up before the lock, so it is fetched now
                    // to give later skipCache calls a real name to compare; the stored locale
                    // stays null here.
                    if (!skipCache) {
                        newKey = LocaleUtils.getCurrentLocaleName(context);
                    }
                    cachedKey = newKey;
                    cachedLocale = newLocale;
                }
                // Formatting stays inside the lock because the cached formatter wraps a single
                // SimpleDateFormat that every caller shares.
                return formatter.format(date);
            }
        }
    }

    private static final SharedState SHARED_STATE = new SharedState();
    private static final String TAG = "com.utils.common.utils.date.c";

    @NonNull
    public static Calendar copyWithEndOfDay(@NonNull Calendar calendar) {
        // Clones first so the caller's calendar is left untouched; the copy keeps the original's
        // time zone.
        Calendar calendarCopy = (Calendar) calendar.clone();
        setEndOfDayTime(calendarCopy);
        return calendarCopy;
    }

    @NonNull
    public static Date endOfDay(@NonNull Date d) {
        // Works in GMT: the result is 23:59:59.999 GMT on the GMT day that contains d, not the
        // local end of day.
        Calendar cd = newGmtCalendar();
        cd.setTime(d);
        setEndOfDayTime(cd);
        return cd.getTime();
    }

    // Returns a GMT calendar, the same as newGmtCalendar.
    public static Calendar newCalendar() {
        return newGmtCalendar();
    }

    @NonNull
    public static DateFormatter createFormatter(@NonNull Context context, @NonNull DateFormatPattern formatString) {
        // Pattern-based formatter using the context's current locale, pinned to GMT.
        return createGmtPatternFormatter(formatString, LocaleUtils.getCurrentLocale(context));
    }

    @NonNull
    public static DateFormatter createFormatterFor(@NonNull Context context, @NonNull ResourceDatePattern dateFormat) {
        return createGmtFormatter(context, dateFormat);
    }

    /** Creates a localized SimpleDateFormat-based date format from a template. */
    @NonNull
    public static DateFormatter createLocalizedFormatter(@NonNull DateFormatPattern formatterTemplate, @NonNull Locale locale) {
        return createGmtPatternFormatter(formatterTemplate, locale);
    }

    @NonNull
    public static Calendar currentCalendar() {
        // Uses the default time zone and locale, unlike the GMT helpers in this class.
        return Calendar.getInstance();
    }

    @NonNull
    public static DateFormatter createContextFormatter(@NonNull Context context,
                                                       @NonNull ResourceDatePattern spec) {
        // Refreshes the cached date order before building; no time zone is set, so the formatter
        // uses the default zone.
        return newContextFormatter(
                context,
                spec,
                LocaleUtils.getCurrentLocale(context),
                resolveLocaleSetting(context, true));
    }

    @NonNull
    public static DateFormatter newContextFormatter(@NonNull Context context,
                                                    @NonNull ResourceDatePattern spec,
                                                    @NonNull Locale locale,
                                                    int dateOrder) {
        return new ContextDateFormatter(context, spec, locale, dateOrder);
    }

    @NonNull
    public static DateFormatter newPatternFormatter(@NonNull DateFormatPattern formatString,
                                                    @NonNull Locale locale) {
        return new PatternDateFormatter(formatString, locale);
    }

    // Gives midnight in the default time zone; startOfDayGmt truncates in GMT instead.
    public static Date startOfDayLocal(Date dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @NonNull
    public static Calendar newGmtCalendar() {
        // Clones the shared zone so changes to this calendar's zone never reach SHARED_STATE.
        return Calendar.getInstance((TimeZone) SHARED_STATE.gmtZone.clone());
    }

    @NonNull
    public static DateFormatter createGmtFormatter(@NonNull Context context,
                                                   @NonNull ResourceDatePattern spec) {
        // Takes the same inputs as createContextFormatter, but the result formats and parses in
        // GMT.
        return createGmtContextFormatter(
                context,
                spec,
                LocaleUtils.getCurrentLocale(context),
                resolveLocaleSetting(context, true));
    }

    @NonNull
    public static DateFormatter createGmtContextFormatter(@NonNull Context context,
                                                           @NonNull ResourceDatePattern spec,
                                                           @NonNull Locale locale,
                                                           int dateOrder) {
        ContextDateFormatter formatter = new ContextDateFormatter(context, spec, locale, dateOrder);
        formatter.setTimeZone((TimeZone) SHARED_STATE.gmtZone.clone());
        return formatter;
    }

    @NonNull
    public static DateFormatter createGmtPatternFormatter(@NonNull DateFormatPattern formatString,
                                                           @NonNull Locale locale) {
        DateFormatter formatter = new PatternDateFormatter(formatString, locale);
        formatter.setTimeZone((TimeZone) SHARED_STATE.gmtZone.clone());
        return formatter;
    }

    @NonNull
    public static String formatIsoDate(@NonNull Date d) {
        // A new SimpleDateFormat is made on each call. It has no zone set, so the date is taken in
        // the default time zone; Locale.US keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return formatWith(d, sdf);
    }

    @NonNull
    public static String formatWith(@NonNull Date date, @NonNull SimpleDateFormat dateFormat) {
        return dateFormat.format(date);
    }

    // GMT has no daylight-saving shifts, so the result is exactly 24 hours after date.
    public static Date nextDay(Date date) {
        Calendar calendar = newGmtCalendar();
        calendar.setTime(date);
        addOneDay(calendar);
        return calendar.getTime();
    }

    // Likewise, the result is exactly 24 hours before date.
    public static Date previousDay(Date date) {
        Calendar calendar = newGmtCalendar();
        calendar.setTime(date);
        subtractOneDay(calendar);
        return calendar.getTime();
    }

    @NonNull
    public static DateFormatter createDefaultFormatter(@NonNull DateFormatPattern formatString) {
        // Uses Locale.US and GMT.
        return createGmtUsFormatter(formatString);
    }

    /** Creates a SimpleDateFormat-based date format. */
    @NonNull
    public static DateFormatter createUsPatternFormatter(@NonNull DateFormatPattern formatString) {
        // No zone is set here, unlike createGmtUsFormatter, so the formatter uses the default time
        // zone.
        return newPatternFormatter(formatString, Locale.US);
    }

    @NonNull
    public static DateFormatter createGmtUsFormatter(@NonNull DateFormatPattern formatString) {
        return createGmtPatternFormatter(formatString, Locale.US);
    }

    @NonNull
    public static Date addMillis(@NonNull Date d, long millis) {
        Calendar cd = Calendar.getInstance();
        cd.setTime(d);
        // millis is narrowed to int before it is added, so values beyond Integer.MAX_VALUE ms
        // (about 24.8 days) wrap around; the calendar uses the default zone.
        cd.add(Calendar.MILLISECOND, (int) millis);
        return cd.getTime();
    }

    public static boolean isAfter(Date d1, Date d2) {
        return (d1.compareTo(d2) > 0);
    }

    public static boolean isNotBefore(Date d1, Date d2) {
        return (d1.compareTo(d2) >= 0);
    }

    public static void resetPreferences(Context context) {
        SHARED_STATE.settings.invalidateIfLocaleChanged(context);
    }


    // Counts the hour boundaries since the epoch that lie between the two instants, not whole
    // elapsed hours: start 3,599,999 and end 3,600,000 give 1, though they are 1 ms apart.
    public static int hoursBetween(long milliStart, long millisEnd) {
        return (int) ((millisEnd / 3600000L)
                - (milliStart / 3600000L));
    }


    // Counts minute boundaries the same way: 59,999 to 60,000 ms gives 1, while 0 to 59,999 gives
    // 0.
    public static int minutesBetween(Date from, Date to) {
        return (int) ((to.getTime() / 60000L)
                - (from.getTime() / 60000L));
    }


    // Inclusive at both ends.
    public static boolean isBetween(Date dateToTest, Date start, Date end) {
        return isNotBefore(dateToTest, start) && isNotAfter(dateToTest, end);
    }


    @Nullable
    public static Date parseDate(@Nullable String date) {
        // Null input gives null; any failure from parseIsoDate is logged at debug level when
        // logging is on, and also gives null.
        try {
            return date == null ? null : parseIsoDate(date);
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.d(TAG, e.getMessage());
            }
            return null;
        }
    }

    public static boolean isBefore(Date d1, Date d2) {
        return (d1.compareTo(d2) < 0);
    }

    // Dividing epoch milliseconds by 86,400,000 gives the UTC day index, so the result counts the
    // UTC midnights crossed, whatever the hours involved.
    public static int daysDiff(Date from, Date to) {
        return (int) ((to.getTime() / 86400000L)
                - (from.getTime() / 86400000L));

    }
    
    // Counts the calendar-day difference in the default zone, ignoring time of day. The loop jumps
    // 365 days per year of difference, and the day-of-year step corrects the leap-year drift. From
    // day 365 of a 365-day year to day 1 of the next, the loop adds 365 and lands on day 365 of
    // the new year; then -364 brings the total to 1. A to earlier than from gives a negative
    // count.
    public static int daysBetween(Date from, Date to) {
        int days = 0;
        Calendar fromCal = Calendar.getInstance();
        Calendar toCal = Calendar.getInstance();
        fromCal.setTime(from);
        toCal.setTime(to);
        while (fromCal.get(Calendar.YEAR) != toCal.get(Calendar.YEAR)) {
            int daysToAdd = 365 *
                    (toCal.get(Calendar.YEAR) - fromCal.get(Calendar.YEAR));
            days += daysToAdd;
            fromCal.add(Calendar.DAY_OF_YEAR, daysToAdd);
        }
        if (fromCal.get(Calendar.DAY_OF_YEAR) != toCal.get(Calendar.DAY_OF_YEAR)) {
            int daysToAdd = toCal.get(Calendar.DAY_OF_YEAR) - fromCal.get(Calendar.DAY_OF_YEAR);
            days += daysToAdd;
            fromCal.add(Calendar.DAY_OF_YEAR, daysToAdd);
        }
        return days;
    }

    public static boolean isNotAfter(Date d1, Date d2) {
        return (d1.compareTo(d2) <= 0);
    }

    // Assumes fixed 24-hour days and does no overflow check.
    public static long daysToMillis(long days) {
        return days * 86400000L;
    }

    /**
     * @return the start of today or the start of the given date's day, whichever is later
     */
    public static Date laterOfTodayAndDate(Date date) {
        // Both sides are truncated to midnight in the default zone, so only calendar days are
        // compared.
        Calendar today = Calendar.getInstance();
        clearTime(today);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        clearTime(cal);

        if (today.after(cal)) {
            return today.getTime();
        }
        return cal.getTime();
    }

    @NonNull
    public static String formatDate(@NonNull Context context, @NonNull Date date) {
        // Passes true, so each call re-checks the locale and may rebuild the shared formatter.
        return formatDateCached(context, date, true);
    }

    @NonNull
    public static String formatDateCached(@NonNull Context context, @Nullable Date date, boolean shouldReturnCached) {
        // A null date gives the four-character string "null". shouldReturnCached is passed on as
        // skipCache: true re-checks the locale, false reuses the existing formatter. A newly built
        // formatter is always GMT.
        return date == null ? String.valueOf((Object) null) : SHARED_STATE.formatCache.format2(context, date, shouldReturnCached);
    }

    @NonNull
    public static String formatDateWithOptions(@NonNull Context context, @Nullable Date date, boolean shouldReturnCached, boolean shouldReturnGMT) {
        // Like formatDateCached, but shouldReturnGMT chooses a GMT or default-zone formatter
        // whenever one has to be built.
        return date == null ? String.valueOf((Object) null) : SHARED_STATE.formatCache.formatWithCache(context, date, shouldReturnCached, shouldReturnGMT);
    }


    /**
     * Given the time in minutes, converts to time in terms of {Day/s} {Hr} {Min}.
     * Ignores leading zeros.
     *
     * @param totalMin the time in minutes to convert
     * @return a string indicating the time in terms of Day(s) Hr Min
     */
    @NonNull
    public static String formatDurationMinutes(int totalMin) {
        final long dayFac = 1440;
        final long hrFac = 60;

        // Example: 1500 minutes gives day 1, hours (1500/60)%24 = 1 and minutes 0, so the result
        // is "1 Day 1 Hr " with a trailing space. Zero or negative totals give an empty string,
        // because only positive parts are added.
        long day = totalMin / dayFac;
        long hrs = (totalMin / hrFac) % 24;
        long min = totalMin % 60;

        StringBuilder sb = new StringBuilder();

        if (day == 1) {
            sb.append(String.format("%1$d Day ", day));
        } else if (day > 1) {
            sb.append(String.format("%1$d Days ", day));
        }

        if (hrs > 0) {
            sb.append(String.format("%1$d Hr ", hrs));
        }

        if (min > 0) {
            sb.append(String.format("%1$d Min", min));
        }

        return sb.toString();
    }

    /**
     * Converts the time between two dates to time in terms of {Day/s} {Hr} {Min}.
     * Ignores leading zeros.
     *
     * @param startDate the start time to convert, UTC
     * @param endDate   the end time to convert, UTC
     * @return a string indicating the time in terms of Day(s) Hr Min
     */
    @NonNull
    public static String formatDuration(Date startDate, Date endDate) {
        // Each TimeDiff value is printed only if positive, in the same layout as
        // formatDurationMinutes; if all three are zero or less, the result is empty.
        long day = TimeDiff.getDifference(endDate, startDate, TimeDiff.TimeField.DAY);
        long hrs = TimeDiff.getDifference(endDate, startDate, TimeDiff.TimeField.HOUR);
        long min = TimeDiff.getDifference(endDate, startDate, TimeDiff.TimeField.MINUTE);


        StringBuilder sb = new StringBuilder();
        if (day == 1) {
            sb.append(String.format("%1$d Day ", day));
        } else if (day > 1) {
            sb.append(String.format("%1$d Days ", day));
        }

        if (hrs > 0) {
            sb.append(String.format("%1$d Hr ", hrs));
        }

        if (min > 0) {
            sb.append(String.format("%1$d Min", min));
        }

        return sb.toString();
    }

    @NonNull
    public static String formatShortDuration(int totalMin) {
        // Example: 125 gives "2h 5min", 120 gives "2h " with a trailing space, and 0 gives an
        // empty string; hours are not capped at 24.
        long hrs = totalMin / 60;
        long min = totalMin % 60;

        StringBuilder sb = new StringBuilder();
        if (hrs > 0) {
            sb.append(String.format("%1$dh ", hrs));
        }

        if (min > 0) {
            sb.append(String.format("%1$dmin", min));
        }
        return sb.toString();
    }

    @NonNull
    public static String formatTimestamp(@Nullable Date date) {
        // A null date gives the string "null".
        if (date == null) {
            return String.valueOf((Object) null);
        }
        // Locks on the shared format because SimpleDateFormat keeps internal state while
        // formatting.
        synchronized (SHARED_STATE.timestampFormat) {
            return SHARED_STATE.timestampFormat.format(date);
        }
    }


    @NonNull
    public static Calendar newCalendarAt(@NonNull Date date) {
        // The calendar is in GMT.
        Calendar calendar = newGmtCalendar();
        calendar.setTime(date);
        return calendar;
    }

    @Nullable
    public static Calendar nullableCalendarAt(@Nullable Date d) {
        return (d == null) ? null : newCalendarAt(d);
    }

    @NonNull
    public static Date parseIsoDate(@NonNull String str) throws ParseException {
        // Unlike parseDate, failures surface here as a ParseException.
        return XmlDates.parseDate(str);
    }

    @Nullable
    public static Calendar copyCalendar(@Nullable Calendar calendar) {
        return (calendar == null) ? null : (Calendar) calendar.clone();
    }

    @NonNull
    public static Date roundToHalfHour(@NonNull Date date, boolean shouldRoundUp) {
        // Works in the default zone and changes only the minutes, plus the hour when rounding up
        // past :30; seconds and milliseconds are kept. Minutes 0 and 30 are left alone. Example:
        // 10:45 becomes 11:00 when rounding up and 10:30 otherwise, while 10:15 becomes 10:30 or
        // 10:00. Rounding up from 23:45 rolls into the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int min = calendar.get(Calendar.MINUTE);

        if (min > 0 && min < 30) {
            //return either the start of the hour or the middle
            if (shouldRoundUp) {
                calendar.set(Calendar.MINUTE, 30);
            } else {
                calendar.set(Calendar.MINUTE, 0);
            }
        } else if (min > 30 && min <= 59) {
            //return either the middle of the hour or start of the next hour
            if (shouldRoundUp) {
                calendar.add(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 0);
            } else {
                calendar.set(Calendar.MINUTE, 30);
            }
        }

        return calendar.getTime();
    }

    @Nullable
    public static Date copyDate(@Nullable Date date) {
        return (date == null) ? null : (Date) date.clone();
    }

    // Null on either side gives false. Both calendars are GMT and built the same way, so after
    // truncation equals holds only when the GMT dates match.
    public static boolean isSameDay(@Nullable Date date1, @Nullable Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        } else {
            Calendar cal1 = DateUtils.newCalendarAt(date1);
            Calendar cal2 = DateUtils.newCalendarAt(date2);
            clearTime(cal1);
            clearTime(cal2);
            return cal1.equals(cal2);
        }
    }

    // Reads the year, month and day in GMT, then sets them on a default-zone calendar and
    // truncates, giving local midnight of the GMT date. In a zone behind GMT, an instant at 02:00
    // GMT yields local midnight of that GMT day, even though it is still the previous day locally.
    public static Date getDateOnly(Date date) {
        Calendar source = newCalendar();
        source.setTime(date);
        Calendar cal = currentCalendar();
        cal.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DATE));
        DateUtils.clearTime(cal);
        return cal.getTime();
    }

    /**
     * Checks if left and right dates refer the same year
     */
    public static boolean isSameYear(@Nullable Date date1, @Nullable Date date2) {
        // Compares the years as seen in GMT.
        if (date1 == null || date2 == null) {
            return false;
        } else {
            Calendar cal1 = DateUtils.newCalendarAt(date1);
            Calendar cal2 = DateUtils.newCalendarAt(date2);
            clearTime(cal1);
            clearTime(cal2);
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        }
    }

    // Both formatters use the default locale and GMT, so no zone shift happens between parsing and
    // formatting. Text that does not parse lets a ParseException escape through
    // PatternDateFormatter.parse.
    public static String convertDateString(String dateString, DateFormatPattern fromFormatterTemplate, DateFormatPattern toFormatterTemplate) {
        DateFormatter fromFormat = DateUtils.createLocalizedFormatter(fromFormatterTemplate, Locale.getDefault());
        DateFormatter format = DateUtils.createLocalizedFormatter(toFormatterTemplate, Locale.getDefault());
        Date date = fromFormat.parse(dateString);
        return format.format(date);
    }

    // Truncates in whatever zone the calendar carries.
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    // Uses the default locale and GMT on both sides, so only the rendering of the same time
    // changes.
    public static String convertTo24Hour(String time) {
        DateFormatPattern time12h = DateFormatPattern.TIME_12H_PADDED;
        DateFormatPattern time24h = DateFormatPattern.TIME_24H;

        DateFormatter inputFormat = DateUtils.createLocalizedFormatter(time12h, Locale.getDefault());
        DateFormatter outputFormat = DateUtils.createLocalizedFormatter(time24h, Locale.getDefault());
        Date date = inputFormat.parse(time);
        return outputFormat.format(date);
    }

    // Sets the last millisecond of the day in the calendar's own zone.
    public static void setEndOfDayTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    // Both copies are truncated in their own zones, so only calendar days count. An end day before
    // the start day returns -1, and equal days return 0.
    public static int daysBetweenCalendars(Calendar startCal, Calendar endCal) {
        Calendar start = copyWithClearedTime(startCal);
        Calendar end = copyWithClearedTime(endCal);
        if (end.before(start)){
            return -1;
        }
        long diffMillis = end.getTimeInMillis() - start.getTimeInMillis();

        long daysDiff = (diffMillis / (24*60*60*1000)) - 4; // prediction for efficiency

        int days = 0;
        // The guess is 4 below the whole-day count, and the loop counts the rest one day at a
        // time. Example: ten days apart gives a guess of 6, then four loop passes reach 10.
        if (daysDiff > 0) {
            // predicted days
            if (daysDiff > Integer.MAX_VALUE) {
                // Caps the result at Integer.MAX_VALUE when the guess does not fit an int.
                return Integer.MAX_VALUE;
            }
            days = (int) daysDiff;
            start.add(Calendar.DATE, days);
        }
        while (start.before(end)) {
            start.add(Calendar.DATE,1);
            ++days;
        }
        return days;
    }

    public static void addOneDay(Calendar cal){
        cal.add(Calendar.DATE,1);
    }

    /**
     * Calculates the number of days between two dates
     * @param start the date to start counting from
     * @param end the date to stop counting at
     * @return the number of days from start to end including the start day and excluding end day
     * if end day is before start day returns -1
     */
    public static int daysBetweenDates(Date start, Date end){
        // Both dates go into GMT calendars, so the day boundaries are GMT midnights.
        Calendar startCal = newGmtCalendar();
        startCal.setTime(start);

        Calendar endCal = newGmtCalendar();
        endCal.setTime(end);

        return daysBetweenCalendars(startCal,endCal);
    }

    public static void subtractOneDay(Calendar cal){
        cal.add(Calendar.DATE,-1);
    }

    /**
     * Calculates the number of days between two times given in milliseconds
     * @param start the time to start counting from.
     * @param end the time to stop counting at
     * @return the number of days from start to end including the start day and excluding end day.
     */
    public static int daysBetweenMillis(long start, long end) {
        // Example: start 86,399,999 and end 86,400,000 give 1, because they fall on either side of
        // a UTC midnight.
        return (int) ( (end / 86400000L) - (start / 86400000L) );
    }

    @NonNull
    public static Calendar copyWithClearedTime(@NonNull Calendar calendar) {
        Calendar calendarCopy = (Calendar) calendar.clone();
        clearTime(calendarCopy);
        return calendarCopy;
    }

    /**
    *	Takes a GMT Date and returns a Date corresponding to the start of that day. */
    @NonNull
    public static Date startOfDayGmt(@NonNull Date dateTime) {
        Calendar cd = newGmtCalendar();
        cd.setTime(dateTime);
        clearTime(cd);
        return cd.getTime();
    }

    // Always refreshes the cached date order before reading it.
    public static int getLocaleDateStyle(@NonNull Context context) {
        return resolveLocaleSetting(context, true);
    }

    // With true, the date order is refreshed from the context. With false, needsRefresh is called
    // but its result is not used. The stored value is returned either way.
    public static int resolveLocaleSetting(@NonNull Context context, boolean shouldValidateCache) {
        LocaleUtils.DateOrderCache settings = SHARED_STATE.settings;
        if (shouldValidateCache) {
            settings.refreshDateOrder(context);
        } else {
            settings.needsRefresh(context);
        }
        return settings.getDateOrder();
    }
}
