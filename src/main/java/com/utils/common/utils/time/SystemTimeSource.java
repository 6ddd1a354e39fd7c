/*
 * Clock read straight from System.currentTimeMillis. getElapsedMillis shifts that time by the
 * default zone's offset at that instant, and getCalendar loads the shifted value into the calendar
 * from DateUtils.newGmtCalendar.
 */
package com.utils.common.utils.time;

import com.utils.common.utils.date.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SystemTimeSource implements Clock {

    @Override
    public Date getDate() {
        return new Date(this.getTimeMillis());
    }

    @Override
    public long getTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long getElapsedMillis() {
        final long now = System.currentTimeMillis();
        final TimeZone timeZone = TimeZone.getDefault();
        // getOffset(now) includes daylight saving at that instant, for example +3600000 in a zone
        // one hour ahead of UTC.
        final int offset = timeZone.getOffset(now);
        return now + offset;
    }

    @Override
    public Calendar getCalendar() {
        final Calendar calendar = DateUtils.newGmtCalendar();
        calendar.setTimeInMillis(this.getElapsedMillis());
        return calendar;
    }

}
