package com.welderel.ui.fragments.flightschedules;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the flight schedules screens.
 */
public final class FlightScheduleUtils {

    private FlightScheduleUtils() {
    }

    /**
     * The start of the given day in the default time zone; month is 0-based, as in Calendar.
     */
    public static Date toDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
